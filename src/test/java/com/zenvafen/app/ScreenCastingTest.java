/*
 * Robolectric tests for the casting screen, reached through a page's screenProjection bridge call
 * in the web container. setUp signs in, grants the permissions the screen uses and fakes the
 * current Wi-Fi connection. It then builds LeLinkActivity from the intent the page starts. Each
 * test then taps buttons and list rows; click and pick advance the main looper by one second after
 * each tap, so that refreshed lists can be read.
 */
package com.zenvafen.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.tencent.smtt.sdk.TbsShareManager;
import com.zenvafen.app.lelink.LeLinkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen casting, opened by a page through the V5 bridge: the receivers on the Wi-Fi, connecting
 * one at a time, by PIN code, mirroring, deleting and disconnecting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScreenCastingTest {

    private LeLinkActivity casting;

    @Before
    public void setUp() throws Exception {
        // Only the server's URL is kept, and it is used to open the test page.
        String server = TestServer.start().url();
        TbsShareManager.mHasQueryed = true;
        SignedIn.as("zhangwei", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The screen reads its Wi-Fi name and address from WifiManager's connection info, so a
        // shadow WifiInfo is set there before the screen opens.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("YZ-Office");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.8"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        JsBridgeWebActivity page = WebContainerTest.open(server + "/pages/index.html");
        WebContainerTest.send(page, "YunZaiV5.screenProjection", "{}");
        // The bridge call does not open the screen itself; it queues an intent, and the test
        // builds LeLinkActivity from that intent.
        Intent intent = shadowOf(page).getNextStartedActivity();
        casting = Robolectric.buildActivity(LeLinkActivity.class, intent).setup().get();
    }

    private void click(int id) {
        casting.findViewById(id).performClick();
        // The browse list is refreshed a second after the last change.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Joins each row's text with a trailing ';'; an empty list gives "". Every child is assumed to
     * be a TextView.
     */
    private String list(int id) {
        ViewGroup list = casting.findViewById(id);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Rows are tapped by index in the current child order, which is the order the rows appear in
     * list().
     */
    private void pick(int listId, int row) {
        ((ViewGroup) casting.findViewById(listId)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void receiversAreFoundConnectedOneAtATimeMirroredAndDropped() {
        assertEquals("WiFi:YZ-Office", ((TextView) casting.findViewById(R.id.tv_wifi)).getText().toString());
        assertEquals("192.168.1.8", ((TextView) casting.findViewById(R.id.tv_ip)).getText().toString());

        click(R.id.btn_browse);
        assertEquals("搜索成功", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_stop_browse);
        // Browsing finds two receivers, each listed as its name, two spaces, then its address.
        assertEquals("会议室电视  192.168.1.20;多媒体教室投影  192.168.1.21;", list(R.id.recycler_browse));

        pick(R.id.recycler_browse, 0);
        assertEquals("会议室电视  192.168.1.20;", list(R.id.recycler_connect_device));
        pick(R.id.recycler_browse, 1);
        // Connecting to the second receiver replaces the first, so at most one is connected at a
        // time.
        assertEquals("多媒体教室投影  192.168.1.21;", list(R.id.recycler_connect_device));

        ((EditText) casting.findViewById(R.id.et_pincode)).setText("12345");
        click(R.id.btn_pincode_connect);
        // A PIN must be exactly nine characters; five are refused with a toast.
        assertEquals("pin码不能为空或pin码不等于9位", ShadowToast.getTextOfLatestToast());
        ((EditText) casting.findViewById(R.id.et_pincode)).setText("520131400");
        click(R.id.btn_pincode_connect);
        // A valid PIN connect adds a third receiver at index 2 of the browse list, and picking it
        // makes it the only connected device.
        pick(R.id.recycler_browse, 2);
        assertEquals("报告厅大屏  192.168.2.30;", list(R.id.recycler_connect_device));

        pick(R.id.recycler_connect_device, 0);
        click(R.id.btn_start_mirror);
        assertEquals("报告厅大屏", LelinkSourceSDK.getInstance().getMirrorInfo().getName());
        click(R.id.btn_stop_mirror);
        // After stopping, the SDK reports no mirror info at all.
        assertNull(LelinkSourceSDK.getInstance().getMirrorInfo());

        click(R.id.btn_disconnect);
        assertEquals("", list(R.id.recycler_connect_device));
        assertEquals("报告厅大屏已断开", ShadowToast.getTextOfLatestToast());
        // A receiver picked with no other connected stays selected, and can be deleted.
        pick(R.id.recycler_browse, 2);
        click(R.id.btn_delete);
        // Delete removes only the selected receiver, leaving the two found by browsing.
        assertEquals("会议室电视  192.168.1.20;多媒体教室投影  192.168.1.21;", list(R.id.recycler_browse));
    }
}
