/*
 * Takes the face photo that starts the sign-in enrolment: the take button runs
 * AppCheckUpManagers.checkup for the "com.zenvafen" package. When no update is offered, that call
 * launches the package with REQUEST_START_APP. onActivityResult shows the returned photo and
 * passes its path to save. save uploads the file and then calls UpFaceInfo with the account, the
 * system id and the stored file's address. Both network steps share failed, which closes the
 * loading dialog and leaves the screen open for another try.
 */
package com.zenvafen.app.baidulocation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.AppConfig;
import com.zenvafen.app.R;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.UpFaceInfo;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.FileUtil;

/**
 * Records the user's face for the sign-in: a photo from the face app is uploaded and saved as the
 * stored face. Answers 88 when the face is stored, 77 when the user leaves without one.
 */
public class LessonFaceInputActivity extends BaseNavigationAdapterActivity {

    /**
     * Result codes read by the activity that started this screen.
     */
    static final int RESULT_FACE_SAVED = 88;
    static final int RESULT_FACE_MISSING = 77;

    private ImageView photo;

    @Override
    public int intiLayout() {
        return R.layout.activity_face_input_apply;
    }

    @Override
    public void initView() {
        setTitle("人脸录入");
        photo = findViewById(R.id.face_input_photo);
        findViewById(R.id.face_input_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when the face app is not installed, so any server version above 0 is
                // offered as an install.
                int versionCode = 0;
                try {
                    versionCode = getPackageManager().getPackageInfo("com.zenvafen", 0).versionCode;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // Uses the four-argument checkup, so showLatest is false and an up-to-date check
                // says nothing.
                AppCheckUpManagers.getInstance().checkup(LessonFaceInputActivity.this, "com.zenvafen",
                        versionCode, getString(R.string.face_name));
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the launched app is handled; a cancelled return leaves the
        // screen as it was.
        if (requestCode == AppCheckUpManagers.REQUEST_START_APP && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("photoPath");
            photo.setImageBitmap(FileUtil.getLoacalBitmap(filePath));
            save(filePath);
        }
    }

    private void save(String filePath) {
        final AppConfig appConfig = AppApplication.getInstance().getAppConfig();
        AppApplication.getInstance().showLoadingDialog(null, "正在录入", this);
        // The upload address comes from the online config key "oa_file_upload", and the local path
        // is wrapped as a Uri.
        NetWorkManager.getInstance().uploadFile(appConfig.getAppConfigOnline("oa_file_upload"), this, 0,
                Uri.parse(filePath), new FileNetWorkCallBack<FileInfo>() {
                    @Override
                    public void success(FileInfo fileInfo) {
                        // The stored face address is the "oa_host" config value followed directly
                        // by the file's url, with no separator added.
                        NetWorkManager.getInstance().apiV3(new UpFaceInfo.UpFaceInfoResultRequest(new UpFaceInfo.UpFaceInfoParam(
                                        appConfig.getUserInfo().getAccount(), appConfig.getSystemId(),
                                        appConfig.getAppConfigOnline("oa_host") + fileInfo.getUrl())),
                                new TypeToken<OaDataV3<Object>>() {
                                }, new NetWorkCallBack<Object>() {
                                    @Override
                                    public void success(Object o, String message) {
                                        AppApplication.getInstance().cancelLoadingDialog();
                                        AppApplication.getInstance().showToast("人脸录入成功");
                                        // Set before finish so the caller receives 88.
                                        setResult(RESULT_FACE_SAVED);
                                        finish();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        failed(msg);
                                    }
                                });
                    }

                    @Override
                    public void fail(String msg) {
                        failed(msg);
                    }
                });
    }

    /**
     * The loading dialog is cancelled before the toast, so a failed upload or save leaves the
     * screen usable for retrying.
     */
    private void failed(String msg) {
        AppApplication.getInstance().cancelLoadingDialog();
        AppApplication.getInstance().showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Set before super because super finishes the activity, and a result set after that would
        // not reach the caller.
        setResult(RESULT_FACE_MISSING);
        super.onBackPressed();
    }
}
