/*
 * Shows a document file in an in-app reader and reports how long it stayed open. mCreate reads the
 * "bundle" extra, sets the title and builds the progress bar and reader view, then calls
 * downloadFile. downloadFile opens a cached copy at once or downloads it, driving the progress
 * bar, and hands the file to loadFile on success. loadFile marks the file complete, and openFile
 * attaches the reader and starts the chronometer. The chronometer stops in onStop and resumes in
 * onRestart from its own displayed text, and onDestroy reports that text as seconds, cancels any
 * download and deletes an incomplete file.
 */
package com.zenvafen.app.webcallactivity.webcallfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.UpReadTime;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.util.Objects;

import okhttp3.Call;

import wendu.dsbridge.common.MD5Tool;
import wendu.dsbridge.common.OkHttpTool;
import wendu.dsbridge.common.ToastFactory;
import wendu.dsbridge.view.LineProgressBar;

public class SuperFileActivityV5 extends BaseNavigationActivity {


    private TbsReaderView readerView;

    private RelativeLayout fileLayout;
    private LineProgressBar progressBar;

    /**
     * Target path of the current file, kept so onDestroy can delete it if the download never
     * completed.
     */
    private File filePathTemp;
    private String url;
    /**
     * Set only by loadFile; it gates both the reading-time report and the deletion in onDestroy.
     */
    private boolean downloadFinished = false;
    /**
     * The running download; it stays null when a cached copy was opened.
     */
    private Call call;

    private String id;
    private String type;
    /**
     * Its displayed text is the source both for resuming after onRestart and for the seconds
     * reported in upReadTime.
     */
    private Chronometer timer;
    private String title;

