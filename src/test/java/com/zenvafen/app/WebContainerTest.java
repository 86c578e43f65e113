/*
 * Opens the in-app web page screen against the replacement server and drives its script bridge the
 * way a page would, checking both the native effects and the answers handed back to the page.
 * send() calls the bridge object registered on the web view with a callback stub named cb. call()
 * and answer() then read the last script that was evaluated and unwrap the JSON it passes to
 * window.cb. When a bridge method starts another screen, the tests take that intent with
 * started(), feed a result back through receiveResult and run the main looper so that the answer
 * reaches the page. Every test starts from a freshly reset server and a completed login.
 */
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

    /**
     * Base URL of the replacement server; page and file URLs in the tests are built on it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // The replacement server is started once; each call resets it to its seed data.
        server = TestServer.start().url();
        // The X5 SDK asks Tencent's host for a core after the first page; no test goes out.
        TbsShareManager.mHasQueryed = true;
        // Waits until login has started the main screen, so the bridge calls below can read the
        // signed-in user.
        SignedIn.as("zhangwei", "123456");
    }

    static JsBridgeWebActivity open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The screen reads its page URL from a "bundle" extra holding a "url" string. setup() runs
        // it through create, start and resume, so the page load has already begun when this
        // returns.
        return Robolectric.buildActivity(JsBridgeWebActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    static WebView webView(JsBridgeWebActivity activity) {
        // The bridge view wraps a platform WebView, whose shadow exposes the loaded URL, the
        // evaluated scripts and the registered clients.
        return (WebView) activity.dWebView.getView();
    }

    /**
     * Calls the bridge as the page does and returns the answer handed to the page's callback.
     */
    static JsonObject call(JsBridgeWebActivity activity, String method, String data) {
        send(activity, method, data);
        return answer(activity, "window.cb(");
    }

    /**
     * A call that the page gets its answer to later.
     */
    static void send(JsBridgeWebActivity activity, String method, String data) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView(activity)).getJavascriptInterface("_dsbridge");
        // The arguments are JSON with the page's data and a callback stub "cb", which makes the
        // answer arrive as a call to window.cb(...).
        bridge.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
        // Runs the main-looper work the bridge method posted, such as starting a screen or
        // evaluating the answer script.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The JSON text last handed to the page by a script starting with the prefix.
     */
    static JsonObject answer(JsBridgeWebActivity activity, String prefix) {
        String script = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(prefix));
        // The script passes a JSON string literal, so it is parsed twice. For example,
        // window.cb("{\"a\":1}") becomes "{\"a\":1}" once the prefix and closing parenthesis are
        // cut off. The first parse gives the text {"a":1}, and the second gives the object.
        return new JsonParser().parse(new JsonParser().parse(script.substring(prefix.length(), script.length() - 1)).getAsString()).getAsJsonObject();
    }

    /**
     * Runs the payment screen the page started, hands its answer back and returns the page's.
     */
    private static JsonObject pay(JsBridgeWebActivity activity) {
        Intent intent = started(activity, com.zenvafen.billing.PayActivity.class);
        // Builds and resumes the payment screen from the intent the page started. It sets its own
        // result, which the next line hands back to the web screen as if it had finished.
        Activity pay = Robolectric.buildActivity(com.zenvafen.billing.PayActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return answer(activity, "window.cb(");
    }

    private static TextView title(Activity activity) {
        return activity.findViewById(R.id.navigation_title);
    }

    private static void clickMenuText(String text) {
        // The menu dialog's content view has one child that holds a TextView per item. A missing
        // item fails the test rather than passing silently.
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
        // Puts the page in the web history and reports the load as finished, after which the
        // navigation title copies the web view's title.
        shadowOf(web).pushEntryToHistory(server + "/pages/index.html");
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "/pages/index.html");
        assertEquals(web.getTitle(), title(activity).getText().toString());

        // With history to go back to, the back key goes back in the page instead of finishing the
        // screen.
        shadowOf(web).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("刷新");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Set before the menu is opened, since the menu is built on each tap of the more button.
        activity.isShowShare = true;
        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server + "/pages/index.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.navigation_right_item_more).performClick();
        clickMenuText("在浏览器打开");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Sets what the long press hit, builds the context menu the screen creates for it and invokes
     * the item with the given title. It fails if the screen offered no such item.
     */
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
        // The first dial has no call permission yet, so the screen requests it instead of dialing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the call permission must not run the face collection that shares the callback
        // (which threw on the unset live flag).
        activity.onRequestPermissionsResult(0x0400, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});

        // Once the permission is granted, dialing starts a tel: intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        longPress(activity, WebView.HitTestResult.PHONE_TYPE, "13800000000", "拨打电话");
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
        longPress(activity, WebView.HitTestResult.PHONE_TYPE, "13800000000", "复制号码");
        assertEquals("13800000000", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // A tel: link is kept out of the page and opened as a dial intent instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13900000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://13700000000"));
        assertEquals("tel:13700000000", shadowOf(activity).getNextStartedActivity().getDataString());

        longPress(activity, WebView.HitTestResult.IMAGE_TYPE, server + "/file/download/f1.txt", "保存到系统相册");
        assertEquals("图片保存到系统相册下的YZ目录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A download from the page opens the file viewer with the download URL rather than saving
        // the file.
        shadowOf(web).getDownloadListener().onDownloadStart(server + "/file/download/f1.txt", "", "attachment; filename=a.txt", "text/plain", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(server + "/file/download/f1.txt", viewer.getStringExtra("url"));
    }

    /**
     * Takes the next started intent off the activity's queue, so each call consumes exactly one
     * start.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Wraps the value under "data" in a bundle stored under the given key. This is the result
     * shape the upload calls read.
     */
    private static Intent result(String key, java.io.Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        return new Intent().putExtra(key, bundle);
    }

    @Test
    public void theBridgesNamespacesAnswerThePage() {
        JsBridgeWebActivity activity = open(server + "/pages/index.html");
        // The answer's JSON is compared as text, so the order of its keys matters.
        assertEquals("{\"success\":true,\"msg\":\"ok\"}", call(activity, "NavigationBar.setNavigationBarTitle", "{\"title\":\"报修\"}").toString());
        assertEquals("报修", title(activity).getText().toString());
        // A finished page load does not overwrite a title the page set through the bridge.
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), server + "/pages/index.html");
        assertEquals("报修", title(activity).getText().toString());
        call(activity, "NavigationBar.setNavigationBarMenuText", "{\"title\":\"提交\"}");
        activity.findViewById(R.id.navigation_right_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the menu item the page named sends the page an event that names the listener
        // method.
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("\"method\":\"NavigationBar.navigationBarMenuMenuItemOnclickListener\""));

        assertTrue(call(activity, "UserInfo.getUserInfo", "{}").get("data").getAsString().contains("\"realName\":\"张伟\""));

        call(activity, "Navigate.navigateTo", "{\"url\":\"" + server + "/pages/course.html\"}");
        assertEquals(server + "/pages/course.html", started(activity, JsBridgeWebActivity.class).getBundleExtra("bundle").getString("url"));

        call(activity, "CodeScan.qrCodeScan", "{}");
        Intent scan = started(activity, wendu.dsbridge.ScanActivity.class);
        // The scanned text comes back through the activity result and is pushed to the page as a
        // qrCodeScanResult event, not as a callback answer.
        shadowOf(activity).receiveResult(scan, 1028, new Intent().putExtra("qrcode_result", "ROOM-301"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("CodeScan.qrCodeScanResult"));
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("ROOM-301"));

        call(activity, "Upload.photo", "{\"limit\":2}");
        Intent photo = started(activity, com.zenvafen.app.webcallactivity.webcallupload.WebCallImageActivity.class);
        // The page's limit is passed to the photo screen as an int in the "bundle" extra.
        assertEquals(2, photo.getBundleExtra("bundle").getInt("limit"));
        shadowOf(activity).receiveResult(photo, 1128, result("Upload.photoResult", new com.zenvafen.app.data.PhotoInfo()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("Upload.photoResult"));

        call(activity, "Upload.movie", "{\"limitMinute\":3}");
        Intent movie = started(activity, com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivity.class);
        shadowOf(activity).receiveResult(movie, 66, result("Upload.movieResult", new com.zenvafen.app.data.UploadMovieInfo()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("Upload.movieResult"));
    }

    @Test
    public void v5CallsAnswerWhenTheirScreenComesBack() {
        // Unlike the earlier namespace, these calls answer the page's callback only once the
        // started screen returns its result.
        JsBridgeWebActivity activity = open(server + "/pages/index.html");
        send(activity, "YunZaiV5.scanCode", "{}");
        Intent scan = started(activity, wendu.dsbridge.ScanActivity.class);
        // The scan intent carries the result code it expects back, and the same value is used when
        // handing the result back below.
        assertEquals(1020, scan.getIntExtra("resultCode", 0));
        shadowOf(activity).receiveResult(scan, 1020, new Intent().putExtra("qrcode_result", "ROOM-302"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ROOM-302", answer(activity, "window.cb(").get("data").getAsString());

        send(activity, "YunZaiV5.uploadImage", "{\"count\":3,\"sourceType\":[\"album\"]}");
        Intent images = started(activity, com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadImageActivityV5.class);
        assertEquals(3, images.getBundleExtra("bundle").getInt("count"));
        com.zenvafen.app.data.PhotoInfo photos = new com.zenvafen.app.data.PhotoInfo();
        photos.setHostUrl(server);
        shadowOf(activity).receiveResult(images, 985, result("Upload.photoResult", photos));
        shadowOf(Looper.getMainLooper()).idle();
        // The photo info's host URL comes back to the page under data.hostUrl.
        assertEquals(server, answer(activity, "window.cb(").getAsJsonObject("data").get("hostUrl").getAsString());

        send(activity, "YunZaiV5.uploadMovie", "{\"limitMinute\":2}");
        Intent movie = started(activity, com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivityV5.class);
        com.zenvafen.app.data.UploadMovieInfo video = new com.zenvafen.app.data.UploadMovieInfo();
        video.setUploadStatus(1);
        shadowOf(activity).receiveResult(movie, 99, result("Upload.movieResult", video));
        shadowOf(Looper.getMainLooper()).idle();
        // The movie info's upload status comes back under data.uploadStatus.
        assertEquals(1, answer(activity, "window.cb(").getAsJsonObject("data").get("uploadStatus").getAsInt());

        call(activity, "YunZaiV5.openFile", "{\"openType\":\"file\",\"url\":\"" + server + "/file/download/f1.txt\",\"id\":\"lib7\",\"type\":\"2\"}");
        // The page's id is passed through in the file screen's "bundle" extra.
        assertEquals("lib7", started(activity, com.zenvafen.app.webcallactivity.webcallfile.SuperFileActivityV5.class).getBundleExtra("bundle").getString("id"));
        call(activity, "YunZaiV5.openWeb", "{\"openType\":\"web\",\"url\":\"" + server + "/pages/course.html\"}");
        assertEquals("web", started(activity, com.zenvafen.app.webcallactivity.webcallnewweb.SuperWebActivity.class).getBundleExtra("bundle").getString("openType"));

        send(activity, "YunZaiV5.aliPay", "{\"order\":\"o-1001\"}");
        // Each payment call answers with whatever the payment screen returned: a string for the
        // first call and a number for the second.
        assertEquals("6001", pay(activity).get("data").getAsString());
        send(activity, "YunZaiV5.weChatPay", "{\"order\":\"o-1002\"}");
        assertEquals(-2, pay(activity).get("data").getAsInt());

        // An unknown method gets an error code straight from the bridge call's return value
        // instead of through the callback.
        assertEquals("{\"code\":-1}", ((DWebView.Bridge) shadowOf(webView(activity)).getJavascriptInterface("_dsbridge"))
                .call("Pay.unknown", "{\"data\":{}}"));
    }

    @Test
    public void v5DevicesLocationWifiCameraFaceAndThePicker() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so location, Wi-Fi and camera calls run without any permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.87);
        fix.setLongitude(112.55);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        JsBridgeWebActivity activity = open(server + "/pages/index.html");
        JsonObject location = call(activity, "YunZaiV5.getLocation", "{}").getAsJsonObject("data");
        // The simulated fix comes back as the latitude, within 0.001.
        assertEquals(37.87, location.get("latitude").getAsDouble(), 0.001);

        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.ScanResult ap = new android.net.wifi.ScanResult();
        ap.BSSID = "a4:56:02:11:22:33";
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(ap));
        // The answer waits for a scan-results broadcast. It is true because the single scanned
        // access point's BSSID is in the page's list.
        send(activity, "YunZaiV5.checkWifi", "{\"bssids\":[\"a4:56:02:11:22:33\"]}");
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer(activity, "window.cb(").get("data").getAsBoolean());

        send(activity, "YunZaiV5.faceCollection", "{\"live\":true,\"isCompare\":true,\"compareUserId\":\"u1001\"}");
        Intent face = started(activity, com.zenvafen.app.faceplatform.FaceLivenessExpActivity.class);
        assertEquals("u1001", face.getStringExtra("compareUserId"));
        // The face screen finishes right away in this setup and shows its unauthorised toast.
        assertTrue(Robolectric.buildActivity(com.zenvafen.app.faceplatform.FaceLivenessExpActivity.class, face).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人脸识别未授权", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        send(activity, "YunZaiV5.takePhoto", "{}");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes an 8x8 PNG at the camera output path with its leading "/root" removed, so the
        // screen finds a photo when the result returns.
        try (java.io.OutputStream out = new java.io.FileOutputStream(output.getPath().substring("/root".length()))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful capture the page gets a non-empty string as data.
        assertTrue(answer(activity, "window.cb(").get("data").getAsString().length() > 0);

        send(activity, "YunZaiV5.selectLinkman", "{}");
        // Picking contacts shows the contact picker dialog. The picked list is then handed back
        // through SelectFinishedReturn, as the dialog would on finish.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog);
        activity.SelectFinishedReturn(java.util.Collections.singletonList(
                new com.zenvafen.app.data.LinkManInfo("u1002", "李娜", "lina", "d12")));
        shadowOf(Looper.getMainLooper()).idle();
        // Each picked contact becomes an element of the answer's data array, carrying its account.
        assertEquals("lina", answer(activity, "window.cb(").getAsJsonArray("data").get(0).getAsJsonObject().get("account").getAsString());

        // A location granted after the photo is located, not taken as the camera's grant.
        String[] locating = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // With location denied, the call asks for the permission and waits. The grant and the
        // permission result below then produce the answer with the simulated fix.
        shadowOf(app).denyPermissions(locating);
        send(activity, "YunZaiV5.getLocation", "{}");
        shadowOf(app).grantPermissions(locating);
        activity.onRequestPermissionsResult(0, locating, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.87, answer(activity, "window.cb(").getAsJsonObject("data").get("latitude").getAsDouble(), 0.001);
    }
}
