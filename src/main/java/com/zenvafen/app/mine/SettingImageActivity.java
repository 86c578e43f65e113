/*
 * Lets the user pick one image, with the camera allowed, and preview it as a blurred copy under
 * the original. A seek bar fades both previews. Applying saves the original view's rendering as a
 * PNG under the app's external files, then sends a local "show" broadcast and closes the screen.
 * The picker opens as soon as initData runs and again from the add button. onActivityResult fills
 * uri and both previews, and apply refuses until uri is set.
 */
package com.zenvafen.app.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.utils.BlurUtils;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class SettingImageActivity extends BaseNavigationAdapterActivity {

    @Bind(R.id.blur_image)
    ImageView mBlurImage;
    @Bind(R.id.origin_image)
    ImageView mOriginImage;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.ivAddImage)
    ImageView ivAddImage;
    @Bind(R.id.ivApply)
    ImageView ivApply;

    /**
     * Matches the picker's result to this request in onActivityResult.
     */
    private static final int REQUEST_CODE = 17;
    private int mAlpha;
    /**
     * Set only when a picker result arrives; while it is null, apply shows a failure toast and
     * stays open.
     */
    private Uri uri;

    @OnClick({R.id.ivAddImage, R.id.ivApply})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivAddImage:
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.ivApply:
                if (uri != null) {
                    // The drawing cache is on only long enough to copy it. The saved image is what
                    // the view draws, at the view's size, not the chosen file itself.
                    mOriginImage.setDrawingCacheEnabled(true);
                    //获取原始图
                    Bitmap fromFileBitmap = Bitmap.createBitmap(mOriginImage.getDrawingCache());
                    mOriginImage.setDrawingCacheEnabled(false);
                    // The same directory and file name are used on every apply.
                    FileUtil.saveImage(fromFileBitmap, getExternalFilesDir("Image") + "/bg", "follow_image.png");
                    AppApplication.getInstance().showToast("设置成功");
                    //发送广播设置背景
                    Intent intent = new Intent();
                    // A receiver must register with LocalBroadcastManager for this action; the
                    // broadcast stays inside the app.
                    intent.setAction("show");
                    //获取实例化LocalBroadcastManager
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                    //发送广播
                    localBroadcastManager.sendBroadcast(intent);
                    finish();
                } else {
                    AppApplication.getInstance().showToast("设置失败");
                }
                break;

        }
    }

    @Override
    public void initView() {
        setTitle(getResources().getText(R.string.mine_list_setting_image));
        initEvent();
    }

    @Override
    public void initData() {
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(true)
                .start(this, REQUEST_CODE);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_settingimage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data nothing changes, and uri keeps its previous value.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // Only the first path is used, since the picker is set to single selection.
                uri = Uri.parse(images.get(0));
                Bitmap bitmap = BlurUtils.blur(this, FileUtil.getLoacalBitmap(images.get(0)));
                mBlurImage.setImageBitmap(bitmap);
                File file = new File(images.get(0));
                Glide.with(this).load(file).into(mOriginImage);
            }
        }
    }

    private void initEvent() {
        // With a maximum of 200, progress 0 gives alpha 255 and progress 200 gives 55, so the
        // previews never become fully transparent.
        mSeekBar.setMax(200);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mAlpha = i;
                // For example, progress 100 sets both images to alpha 155.
                mBlurImage.setAlpha(255 - mAlpha);
                mOriginImage.setAlpha(255 - mAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

}
