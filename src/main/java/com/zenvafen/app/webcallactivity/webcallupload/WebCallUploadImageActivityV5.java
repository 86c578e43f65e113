/*
 * Lets the user pick images from the camera or the album, up to count of them, uploads each one to
 * the configured "oa_file_upload" URL, and returns the uploaded file records to the caller.
 * initView reads the limit and the allowed sources from the launching intent, and initData binds
 * selectImgList to the list adapter. Each picked image becomes an UploadImageInfo row whose upload
 * starts two seconds later. Upload callbacks find rows by Uri and mark them done (1) or failed
 * (2), and each success is stored in successImageList. OK returns those records only when no row
 * is still uploading or failed.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

/**
 * The adapter reports row delete and retry taps back through ImageDelClick and ImageUploadClick,
 * once initData registers this activity.
 */
public class WebCallUploadImageActivityV5 extends BaseActivity implements UploadImageListAdapter.ImageHandleInterface{
    private ImagePicker imagePicker = new ImagePicker();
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
    private Dialog dialog;
    private RelativeLayout cameraLayout;
    private RelativeLayout galleryLayout;
    private TextView tvCancel;
    /**
     * Album results come back with this code in onActivityResult; results with any other code are
     * handed to imagePicker.
     */
    private final static int REQUEST_CODE=17;
    /**
     * Sent back to the caller as the result code, not used as a request code.
     */
    private final static int REQ_CODE=985;
    /**
     * Caps how many rows selectImgList may hold; stays 1 unless the intent supplies a positive
     * value.
     */
    private int count=1;
    /**
     * Holds the entries "album" and/or "camera", which decide what the add button opens.
     */
    private ArrayList<String> sourceTypeList=new ArrayList<>();
    private UploadImageListAdapter uploadImageListAdapter;
    private List<UploadImageInfo> selectImgList=new ArrayList<>();
    /**
     * Created together with the activity, so the delayed upload runnables run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the server records of finished uploads; this list is what OK returns.
     */
    private List<FileInfo> successImageList=new ArrayList<>();

