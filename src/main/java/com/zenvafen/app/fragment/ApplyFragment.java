/*
 * Shows the page at the configured mobile_application_url in a DWebView inside a pull-to-refresh
 * layout, with a header button that opens the mail screen. initData turns on hardware
 * acceleration, registers the JavaScript objects and applies the settings before loading, so they
 * are in place for the first page. The web clients drive the spinner: any load progress turns it
 * on and a finished page turns it off. scrollToTop allows pulling only at the page top, and a
 * second refresh within three seconds also clears the WebView cache.
 */
package com.zenvafen.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.jshandler.NavigateHandler;
import com.zenvafen.app.mailbox.MailActivity;

import wendu.dsbridge.handler.GetUserInfoHandler;
import wendu.dsbridge.view.DWebToTopListener;
import wendu.dsbridge.view.DWebView;

public class ApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DWebToTopListener {

    private LinearLayout headLayout;
    private TextView tvTitle;
    private SwipeRefreshLayout refreshLayout = null;
    private TextView tvMail;//邮箱
    private DWebView dWebView;
    /**
     * True from one refresh until mHandler's delayed message resets it three seconds later; while
     * it is true, each further refresh clears the cache.
     */
    private boolean refreshnumber = false;//频繁刷新几次就要清缓存

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply;
    }

    @Override
    protected void initView() {

        dWebView = mView.findViewById(R.id.dwebview);
        refreshLayout = mView.findViewById(R.id.swipe_fresh);
        refreshLayout.setColorSchemeResources(R.color.checkColor);
        mStatusBarView.setVisibility(View.GONE);

        tvMail = mView.findViewById(R.id.tvMail);

        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MailActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initData() {
        initHardwareAccelerate();
        initJsBridge();
        initWebSetting();
        String applyUrl = AppApplication.getInstance().getAppConfig().getAppConfigOa("mobile_application_url");
        // With no URL in the config nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(applyUrl)) {
            dWebView.loadUrl(applyUrl);
        }
    }

    @Override
    protected void initListener() {
        // Scroll reports from the page reach scrollToTop, which gates pull-to-refresh.
        dWebView.addDWebTopListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    public void initTitle() {
        if (!TextUtils.isEmpty(titleRes)) {
            tvTitle.setText(titleRes);
        } else {
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * js交互
     */
    protected void initJsBridge() {
        // Pages reach these handlers under the names UserInfo and Application;
        // removeAllJavascriptObject in onDestroy drops them again.
        dWebView.addJavascriptObject(new GetUserInfoHandler(getActivity()), "UserInfo");
        dWebView.addJavascriptObject(new NavigateHandler(getActivity()), "Application");
    }

    /**
     * 配置WebView设置
     */
    private void initWebSetting() {
        dWebView.getSettings().setAllowFileAccess(true); // 设置运行在webview中使用文件系统
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置Webview缓存
        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        if (getActivity() != null) {
            // Cache goes under the app's external files directory in WebCache; the step is skipped
            // when the fragment has no activity.
            dWebView.getSettings().setAppCachePath(getActivity().getExternalFilesDir("WebCache").getPath());
        }
        // Cap of 1024*1024*10 = 10,485,760 bytes; the cast makes the last multiply a long one.
        dWebView.getSettings().setAppCacheMaxSize((long) (1024 * 1024) * 10);
        //设置布局
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);
        dWebView.getSettings().setSupportMultipleWindows(false);
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                if (sslError.toString().contains("示例公司")) {
                    // A certificate error cancels the load whatever the error text names.
                    sslErrorHandler.cancel();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http://") && !url.startsWith("https://");
            }
        });
        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Runs on every progress step, so a load not started by a pull also shows the
                // spinner until onPageFinished clears it.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
    }

    //硬件加速
    private void initHardwareAccelerate() {
        try {
            // Any exception, such as a null activity before attach, is swallowed and the window
            // keeps its flags.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception ignore) {

        }
    }

    /**
     * back按键处理
     * @param keyCode
     * @param event
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only steps back through web history; nothing is returned, so the caller still decides
        // what else the back press does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dWebView != null && dWebView.canGoBack()) {
                dWebView.stopLoading();
                dWebView.goBack();
            }
        }
    }

    @Override
    public void onResume() {
        dWebView.onResume();
        dWebView.resumeTimers();
        super.onResume();
    }

    @Override
    public void onPause() {
        dWebView.onPause();
        dWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Work is stopped and the WebView is taken out of refreshLayout before destroy(), so the
        // destroyed view is no longer in the layout.
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        refreshLayout.removeView(dWebView);

        dWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        dWebView.reload();
        dWebView.onPause();
        dWebView.pauseTimers();
        dWebView.onResume();
        dWebView.resumeTimers();
        // Example: a refresh at 0 s sets the flag and posts the reset for 3 s; a refresh at 2 s
        // finds it set and clears the cache; at 3 s the flag drops and the next refresh only
        // reloads.
        if (!refreshnumber) {
            refreshnumber = true;
            mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        } else {
            dWebView.clearCache(true);
            Log.i("清空缓存", "onRefresh: ");
        }
    }


    @Override
    public void scrollToTop(int scrollY) {
        // Pulling refreshes only while the page sits at its very top; elsewhere a downward drag
        // scrolls the page.
        if (scrollY == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshnumber = false;
        }
    };
}
