/*
 * Shows a web page in a bridge-enabled web view and measures how long the user reads it. mCreate
 * builds the web view, its settings and a thin progress bar, then loads the url from the launching
 * intent's "bundle" extra only when openType is "web"; id and type are kept for the report. The
 * on-screen chronometer starts on the first finished page, stops in onPause and is rebased from
 * its own text in onRestart, so its display is the reading time. Leaving through the back key with
 * no web history, or through the close button, calls upReadTime, which turns that display into
 * seconds, posts it to the configured host and closes the activity. onActivityResult answers
 * file-chooser callbacks and passes scan and upload results back to the page.
 */
package com.zenvafen.app.webcallactivity.webcallnewweb;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.UpReadTime;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

import java.util.Objects;

import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.view.DWebView;
import wendu.dsbridge.view.LineProgressBar;

public class SuperWebActivity extends BaseNavigationActivity {

    /**
     * In onActivityResult, the scan and image codes are compared with resultCode, while the two
     * movie codes are compared with requestCode.
     */
    private final static int RESULT_MOVIE_CODE = 66; //请求码
    private final static int RESULT_MOVIE_CODE_V5 = 99;
    private final static int RESULT_CODE = 1028;
    private final static int RESULT_IMAGE_CODE = 1128;
    private final static int RESULT_IMAGE_CODE_V5 = 985;
    private final static int RESULT_SCAN_CODE_V5 = 1020;

    private String activityTitle;


    private String url;

    private String title;

    private String id;

    private String type;

    /**
     * Makes onPageFinished start the timer only once, so later navigations inside the web view
     * keep adding to the same reading time.
     */
    private boolean isfirstweb = true;

    /**
     * The timer's displayed text, not a stored number, is the source both for rebasing in
     * onRestart and for the duration sent by upReadTime.
     */
    @Bind(R.id.super_web_timer)
    Chronometer super_web_timer;

    //文件选择回调
    private ValueCallback<Uri> uploadFile;
    /**
     * onActivityResult answers each of these two callbacks that is non-null and then clears it.
     */
    private ValueCallback<Uri[]> uploadFiles;
    //DWebView操作的返回值
    public CompletionHandler<String> completionHandler;

    /**
     * Created in initWebView and dereferenced without null checks in onPause, onResume and
     * onDestroy.
     */
    public DWebView dWebView;
    private LineProgressBar lineProgressBar;
    private RelativeLayout webLayout;


