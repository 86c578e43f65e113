/*
 * Runs an attendance sign-in screen that needs a location fix and a matched face photo before it
 * posts anything. initView starts the location tool, whose callback fills in the address and
 * coordinates. initData shows the account and loads the stored face image, or opens
 * LessonFaceInputActivity when there is none. Each tap on the request button takes the next
 * missing step: wait for a location, get a photo and compare it with the stored image, or upload
 * the photo and post the sign-in. The flags isaddress and isfacesuccess record which step comes
 * next.
 */
package com.zenvafen.app.baidulocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.FaceComparisonnfo;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.GetFaceImg;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.GetFaceInfo;
import com.zenvafen.app.network.business.UpCheckResult;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.PackageManagerUtil;
import com.zenvafen.app.view.CircleImageView2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.common.ToastFactory;

@SuppressLint("Registered")
public class TeacherSignActivity extends BaseNavigationAdapterActivity {

    /**
     * Created in Getlocation, which initView calls first. setRequestSign and onDestroy both use
     * it, so initView must have run before either of them.
     */
    private BaiduLocationTool baiduLocationTool;
    private String address_end;
    /**
     * Becomes true on the first location callback and is never reset. Until then, a tap only
     * restarts locating.
     */
    private boolean isaddress = false;
    /**
     * Longitude from the last location callback; mweidu holds the latitude. Both start at 0 and go
     * into the sign-in request.
     */
    private double mjingdu;
    /**
     * Stored face image URL taken from getFaceImage. ContrastFace reads the URL from getFaceImg
     * instead.
     */
    private String url;
    private double mweidu;
    @Bind(R.id.user_account)
    TextView user_account;

    @OnClick(R.id.request)
    void click(View view) {
        switch (view.getId()) {
            case R.id.request:
                setRequestSign();
                break;
        }
    }

    @Bind(R.id.locationtext)
    TextView locationtext;

    /**
     * Set only after a positive face comparison. It moves the next tap from comparison to upload,
     * and it is cleared after every sign-in attempt.
     */
    private boolean isfacesuccess = false;
    @Bind(R.id.faceimg)
    CircleImageView2 faceimg;
    /**
     * Path of the photo returned by the face app under REQUEST_START_APP. Both the comparison and
     * the upload read it, so it is always set before isfacesuccess can become true.
     */
    private String filePath;
    @Bind(R.id.request)
    Button request;
    private static final int REQUEST_INPUT_FACE = 1001;
    /**
     * Version of the com.zenvafen package found by checkFaceDiscernUpDate. It stays 0 if no
     * matching package was ever found.
     */
    private int versionCode = 0;
    private GetFaceImg getFaceImg;

