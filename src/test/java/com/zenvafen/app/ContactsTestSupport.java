package com.zenvafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import wendu.dsbridge.data.UserInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the contacts tab as zhangwei (u1001) against the replacement server, and reads and taps
 * the rows that the screens' own adapters make.
 */
class ContactsTestSupport {

    static MainActivity openContactsTab() throws Exception {
        TestServer.start();
        // The user is set directly instead of logging in. The server's data is keyed to userId
        // u1001.
        AppApplication.getInstance().getAppConfig().setUserInfo(new Gson().fromJson(
                "{\"userId\":\"u1001\",\"account\":\"zhangwei\",\"realName\":\"张伟\"}", UserInfo.class));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is ready only when both its lists have adapters.
        TestServer.await(() -> ((ListView) main.findViewById(R.id.lvLinkMan)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lvDepartment)).getAdapter() != null);
        return main;
    }

    /**
     * Taps a view of the tab and opens the screen that it starts.
     */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        // On the main screen, the contacts tab's view: other tabs may use the same ids.
        View root = from instanceof MainActivity
                ? ((MainActivity) from).getSupportFragmentManager().findFragmentByTag("通讯录").getView()
                : from.getWindow().getDecorView();
        // The view is searched only within the contacts tab, as set above.
        root.findViewById(viewId).performClick();
        return start(from, screen);
    }

    static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails naming the screen that did start. If nothing started, the intent is null and this
        // throws.
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View row(ListView list, int position) {
        // A fresh row from the adapter, not the on-screen child, so no layout is needed. Clicks
        // still reach the listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The texts of one view in each row, joined with commas.
     */
    static String texts(ListView list, int id) {
        StringBuilder out = new StringBuilder();
        // A list with no adapter yet reads as "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(i > 0 ? "," : "").append(text(row(list, i), id));
        }
        return out.toString();
    }

    /**
     * The texts of a HorizontalListView's items.
     */
    static String crumbs(ViewGroup bar) {
        // The bar's first child holds the crumb items.
        ViewGroup items = (ViewGroup) bar.getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            out.append(((TextView) items.getChildAt(i)).getText());
        }
        return out.toString();
    }

    static Dialog latestDialog() {
        // This lets a posted dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(int id) {
        latestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(long millis) {
        // This moves the looper clock forward and runs messages that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
