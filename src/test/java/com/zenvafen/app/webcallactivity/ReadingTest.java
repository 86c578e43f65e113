/*
 * Robolectric tests that drive the reading screens against a replacement server started fresh for
 * each test while signed in. Each screen is opened with the bundle that reading() builds. The test
 * waits until the reader shows a file or the web view has loaded a page, then advances the main
 * looper so the visible screen's timer runs. It then checks the read time the server recorded. The
 * remaining tests cover a read-time post the server rejects, a file viewer that keeps its download
 * in the app's files, and a scan screen that returns the decoded text.
 */
package com.zenvafen.app.webcallactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.TbsShareManager;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.UpReadTime;
import com.zenvafen.app.webcallactivity.webcallfile.SuperFileActivityV5;
import com.zenvafen.app.webcallactivity.webcallnewweb.SuperWebActivity;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import wendu.dsbridge.ScanActivity;
import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.view.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs with Chinese resources, so the toasts and messages compare against the Chinese texts below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ReadingTest {

    /**
     * Started anew in setUp; its recorded files and read times are read back through
     * ServerState.of.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The X5 SDK asks Tencent's host for a core after the first page; no test goes out.
        TbsShareManager.mHasQueryed = true;
        // The read times this account produces carry userId u1001.
        SignedIn.as("zhangwei", "123456");
    }

    /**
     * Every extra goes inside one Bundle under the key "bundle". The url argument must begin with
     * "/" because it is appended to the server's base URL. In these tests the file screen accepts
     * only openType "file" and the web screen only "web", and the "2" given as type comes back as
     * distinction '2'.
     */
    private Intent reading(String openType, String url, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("openType", openType);
        bundle.putString("title", "安全教育");
        bundle.putString("url", server.url() + url);
        bundle.putString("id", id);
        bundle.putString("type", "2");
        return new Intent().putExtra("bundle", bundle);
    }

    /**
     * The file the reader shows, or null while it shows none.
     */
    static String shown(ViewGroup layout) {
        // Only direct children are searched, and the first TbsReaderView found decides the result.
        // Its child 0 is cast to WebView. Null means either no reader view or a reader that has
        // loaded nothing.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TbsReaderView) {
                return shadowOf((WebView) ((TbsReaderView) layout.getChildAt(i)).getChildAt(0)).getLastLoadedUrl();
            }
        }
        return null;
    }

    /**
     * Robolectric leaves a window's visibility GONE; a Chronometer ticks only in a visible one.
     */
    static void visible(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /**
     * Polls until the server holds at least one report and returns the first, so each test sees
     * only its earliest report; the first test counts the list to rule out later ones.
     */
    private JsonObject lastReadTime() throws Exception {
        TestServer.await(() -> ServerState.of(server).getAsJsonArray("readTimes").size() > 0);
        return ServerState.of(server).getAsJsonArray("readTimes").get(0).getAsJsonObject();
    }

    @Test
    public void aDocumentIsDownloadedOnceShownAndItsReadingTimeReported() throws Exception {
        ActivityController<SuperFileActivityV5> controller = Robolectric.buildActivity(SuperFileActivityV5.class,
                reading("file", "/file/download/f1.txt", "lib7")).setup();
        ViewGroup layout = controller.get().findViewById(R.id.fileLayout);
        // The download runs off the main thread, so the test polls instead of asserting right
        // after setup.
        TestServer.await(() -> shown(layout) != null);
        // The local copy sits under YZSchool and is named YZ plus 15 hex digits, then "_" and the
        // original name. The URL itself is the failure message.
        assertTrue(shown(layout), shown(layout).matches("file://.*/YZSchool/YZ[0-9a-f]{15}_f1.txt"));
        assertEquals("安全守则", new String(Files.readAllBytes(new File(shown(layout).substring(7)).toPath()), "UTF-8").split("\n")[0]);

        visible(controller.get());
        // Only a visible window lets the timer tick; 66 seconds of looper time come back from the
        // server as '65'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        // Destroying the screen is what sends the read time.
        controller.pause().stop().destroy();
        assertEquals(new JsonParser().parse("{userId:u1001,libraryId:lib7,readTime:'65',distinction:'2'}"), lastReadTime());

        // The server's file entry is dropped, so the second open can only show the copy already on
        // disk; it is shown without any wait.
        ServerState.of(server).getAsJsonArray("files").remove(0);
        SuperFileActivityV5 again = Robolectric.buildActivity(SuperFileActivityV5.class,
                reading("file", "/file/download/f1.txt", "lib7")).setup().get();
        assertTrue(shown((ViewGroup) again.findViewById(R.id.fileLayout)).endsWith("_f1.txt"));

        ActivityController<SuperFileActivityV5> web = Robolectric.buildActivity(SuperFileActivityV5.class,
                reading("web", "/file/download/f1.txt", "lib7")).setup();
        // A "web" reading refused by the file screen finishes at once and shows nothing.
        assertTrue(web.get().isFinishing());
        assertNull(shown((ViewGroup) web.get().findViewById(R.id.fileLayout)));
        // Neither a refused document nor one that never downloaded reports a reading time.
        web.pause().stop().destroy();
        ActivityController<SuperFileActivityV5> missing = Robolectric.buildActivity(SuperFileActivityV5.class,
                reading("file", "/file/download/none.txt", "lib8")).setup();
        // A missing file surfaces only as this toast, so the test waits for it before tearing
        // down.
        TestServer.await(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        missing.pause().stop().destroy();
        // Gives any stray report time to reach the server before the count is checked.
        Thread.sleep(500);
        assertEquals(1, ServerState.of(server).getAsJsonArray("readTimes").size());
    }

    @Test
    public void aCourseIsTimedFromItsFirstPageAndReportedOnBack() throws Exception {
        SuperWebActivity notWeb = Robolectric.buildActivity(SuperWebActivity.class,
                reading("file", "/pages/course.html", "c3")).setup().get();
        assertTrue(notWeb.isFinishing());
        // The web screen refuses openType "file" before loading anything into its view.
        assertNull(shadowOf((WebView) notWeb.dWebView.getView()).getLastLoadedUrl());

        SuperWebActivity activity = Robolectric.buildActivity(SuperWebActivity.class,
                reading("web", "/pages/course.html", "c3")).setup().get();
        WebView page = (WebView) activity.dWebView.getView();
        assertEquals(server.url() + "/pages/course.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView only records the URL, so the page-finished callback is called by
        // hand to start timing.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.url() + "/pages/course.html");
        visible(activity);
        // The extra half second makes 30 whole seconds pass, reported as '30'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(new JsonParser().parse("{userId:u1001,libraryId:c3,readTime:'30',distinction:'2'}"), lastReadTime());
        // Finishing may come after the report is posted, so it is awaited rather than asserted.
        TestServer.await(activity::isFinishing);
    }

    @Test
    public void aCourseReadOverAnHourKeepsItsTimeAcrossARestart() throws Exception {
        ActivityController<SuperWebActivity> controller = Robolectric.buildActivity(SuperWebActivity.class,
                reading("web", "/pages/course.html", "c3")).setup();
        WebView page = (WebView) controller.get().dWebView.getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, server.url() + "/pages/course.html");
        visible(controller.get());
        // 3930.5 seconds is past an hour; with the 5.5 seconds after the restart the total is 3936
        // seconds of looper time, reported as '3935'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3930500));
        // Leaving and returning must keep the time already counted rather than start from zero.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(new JsonParser().parse("{userId:u1001,libraryId:c3,readTime:'3935',distinction:'2'}"), lastReadTime());
    }

    @Test
    public void aReadingTimeTheServerRefusesIsReportedAsFailed() throws Exception {
        // A one-element array lets the anonymous callback hand its outcome back to the polling
        // test thread.
        String[] answer = new String[1];
        NetWorkManager.getInstance().postReadTime(new UpReadTime.UpReadTimeRequest("u1001", "c3", "30", "2"),
                server.url() + "/trainManage/trainPhoneRead/none", new NetWorkCallBack() {
                    @Override
                    public void success(Object result, String msg) {
                        answer[0] = "success";
                    }

                    @Override
                    public void fail(String msg) {
                        answer[0] = msg;
                    }
                });
        TestServer.await(() -> answer[0] != null);
        // The server does not serve this path, and the failure message carries the HTTP status.
        assertEquals("网络请求失败(404)", answer[0]);
    }

    @Test
    public void aDownloadedFileIsKeptInTheAppsFilesAndShown() throws Exception {
        // This viewer takes url and fileName directly as intent extras, not inside a bundle.
        SuperFileViewActivity activity = Robolectric.buildActivity(SuperFileViewActivity.class, new Intent()
                .putExtra("url", server.url() + "/file/download/f1.txt")
                .putExtra("fileName", "实验室安全守则.txt")).setup().get();
        ViewGroup layout = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The content view's first child is the layout that holds the reader, so shown() searches
        // that child.
        TestServer.await(() -> shown((ViewGroup) layout.getChildAt(0)) != null);

        File file = new File(activity.getFilesDir(), "download/实验室安全守则.txt");
        // The file is named after the fileName extra under files/download, and the reader shows
        // exactly its file URI.
        assertEquals(Uri.fromFile(file).toString(), shown((ViewGroup) layout.getChildAt(0)));
        assertTrue(file.length() > 0);
    }

    @Test
    public void aScannedCodeReturnsItsText() {
        DecoratedBarcodeView.showToCamera("https://oa.example/sign?room=301");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
        // Idling delivers the scan so the screen can set its result and finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // 1028 is the result code this screen sets, with the text under "qrcode_result".
        assertEquals(1028, shadowOf(activity).getResultCode());
        assertEquals("https://oa.example/sign?room=301", shadowOf(activity).getResultIntent().getStringExtra("qrcode_result"));
    }
}
