/*
 * Lets the user pick one video, checks its length against a minute limit, uploads it to a
 * configured address and returns the upload record to the caller. initData opens the system picker
 * at once. onActivityResult turns the chosen item into a path, measures its length, and then
 * either starts UploadFile or refuses the video. The upload callbacks update the shared
 * uploadMovieInfo record on the UI thread, and the OK button hands that record back only once it
 * holds a FileInfo. The picker result, the retry button and the OK button all share selectedVideo,
 * movieSeconds and uploadMovieInfo.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.MovieInfo;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.utils.FileUtil;

public class WebCallUploadMovieActivityV5 extends BaseActivity {
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.movieLayout)
    RelativeLayout movieLayout;
    @Bind(R.id.uploadingLayout)
    RelativeLayout uploadingLayout;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvUploadAgain)
    TextView tvUploadAgain;
    @Bind(R.id.fabAddMovie)
    FloatingActionButton fabAddMovie;

    /**
     * This serves both as the picker's request code and as the result code passed to setResult, so
     * the caller receives 99 rather than RESULT_OK.
     */
    private static final int REQ_CODE = 99;

    private Uri selectedVideo;
    /**
     * Upper bound in minutes; it stays 5 unless the launching intent passes a positive value.
     */
    private long limitMinute = 5;
    private String VIDEOPATH = "";
    /**
     * Holds the value from FileUtil.timeParse; it is compared against limitMinute * 60, so it acts
     * as seconds.
     */
    private long movieSeconds = 0;

    /**
     * Record returned to the caller. Each pick whose length reads as positive replaces it with a
     * fresh instance, and that also detaches any upload still running for an earlier pick.
     */
    private UploadMovieInfo uploadMovieInfo = new UploadMovieInfo();


    @OnClick({R.id.fabAddMovie, R.id.tvUploadAgain, R.id.tvOk, R.id.ivBack})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOk:
                // Before any pick, movieSeconds is 0, so this branch runs. A status other than 0
                // or 2 falls through with no toast.
                if (movieSeconds <= 0 || uploadMovieInfo.getFileInfo() == null) {
                    if (uploadMovieInfo.getUploadStatus() == 0) {
                        AppApplication.getInstance().showToast("正在上传...");
                    } else if (uploadMovieInfo.getUploadStatus() == 2) {
                        AppApplication.getInstance().showToast("上传失败，请重新选择上传");
                    }
                } else {
                    // Reached only with a positive length and a FileInfo from a successful upload.
                    // The host address and the length are added just before returning; for
                    // example, a 125-second video stores "125".
                    uploadMovieInfo.setHostUrl(AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_host"));
                    MovieInfo movieInfo = new MovieInfo();
                    movieInfo.setLengthOfTime(String.valueOf(movieSeconds));
                    uploadMovieInfo.setMovieInfo(movieInfo);
                    Intent dataIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // The record travels as a Serializable under "data", inside a Bundle stored
                    // under the extra key "Upload.movieResult".
                    bundle.putSerializable("data", uploadMovieInfo);
                    dataIntent.putExtra("Upload.movieResult", bundle);
                    setResult(REQ_CODE, dataIntent);
                    finish();
                }
                break;
            case R.id.tvUploadAgain:
                // Retry reuses the last accepted video; it does nothing before one is picked.
                if (selectedVideo != null) {
                    uploadingLayout.setVisibility(View.VISIBLE);
                    UploadFile(selectedVideo);
                }
                break;
            case R.id.fabAddMovie:
                selectMovie();
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_uploadmovie;
    }

    @Override
    public void initView() {
        tvTitle.setText(getResources().getText(R.string.upload_movie));
        tvOk.setVisibility(View.VISIBLE);
        // Bundle.getInt returns 0 for a missing key, so an absent, zero or negative limitMinute
        // keeps the default of 5.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            int minute = bundle.getInt("limitMinute");
            if (minute > 0) {
                limitMinute = minute;
            }
        }
    }

    @Override
    public void initData() {
        // The picker opens as soon as the screen is set up, without waiting for the add button.
        selectMovie();
    }

    private void selectMovie() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // If no app can handle the chooser, the exception is caught and only a toast is shown,
            // leaving the screen with nothing picked.
            startActivityForResult(Intent.createChooser(intent, "选择视频"), REQ_CODE);
        } catch (ActivityNotFoundException ex) {
            AppApplication.getInstance().showToast("亲，木有文件管理器啊-_-!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves all state unchanged.
        if (requestCode == REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (null == data)
                return;
            selectedVideo = data.getData();
            // The content Uri is turned into a file path, and selectedVideo is rebuilt from that
            // path, so both the upload and any retry use the path-based Uri.
            VIDEOPATH = FileUtil.getPath(WebCallUploadMovieActivityV5.this, selectedVideo);
            selectedVideo = Uri.parse(VIDEOPATH);
            long during = FileUtil.getRingDuring(VIDEOPATH);
            // When the length is not positive, nothing else happens: selectedVideo already points
            // at the new path, but the name, record and movieSeconds keep their earlier values.
            if (during > 0) {
                tvName.setText(VIDEOPATH);
                uploadMovieInfo = new UploadMovieInfo();
                movieSeconds = FileUtil.timeParse(during);
                // With the default limit of 5 the bound is 300. A 300-second video is uploaded; a
                // 301-second one is refused, yet its movieSeconds and the new empty record stay
                // set.
                if (movieSeconds <= (limitMinute * 60)) {
                    movieLayout.setVisibility(View.VISIBLE);
                    uploadingLayout.setVisibility(View.VISIBLE);
                    UploadFile(selectedVideo);
                } else {
                    // A refused video is not kept for the retry.
                    selectedVideo = null;
                    uploadingLayout.setVisibility(View.GONE);
                    tvUploadAgain.setVisibility(View.VISIBLE);
                    AppApplication.getInstance().showToast("允许上传的最长分钟数: " + limitMinute + "分钟");
                }
            }
        }
    }

    /**
     * Uploads uri to the "oa_file_upload" address from the app config. Both callbacks post their
     * work through runOnUiThread before touching views or the record.
     */
    protected void UploadFile(Uri uri) {
        // The answer belongs to this pick's record; a later pick replaces the record and drops it.
        final UploadMovieInfo record = uploadMovieInfo;
        NetWorkManager
                .getInstance()
                .uploadFile(AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_upload"),
                        WebCallUploadMovieActivityV5.this, 0, uri, new FileNetWorkCallBack<FileInfo>() {
                            @Override
                            public void fail(final String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: pick A starts uploading, then pick B replaces
                                        // uploadMovieInfo. A's late answer then finds record !=
                                        // uploadMovieInfo and returns without touching B's views
                                        // or status.
                                        if (record != uploadMovieInfo) {
                                            return;
                                        }
                                        AppApplication.getInstance().showToast(msg);
                                        //修改布局
                                        uploadingLayout.setVisibility(View.GONE);
                                        tvUploadAgain.setVisibility(View.VISIBLE);
                                        // Status 2 makes the OK button show its failure toast, and
                                        // the retry view appears so the same selectedVideo can be
                                        // sent again.
                                        uploadMovieInfo.setUploadStatus(2);
                                    }
                                });
                            }

                            @Override
                            public void success(final FileInfo fileInfo) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (record != uploadMovieInfo) {
                                            return;
                                        }
                                        //修改布局
                                        tvUploadAgain.setVisibility(View.GONE);
                                        uploadingLayout.setVisibility(View.GONE);
                                        // Storing the FileInfo is what lets the OK button return
                                        // the record; status 1 is stored alongside it.
                                        uploadMovieInfo.setUploadStatus(1);
                                        uploadMovieInfo.setFileInfo(fileInfo);
                                    }
                                });
                            }
                        });
    }

}
