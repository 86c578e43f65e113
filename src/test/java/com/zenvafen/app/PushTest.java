/*
 * Robolectric tests for push registration after sign-in, each run against a fresh TestServer. The
 * tests check what reaches the server's pushDevices state, what is kept in preferences and the
 * Realm device table, and which service intent is started. setUp clears the in-memory device id,
 * so each test begins the way a cold start would. The tests also cover a refused token upload
 * being retried, ROM detection from the build manufacturer, and a second WebSocket client claiming
 * the same account, which sends this phone back to the login screen.
 */
package com.zenvafen.app;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.database.SaveDeviecInfotoRealm;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.push.common.OSUtils;
import com.zenvafen.push2.PushManager;
import com.zenvafen.push2.utils.PushSPUtils;
import com.zenvafen.push2.websocket.WebSocketService;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PushTest {

    /**
     * Started again in setUp; device() reads its JSON state to see what the app has registered.
     */
    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clearing the id matters because PushManager.share is a static singleton and would
        // otherwise carry the previous test's device id into this one.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // A new process: push keeps nothing in memory yet.
        PushManager.share.getPushRuntimeConfig().setDeviceId(null);
    }

    /**
     * Looks the device up under pushDevices in the server state, keyed by device id. It returns
     * null while nothing has been registered, so await conditions can poll it safely before the
     * first upload lands.
     */
    private JsonObject device(String deviceId) throws Exception {
        JsonObject devices = ServerState.of(server).getAsJsonObject("pushDevices");
        return devices == null ? null : devices.getAsJsonObject(deviceId);
    }

    /**
     * Signs in through the SignedIn helper and then drives MainActivity through setup(), which is
     * when push registration and the socket start are expected to begin.
     */
    private MainActivity loginAndOpenMain() throws Exception {
        SignedIn.as("zhangwei", "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Also checks that a restart reuses the stored device id, and that a changed token is uploaded
     * under that same id.
     */
    @Test
    public void afterLoginTheDeviceAndItsTokenAreRegisteredOnceAndTheConnectionStarts() throws Exception {
        loginAndOpenMain();
        final String deviceId = PushManager.share.getDeviceId();
        final String token = XGPushConfig.getToken(app);
        // The condition waits for the token and system name to be present, not just for the record
        // to exist, so the field asserts that follow never see a half-filled entry.
        TestServer.await(() -> device(deviceId) != null && device(deviceId).has("deviceToken")
                && device(deviceId).has("systemName"));
        JsonObject device = device(deviceId);
        assertEquals("Android", device.get("systemName").getAsString());
        assertEquals(token, device.get("deviceToken").getAsString());
        assertEquals(PushManager.TOKEN_TYPE_XINGE, device.get("tokenType").getAsInt());
        // Kept for the sign-out, and the device in its Realm file.
        SPUtils sp = SPUtils.share(app);
        // An empty-string default makes a missing key fail the assertion rather than throw.
        assertEquals(token, sp.getString(SPUtils.KEY_SETTING_DEVICE_TOKEN, ""));
        assertEquals(PushManager.TOKEN_TYPE_XINGE, sp.getInt(SPUtils.KEY_SETTING_DEVICE_TOKEN_TYPE, 0));
        // Exactly one Realm row must exist for this id; a second registration writing a duplicate
        // row would give a size of 2.
        assertEquals(1, DataBaseManager.share(app).saveDeviceInfo().where(SaveDeviecInfotoRealm.class)
                .equalTo("deviceId", deviceId).findAll().size());
        // getNextStartedService pops the first queued service intent. The WebSocketService check
        // below depends on no other service having been started before it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WebSocketService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("webSocketUrl").contains("account=zhangwei"));

        // The next start keeps the id and does not send the same token again; a new one is sent.
        device.remove("deviceToken");
        // Clearing the runtime id again and rebuilding MainActivity stands in for a relaunch, so
        // the id checked next must come from storage and not be generated anew.
        PushManager.share.getPushRuntimeConfig().setDeviceId(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(deviceId, PushManager.share.getDeviceId());
        // A token different from the one stored is expected to be uploaded again under the same
        // device id.
        PushManager.share.saveDevicePushToken("new-token", PushManager.TOKEN_TYPE_XINGE);
        TestServer.await(() -> device(deviceId).has("deviceToken"));
        assertEquals("new-token", device(deviceId).get("deviceToken").getAsString());
    }

    @Test
    public void aRefusedTokenUploadIsSentAgainNextTime() throws Exception {
        Settings settings = Settings.getInstance();
        // Initialising with an app id and key that the server does not accept makes the first
        // upload of "t1" fail.
        PushManager.share.init(app, "other-app", "key", null, null, "YZ");
        final String deviceId = PushManager.share.getDeviceId();
        PushManager.share.saveDevicePushToken("t1", PushManager.TOKEN_TYPE_XINGE);
        // Waits until the DeviceTokenInfo preference is emptied, which is how the refused token is
        // kept from being treated as already sent.
        TestServer.await(() -> PushSPUtils.share(app).getString("DeviceTokenInfo", null).isEmpty());

        // Re-initialising with the real settings and sending the same "t1" must reach the server,
        // because nothing recorded the earlier attempt as a success.
        PushManager.share.init(app, settings.appId(), settings.appKey(), null, null, "YZ");
        PushManager.share.saveDevicePushToken("t1", PushManager.TOKEN_TYPE_XINGE);
        TestServer.await(() -> device(deviceId) != null && device(deviceId).has("deviceToken"));
        assertEquals("t1", device(deviceId).get("deviceToken").getAsString());
    }

    @Test
    public void theRomChoosesThePushService() {
        // ShadowBuild sets Build.MANUFACTURER, which is what getRomType reads; a manufacturer
        // outside the two known ones maps to ROM_TYPE.OTHER.
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(OSUtils.ROM_TYPE.EMUI, OSUtils.getRomType());
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(OSUtils.ROM_TYPE.MIUI, OSUtils.getRomType());
        ShadowBuild.setManufacturer("samsung");
        assertEquals(OSUtils.ROM_TYPE.OTHER, OSUtils.getRomType());
    }

    @Test
    public void aLoginOnAnotherPhoneSendsThisOneBackToTheLogin() throws Exception {
        // A copy-on-write list is used because OkHttp calls the listener on its own threads while
        // the test thread polls the list in await.
        final List<String> otherPhone = new CopyOnWriteArrayList<>();
        // A raw socket acts as the other phone for the same account, using a different deviceId.
        // It connects before this phone logs in.
        new OkHttpClient().newWebSocket(new Request.Builder().url(Settings.getInstance().pushSocketUrl()
                + "?account=zhangwei&deviceId=other&loginFlag=false").build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                otherPhone.add("open");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                otherPhone.add(text);
                webSocket.send("{\"type\":\"singleLogin\",\"account\":\"zhangwei\"}");
            }
        });
        TestServer.await(() -> otherPhone.contains("open"));

        // This phone's login logs the other out; the other signs in again and logs this one out.
        final MainActivity main = loginAndOpenMain();
        // Robolectric does not run services that are only started, so WebSocketService is built
        // from MainActivity's intent and given create and startCommand to open this phone's own
        // connection.
        Robolectric.buildService(WebSocketService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Two entries mean "open" plus one server message: the logout sent to the other phone.
        // This phone's MainActivity must then be finishing.
        TestServer.await(() -> otherPhone.size() == 2 && main.isFinishing());
        assertTrue(otherPhone.get(1).contains("\"type\":\"logout\""));
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // After the kick, the stored login flag is cleared, so the next launch does not sign in
        // automatically.
        assertFalse(AppApplication.getInstance().getAppConfig().getLoginFlag());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