    @Override
    protected void initNavigationCloseBar(NavigationToolbar navigationToolbar) {
        // Close skips the web history and goes straight to reporting the reading time; upReadTime
        // then finishes the activity on every path that reaches the network call.
        navigationToolbar.setNavigationLeftItemCloseOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upReadTime();
            }
        });
    }

    @Override
    protected void initNavigationHeaderBar(NavigationToolbar navigationToolbar) {

        //模拟返回键
        navigationToolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendKeyDownUpSync injects the key and waits for it to be handled, so it runs on
                // a worker thread rather than blocking the UI thread that must process it. The
                // injected key reaches onKeyDown, so this button goes back in web history first
                // and reports the time only when there is none.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("runtime", "error");
                        }
                    }
                }.start();
            }
        });

        //返回关闭按钮
        navigationToolbar.setNavigationLeftItemCloseShow(true);

    }

    @Override
    protected int initContentViewId() {
        return R.layout.activity_super_web;
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState) {

        // Runs before the bundle checks so dWebView exists even when the activity finishes at
        // once; onPause and onDestroy dereference it. initWebView must precede initWebSetting,
        // which configures the view it finds.
        initHardwareAccelerate();
        initWebView();
        initWebSetting();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the extra there is nothing to load, so the activity closes immediately.
        if (bundle == null) {
            finish();
            return;
        }

        String openType = bundle.getString("openType");

        // Objects.equals also treats a missing openType as a mismatch, so only the exact value
        // "web" gets past this check.
        if (!Objects.equals(openType, "web")) {
            AppApplication.getInstance().showToast("暂不支持次类型读物");
            finish();
            return;
        }

        title = bundle.getString("title");

        if (TextUtils.isEmpty(title)) {
            setTitle("web");
        } else {
            setTitle(title);
        }

        // id and type are not used for loading; upReadTime sends them with the duration, type as
        // the reading medium id.
        url = bundle.getString("url");
        id = bundle.getString("id");
        type = bundle.getString("type");

        dWebView.loadUrl(url);

    }


    @SuppressWarnings("deprecation")
    private void initWebSetting() {

        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 开启 DOM storage API 功能
        dWebView.getSettings().setDomStorageEnabled(true);

        //开启 app cache 与 database storage API 功能
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        dWebView.getSettings().setAppCachePath(getExternalFilesDir("WebCache").getPath());
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        dWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);

        //支持缩放
        dWebView.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        dWebView.getSettings().setDisplayZoomControls(false);

        //不支持多窗口
        dWebView.getSettings().setSupportMultipleWindows(false);

        //设置User-Agent
        String webViewUa = dWebView.getSettings().getUserAgentString();
        // Appends a marker to the web view's existing user-agent string instead of replacing it.
        dWebView.getSettings().setUserAgentString(webViewUa + "; yunzai");
        // The web view downloads nothing itself; every download is handed to SuperFileViewActivity
        // with its url, content disposition, MIME type and length as extras.
        dWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(SuperWebActivity.this, SuperFileViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("contentDisposition", contentDisposition);
                intent.putExtra("mimeType", mimetype);
                intent.putExtra("contentLength", contentLength);
                startActivity(intent);
            }
        });

        dWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {


                if (sslError.toString().contains("河北云在")) {
                    // A certificate error cancels the load whatever the error text names.
                    sslErrorHandler.cancel();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                super.onPageFinished(webView, s);
                // Reached after every finished page load, but the flag lets only the first one set
                // up and start the timer.
                if (isfirstweb) {
                    super_web_timer.setVisibility(View.VISIBLE);

                    super_web_timer.setBase(SystemClock.elapsedRealtime());//计时器清零
                    // The base was set to the current time on the line above, so this difference
                    // is about 0 ms and hour is 0; the format becomes "00:%s", making the display
                    // read "00:00:05" five seconds later.
                    int hour = (int) ((SystemClock.elapsedRealtime() - super_web_timer.getBase()) / 1000 / 60);
                    super_web_timer.setFormat("0" + String.valueOf(hour) + ":%s");
                    super_web_timer.start();
                    isfirstweb = false;

                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非 http/https 链接不在页面内加载
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // Returning true consumes the link with no further action, so a tel: or
                    // custom-scheme link is simply ignored, while http and https links return
                    // false and load in place.
                    return true;
                }

                return false;
            }
        });
        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden when loading completes and shown again as soon as a new load
                // reports progress below 100.
                if (progress == 100) {
                    lineProgressBar.setVisibility(View.GONE);
                } else {
                    lineProgressBar.setVisibility(View.VISIBLE);
                    lineProgressBar.setProgress(progress);//设置进度值
                }
            }

            // All three single-Uri variants store their callback in uploadFile and open the same
            // chooser; only their parameter lists differ.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadFile = uploadMsg;//指向filePath
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                Log.i("test", "openFileChooser 3");

                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());

                uploadFiles = filePathCallback;
                openFileChooseProcess();

                // Returning true claims the request, so filePathCallback stays pending until
                // onActivityResult answers it.
                return true;
            }
        });


    }

    /**
     * 打开文件选择器
     */
    private void openFileChooseProcess() {
        // Lets the user pick any openable content type; request code 0 is what onActivityResult
        // checks before answering the stored callbacks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        //启动 Activity
        //指定了RequestCode是0
        startActivityForResult(Intent.createChooser(intent, "文件"), 0);
    }

    // 接收文件选择的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据上面的RequestCode标识来区别操作
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    // data.getData() is the single picked content Uri; with no result Intent the
                    // callback receives null.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {

                    Uri[] datas = null;

                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // The array always holds exactly one element, which is null when no Uri came
                    // back.
                    datas = new Uri[]{result};
                    uploadFiles.onReceiveValue(datas);
                    uploadFiles = null;

                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled pick still answers each pending callback with null, so the page's
            // request is completed and cleared.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }

        } else if (resultCode == RESULT_CODE) {

            // Sends the scan text to the page's named handler as the JSON of JsBridgeData(true,
            // "ok", contents).
            String contents = data.getStringExtra("qrcode_result");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", contents);
            dWebView.callHandler("CodeScan.qrCodeScanResult",
                    new Object[]{jsBridgeData.toJSONString()});

        } else if (resultCode == RESULT_IMAGE_CODE) {
            // The photo payload is the Serializable stored under "data" in the
            // "Upload.photoResult" bundle and goes to the page in the same JsBridgeData wrapper.
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", bundle.getSerializable("data"));
            dWebView.callHandler("Upload.photoResult",
                    new Object[]{jsBridgeData.toJSONString()});
        } else if (requestCode == RESULT_MOVIE_CODE) {
            // Reached only when no result-code branch above matched; it compares the request code,
            // not the result code, with 66.
            Bundle bundle = data.getBundleExtra("Upload.movieResult");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", bundle.getSerializable("data"));
            dWebView.callHandler("Upload.movieResult",
                    new Object[]{jsBridgeData.toJSONString()});
        } else if (resultCode == RESULT_SCAN_CODE_V5) {
            String contents = data.getStringExtra("qrcode_result");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", contents);
            // The V5 codes answer the bridge call that is stored in completionHandler instead of
            // calling a named page handler; with no stored handler, the result is dropped.
            if (completionHandler != null) {
                completionHandler.complete(jsBridgeData.toJSONString());
            }
        } else if (resultCode == RESULT_IMAGE_CODE_V5) {
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", bundle.getSerializable("data"));
            if (completionHandler != null) {
                completionHandler.complete(jsBridgeData.toJSONString());
            }

        } else if (requestCode == RESULT_MOVIE_CODE_V5) {
            Bundle bundle = data.getBundleExtra("Upload.movieResult");
            JsBridgeData jsBridgeData = new JsBridgeData(true, "ok", bundle.getSerializable("data"));
            if (completionHandler != null) {
                completionHandler.complete(jsBridgeData.toJSONString());
            }
        }


        // Cleared after every result, whichever branch ran, so a stored handler is completed at
        // most once.
        completionHandler = null;
    }

    private void initWebView() {

        dWebView = findViewById(R.id.super_web_webview);
        webLayout = findViewById(R.id.super_web_framelayout);

        // The bar spans the full width and is 4 dp tall; it is added last to the layout, so it is
        // drawn above the views added before it.
        lineProgressBar = new LineProgressBar(webLayout.getContext());
        lineProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(webLayout.getContext(), 4)));
        lineProgressBar.setColor(ContextCompat.getColor(this, R.color.dsbridge_superWebColorPrimary));
        lineProgressBar.setProgress(0);//设置加载进度值

        webLayout.addView(lineProgressBar);
        // Hides the toolbar's right-side "more" item for this screen.
        setShowNavigationRightItemMore(false);
    }

    /**
     * dp 转 px
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 2.75 gives
        // 11.5, which becomes 11.
        return (int) (dp * scale + 0.5f);
    }

    private void initHardwareAccelerate() {
        try {
            // Turns on window hardware acceleration; any exception is swallowed, and the page then
            // renders without it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {

        // Pauses the page and its JavaScript timers and stops the reading clock, so time spent in
        // the background is not counted.
        dWebView.onPause();
        dWebView.pauseTimers();
        super_web_timer.stop();
        super.onPause();
    }

    @Override
    protected void onRestart() {

        // convertStrTimeToLong turns the shown text back into a base, so the count resumes from
        // the value displayed when the clock was stopped and the stopped interval is skipped.
        super_web_timer.setBase(convertStrTimeToLong(super_web_timer.getText().toString()));
        super_web_timer.start();


        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Resumes only the web view; the reading clock restarts in onRestart.
        dWebView.onResume();
        dWebView.resumeTimers();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the web view has history, back navigates inside the page and consumes the key;
            // only with no history left is the time reported and the key passed on.
            if (dWebView != null && dWebView.canGoBack()) {
                dWebView.stopLoading();
                dWebView.goBack();
                return true;
            }


            upReadTime();

            //将键盘事件交给上一层处理
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Loading is stopped and the listeners and bridge objects are removed before the view is
        // detached and destroyed, so no callback reaches a destroyed view.
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        webLayout.removeView(dWebView);
        dWebView.destroy();

        super.onDestroy();
    }


    /**
     * @param strTime 时间差字符串
     * @return 计算得到需要设置给计时器的时间戳，基于SystemClock.elapsedRealtime()的
     */
    protected long convertStrTimeToLong(String strTime) {
        long longTime = 0L;

        String[] timeArry = strTime.split(":");
        // mm:ss, 00:mm:ss, or 00:h:mm:ss after an hour: each field counts 60 of the next one.
        for (String time : timeArry) {
            // For "00:02:05" the fields are 0, 2 and 5: 0, then 0*60+2000=2000, then
            // 2000*60+5000=125000 ms.
            longTime = longTime * 60 + Integer.parseInt(time) * 1000L;
        }
        // Subtracting the elapsed time from now gives a base at which the chronometer shows that
        // same time again.
        return SystemClock.elapsedRealtime() - longTime;

    }

    private void upReadTime() {
        // The loading dialog is shown first; every exit path below either cancels it or reaches a
        // network callback that does.
        AppApplication.getInstance().showLoadingDialog("", "", this);
        String readMediumId = type;
        String durationSeconds;

        if (super_web_timer != null) {
            String[] timeArr = super_web_timer.getText().toString().split(":");
            // mm:ss before the timer starts, then 00:mm:ss, and 00:h:mm:ss after an hour: each
            // field counts 60 of the next one.
            int seconds = 0;
            for (String time : timeArr) {
                // For "00:02:05" this gives 0, then 2, then 2*60+5=125 seconds, sent as the string
                // "125".
                seconds = seconds * 60 + Integer.parseInt(time);
            }
            durationSeconds = String.valueOf(seconds);
        } else {
            AppApplication.getInstance().cancelLoadingDialog();
            finish();
            return;
        }

        // Sends the user id, the page id and the reading medium from the launching bundle,
        // together with the duration in seconds.
        UpReadTime.UpReadTimeRequest upReadTimeRequest = new UpReadTime.UpReadTimeRequest(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId(), id, durationSeconds, readMediumId);

        String uri = AppApplication.getInstance().getAppConfig().getAppConfigOnline("oa_host");

        // A null host only closes the dialog and leaves the activity open, while an empty host
        // also finishes it without sending.
        if (uri == null) {
            AppApplication.getInstance().cancelLoadingDialog();
            return;
        } else if (TextUtils.isEmpty(uri)) {
            AppApplication.getInstance().cancelLoadingDialog();
            finish();
            return;
        }

        // The report goes to the configured host with the insertSecond path appended.
        NetWorkManager.getInstance().postReadTime(upReadTimeRequest, uri + "/trainManage/trainPhoneRead/insertSecond", new NetWorkCallBack() {
            @Override
            public void success(Object result, String msg) {
                Log.i(TAG, "success: " + "视频时间上传成功");
                // The dialog is cancelled and the activity finished on the UI thread, whichever
                // thread delivers the callback; a failed upload closes the activity just as a
                // successful one does.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        finish();
                    }
                });

            }

            @Override
            public void fail(String msg) {
                Log.i(TAG, "fail: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        finish();
                    }
                });
            }
        });
    }

}