    @OnClick({R.id.fabAddImage, R.id.ivBack, R.id.tvOk})
    void click(View v) {
        switch (v.getId()) {
            case R.id.fabAddImage:
                showSourceType();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOk:
                // 存在上传中(0)或上传失败(2)的图片时不允许提交
                if (selectImgList.size()>0){
                    // Rows are checked in list order, so the first blocking row picks the toast:
                    // statuses [1, 2, 0] show the upload-error hint.
                    for (int i=0;i<selectImgList.size();i++){
                        if (selectImgList.get(i).getUploadStatus()==0){
                            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_upload));
                            return;
                        }
                        if (selectImgList.get(i).getUploadStatus()==2){
                            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_upload_error));
                            return;
                        }
                    }
                }
                // The caller reads a PhotoInfo, with the "oa_host" base URL and the uploaded
                // records, under "data" inside the "Upload.photoResult" bundle.
                if(successImageList.size()>0) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setHostUrl(AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_host"));
                    photoInfo.setImages(successImageList);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", photoInfo);
                    intent.putExtra("Upload.photoResult", bundle);
                    setResult(REQ_CODE, intent);
                    finish();
                }else {
                    AppApplication.getInstance().showToast(getResources().getString(R.string.hint_selectimage));
                }
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_webcallimage;
    }

    @Override
    public void initView() {
        // 标题
        tvTitle.setText(getResources().getText(R.string.upload_image));

        // 确定button
        tvOk.setVisibility(View.VISIBLE);

        // 设置是否裁剪图片
        imagePicker.setCropImage(false);

        // 获取传递过来的参数
        Bundle args=getIntent().getBundleExtra("bundle");
        if (args != null) {
            // Bundle.getInt gives 0 for a missing key, so a missing or non-positive count keeps
            // the default of 1.
            int countFlag=args.getInt("count");
            if (countFlag>0){
                count=countFlag;
            }
            // getStringArrayList returns null when the key is absent, which showSourceType checks
            // for.
            sourceTypeList=args.getStringArrayList("sourceType");
        }
    }

    @Override
    public void initData() {
        uploadImageListAdapter=new UploadImageListAdapter(this,selectImgList);
        uploadImageListAdapter.setImageHandleInterface(this);
        lvImage.setAdapter(uploadImageListAdapter);
    }

    private void showSourceType(){
        // A null or empty source list makes the add button do nothing.
        if (sourceTypeList != null && sourceTypeList.size()!=0){
            // Two or more entries open the chooser dialog whatever their values are; a single
            // entry opens its source directly.
            if (sourceTypeList.size()>1){
                startCameraOrGallery();
            }else{
                if (sourceTypeList.get(0).equals("album")){
                    // The selector may return up to count images even when rows already exist;
                    // onActivityResult drops the extra ones.
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(count) // 图片的最大选择数量
                            .start(this, REQUEST_CODE); // 打开相册
                }else if (sourceTypeList.get(0).equals("camera")){
                    imagePicker.startCamera(this,callback);
                }
            }
        }
    }

    /**
     * Shows a bottom sheet offering camera, gallery or cancel.
     */
    private void startCameraOrGallery(){
        //显示菜单view
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo,null);

        dialog = new Dialog(this,R.style.NoBGDialog);
        dialog.setContentView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();

        // Zero padding on the decor view, together with the MATCH_PARENT width, makes the sheet
        // span the whole screen width.
        dialogWindow.getDecorView().setPadding(0,0,0,0);

        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获得窗体的属性
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //将属性设置给窗体
        dialogWindow.setAttributes(layoutParams);

        cameraLayout = view.findViewById(R.id.cameraLayout);
        galleryLayout = view.findViewById(R.id.galleryLayout);
        tvCancel = view.findViewById(R.id.tvCancel);

        cameraLayout.setOnClickListener(new DialogOnClickListener());
        galleryLayout.setOnClickListener(new DialogOnClickListener());
        tvCancel.setOnClickListener(new DialogOnClickListener());
    }

    private class DialogOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cameraLayout:
                    // The camera result reaches callback.onPickImage by way of onActivityResult
                    // and imagePicker.
                    imagePicker.startCamera(WebCallUploadImageActivityV5.this,callback);
                    dialog.dismiss();
                    break;
                case R.id.galleryLayout:
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(count) // 图片的最大选择数量
                            .start(WebCallUploadImageActivityV5.this, REQUEST_CODE); // 打开相册
                    dialog.dismiss();
                    break;
                case R.id.tvCancel:
                    dialog.dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the selector returns no data, the result also goes to imagePicker.
        if(requestCode==REQUEST_CODE && data != null){
            ArrayList<String> resultList = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // Hides the add button when the batch would go past the limit: with count 3, 1
            // existing row and 3 picked, 4 > 3. At exactly 3 it stays visible until
            // successImageList reaches count.
            if(selectImgList.size()+resultList.size()>count){
                fabAddImage.setVisibility(View.GONE);
            }
            for(int i=0;i<resultList.size();i++){
                // Rows are added until the limit is hit: with count 3, 2 existing rows and 2
                // picked, the first is added and the second shows the toast and ends the loop.
                if(selectImgList.size()>=count){
                    AppApplication.getInstance().showToast("最多上传"+count+"张图片哦~");
                    break;
                }
                // Upload callbacks find this row again by comparing against this Uri.
                final Uri uri = Uri.parse(resultList.get(i));
                UploadImageInfo uploadImageInfo=new UploadImageInfo();
                uploadImageInfo.setUri(uri);
                selectImgList.add(uploadImageInfo);

                lvImage.setVisibility(View.VISIBLE);
                uploadImageListAdapter.notifyDataSetChanged();

                // Every image gets its own runnable, each firing two seconds after it is posted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadFile(uri);
                    }
                }, 2000);
            }
        }else{
            // Camera captures and any other request codes are handled by imagePicker, which
            // reports a captured image to callback.onPickImage.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        imagePicker.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {
            // Camera images go through the same limit as album picks; at the limit the add button
            // is hidden instead.
            if(selectImgList.size()<count){
                UploadImageInfo uploadImageInfo=new UploadImageInfo();
                uploadImageInfo.setUri(imageUri);
                selectImgList.add(uploadImageInfo);

                lvImage.setVisibility(View.VISIBLE);
                uploadImageListAdapter.notifyDataSetChanged();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadFile(imageUri);
                    }
                }, 2000);
            }else {
                fabAddImage.setVisibility(View.GONE);
                AppApplication.getInstance().showToast("最多上传"+count+"张图片哦~");
            }
        }

        @Override
        public void onCropImage(Uri imageUri) {

        }
    };

    protected void UploadFile(final Uri uri) {
        final String url = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_upload");

        // Both callbacks move their work onto the UI thread before they touch selectImgList,
        // successImageList or the adapter.
        NetWorkManager.getInstance().uploadFile(url,this,0L,uri,new FileNetWorkCallBack<FileInfo>() {
            @Override
            public void fail(final String msg) {
                WebCallUploadImageActivityV5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().showToast(msg);
                        // Every row with an equal Uri is marked failed; if the row was deleted in
                        // the meantime, only the toast remains.
                        for (int i=0;i<selectImgList.size();i++){
                            if (selectImgList.get(i).getUri().equals(uri)){
                                selectImgList.get(i).setUploadStatus(2);
                            }
                        }
                        uploadImageListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void success(final FileInfo fileInfo) {
                WebCallUploadImageActivityV5.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The FileInfo of a row deleted during the upload is dropped, so the
                        // returned list holds only images still displayed.
                        boolean kept = false;
                        for (int i=0;i<selectImgList.size();i++){
                            if (selectImgList.get(i).getUri().equals(uri)){
                                // The server id is stored on the row so that ImageDelClick can
                                // later remove the matching FileInfo.
                                selectImgList.get(i).setId(fileInfo.getId());
                                selectImgList.get(i).setUploadStatus(1);
                                kept = true;
                            }
                        }
                        if (kept) {
                            successImageList.add(fileInfo);
                        }
                        uploadImageListAdapter.notifyDataSetChanged();
                        // Hides the add button once as many uploads have succeeded as the limit
                        // allows.
                        if(successImageList.size()==count){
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
        // Both lists are replaced with empty ones, so any upload callback still running works on
        // empty lists.
        selectImgList=new ArrayList<>();
        successImageList=new ArrayList<>();
    }

    @Override
    public void ImageDelClick(int position,String id) {
        // position is the adapter position, which matches the index in selectImgList because the
        // adapter was built on this same list.
        selectImgList.remove(position);
        // Removes the uploaded record whose id matches the deleted row.
        for (int i=0;i<successImageList.size();i++){
            if (successImageList.get(i).getId().equals(id)){
                successImageList.remove(i);
            }
        }
        uploadImageListAdapter.notifyDataSetChanged();
        // Deleting a row always brings the count below the limit when the list was full, so the
        // add button comes back.
        if(selectImgList.size()<count){
            fabAddImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ImageUploadClick(int position, final Uri uri) {
        // Setting status 0 blocks OK until this retry succeeds or fails again.
        selectImgList.get(position).setUploadStatus(0);
        uploadImageListAdapter.notifyDataSetChanged();

        // The retry waits two seconds, the same as a first upload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadFile(uri);
            }
        }, 2000);
    }
}
