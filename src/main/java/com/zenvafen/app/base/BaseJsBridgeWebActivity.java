/*
 * Hosts a page in a bridge-enabled web view and serves the native features the page asks for:
 * dialing, saving images, file upload, photo capture, scan and media results, contact picking,
 * location and Wi-Fi checks, and face collection. mCreate wires up the web view, lets the subclass
 * register bridge methods through initJsBridge, then loads the URL from the launching intent. A JS
 * call that needs a native answer leaves its CompletionHandler in the shared completionHandler
 * field, and a permission callback, activity result or listener later completes it. Permission
 * grants on request code 0 are routed by the isCamera, locationType and live fields, so those must
 * be set before the request is made.
 */
package com.zenvafen.app.base;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.location.BDLocation;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FaceCollectionInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.LocationInfo;
import com.zenvafen.app.data.WebLinkmanInfo;
import com.zenvafen.app.faceplatform.FaceDetectExpActivity;
import com.zenvafen.app.faceplatform.FaceLivenessExpActivity;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.utils.BdLocationUtil;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.WifiSearcher;
import com.zenvafen.app.view.WebMoreToolsDialog;
import com.zenvafen.app.view.actionbar.NavigationToolbar;
import com.zenvafen.app.view.imagepicker.ImagePicker;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.view.DWebView;
import wendu.dsbridge.view.LineProgressBar;

/**
 * @Description: Dsbridge 提供的 Bridge 绑定接口给 JS 操作本地 App 层功能
 */
