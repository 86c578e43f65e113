/*
 * Hosts a bridge web view whose pages call four native handler objects by namespace and receive
 * calls back through callHandler. onCreate registers the handlers, hooks page-finished to set the
 * title, then loads the url from the intent's bundle. Handlers can set the title or a single menu
 * item, and tapping that item calls back into the page. A scan result arriving with code 1028 is
 * forwarded to the page as JSON.
 */
package wendu.dsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import android.support.v7.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.GetScanCodeHandler;
import wendu.dsbridge.handler.GetUserInfoHandler;
import wendu.dsbridge.handler.NavigateToWebHandler;
import wendu.dsbridge.handler.NavigationBarHandler;
import wendu.dsbridge.view.DWebView;

/**
 * The bridge module's own web container (bundle "url") under the action bar: title, a menu item
 * that calls back into the page, the user info, navigation and the QR scan.
 */
public class JsCallNativeActivity extends AppCompatActivity {

    private DWebView dWebView;
    private String activityTitle;
    private String menuItemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dWebView = new DWebView(this);
        setContentView(dWebView);
        // Handlers are registered before any url loads, so the first page can already reach them.
        dWebView.addJavascriptObject(new NavigationBarHandler(this), "NavigationBar");
        dWebView.addJavascriptObject(new GetUserInfoHandler(this), "UserInfo");
        dWebView.addJavascriptObject(new NavigateToWebHandler(this), "Navigate");
        dWebView.addJavascriptObject(new GetScanCodeHandler(this), "CodeScan");
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page's own title is used only when no handler has set one through
                // setActivityTitle.
                if (activityTitle == null && getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(webView.getTitle());
                }
            }
        });
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle no page loads and the activity stays blank.
        if (bundle != null) {
            dWebView.loadUrl(bundle.getString("url"));
        }
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setMenuItemText(String itemText) {
        menuItemText = itemText;
        // Makes onCreateOptionsMenu run again, so the new text replaces the old item, or null
        // removes it.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuItemText != null) {
            menu.add(0, 1, 0, menuItemText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, is forwarded to the page with no arguments.
        dWebView.callHandler("NavigationBar.navigationBarMenuMenuItemOnclickListener", new Object[]{});
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1028 matches the default result code that ScanActivity sets; here it is checked as both
        // request and result code.
        if (requestCode == 1028 && resultCode == 1028) {
            dWebView.callHandler("CodeScan.qrCodeScanResult", new Object[]{
                    new JsBridgeData<String>(true, "ok", data.getStringExtra("qrcode_result")).toJSONString()});
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the page-facing objects before the web view is destroyed.
        dWebView.removeAllJavascriptObject();
        dWebView.destroy();
        super.onDestroy();
    }
}
