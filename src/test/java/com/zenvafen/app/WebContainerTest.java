package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.TbsShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.view.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebContainerTest {

    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start().url();
        // The X5 SDK asks Tencent's host for a core after the first page; no test goes out.
        TbsShareManager.mHasQueryed = true;
        SignedIn.as("zhangwei", "123456");
    }

    static JsBridgeWebActivity open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return Robolectric.buildActivity(JsBridgeWebActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    static WebView webView(JsBridgeWebActivity activity) {
        return (WebView) activity.dWebView.getView();
    }

    /**
     * Calls the bridge as the page does and returns the answer handed to the page's callback.
     */
    static JsonObject call(JsBridgeWebActivity activity, String method, String data) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView(activity)).getJavascriptInterface("_dsbridge");
        bridge.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return answer(activity, "window.cb(");
    }

    /**
     * The JSON text last handed to the page by a script starting with the prefix.
     */
    static JsonObject answer(JsBridgeWebActivity activity, String prefix) {
        String script = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(prefix));
        return new JsonParser().parse(new JsonParser().parse(script.substring(prefix.length(), script.length() - 1)).getAsString()).getAsJsonObject();
    }

    private static TextView title(Activity activity) {
        return activity.findViewById(R.id.navigation_title);
    }

    private static void clickMenuText(String text) {
        android.view.ViewGroup items = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        items = (android.view.ViewGroup) items.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void aPageTakesItsTitleWalksBackAndOffersItsMenu() {
        JsBridgeWebActivity activity = open(server + "/pages/index.html");
        WebView web = webView(activity);
        assertEquals(server + "/pages/index.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(server + "/pages/index.html");
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "/pages/index.html");
        assertEquals(web.getTitle(), title(activity).getText().toString());

        shadowOf(web).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("刷新");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        activity.isShowShare = true;
        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server + "/pages/index.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("在浏览器打开");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static void longPress(JsBridgeWebActivity activity, int type, String extra, String item) {
        shadowOf(webView(activity)).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.dWebView, null);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(item)) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void phoneNumbersDialOrCopyTelLinksDialAndDownloadsOpenTheViewer() {
        JsBridgeWebActivity activity = open(server + "/pages/index.html");
        WebView web = webView(activity);
        longPress(activity, WebView.HitTestResult.PHONE_TYPE, "13800000000", "拨打电话");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the call permission must not run the face collection that shares the callback
        // (which threw on the unset live flag).
        activity.onRequestPermissionsResult(0x0400, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        longPress(activity, WebView.HitTestResult.PHONE_TYPE, "13800000000", "拨打电话");
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
        longPress(activity, WebView.HitTestResult.PHONE_TYPE, "13800000000", "复制号码");
        assertEquals("13800000000", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13900000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        longPress(activity, WebView.HitTestResult.IMAGE_TYPE, server + "/file/download/f1.txt", "保存到系统相册");
        assertEquals("图片保存到系统相册下的YZ目录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        shadowOf(web).getDownloadListener().onDownloadStart(server + "/file/download/f1.txt", "", "attachment; filename=a.txt", "text/plain", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(server + "/file/download/f1.txt", viewer.getStringExtra("url"));
    }
}
