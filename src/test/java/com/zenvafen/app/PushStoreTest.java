/*
 * Checks how push broadcasts are stored in Realm and shown. push() sends the broadcast to the
 * app's own package and idles the main looper, so the receiver has saved the row before stored()
 * queries it by msgId. The list test binds stored rows to PushAdapter, and the last test checks
 * the app-settings Realm. Mark values are asserted as 0 for a new push, 1 after a tap and 3 after
 * a delete.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zenvafen.app.adapter.PushAdapter;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.app.database.table.AppSettingsTable;
import com.zenvafen.app.view.SlideLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PushStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String msgId, String title) {
        // setPackage restricts delivery to this app; custom_content carries the msgId used as the
        // lookup key, plus sysId and msgType.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", "内容 " + msgId)
                .putExtra("custom_content", "{\"msgId\":\"" + msgId + "\",\"sysId\":\"YZ\",\"msgType\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PushDataBase stored(String msgId) {
        // Takes the first match; if nothing was saved under that msgId, get(0) throws.
        return Realm.getDefaultInstance().where(PushDataBase.class).equalTo("msgId", msgId).findAll().get(0);
    }

    @Test
    public void anIncomingPushIsSavedUnreadAndAnnounced() {
        final List<Intent> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("com.zenvafen.shanxicom.zenvafen.app.push_message_saved_to_db"));

        push("store-1", "会议通知");
        PushDataBase saved = stored("store-1");
        assertEquals("会议通知", saved.getTitle());
        assertEquals("内容 store-1", saved.getMsg());
        assertEquals(3, saved.getMsgType());
        assertEquals(0, saved.getMark());
        // Exactly one local announcement is sent for the saved push.
        assertEquals(1, announced.size());
    }

    @Test
    public void theListMarksATappedPushReadAndDeletesASwipedOne() {
        push("list-1", "工资条");
        push("list-2", "流程审批");
        ArrayList<PushDataBase> datas = new ArrayList<>();
        datas.add(stored("list-1"));
        datas.add(stored("list-2"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        PushAdapter adapter = new PushAdapter(activity, datas);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // The tap writes mark 1 at once, but the label changes only after the looper idles.
        list.getChildAt(0).findViewById(R.id.push_item_layout).performClick();
        assertEquals(1, stored("list-1").getMark());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已读", ((TextView) list.getChildAt(0).findViewById(R.id.pushdata_mark)).getText().toString());

        SlideLayout row = (SlideLayout) list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // A drag from x 300 to 100 in 20-pixel steps at mid height swipes the second row to the
        // left to open it.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 100; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        // The adapter keeps the opened row in slideLayout.
        assertSame(row, adapter.slideLayout);
        row.findViewById(R.id.delete_item).performClick();
        // Delete sets mark 3 but leaves the row in Realm, drops it from the adapter and scrolls
        // the row closed.
        assertEquals(3, stored("list-2").getMark());
        assertEquals(1, adapter.getCount());
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void appSettingsKeepOneValueAKeyInTheirOwnFile() {
        DataBaseManager dataBaseManager = DataBaseManager.share(app);
        for (String value : new String[]{"blue", "red"}) {
            AppSettingsTable setting = new AppSettingsTable();
            setting.setKey("store-theme");
            setting.setValue(value);
            Realm realm = dataBaseManager.getInstanceAppSettings();
            realm.beginTransaction();
            // Both writes use the same key, so copyToRealmOrUpdate updates one row, which ends up
            // holding red.
            realm.copyToRealmOrUpdate(setting);
            realm.commitTransaction();
        }
        List<AppSettingsTable> found = dataBaseManager.getInstanceAppSettings().where(AppSettingsTable.class)
                .equalTo("key", "store-theme").findAll();
        assertEquals(1, found.size());
        assertEquals("red", found.get(0).getValue());
        // The user Realm has no such row, so app settings live in a separate Realm file.
        assertEquals(0, dataBaseManager.getInstance("user").where(AppSettingsTable.class)
                .equalTo("key", "store-theme").findAll().size());
    }
}
