/*
 * Settings screen that routes every row tap through one click method by view id. Taps open other
 * settings screens, start an update check for this app, or start an update check for the package
 * held in packageName. The logout row asks for confirmation, then clears login state and restarts
 * at the login screen. initData adds up the sizes of four external storage folders using the
 * recursive getFolderSize. A successful result for request code 1000 loads a local photo into
 * headImg.
 */
package com.zenvafen.app.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.network.NetWorkPushOAHelper;
import com.zenvafen.app.utils.FileCacheUtils;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.PackageManagerUtil;
import com.zenvafen.app.view.NormalDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view fields below are filled by the generated binder before any click reaches click.
 */
public class SettingsActivity extends BaseNavigationAdapterActivity {

    @Bind(R.id.aboutUsLayout)
    RelativeLayout aboutUsLayout;

    @Bind(R.id.checkUpdateLayout)
    RelativeLayout checkUpdateLayout;

    @Bind(R.id.modifyPwdLayout)
    RelativeLayout modifyPwdLayout;

    @Bind(R.id.clearCache)
    RelativeLayout clearCache;

    @Bind(R.id.settingImageLayout)
    RelativeLayout settingImageLayout;

    @Bind(R.id.btnExitLogin)
    Button btnExitLogin;

    @Bind(R.id.headImg)
    ImageView headImg;

    /**
     * This package is compared against installed apps and checked for updates in
     * checkFaceDiscernUpDate; it is not the running app's own package.
     */
    private String packageName = "com.zenvafen";

    /**
     * Stays 0 until a matching installed package is found, and keeps its last value between
     * checks.
     */
    private int versionCode = 0;

    /**
     * Reused for each navigation and overwritten on every row tap.
     */
    private Intent intent;

    @OnClick({R.id.aboutUsLayout,R.id.checkUpdateLayout,R.id.modifyPwdLayout,
            R.id.clearCache,R.id.settingImageLayout,R.id.btnExitLogin,R.id.switchButton})
    void click(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.aboutUsLayout:
                //关于我们
                intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.checkUpdateLayout:
                //检测更新
                try {
                    // This local variable shadows the field, so this branch checks updates for the
                    // running app, not for the package in the field.
                    String packageName = getPackageName();
                    getAppApplication().notUpdateAppFlag = false;
                    PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
                    int versionCode = pi.versionCode;
                    // Unlike the face-app check, this call passes a fifth argument, true.
                    AppCheckUpManagers.getInstance().checkup(this, packageName, versionCode, getResources().getString(R.string.app_name),true);
                } catch (Exception e) {
                   // Any failure, such as the package lookup throwing, ends the check without a
                   // message to the user.
                   e.fillInStackTrace();
                }
                break;
            case R.id.modifyPwdLayout:
                //修改密码
                intent = new Intent(this,ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.clearCache:
                //清空缓存
                intent = new Intent(this,ClearCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.settingImageLayout:
                //设置开机封面
                intent = new Intent(this,SettingImageActivity.class);
                startActivity(intent);
                break;
            case R.id.btnExitLogin:
                //退出登录
                exitLogin();
                break;
            case R.id.switchButton:
                //检测人脸识别应用更新
                checkFaceDiscernUpDate();
                break;
        }
    }


    /**
     * getExternalFilesDir returns null when external storage is unavailable, and toString on that
     * null throws here.
     */
    private void clearcache() {

        String tbsPath = getExternalFilesDir("tbslog").toString();
        String OAPath = getExternalFilesDir("logs").toString();
        String download = getExternalFilesDir("Download").toString();

        //清除tbs日志文件
        FileCacheUtils.deleteFolderFile(tbsPath, false);
        //清除OA日志
        FileCacheUtils.deleteFolderFile(OAPath, false);
        //清除下载目录Download
        FileCacheUtils.deleteFolderFile(download, false);

    }

    private void checkFaceDiscernUpDate() {

        items = new ArrayList<>();
        // Replaces the list built on the line above with the installed-package list.
        items = PackageManagerUtil.getItems(this);

        if (items.size() > 0 && items != null) {
            for (HashMap<String, Object> map : items) {
                // Each map must carry a packageName key, otherwise equals is called on null.
                if (map.get("packageName").equals(packageName)) {

                    // Uses the hashCode of the stored value as the version; for an Integer that is
                    // the value itself, for example 42 gives 42.
                    versionCode = map.get("versionCode").hashCode();

                }
            }
        }

        // When no installed package matches, the previous versionCode, initially 0, is sent.
        AppCheckUpManagers.getInstance().checkup(this, packageName, versionCode, getResources().getString(R.string.face_name));

    }

    private ArrayList<HashMap<String, Object>> items;

    private String filePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1000 changes the image, and data must then
        // carry a photoPath extra.
        if(requestCode==1000&&resultCode==RESULT_OK){
            filePath = data.getStringExtra("photoPath");
            Bitmap bitmap = FileUtil.getLoacalBitmap(filePath);
            //显示头像
            headImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets up a confirmation dialog: OK dismisses it and then empties the three folders through
     * clearcache, and Cancel only dismisses it.
     */
    private void setClearCache() {
        final NormalDialog normalDialog = new NormalDialog(this);

        normalDialog.setTitle(R.string.text_hint);

        normalDialog.setMessage(R.string.hint_clear_cache);

        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                normalDialog.dismiss();
                clearcache();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });

    }

    /**
     * Formats a byte count with 1024-based units and one decimal place. For example, 1536 gives
     * 1.5KB, 1048576 gives 1.0MB, 700 gives 700B, and 0 or negative gives 0B.
     */
    public static String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.0");
        // 1024*1024*1024 is 1073741824, which still fits in an int, so the constant does not
        // overflow before the comparison with the long.
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_setting));
        // A missing folder adds 0, because getFolderSize catches the exception raised on a null
        // File.
        long cacheSize = getFolderSize(getExternalFilesDir("Download"))+
                getFolderSize(getExternalFilesDir("tbslog"))+
                getFolderSize(getExternalFilesDir("logs"))+
                getFolderSize(getExternalCacheDir());

        getNetFileSizeDescription(cacheSize);
    }

    //获取文件夹下的文件大小
    public static long getFolderSize(File file){
        // Recurses into subfolders and adds file lengths. A null file, or one that is not a
        // directory, makes listFiles or its result fail, and the catch then returns the size so
        // far, often 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void initView() {

    }

    /**
     * Builds the logout confirmation dialog, and all of the logout work runs only when OK is
     * pressed.
     */
    private void exitLogin() {
        final NormalDialog normalDialog = new NormalDialog(this);

        normalDialog.setTitle(R.string.text_hint);

        normalDialog.setMessage(R.string.hint_exit_login);

        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                // The device token is disabled while the stored user id is still available, before
                // the login flag is cleared.
                NetWorkPushOAHelper.setDeviceTokenUnable(SettingsActivity.this,getAppConfig().getUserInfo().getUserId());
                getAppConfig().setLoginFlag(false);
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, including this
                // screen, so Back cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }
}