    @Override
    protected int initContentViewId() {
        return R.layout.activity_super_file_v5;
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState) {
        fileLayout = findViewById(R.id.fileLayout);
        timer = findViewById(R.id.timer);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Returning early leaves readerView null and downloadFinished false, which onDestroy and
        // upReadTime both handle.
        if (bundle == null) {
            finish();
            return;
        }
        if (Objects.equals(bundle.getString("openType"), "web")) {
            AppApplication.getInstance().showToast("暂不支持该类型读物");
            finish();
            return;
        }
        title = bundle.getString("title");
        if(TextUtils.isEmpty(title)){
            setTitle("文件");
        }else {
            setTitle(title);
        }
        url = bundle.getString("url");
        id = bundle.getString("id");
        type = bundle.getString("type");
        initProgressBar();
        // The callback ignores every reader action.
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer args, Object o, Object o1) {
            }
        });


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        readerView.setLayoutParams(params);

        downloadFile(url, FileUtil.getFileName(url));

    }

    /**
     * 获取文件类型
     */
    private String getFileType(String paramString) {
        // Returns the text after the last dot, e.g. "report.v2.pdf" gives "pdf"; a name without a
        // dot, or with a trailing dot, gives "".
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return "";
        }
        return paramString.substring(i + 1);
    }


    private void downloadFile(String downloadUrl, String fileName) {
        File fileDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool");

        // Takes the 15 characters at indices 8 to 22 of the hashed URL, so two URLs with the same
        // file name get different cache files; requireNonNull throws if encrypt returns null.
        String fileNameDir = Objects.requireNonNull(MD5Tool.encrypt(downloadUrl)).substring(8, 23);

        File filePath = new File(fileDir, "YZ" + fileNameDir + "_" + fileName);
        filePathTemp = filePath;

        // An existing file counts as complete, because failed or abandoned downloads are deleted
        // in onDownloadFailed and onDestroy.
        if (filePath.exists()) {
            loadFile(filePath);
            return;
        }
        call = OkHttpTool.manager().download(downloadUrl, filePath, new OkHttpTool.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Listener calls are posted to the UI thread before they touch views.
                SuperFileActivityV5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFile(filePath);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                SuperFileActivityV5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 100 the bar is hidden instead of filled; any lower value shows it
                        // again if an earlier call hid it.
                        if (progress == 100) {
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if (progressBar.getVisibility() == View.INVISIBLE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            progressBar.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                // Cancelling from onDestroy also ends here; returning skips the toast, and
                // onDestroy deletes the file itself.
                if (call != null && call.isCanceled()) {
                    return;
                }
                // Removes the partial file so the next open does not take it for a cached copy.
                filePath.delete();
                SuperFileActivityV5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.INVISIBLE);
                        ToastFactory.showShort(SuperFileActivityV5.this, "文件下载失败");
                    }
                });
            }
        });
    }

    private void loadFile(File filePath) {
        // Marks the file complete so onDestroy keeps it and upReadTime reports time.
        downloadFinished = true;
        openFile(filePath.getPath());
    }


    @Override
    protected void onStop() {
        // Time spent in the background is not counted.
        timer.stop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Rebuilds the base from the shown text so counting resumes where it stopped, e.g.
        // "00:01:30" is 90000 ms and the base becomes now minus 90000.
        timer.setBase(convertStrTimeToLong(timer.getText().toString()));
        timer.start();
        super.onRestart();
    }

    //字符串转long型
    protected long convertStrTimeToLong(String strTime) {
        // Accepts "mm:ss" or "hh:mm:ss"; any other part count gives 0, so the timer restarts from
        // zero, and a part that is not a number throws NumberFormatException.
        String[] timeArray = strTime.split(":");
        long longTime = 0;
        if (timeArray.length == 2) {
            longTime = Integer.parseInt(timeArray[0]) * 1000 * 60 + Integer.parseInt(timeArray[1]) * 1000;
        } else if (timeArray.length == 3) {
            longTime = Integer.parseInt(timeArray[0]) * 1000 * 60 * 60 +
                    Integer.parseInt(timeArray[1]) * 1000 * 60 + Integer.parseInt(timeArray[2]) * 1000;
        }
        return SystemClock.elapsedRealtime() - longTime;
    }

    @Override
    protected void onDestroy() {

        // Reported first, while the timer text and downloadFinished still hold.
        upReadTime();

        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        // An unfinished file is only partial; deleting it stops it being reused as a cache hit.
        if (!downloadFinished && filePathTemp != null) {
            filePathTemp.delete();
        }
        if (readerView != null) {
            // The reader is detached and stopped before the reference is dropped.
            fileLayout.removeView(readerView);
            readerView.onStop();
            readerView = null;
        }
        super.onDestroy();
    }

    private void initProgressBar() {
        progressBar = new LineProgressBar(fileLayout.getContext());
        // The bar is full width and 4dp high.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dp2px(fileLayout.getContext(), 4f)));
        progressBar.setProgress(0);
        progressBar.setColor(ContextCompat.getColor(this, R.color.dsbridge_superWebColorPrimary));
        fileLayout.addView(progressBar);
    }

    private int dp2px(Context context, float dpVal) {
        // Rounds to the nearest pixel, e.g. 4dp at density 2.75 is 11.0 plus 0.5, truncated to 11.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    private void openFile(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // Working directory the reader is given alongside the file.
        bundle.putString("tempPath", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "YZSchool" + File.separator + "temp");
        // When the reader rejects the extension, nothing is attached and the timer never starts.
        if (readerView.preOpen(getFileType(filePath), false)) {
            readerView.openFile(bundle);
            fileLayout.addView(readerView);

            timer.setBase(SystemClock.elapsedRealtime());
            // The base was set to now on the previous line, so hour is 0 and the format becomes
            // "00:%s", giving text such as "00:05:12".
            int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
            timer.setFormat("0" + String.valueOf(hour) + ":%s");
            timer.start();
        }
    }

    /*阅读时长上报*/

    private void upReadTime() {
        // The request is built with the id extra in the second slot and the type extra in the last.

        // A refused document, or one whose file never downloaded, was not read: nothing is reported.
        if(timer != null && downloadFinished){
            String times = timer.getText().toString();
            String mTime = "";
            // With the "00:%s" format the text has three parts, e.g. "00:05:12" gives 0*3600 +
            // 5*60 + 12 = 312 seconds; with four parts the first one is counted as days, and any
            // other shape sends an empty string.
            String[] timeArray = times.split(":");
            if (timeArray.length == 4) {
                mTime = String.valueOf(Integer.parseInt(timeArray[0]) * 3600 * 24 + Integer.parseInt(timeArray[1]) * 60 * 60
                        + Integer.parseInt(timeArray[2]) * 60 + Integer.parseInt(timeArray[3]));
            } else if (timeArray.length == 3) {
                mTime = String.valueOf(Integer.parseInt(timeArray[0]) * 3600
                        + Integer.parseInt(timeArray[1]) * 60 + Integer.parseInt(timeArray[2]));
            } else {
                mTime = "";
            }

            UpReadTime.UpReadTimeRequest request = new UpReadTime.UpReadTimeRequest(AppApplication.getInstance().
                    getAppConfig().getUserInfo().getUserId(), id, mTime, type);
            String path = AppApplication.getInstance().getAppConfig().getAppConfigOnline("oa_host");
            // A null host also cancels the app's loading dialog; an empty host skips the report
            // without doing so.
            if (path == null) {
                AppApplication.getInstance().cancelLoadingDialog();
                return;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }

            // The outcome is only logged; a failed report is not retried.
            NetWorkManager.getInstance().postReadTime(request, path + "/trainManage/trainPhoneRead/insertSecond",
                    new NetWorkCallBack() {
                        @Override
                        public void fail(String msg) {
                            Log.i(TAG, "fail: "+msg);
                        }

                        @Override
                        public void success(Object res, String msg) {
                            Log.i(TAG, "success: 视频时间上传成功");
                        }
                    });
        }
    }

}
