package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zenvafen.app.fragment.BaseFragment;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import wendu.dsbridge.data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home and messages tabs' jobs, from the main screen against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndMessagesTest {

    private ReplacementServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    private JsonObject state() throws Exception {
        Field state = ReplacementServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return (JsonObject) state.get(server);
    }

    /**
     * The main screen of a seed user, showing the tab with that title.
     */
    private View open(int user, String tab) throws Exception {
        JsonObject seed = state().getAsJsonArray("users").get(user).getAsJsonObject();
        AppApplication.getInstance().getAppConfig().setUserInfo(new Gson().fromJson(seed, UserInfo.class));
        AppApplication.getInstance().getAppConfig().setLoginFlag(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tab.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The web page that the container was last started with, or the started screen's class.
     */
    private String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Object url = intent.getBundleExtra("bundle") == null ? null : intent.getBundleExtra("bundle").getString("url");
        return intent.getComponent().getShortClassName() + (url == null ? "" : " " + url);
    }

    private int launcherBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void messagesTabShowsToDoGroupsAndOpensThem() throws Exception {
        View messages = open(0, "消息");
        ListView groups = messages.findViewById(R.id.lvMsg);
        TestServer.await(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getCount());
        View approvals = groups.getAdapter().getView(0, null, groups);
        assertEquals("待办审批", text(approvals, R.id.tvGroupTitle));
        assertEquals("2", text(approvals, R.id.iv_GroupBadgeNumber));
        assertEquals(View.GONE, groups.getAdapter().getView(1, null, groups).findViewById(R.id.badge_layout).getVisibility());
        ListView items = approvals.findViewById(R.id.lvChild);
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("请假申请：李娜", text(item, R.id.tvTitle));
        assertEquals("事假一天", text(item, R.id.tvContent));
        assertEquals(2, launcherBadge());

        approvals.findViewById(R.id.headLayout).performClick();
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/todo/list.html?userId=u1001", started(main));
        items.performItemClick(item, 0, 0);
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/todo/detail.html?id=t301&account=zhangwei", started(main));
    }

    @Test
    public void aPushReloadsTheMessagesTabWithItsMessageAndBadgesAbove99Read99Plus() throws Exception {
        View messages = open(0, "消息");
        ListView groups = messages.findViewById(R.id.lvMsg);
        TestServer.await(() -> groups.getAdapter() != null);
        JsonArray approvals = state().getAsJsonArray("needToDo").get(0).getAsJsonObject().getAsJsonArray("items");
        for (int i = 0; i < 98; i++) {
            approvals.add(approvals.get(0).deepCopy());
        }
        ListView pushes = messages.findViewById(R.id.lvPush);
        assertEquals(0, pushes.getAdapter().getCount());
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra("title", "会议通知").putExtra("content", "周五下午开会")
                .putExtra("custom_content", "{\"msgId\":\"tab-1\",\"sysId\":\"YZ\",\"msgType\":2}"));
        TestServer.await(() -> pushes.getAdapter().getCount() == 1);
        assertEquals("99+", text(groups.getAdapter().getView(0, null, groups), R.id.iv_GroupBadgeNumber));
        assertEquals("周五下午开会", text(pushes.getAdapter().getView(0, null, pushes), R.id.pushdata_msg));
    }
}
