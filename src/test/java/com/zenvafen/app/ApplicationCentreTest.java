/*
 * Signs in as zhangwei, opens the main screen and switches to the tab labelled 应用, which shows its
 * page in a DWebView. setUp keeps the inner WebView that the shadow tracks in the field web. The
 * first test drives pull to refresh, the back key and the mail shortcut. The second test reads the
 * page's HTML from the test server and replays each Application.navigate bridge call the page
 * makes, checking which screen each one starts.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsShareManager;
import com.unity3d.player.UnityPlayerActivity;
import com.zenvafen.app.baidulocation.TeacherSignActivity;
import com.zenvafen.app.mailbox.MailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wendu.dsbridge.view.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application centre tab: its page from the online config, pull to refresh, back through the
 * page's history, the mail shortcut, and the apps that the page opens through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ApplicationCentreTest {

    private String server;
    private MainActivity main;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start().url();
        TbsShareManager.mHasQueryed = true;
        SignedIn.as("zhangwei", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Clicks every tab whose text equals 应用. The cast requires each child of the tab bar to be
        // a TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("应用".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Runs the posted tab switch and page load before the web view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow tracks loads, reloads and bridge objects on the inner view that getView()
        // returns.
        web = (WebView) ((DWebView) main.findViewById(R.id.dwebview)).getView();
    }

    /**
     * Drags 300 pixels down inside the web view's parent, from y 50 to 350, with a down, two moves
     * and an up.
     */
    private void pull() {
        View layout = (View) main.findViewById(R.id.dwebview).getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 350, 0));
        // Reports the page as finished by calling the client directly, so the refresh started by
        // the drag ends before the next pull.
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "/apps/index.html");
    }

    @Test
    public void thePageLoadsRefreshesWalksBackAndOpensTheMailbox() {
        // setUp's tab switch loaded the app centre page from the test server.
        assertEquals(server + "/apps/index.html", shadowOf(web).getLastLoadedUrl());
        pull();
        // The first pull reloads without clearing the cache. The second pull also clears it.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(shadowOf(web).wasClearCacheCalled());
        pull();
        assertEquals(2, shadowOf(web).getReloadInvocations());
        assertTrue(shadowOf(web).wasClearCacheCalled());

        // With history available, back steps back in the page and the screen does not finish.
        shadowOf(web).setCanGoBack(true);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.tvMail).performClick();
        assertEquals(MailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each of the page's buttons, called through the bridge as the page does.
     */
    @Test
    public void thePagesAppsOpenTheMailboxSignInMapAndWebPages() throws Exception {
        String page;
        try (InputStream in = new URL(server + "/apps/index.html").openStream()) {
            // The \A delimiter makes next() return the whole stream as one token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Captures the first {...} after each Application.navigate, in page order. The pattern
        // allows no nested braces, so each argument object must be flat.
        Matcher apps = Pattern.compile("Application.navigate\", (\\{[^}]*\\})").matcher(page);
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge");
        // Lists the expected screens in the order the navigate calls appear: four calls, one
        // screen each.
        String[] screens = {MailActivity.class.getName(), TeacherSignActivity.class.getName(),
                UnityPlayerActivity.class.getName(), JsBridgeWebActivity.class.getName()};
        for (String screen : screens) {
            assertTrue(apps.find());
            // A _dscbstub of cb makes navigate take the async path and answer through
            // window.cb(...).
            bridge.call("Application.navigate", "{\"data\":" + apps.group(1) + ",\"_dscbstub\":\"cb\"}");
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs the posted callback script, which must contain ok.
            assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("ok"));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screen, started.getComponent().getClassName());
            if (screen.equals(JsBridgeWebActivity.class.getName())) {
                // The web page entry passes its url inside the Bundle extra named bundle.
                assertEquals(server + "/pages/index.html", started.getBundleExtra("bundle").getString("url"));
            }
        }
        // There must be no fifth navigate call on the page.
        assertFalse(apps.find());
    }
}