public abstract class BaseJsBridgeWebActivity extends BaseNavigationActivity
        implements EasyPermissions.PermissionCallbacks, SelectLinkManDialog.SelectFinishedInterface, SelectLinkManDialog.SelectDismissInterface, WebMoreToolsDialog.OnClickListener {

    private final static int PERMISSIONS_ACCESS_COARSE_LOCATION = 111;  //自定义的权限标识
    private final static int BAIDU_ACCESS_COARSE_LOCATION = 100;
    /**
     * Used only for the dial-permission request. onPermissionsGranted returns early on this code,
     * so a grant does not dial; the user has to pick the number again.
     */
    private final static int PERMISSION_REQUEST_CODE = 0x0400;
    /**
     * Checked before every ACTION_DIAL start, both from the long-press menu and from tel: links.
     */
    private static final String[] PERM = {Manifest.permission.CALL_PHONE};
    /**
     * When true, the More dialog adds copy, QQ/WeChat share and open-in-browser entries for the
     * current URL; otherwise it offers only refresh.
     */
    public boolean isShowShare = false;
    /**
     * Codes matched in onActivityResult. The plain ones push results to page handlers through
     * callHandler; the _V5 ones complete the pending completionHandler instead.
     */
    private static final int RESULT_CODE = 0x0404;
    private static final int RESULT_IMAGE_CODE = 0x0468;
    private static final int RESULT_IMAGE_CODE_V5 = 0x03D9;
    private static final int RESULT_MOVIE_CODE = 0x0042;
    private static final int RESULT_MOVIE_CODE_V5 = 0x0063;
    /**
     * Request code the ImagePicker camera result arrives with. Only an OK result under this code
     * is forwarded to imagePicker.
     */
    private static final int RESULT_CAMERA_CODE = 0x00C8;

    private static final int RESULT_SCAN_CODE_V5 = 0x03FC;
    /**
     * Public so subclasses can register bridge objects on it in initJsBridge. It is null until
     * initWebView runs.
     */
    public DWebView dWebView;
    private RelativeLayout webViewContent;
    private LineProgressBar lineProgressBar;
    /**
     * Pending callbacks from the page's file input: uploadFile for the single-Uri openFileChooser
     * forms, uploadFiles for onShowFileChooser. onActivityResult answers each one on an OK or
     * cancelled result, then nulls it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private String url;
    private String menuItemTitle;
    /**
     * The single pending reply to a JS call. Setting a new handler replaces the old one, so only
     * the latest caller is answered. onActivityResult, SelectFinishedReturn and selectDismiss all
     * null it.
     */
    public CompletionHandler<String> completionHandler;

    /**
     * Set through setActivityTitle. While it is non-null, onPageFinished leaves the toolbar title
     * alone instead of using the page's document title.
     */
    private String activityTitle;
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Set only when openCamera has to request CAMERA. This lets onPermissionsGranted tell that
     * grant apart from location and face grants, which share request code 0. It is reset on grant
     * or on denial.
     */
    private boolean isCamera = false;

    /*定位类型 1：仅定位  2 定位&网络连接检测*/
    public int locationType = -1;
    /*网络连接存储的Bssid数据*/
    public ArrayList<String> bssids = new ArrayList<>();

    /**
     * Read when a face activity starts. live picks the liveness activity (request 567) over plain
     * detection (568). isCompare picks which bundle onActivityResult reads for 567. compareUserId
     * is passed as an extra.
     */
    public Boolean live = false;
    public Boolean isCompare = false;
    public String compareUserId="";


    @Override
    protected void initNavigationHeaderBar(NavigationToolbar yzToolbar) {
        // Sends a synthetic BACK key from a worker thread, because
        // Instrumentation.sendKeyDownUpSync cannot run on the main thread. The key then reaches
        // onKeyDown, so the toolbar arrow walks web history before leaving the activity.
        yzToolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("runtime","error");
                        }
                    }
                }.start();
            }
        });
        yzToolbar.setNavigationLeftItemCloseShow(true);
    }

    @Override
    protected int initContentViewId() {
        return R.layout.activity_base_js_bridge_web;
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState) {
        // Order matters. initWebView looks up dWebView, which initJsBridge and initWebSetting both
        // use, and the settings and clients must be in place before loadUrl below.
        initHardwareAccelerate();
        initWebView();
        initJsBridge();
        initWebSetting();
        // The direct url extra wins. The nested bundle's url is used only when the direct one is
        // null or empty.
        url = getIntent().getStringExtra("url");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String url2 = bundle.getString("url");
            if (TextUtils.isEmpty(url)) {
                url = url2;
            }
        }
        // Registering makes a long press call onCreateContextMenu, which builds its items from the
        // web view's hit test result.
        registerForContextMenu(dWebView); //注册
        //实现长按监听  重写下列函数
        dWebView.loadUrl(url);
    }

    //长按网页弹框
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Images get a save item and phone numbers get dial and copy items. Any other hit type
        // adds no items here.
        final WebView.HitTestResult webViewHitTestResult = dWebView.getHitTestResult();
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle("保存图片");
            menu.add(0, 1, 0, "保存到系统相册").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // For image hits, getExtra holds the image source. A network URL is
                    // downloaded, a base64 data URL is decoded in place, and anything else is
                    // reported as a failure.
                    String imgUrl = webViewHitTestResult.getExtra();
                    // The name is the local time to the second in the yyyy-MM-dd-HHmmss pattern
                    // plus .png, so two saves within the same second get the same name.
                    String fileName = new SimpleDateFormat("yyyy-MM-dd-HHmmss",
                            Locale.CHINESE).format(new Date(System.currentTimeMillis())) + ".png";
                    // dirType only feeds the log line below. The real download location is set
                    // through setDestinationInExternalPublicDir.
                    String dirType = File.separator + "DCIM" + File.separator + "YZ";
                    if (URLUtil.isValidUrl(imgUrl)) {
                        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(imgUrl));
                        // The download manager writes the file, lets the media scanner index it so
                        // it shows in the gallery, and shows a notification. The toast appears on
                        // enqueue, before the download finishes.
                        req.allowScanningByMediaScanner();
                        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        //指定下载路径和下载文件名 (DCIM/YZ: only standard folders are accepted)
                        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "YZ" + File.separator + fileName);
                        //获取下载管理器
                        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        //将下载任务加入下载队列，否则不会进行下载
                        downloadManager.enqueue(req);
                        Toast.makeText(BaseJsBridgeWebActivity.this, "图片保存到系统相册下的YZ目录", Toast.LENGTH_LONG).show();
                        Log.i("saveImg", "onMenuItemClick: " + dirType+fileName);
                    } else if (imgUrl.startsWith("data:image") && imgUrl.contains(";base64,")) {
                        String[] imgUrls = imgUrl.split(",");
                        if (imgUrls.length == 2) {
                            // Decoding and saving happen synchronously on the main thread, through
                            // FileUtil, into DCIM/YZ under external storage: the same folder the
                            // download path targets.
                            byte[] bytes = Base64.decode(imgUrls[1], Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            FileUtil.saveImage(BaseJsBridgeWebActivity.this, bitmap, Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "YZ", fileName);
                            Toast.makeText(BaseJsBridgeWebActivity.this, "图片保存到系统相册下的YZ目录", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BaseJsBridgeWebActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(BaseJsBridgeWebActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            });
        } else if (webViewHitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE) {
            // 拨打电话
            menu.add(0, 0, 0, "拨打电话").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // For PHONE_TYPE, getExtra holds the number. It is prefixed with tel: and
                    // opened with ACTION_DIAL, which only fills the dialer.
                    String imgUrl = webViewHitTestResult.getExtra();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + imgUrl);
                    intent.setData(data);
                    // Without CALL_PHONE the dialer is not opened. The request uses
                    // PERMISSION_REQUEST_CODE, whose grant onPermissionsGranted ignores.
                    if (EasyPermissions.hasPermissions(BaseJsBridgeWebActivity.this, PERM)) {
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(BaseJsBridgeWebActivity.this,
                                "为了更好的体验，我们需要你拨打电话权限", PERMISSION_REQUEST_CODE, PERM);
                    }
                    return false;
                }
            });
            menu.add(0, 1, 0, "复制号码").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String imgUrl = webViewHitTestResult.getExtra();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the number as plain text, exactly as the hit test returned it.
                    ClipData clip = ClipData.newPlainText("Label", imgUrl);
                    //将内容放入粘贴管理器，在别的地方长按选择"粘贴"即可
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(BaseJsBridgeWebActivity.this, "内容已复制到剪贴板", Toast.LENGTH_LONG).show();
                    return false;
                }
            });
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Enables file access, DOM storage, databases and an app cache in the app-specific WebCache
     * directory. The cache is capped at 10 * 1024 * 1024 = 10485760 bytes.
     */
    private void initWebSetting() {
        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//有网的情况优先加载网络，其他情况优先加载缓存
        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        dWebView.getSettings().setAppCachePath(getExternalFilesDir("WebCache").getPath());
        dWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);
        // With multiple windows off, links that target a new window load in this same view.
        dWebView.getSettings().setSupportMultipleWindows(false);


        // Appends app markers to the engine's default user agent, so pages can detect that they
        // run inside this app.
        String ua = dWebView.getSettings().getUserAgentString() + "; yunzai; Android;com.zenvafen.shanxi/4.1.50.58";

        dWebView.getSettings().setUserAgentString(ua);

        // Every download the page triggers goes to SuperFileViewActivity, with its URL, content
        // disposition, MIME type and length; nothing is saved here.
        dWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent=new Intent(BaseJsBridgeWebActivity.this, SuperFileViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("contentDisposition", contentDisposition);
                intent.putExtra("mimeType", mimeType);
                intent.putExtra("contentLength", contentLength);
                startActivity(intent);
            }
        });

        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (sslError.toString().contains("示例单位")) {
                    // A certificate error cancels the load whatever the error text names.
                    sslErrorHandler.cancel();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page title is used only when setActivityTitle set none. An empty page title
                // keeps the current toolbar title.
                if (activityTitle != null) return;
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) setTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    int beginIndex = url.lastIndexOf("/");
                    if (beginIndex != -1) {
                        url = "tel:" + url.substring(beginIndex + 1);
                    }
                    Log.e(TAG, url);
                    Intent it = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse(url);
                    it.setData(data);
                    /* 检查权限 */
                    if (EasyPermissions.hasPermissions(BaseJsBridgeWebActivity.this, PERM)) {
                        startActivity(it);
                    } else {
                        EasyPermissions.requestPermissions(BaseJsBridgeWebActivity.this,
                                "为了更好的体验，我们需要你拨打电话权限", PERMISSION_REQUEST_CODE, PERM);
                    }
                    // Returning true stops the web view from trying to load the tel: URL itself.
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 如果是http或者https协议，由WebView自行加载
                    return false;
                } else {
                    // Any scheme other than tel, http and https is swallowed: the web view does
                    // not load it and nothing is launched.
                    return true;
                }

            }
        });

        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {

                // The bar shows while loading and hides at 100. A page that never reports 100
                // keeps it visible.
                if (progress == 100) {
                    lineProgressBar.setVisibility(View.GONE);
                } else {
                    lineProgressBar.setVisibility(View.VISIBLE);
                    lineProgressBar.setProgress(progress);
                }
            }


            // Older web view engines call these openFileChooser forms. Each form stores the
            // single-Uri callback and opens the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            // Returning true promises that valueCallback will be called later. onActivityResult
            // does this for request code 0, passing null on cancel.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + valueCallback.toString());
                uploadFiles = valueCallback;
                openFileChooseProcess();
                return true;
            }

        });
    }

    /**
     * Opens a system chooser for any openable file type, under request code 0. onActivityResult
     * uses that code to answer the pending upload callbacks.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        startActivityForResult(Intent.createChooser(i, "文件"), 0);

    }

    /**
     * JSBridge提供js调用接口
     */
    protected abstract void initJsBridge();

    /**
     * Bridge methods store their handler here before starting a flow whose answer arrives later
     * through a callback.
     */
    public CompletionHandler<String> getCompletionHandler() {
        return completionHandler;
    }

    public void setCompletionHandler(CompletionHandler<String> completionHandler) {
        this.completionHandler = completionHandler;
    }

    /**
     * Maps each picked contact to account, name, user id, department id and department name, and
     * sends them all as one ok response. The handler is then cleared so it is not answered twice;
     * with no handler, the selection is dropped.
     */
    @Override
    public void SelectFinishedReturn(List<LinkManInfo> mList) {
        if (completionHandler != null) {
            List<WebLinkmanInfo> linkmanInfos = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                LinkManInfo linkManInfo = mList.get(i);
                WebLinkmanInfo webLinkmanInfo = new WebLinkmanInfo(linkManInfo.getAccount(), linkManInfo.getName(),
                        linkManInfo.getUserId(), linkManInfo.getDeptId(), linkManInfo.getDeptName());
                linkmanInfos.add(webLinkmanInfo);
            }
            completionHandler.complete(new JsBridgeData<List<WebLinkmanInfo>>(true, "ok", linkmanInfos).toJSONString());
            completionHandler = null;
        }
    }

    /**
     * Dismissing the picker drops the pending reply without answering the page.
     */
    @Override
    public void selectDismiss() {
        completionHandler = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK results branch on requestCode. Results that are neither OK nor cancelled are matched
        // mostly on custom resultCode values, so the launched activities must return those codes
        // rather than RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // File chooser. A missing intent leaves the result null, and the multi-file
                // callback gets a one-element array, which is [null] when no Uri came back.
                case 0:
                    if (uploadFile != null) {
                        Uri result = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }

                    if (uploadFiles != null) {
                        Uri result = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;

                    }
                    break;
                case RESULT_CAMERA_CODE:
                    imagePicker.onActivityResult(this, requestCode, resultCode, data);
                    break;

                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, whichever upload callback is pending is answered with null, so the page's
            // file input is not left waiting.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        } else if (resultCode == RESULT_CODE) {
            // The scan result is pushed to the page's CodeScan.qrCodeScanResult handler as a JSON
            // string, whether or not a completionHandler is pending.
            String scanResult = data.getStringExtra("qrcode_result");
            dWebView.callHandler("CodeScan.qrCodeScanResult", new Object[]{new JsBridgeData<String>(true, "ok", scanResult).toJSONString()});
        } else if (resultCode == RESULT_IMAGE_CODE) {
            // Reads the Serializable stored under data in the Upload.photoResult bundle and pushes
            // it to the page handler of the same name.
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            dWebView.callHandler("Upload.photoResult", new Object[]{new JsBridgeData<Serializable>(true, "ok", bundle.getSerializable("data")).toJSONString()});
        } else if (requestCode == RESULT_MOVIE_CODE) {
            Bundle bundle = data.getBundleExtra("Upload.movieResult");
            dWebView.callHandler("Upload.movieResult", new Object[]{new JsBridgeData<Serializable>(true, "ok", bundle.getSerializable("data")).toJSONString()});
        } else if (resultCode == RESULT_SCAN_CODE_V5) {
            // The _V5 branches carry the same payloads as the plain ones, but deliver them to the
            // pending completionHandler.
            String scanResult = data.getStringExtra("qrcode_result");
            if (completionHandler != null) completionHandler.complete(new JsBridgeData<String>(true, "ok", scanResult).toJSONString());
        } else if (resultCode == RESULT_IMAGE_CODE_V5) {
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            if (completionHandler != null) completionHandler.complete(new JsBridgeData<Serializable>(true, "ok",
                    bundle.getSerializable("data")).toJSONString());
        } else if (requestCode == RESULT_MOVIE_CODE_V5) {
            Bundle bundle = data.getBundleExtra("Upload.movieResult");
            if (completionHandler != null) completionHandler.complete(new JsBridgeData<Serializable>(true, "ok",
                    bundle.getSerializable("data")).toJSONString());
        } else if (requestCode == 9901) {
            // Request codes 9901 and 9902 return their named extra unchanged. The int extra
            // defaults to -3 when it is absent.
            if (completionHandler != null) {
                String resutl = data.getStringExtra("alipay_result");
                completionHandler.complete(new JsBridgeData<String>(true, "ok", resutl).toJSONString());
            }
        } else if (requestCode == 9902) {
            if (completionHandler != null) {
                Integer resutl = data.getIntExtra("wechat_pay_key", -3);
                completionHandler.complete(new JsBridgeData<Integer>(true, "ok", resutl).toJSONString());
            }
        }else if (requestCode == 567) {
            // 567 is the liveness activity started with live true. With isCompare it returns the
            // status boolean from the faceCompare bundle; otherwise it returns the
            // FaceCollectionInfo from faceSave.
            if(isCompare){
                Bundle bundle = data.getBundleExtra("faceCompare");
                if (completionHandler != null)
                    completionHandler.complete(new JsBridgeData<Boolean>(true,"ok",bundle.getBoolean("status")).toJSONString());
            }
            else {
                Bundle bundle = data.getBundleExtra("faceSave");
                FaceCollectionInfo vo = (FaceCollectionInfo) bundle.getSerializable("facedata");
                if (completionHandler != null)
                    completionHandler.complete(new JsBridgeData<FaceCollectionInfo>(true,"ok", vo).toJSONString());
            }
        }else if (requestCode == 568) {
            // 568 is plain face detection, and it returns the FaceCollectionInfo from the faceSave
            // bundle.
            Bundle bundle = data.getBundleExtra("faceSave");
            FaceCollectionInfo vo = (FaceCollectionInfo) bundle.getSerializable("facedata");
            if (completionHandler != null)
                completionHandler.complete(new JsBridgeData<FaceCollectionInfo>(true,"ok", vo).toJSONString());
        }
        // Cleared after every activity result, whichever branch ran, so each handler serves at
        // most one activity round trip.
        completionHandler = null;
    }

    private void initWebView() {
        dWebView = findViewById(R.id.dsbridge_dwebview);
        webViewContent = findViewById(R.id.web_view_content);
        // The progress bar is created in code and added to the web view's container as a
        // full-width strip 4dp high.
        lineProgressBar = new LineProgressBar(webViewContent.getContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(webViewContent.getContext(), 4));
        lineProgressBar.setLayoutParams(layoutParams);
        lineProgressBar.setColor(ContextCompat.getColor(this, R.color.dsbridge_superWebColorPrimary));
        lineProgressBar.setProgress(0);
        webViewContent.addView(lineProgressBar);
        // Adds a refresh entry to the toolbar's more popup. Tapping it reloads the page and closes
        // the popup.
        setShowNavigationRightItemMore(true);
        addMoreItem("刷新", R.drawable.ic_refresh_black_32dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWeb();
                dismissPopWindow();
            }
        });
    }


    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel. At density 2.75, 4dp gives 4 * 2.75 + 0.5 = 11.5, which
        // truncates to 11.
        return (int) (dp * scale + 0.5f);

    }

    private void initHardwareAccelerate() {
        // A failure to set the window flag is ignored, and the window keeps its default
        // acceleration.
        try {
            //开启硬件加速
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // Pauses the view and its JavaScript timers while the activity is hidden. onResume undoes
        // both.
        dWebView.onPause();
        dWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        dWebView.onResume();
        dWebView.resumeTimers();
        super.onResume();
    }

    public void setMenuItemText(String itemText) {
        // Replaces the more icon with a text button. Its taps call the page handler
        // NavigationBar.navigationBarMenuMenuItemOnclickListener with no arguments.
        this.menuItemTitle = itemText;
        setShowNavigationRightItemMore(false);
        addRightItem(menuItemTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dWebView.callHandler("NavigationBar.navigationBarMenuMenuItemOnclickListener", new Object[]{});
            }
        });
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    /**
     * 刷新web
     */
    protected void refreshWeb() {
        // Stops and reloads, then runs a pause/resume cycle that restarts the view's timers along
        // with the page.
        dWebView.stopLoading();
        dWebView.reload();
        dWebView.onPause();
        dWebView.pauseTimers();
        dWebView.onResume();
        dWebView.resumeTimers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK first walks web history; only when there is none does the activity handle it. The
        // toolbar back arrow sends this same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果是返回键,退出APP
            if (dWebView != null && dWebView.canGoBack()) {
                dWebView.stopLoading();
                dWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and bridge objects are detached and the view is removed from its container
        // before destroy, which runs last on the view.
        unregisterForContextMenu(dWebView);
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        webViewContent.removeView(dWebView);
        dWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void moreRightItemOnClick() {
        //点击更多按键
        if (isShowShare) {
            // Each entry in the full variant takes the URL at the moment of the click. Taps come
            // back to onWebMoreToolClick, since this activity is the listener.
            WebMoreToolsDialog.share(this)
                    .setOnClickListener(this)
                    .refresh()
                    .copyUrl(dWebView.getUrl())
                    .shareToQQ(dWebView.getUrl())
                    .shareToWeChat(dWebView.getUrl())
                    .openWithBrowser(dWebView.getUrl())
                    .show();
        } else {
            WebMoreToolsDialog
                    .share(this)
                    .setOnClickListener(this)
                    .refresh()
                    .show();
        }
    }

    @Override
    public void onWebMoreToolClick(int menuId) {
        // Only id 0 triggers an action here: a refresh.
        switch (menuId) {
            case 0:
                refreshWeb();
                break;

            default:
                break;
        }
    }

    //拍照上传
    public void openCamera() {
        String[] cameraManagers = {Manifest.permission.CAMERA};
        // With CAMERA already granted, the camera opens at once without cropping. Otherwise the
        // request goes out under code 0, and onPermissionsGranted opens the camera.
        if (EasyPermissions.hasPermissions(this, cameraManagers)) {
            imagePicker.setCropImage(false);
            imagePicker.startCamera(this, callback);
        } else {
            // Only a pending request marks the next granted permission as the camera's.
            isCamera = true;
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用相机权限！", 0, cameraManagers);
        }
    }


    //获取定位权限
    public void myPermissionRequest() {
        String[] permissionList = null;
        // locationType 1 needs only the two location permissions. Any other value, including the
        // default -1, also asks for Wi-Fi state permissions and takes the Wi-Fi check path.
        if (locationType == 1) {
            permissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE};
        }
        if (EasyPermissions.hasPermissions(this, permissionList)) {
            // Already have permission, do the thing
            if (locationType == 1) {
                myLocation();
            } else {
                getLocationContainApSearch();
            }
        } else {
            // Do not have permissions, request them now
            if (locationType == 1) {
                EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用定位权限！", 0, permissionList);
            } else {
                EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用Wifi和定位等权限！", 0, permissionList);
            }
        }
    }

    //定位
    private void myLocation() {
        // Only a network-based fix is reported back, with address, latitude and longitude. A null
        // location or any other fix type sends no reply here.
        BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation location) {
                if (location == null) return;
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    //网络定位结果
                    String address = location.getAddrStr();    //获取详细地址信息
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    if (completionHandler != null) {
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setAddress(address);
                        locationInfo.setLatitude(latitude);
                        locationInfo.setLongitude(longitude);
                        completionHandler.complete(new JsBridgeData<LocationInfo>(true,
                                "ok", locationInfo).toJSONString());
                    }
                }
            }
        });
    }

    //定位&连接wifi检测
    public void getLocationContainApSearch() {
        // On a successful scan, matching is by substring: a stored bssid such as aa:bb:cc matches
        // a scanned BSSID aa:bb:cc:dd:ee:ff. complete runs for each matching pair, and false is
        // sent only when none matched.
        WifiSearcher mSearcher = new WifiSearcher(this, new WifiSearcher.SearchWifiListener() {
            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType errorType) {
                // A failed scan answers false rather than an error.
                completionHandler.complete(new JsBridgeData<Boolean>(true,
                        "ok", false).toJSONString());
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                boolean result = false;
                for (ScanResult scanResult : scanResults) {
                    for (String bssid : bssids) {
                        if (scanResult.BSSID.contains(bssid)) {
                            completionHandler.complete(new JsBridgeData<Boolean>(true,
                                    "ok", true).toJSONString());
                            result = true;
                        }
                    }
                }
                if(!result) {
                    completionHandler.complete(new JsBridgeData<Boolean>(true,
                            "ok", false).toJSONString());
                }
            }
        });
        // search starts the scan; the listener above answers asynchronously.
        mSearcher.search();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Grants on code 0 are routed in order: camera flag first, then locationType 1 or 2, and
        // otherwise the face flow. A leftover locationType of 1 or 2 therefore takes precedence
        // over face collection.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            return;
        }
        if (isCamera) {
            isCamera = false;
            imagePicker.setCropImage(false);
            imagePicker.startCamera(this, callback);
        } else {
            if (locationType == 1) {
                myLocation();
            } else if (locationType == 2) {
                getLocationContainApSearch();
            } else {
                initLib();
                if(live){
                    setFaceConfig();
                    Intent intent = new Intent(BaseJsBridgeWebActivity.this, FaceLivenessExpActivity.class);
                    intent.putExtra("isCompare",isCompare);
                    intent.putExtra("compareUserId",compareUserId);
                    startActivityForResult(intent, 567);
                }
                else {
                    Intent intent = new Intent(BaseJsBridgeWebActivity.this, FaceDetectExpActivity.class);
                    startActivityForResult(intent, 568);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only resets the camera flag and shows a toast. The pending completionHandler is
        // not answered.
        isCamera = false;
        Toast.makeText(this, "请求权限失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开采集页面
     */
    public void StartFaceCollection(){
        // Asks only for CAMERA. After a later grant, onPermissionsGranted starts the same
        // activities, but its plain detection path passes no compareUserId extra.
        String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(BaseJsBridgeWebActivity.this, mPermissionList)) {
                initLib();
                if(live){
                    setFaceConfig();
                    Intent intent = new Intent(BaseJsBridgeWebActivity.this, FaceLivenessExpActivity.class);
                    intent.putExtra("isCompare",isCompare);
                    intent.putExtra("compareUserId",compareUserId);
                    startActivityForResult(intent, 567);
                }
                else {
                    Intent intent = new Intent(BaseJsBridgeWebActivity.this, FaceDetectExpActivity.class);
                    intent.putExtra("compareUserId",compareUserId);
                    startActivityForResult(intent, 568);
                }
        } else { // 没有权限，申请权限。
            EasyPermissions.requestPermissions(BaseJsBridgeWebActivity.this, "为了您有更好的体验，请App允许使用相机等权限！", 0, mPermissionList);
        }
    }

    /**
     * 初始化Sdk
     */
    private void initLib() {
        // The face SDK is initialized before each face activity starts, using license values from
        // Settings.
        FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(), Settings.getInstance().licenseFileName());
    }

    /**
     * 设置人脸活体配置参数
     */
    private void setFaceConfig() {
        // Seven liveness actions are listed, with random order turned on below.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadUp);
        livenessList.add(LivenessTypeEnum.HeadDown);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);

        // The shared config is fetched, edited and set back on the SDK manager before the liveness
        // activity is started.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    //多媒体文件选择回调
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        // Camera photos arrive here. The file path is resolved, downsized through FileUtil,
        // encoded as base64 and returned to the pending handler; the handler is not cleared in
        // this method.
        @Override
        public void onPickImage(Uri imageUri) {
            String realPaths = FileUtil.getRealFilePath(BaseJsBridgeWebActivity.this, imageUri);
            Bitmap bitmap = FileUtil.getSmallBitmap(realPaths);
            final String base64Str = FileUtil.bitmapToBase64(bitmap);
            if (completionHandler != null)
                completionHandler.complete(new JsBridgeData<String>(true,
                        "ok", base64Str).toJSONString());
        }

        // Both camera starts turn cropping off before opening the camera.
        @Override
        public void onCropImage(Uri imageUri) {
        }
    };
}