    @Override
    public void initView() {
        // Must run before startLocate below, since it creates baiduLocationTool.
        Getlocation();
        String perm[] = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perm)) {
            // Permission granted, start locating
            baiduLocationTool.startLocate();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用存储和位置信息等权限！",
                    0, perm);
            // The activity closes right after asking. Locating therefore starts only when the
            // screen is opened again with the permission granted.
            finish();
        }
    }

    @Override
    public void initData() {
        setTitle("考勤签到");
        user_account.setText(AppApplication.getInstance().getAppConfig().getUserInfo().getAccount());
        // Loads the stored face image that every comparison needs. A missing image leads to the
        // face input screen.
        getFaceImage();

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_locationtest;
    }


    private void Getlocation() {
        baiduLocationTool = new BaiduLocationTool(
                this.getApplication(), new BaiduLocationTool.IReceiveLocationCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void receiveSuccess(String city, String address,
                                       double longitude, double latitude) {
                Log.i(TAG, "receiveSuccess: " + address + longitude + latitude);
                // The request gets city and address as one joined string, while the screen shows
                // them on two lines.
                address_end = city + address;
                locationtext.setText(city + "\n" + address);
                mjingdu = longitude;
                mweidu = latitude;
                // From here on, a tap moves past the location step.
                isaddress = true;

            }

            @Override
            public void receiveFail(String msg) {
                TeacherSignActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastFactory.showShort(TeacherSignActivity.this, msg);
                    }
                });
            }
        });

    }


    /**
     * 【发送签到请求】
     */
    private void setRequestSign() {
        // Three steps share the one button. With no location yet, the tap restarts locating. With
        // a location but no matched face, it starts the photo check. With both, it uploads the
        // photo and then posts the sign-in.
        if (!isaddress) {
            baiduLocationTool.startLocate();
            ToastFactory.showShort(this, "正在获取当前位置，请稍候");
        } else {
            if (!isfacesuccess) {
                checkFaceDiscernUpDate();
            } else {
                // The dialog stays open through the upload. The failure branch below closes it,
                // and after a successful upload the callbacks in upCheckResult close it.
                AppApplication.getInstance().showLoadingDialog(null, null,
                        this);
                NetWorkManager.getInstance().uploadFile(AppApplication.getInstance().
                        getAppConfig().getAppConfigOnline("oa_file_upload"), TeacherSignActivity.this, 0, Uri.parse(filePath), new FileNetWorkCallBack<FileInfo>() {
                    @Override
                    public void fail(String msg) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        TeacherSignActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastFactory.showShort(TeacherSignActivity.this, msg);
                            }
                        });
                    }

                    @Override
                    public void success(FileInfo fileInfo) {
                        Log.i(TAG, "success:图片地址 " + AppApplication.getInstance().
                                getAppConfig().getAppConfigOnline("oa_host") +
                                fileInfo.getUrl());
                        // The stored photo address is the OA host joined to the returned path.
                        upCheckResult(AppApplication.getInstance().
                                getAppConfig().getAppConfigOnline("oa_host") +
                                fileInfo.getUrl());
                    }
                });
            }
        }

    }

    /**
     * Posts the user id, longitude, latitude, joined address and photo URL under the login system
     * ids. On either outcome the loading dialog closes and isfacesuccess is cleared, so any later
     * attempt needs a new face comparison.
     */
    private void upCheckResult(String url) {
        UpCheckResult.UpCheckResultRequest request = new UpCheckResult.UpCheckResultRequest(
                Settings.getInstance().loginSystemIds(), new UpCheckResult.UpCheckResultParam(
                AppApplication.getInstance().getAppConfig().getUserInfo().getUserId(), mjingdu, mweidu,
                address_end, url));
        NetWorkManager.getInstance().apiV3(request,
                new TypeToken<OaDataV3<String>>() {
                }, new NetWorkCallBack() {
                    @Override
                    public void fail(String msg) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        TeacherSignActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastFactory.showShort(TeacherSignActivity.this, "签到失败" + msg);
                                TeacherSignActivity.this.request.setText("人脸比对");
                                // As the label says, the next tap compares the face again.
                                isfacesuccess = false;
                            }
                        });

                    }

                    @Override
                    public void success(Object responseData, String responseJson) {
                        TeacherSignActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastFactory.showShort(TeacherSignActivity.this, "签到成功");
                                TeacherSignActivity.this.request.setText("人脸比对");
                            }
                        });
                        isfacesuccess = false;
                        // Closing the screen ends the flow. The success toast has already been
                        // posted to the UI thread.
                        finish();
                        AppApplication.getInstance().cancelLoadingDialog();
                    }
                }
        );
    }


    /**
     * Finds the installed version of the com.zenvafen package and passes it to
     * AppCheckUpManagers.checkup with the face app name. The photo that step yields comes back
     * through onActivityResult under REQUEST_START_APP.
     */
    public void checkFaceDiscernUpDate() {
        List<HashMap<String, Object>> itemArr = new ArrayList<HashMap<String, Object>>();
        itemArr = PackageManagerUtil.getItems(this);

        if (itemArr != null && itemArr.size() > 0) {
            for (HashMap<String, Object> item : itemArr) {
                // If several entries match, the last one wins. versionCode keeps the hashCode of
                // that entry's versionCode value.
                if (item.get("packageName").equals("com.zenvafen")){
                    versionCode = item.get("versionCode").hashCode();
                }
            }
        }

        AppCheckUpManagers.getInstance().checkup(this, "com.zenvafen", versionCode, getResources().getString(R.string.face_name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the face app carries photoPath. Any other result code
        // leaves filePath unchanged and starts no comparison.
        if (requestCode == AppCheckUpManagers.REQUEST_START_APP && resultCode == RESULT_OK) {
            filePath = data.getStringExtra("photoPath");
            ContrastFace();
        }

        // Result of the face input screen that getFaceImage launched. A saved face reloads the
        // image, a missing face closes this screen, and any other code does nothing.
        if (requestCode == REQUEST_INPUT_FACE) {
            if (resultCode == LessonFaceInputActivity.RESULT_FACE_SAVED) {
                Log.e(TAG, "onActivityResult: 我是从录入信息页面过来的");
                getFaceImage();
            } else if (resultCode == LessonFaceInputActivity.RESULT_FACE_MISSING) {
                finish();
            }
        }
    }

    private void ContrastFace() {

        // getFaceImg stays null until getFaceImage receives data, so a comparison tried before
        // that stops here.
        if (getFaceImg == null) {
            ToastFactory.showShort(this, "未获取到人脸信息，请稍后重试");
            return;
        }
        // Compares the stored image URL with the local photo path. Only a positive result enables
        // the upload step. A negative or failed result leaves isfacesuccess false, so the next tap
        // repeats the check.
        NetWorkManager.getInstance().FaceComparison(getFaceImg.getImgUrl(), filePath, new FileNetWorkCallBack<FaceComparisonnfo>() {
            @Override
            public void fail(String msg) {
                TeacherSignActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastFactory.showShort(TeacherSignActivity.this, "网络请求失败，请稍后重试");
                    }
                });
            }

            @Override
            public void success(FaceComparisonnfo comparisonnfo) {
                if (comparisonnfo.isResult()) {
                    Log.i("11111", "success: 成功");
                    TeacherSignActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            request.setText("确认签到");
                        }
                    });
                    isfacesuccess = true;
                } else {
                    TeacherSignActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastFactory.showShort(TeacherSignActivity.this, "人脸对比失败,你是用户本人吗?");
                        }
                    });
                }
                // Runs on both outcomes once an answer arrives. The network failure branch above
                // does not close the dialog.
                AppApplication.getInstance().cancelLoadingDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Guards against a destroy that happens before initView has created the tool.
        if (baiduLocationTool != null) {
            baiduLocationTool.unRegisterLocationListener();
        }
        super.onDestroy();
    }

    /**
     * Downloads an image in one blocking call, with a 6000 ms connect timeout and caching turned
     * off. Any exception, including a bad URL or a failed read, is printed, and null is returned
     * instead of a bitmap.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
//用于获取连接，并指定访问协议。
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream inputStream = conn.getInputStream();
//可以直接拿到图片对象
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requests the face record by account and system id. With data, the image URL is kept, the
     * image is downloaded in the callback and then shown on the UI thread. Without data, the face
     * input screen starts for REQUEST_INPUT_FACE, and onActivityResult handles its result.
     */
    private void getFaceImage() {
        GetFaceInfo.GetFaceInfoRequest request = new GetFaceInfo.GetFaceInfoRequest(new GetFaceInfo.GetFaceInfoParam(
                (AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()),
                AppApplication.getInstance().getAppConfig().getSystemId()));

        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<GetFaceImg>>() {
                },
                new NetWorkCallBack<OaDataV3<GetFaceImg>>() {
                    @Override
                    public void fail(final String msg) {
                        TeacherSignActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TeacherSignActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<GetFaceImg> response, String responseJson) {
                        if (response != null && response.getData() != null) {
                            getFaceImg = response.getData();
                            url = getFaceImg.getImgUrl();

                            // Downloaded inside the callback. Only the setImageBitmap call below
                            // is moved to the UI thread, and it receives null if the download
                            // failed.
                            final Bitmap bitmap = getHttpBitmap(url);

                            TeacherSignActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    faceimg.setImageBitmap(bitmap);
                                }
                            });
                            Log.i(TAG, "success: " + getFaceImg.toString());
                            AppApplication.getInstance().cancelLoadingDialog();

                        } else {
                            Log.i(TAG, "success: 没有人脸信息");
                            Intent mIntent_face = new Intent(TeacherSignActivity.this, LessonFaceInputActivity.class);
                            startActivityForResult(mIntent_face, REQUEST_INPUT_FACE);
                        }
                    }
                });
    }


}
