/*
 * Lets the user pick images up to a limit, uploads each one after a two-second delay, and returns
 * the uploaded file records to the caller. selectImgList backs the list adapter and holds one row
 * per picked image with its upload status. successImageList collects the FileInfo of each upload
 * that finished for a row still present. Both lists are edited on the main thread: in click
 * handlers, in onActivityResult, in handler tasks, and in upload callbacks posted with
 * runOnUiThread. The limit read in initView reaches the first picker launch only if initView runs
 * before initData.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.PhotoInfo;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.view.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class WebCallImageActivity extends BaseActivity implements UploadImageListAdapter.ImageHandleInterface{


    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.fabAddImage)
    FloatingActionButton fabAddImage;
    @Bind(R.id.lvImage)
    ListView lvImage;
    private UploadImageListAdapter uploadImageListAdapter;

    /**
     * Handles permission results, and any activity result that does not come from the selector
     * request.
     */
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Passed to setResult as the result code when the uploaded images are returned.
     */
    private static final int REQ_CODE = 1128;
    private int limit=1;//设置图片张数
    /**
     * Request code for the ImageSelector launch, which lets onActivityResult tell selector results
     * apart from ImagePicker ones.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * The adapter holds this same list, so changes here show up after notifyDataSetChanged.
     */
    private List<UploadImageInfo> selectImgList=new ArrayList<UploadImageInfo>();
    /**
     * Created on the main thread, so the delayed upload tasks also start on it.
     */
    private Handler handler=new Handler();
    /**
     * OK returns this list, not selectImgList.
     */
    private List<FileInfo> successImageList=new ArrayList<FileInfo>();

    @OnClick({R.id.ivBack, R.id.tvOk, R.id.fabAddImage})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOk:
                // A row that is still uploading (0) or has failed (2) blocks the return, and the
                // toast names whichever case comes first in list order.
                if (selectImgList.size() > 0) {
                    for (int i=0;i<selectImgList.size();i++){
                        if (selectImgList.get(i).getUploadStatus()==0){
                            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_upload));
                            return;
                        }else if (selectImgList.get(i).getUploadStatus()==2){
                            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_upload_error));
                            return;
                        }
                    }
                }

                // When this list is empty, nothing has uploaded (for example, every row was
                // deleted), so the user is asked to pick an image.
                if (successImageList.size()>0) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setHostUrl(AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_host"));
                    photoInfo.setImages(successImageList);
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("data",photoInfo);
                    // The result is nested: the PhotoInfo sits under "data" in a Bundle, and that
                    // Bundle sits under the "Upload.photoResult" extra.
                    intent.putExtra("Upload.photoResult",bundle);
                    setResult(REQ_CODE, intent);
                    finish();
                }else {
                    AppApplication.getInstance().showToast(getResources().getString(R.string.hint_selectimage));
                }
                break;
            case R.id.fabAddImage:
                // The selector is capped at the full limit, not at the free slots;
                // onActivityResult drops any extra picks.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(limit)
                        .start(this, REQUEST_CODE);// 打开相册
                break;
        }
    }

    @Override
    public void initView() {
        tvTitle.setText(getResources().getText(R.string.upload_image));
        tvOk.setVisibility(View.VISIBLE);
        imagePicker.setCropImage(false);
        // A missing bundle, or a "limit" of zero or less, keeps the default of 1; a missing key
        // reads as 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            int limit_num = bundle.getInt("limit");
            if (limit_num>0) {
                limit = limit_num;
            }
        }
    }

    @Override
    public void initData() {
        uploadImageListAdapter=new UploadImageListAdapter(this,selectImgList);
        uploadImageListAdapter.setImageHandleInterface(this);
        lvImage.setAdapter(uploadImageListAdapter);
        // The picker opens as soon as the screen starts, so the user lands straight in image
        // selection.
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(limit)
                .start(this, REQUEST_CODE);// 打开相册
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_webcallimage;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a null data intent, goes to ImagePicker.
        if (requestCode == REQUEST_CODE && data != null) {
            final ArrayList<String> images =
                    data.getStringArrayListExtra("select_result");
            // Example: with limit 3, one row and three picks, 1+3 = 4 > 3 hides the add button,
            // and the loop below adds only two rows. Reaching the limit exactly (1+2) does not
            // hide it here; the success callback does that.
            if ((selectImgList.size()+images.size()) > limit) {
                fabAddImage.setVisibility(View.GONE);
            }
            for (int i=0;i<images.size();i++){
                // Picks beyond the free slots stop the loop at the first extra one and show a
                // toast.
                if (selectImgList.size()>=limit){
                    AppApplication.getInstance().showToast("最多上传"+limit+"张图片哦~");
                    return;
                }
                // Empty paths are skipped without using a slot.
                if (!TextUtils.isEmpty(images.get(i))) {
                    final Uri uri = Uri.parse(images.get(i));
                    UploadImageInfo uploadImageInfo=new UploadImageInfo();
                    uploadImageInfo.setUri(uri);
                    selectImgList.add(uploadImageInfo);
                    lvImage.setVisibility(View.VISIBLE);
                    uploadImageListAdapter.notifyDataSetChanged();
                    // Each picked image gets its own task, run 2000 ms after it is posted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadFile(uri);
                        }
                    },2000);
                }
            }

        }else {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to ImagePicker, which needs them for its own
        // requests.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    protected void UploadFile(final Uri uri){
        // The file is posted to the configured "oa_file_upload" address. Both callbacks switch to
        // the main thread before they touch the lists or views, and they find rows by Uri, so
        // every row with that Uri is updated.
        NetWorkManager.getInstance().uploadFile(AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_upload"),
                this, 0L, uri, new FileNetWorkCallBack<FileInfo>(){
                    @Override
                    public void fail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppApplication.getInstance().showToast(msg);
                                // Marks each row with this Uri as failed; a row deleted during the
                                // upload is simply not found.
                                for (int i=0;i<selectImgList.size();i++){
                                    if (selectImgList.get(i).getUri().equals(uri))
                                        selectImgList.get(i).setUploadStatus(2);
                                }
                                uploadImageListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void success(final FileInfo fileInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result whose row was deleted while the upload was running is
                                // dropped.
                                boolean kept = false;
                                for (int i=0;i<selectImgList.size();i++){
                                    if (selectImgList.get(i).getUri().equals(uri)) {
                                        selectImgList.get(i).setId(fileInfo.getId());
                                        selectImgList.get(i).setUploadStatus(1);
                                        kept = true;
                                    }
                                }
                                if (kept) {
                                    successImageList.add(fileInfo);
                                }
                                uploadImageListAdapter.notifyDataSetChanged();
                                // Once the number of uploads equals the limit, no more images can
                                // be added, so the add button is hidden.
                                if (successImageList.size()==limit){
                                    fabAddImage.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectImgList=new ArrayList<UploadImageInfo>();
        successImageList=new ArrayList<FileInfo>();
    }

    @Override
    public void ImageDelClick(int position,String id) {
        // Removes the row by position, then drops the uploaded record whose id the row carried.
        selectImgList.remove(position);
        for (int i=0;i<successImageList.size();i++){
            if (successImageList.get(i).getId().equals(id)){
                successImageList.remove(i);
            }
        }
        uploadImageListAdapter.notifyDataSetChanged();
        // Example: with limit 2 and two rows, deleting one leaves 1 < 2, so the add button shows
        // again.
        if (selectImgList.size()<limit){
            fabAddImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ImageUploadClick(final int position,final Uri uri) {
        // Marks the row as uploading at once, so it shows the overlay and blocks OK, then uploads
        // again after the same 2000 ms delay.
        selectImgList.get(position).setUploadStatus(0);
        uploadImageListAdapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadFile(uri);
            }
        },2000);
    }
}
