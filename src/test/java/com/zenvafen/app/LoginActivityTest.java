/*
 * Runs the login screen under Robolectric against the test server, entering credentials through
 * SignedIn.tryLogin and waiting for a toast or a started activity. A refused or malformed reply
 * must show its toast, start nothing and leave the login flag false. A success must store the
 * user, system id, OA host and the serialized user info, so that a later LoginActivity goes
 * straight to MainActivity and finishes.
 */
package com.zenvafen.app;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = SignedIn.tryLogin("zhangwei", "wrong");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppApplication.getInstance().getAppConfig().getLoginFlag());
    }

    @Test
    public void aReplyWhoseUserIsNotAnObjectOfFieldsIsAFailure() throws Exception {
        // start() returns the server; seed user 0 has realName replaced with an empty JSON object,
        // so the reply no longer maps onto the user fields.
        JsonObject user = ServerState.of(TestServer.start()).getAsJsonArray("users").get(0).getAsJsonObject();
        user.add("realName", new JsonObject());
        final LoginActivity activity = SignedIn.tryLogin("zhangwei", "123456");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppApplication.getInstance().getAppConfig().getLoginFlag());
    }

    @Test
    public void goodCredentialsReachTheMainScreenAndTheNextStartSkipsLogin() throws Exception {
        final LoginActivity activity = SignedIn.tryLogin("lina", "abc123");
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        AppConfig appConfig = AppApplication.getInstance().getAppConfig();
        assertEquals("u1002", appConfig.getUserInfo().getUserId());
        assertEquals("YZ", appConfig.getSystemId());
        // The OA host saved at login equals the server address that the tests pass in through the
        // yunzai.server system property.
        assertEquals(System.getProperty("yunzai.server"), appConfig.getAppConfigOnline("oa_host"));
        assertTrue(AppApplication.getInstance().getSharedPreferences("x5_data", 0)
                .getString("userInfo", "").contains("\"realName\":\"李娜\""));

        // A fresh LoginActivity reads the saved login and forwards at once.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }
}
