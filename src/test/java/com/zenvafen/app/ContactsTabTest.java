/*
 * Checks the contacts tab of the main screen and the screens it opens, signed in as u1001 against
 * the test server, whose data supplies the names asserted. Most tests start from openContactsTab,
 * tap a view, build the started activity with open or start, and then use TestServer.await until
 * an adapter is replaced or a view changes. A load is detected by a new adapter object, so each
 * test saves the old adapter before the action. waitFor moves the main looper's clock on so
 * delayed work runs. Two tests edit the server's data mid-test through ServerState, and one
 * installs PhoneContacts as the phone's contacts provider.
 */
package com.zenvafen.app;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenvafen.app.linkman.DepartmentActivity;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.linkman.LinkManSearchActivity;
import com.zenvafen.app.linkman.PhoneLinkManActivity;
import com.zenvafen.app.view.LoadListView;
import com.zenvafen.app.view.SideBar;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenvafen.app.ContactsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ContactsTabTest {

    @Test
    public void tabShowsMyDepartmentAndFrequentContactsAndPullRefreshesThem() throws Exception {
        MainActivity main = openContactsTab();
        ListView frequent = main.findViewById(R.id.lvLinkMan);
        // The header shows the school's name and is found anywhere in the window by its id.
        assertEquals("智慧学院", text(main.getWindow().getDecorView(), R.id.tvLinkManName));
        assertEquals("教务处", texts(main.findViewById(R.id.lvDepartment), R.id.tvLinkManName));
        assertEquals("李娜,王强,陈静", texts(frequent, R.id.tvLinkManName));

        // Saved before the drag, so the wait below can tell when the refresh has put in a new
        // adapter.
        Object before = frequent.getAdapter();
        // Looked up inside the fragment tagged 通讯录, because other tabs may reuse the same ids.
        SwipeRefreshLayout refresh = main.getSupportFragmentManager().findFragmentByTag("通讯录").getView().findViewById(R.id.swipe_fresh);
        // A down, two moves and an up that drag 300 pixels down, which starts the swipe refresh.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 350, 0));
        // Moves the looper clock on 2000 ms, so delayed tasks from the gesture run before the wait
        // for the server.
        waitFor(2000);
        TestServer.await(() -> frequent.getAdapter() != before);
        assertNotSame(before, frequent.getAdapter());
        assertEquals("李娜,王强,陈静", texts(frequent, R.id.tvLinkManName));
        // The same three names come back, and the spinner must have stopped.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void organisationBrowsesByDepartmentBreadcrumbAndFilter() throws Exception {
        MainActivity main = openContactsTab();
        // The school row opens the department screen at the root level.
        DepartmentActivity dept = open(main, R.id.schoolLayout, DepartmentActivity.class);
        ListView depts = dept.findViewById(R.id.lvDepartment);
        ListView people = dept.findViewById(R.id.lvLinkMan);
        TestServer.await(() -> depts.getAdapter() != null);
        assertEquals("智慧学院>", crumbs(dept.findViewById(R.id.hlvTitle)));
        assertEquals("行政部门,院系", texts(depts, R.id.tvDeptName));
        // At the root, only departments are listed, and the filter bar stays hidden.
        assertEquals(View.GONE, people.getVisibility());
        assertEquals(View.GONE, dept.findViewById(R.id.choose_layout).getVisibility());

        Object rootList = depts.getAdapter();
        // Opening the first department, 行政部门, adds it to the breadcrumb, lists its sub-departments
        // and people, and shows the filter bar.
        row(depts, 0).performClick();
        TestServer.await(() -> depts.getAdapter() != rootList);
        assertEquals("行政部门", dept.getTitle());
        assertEquals("智慧学院>行政部门>", crumbs(dept.findViewById(R.id.hlvTitle)));
        assertEquals("教务处,办公室", texts(depts, R.id.tvDeptName));
        assertEquals("周杰", texts(people, R.id.tvLinkManName));
        assertEquals(View.VISIBLE, dept.findViewById(R.id.choose_layout).getVisibility());

        // The two filter buttons show only people or only departments, and each hides the other
        // list.
        dept.findViewById(R.id.only_linkman).performClick();
        assertEquals(View.GONE, depts.getVisibility());
        assertEquals(View.VISIBLE, people.getVisibility());
        dept.findViewById(R.id.only_dept).performClick();
        assertEquals(View.VISIBLE, depts.getVisibility());
        assertEquals(View.GONE, people.getVisibility());

        // Tapping the first breadcrumb item, the first child inside the bar's first child, goes
        // back to the root level.
        Object levelList = depts.getAdapter();
        ((ViewGroup) ((ViewGroup) dept.findViewById(R.id.hlvTitle)).getChildAt(0)).getChildAt(0).performClick();
        TestServer.await(() -> depts.getAdapter() != levelList);
        assertEquals("智慧学院", dept.getTitle());
        assertEquals("行政部门,院系", texts(depts, R.id.tvDeptName));
    }

    @Test
    public void searchFindsPeopleByNameAndLoadsTheNextPageAtTheEnd() throws Exception {
        MainActivity main = openContactsTab();
        LinkManSearchActivity search = open(main, R.id.searchLayout, LinkManSearchActivity.class);
        LoadListView list = search.findViewById(R.id.lvLinkMan);
        ((EditText) search.findViewById(R.id.etSearch)).setText("张");
        TestServer.await(() -> list.getAdapter().getCount() > 1);
        // A page holds 20 people plus one footer row, so the count is 21.
        assertEquals(20 + 1, list.getAdapter().getCount());
        assertEquals("张伟", text(row(list, 0), R.id.tvLinkManName));

        // Selects row 19, the last person, then reports an idle scroll, which asks the list for
        // the next page.
        list.setSelection(19);
        waitFor(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(list.isLoading());
        waitFor(2000);
        TestServer.await(() -> !list.isLoading());
        // The second page adds two people, giving 22 rows plus the footer.
        assertEquals(22 + 1, list.getAdapter().getCount());
        assertEquals("张斌", text(row(list, 21), R.id.tvLinkManName));
    }

    @Test
    public void aDepartmentThatFailsToLoadKeepsNoListsOfThePreviousOne() throws Exception {
        ReplacementServer server = TestServer.start();
        DepartmentActivity dept = open(openContactsTab(), R.id.schoolLayout, DepartmentActivity.class);
        ListView depts = dept.findViewById(R.id.lvDepartment);
        TestServer.await(() -> depts.getAdapter() != null);
        // 行政部门 is gone from the server by the time it is tapped.
        ServerState.of(server).getAsJsonArray("depts").remove(1);
        // The tap asks the server for a level it no longer has, and the screen must show ivNoData.
        row(depts, 0).performClick();
        TestServer.await(() -> dept.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        // Choosing all after the failure must not bring back the previous level's lists, so
        // dataLayout stays gone.
        dept.findViewById(R.id.all_choose).performClick();
        assertEquals(View.GONE, dept.findViewById(R.id.dataLayout).getVisibility());
        assertEquals(View.VISIBLE, dept.findViewById(R.id.ivNoData).getVisibility());
    }

    @Test
    public void searchListsOnlyTheLatestKeyAndAsksAgainForAFailedPage() throws Exception {
        ReplacementServer server = TestServer.start();
        LinkManSearchActivity search = open(openContactsTab(), R.id.searchLayout, LinkManSearchActivity.class);
        LoadListView list = search.findViewById(R.id.lvLinkMan);
        // The server answers only after both keys are typed.
        synchronized (server) {
            ((EditText) search.findViewById(R.id.etSearch)).setText("张伟");
            ((EditText) search.findViewById(R.id.etSearch)).setText("张");
        }
        // Only one page for the last key, 张, may be listed. Results for 张伟 must not be added on
        // top.
        TestServer.await(() -> list.getAdapter().getCount() > 1);
        // The sleep and the extra idle give a late answer for the earlier key time to arrive and
        // show before the count is checked.
        Thread.sleep(500);
        waitFor(10);
        assertEquals(20 + 1, list.getAdapter().getCount());

        // The next page fails once: its footer ends, and the next scroll asks for the same page.
        JsonElement people = ServerState.of(server).remove("people");
        // This load runs while the server has no people data, so the page fails. After people is
        // restored, the next load must ask for the same page again.
        loadMore(list);
        ServerState.of(server).add("people", people);
        loadMore(list);
        // The retried page was added exactly once: 22 people plus the footer.
        assertEquals(22 + 1, list.getAdapter().getCount());
    }

    /**
     * Selects the last person row (count minus the footer, minus one) and reports an idle scroll.
     * It checks that a load started, then waits for the load to end, whether it succeeds or fails.
     */
    private static void loadMore(LoadListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 2);
        waitFor(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(list.isLoading());
        waitFor(2000);
        TestServer.await(() -> !list.isLoading());
    }

    /**
     * A provider for the phone's contacts: name, number, photo id, contact id.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The requested projection becomes the columns, and addRow needs exactly one value per
            // column, in the order name, number, photo id, contact id.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王小明", "138 0000 1111", 0, 1});
            cursor.addRow(new Object[]{"123客服", "95555", 0, 2});
            cursor.addRow(new Object[]{"李雷", "139 0000 2222", 0, 3});
            // A blank number and a null number: neither of these two entries appears in the list
            // the test expects.
            cursor.addRow(new Object[]{"无号码", " ", 0, 4});
            cursor.addRow(new Object[]{"空号码", null, 0, 6});
            cursor.addRow(new Object[]{"阿珍", "137 0000 3333", 0, 5});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Only query is used; the write methods change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void refusedContactsPermissionShowsTheHint() throws Exception {
        MainActivity main = openContactsTab();
        main.findViewById(R.id.phoneLinkManLayout).performClick();
        // Tapping phone contacts first asks for READ_CONTACTS.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        // A denial makes the screen show the hint in an alert dialog, and waitFor lets the dialog
        // appear.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(10);
        assertEquals(main.getString(R.string.hint_read_contacts),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void phoneContactsAreSortedFilteredAndDialed() throws Exception {
        // Registered under the contacts authority, so the screen's contact queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = openContactsTab();
        main.findViewById(R.id.phoneLinkManLayout).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The permission is granted in the shadow app and the request is answered as granted.
        // After that, the phone contacts screen is the next started activity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        PhoneLinkManActivity phone = start(main, PhoneLinkManActivity.class);

        ListView list = phone.findViewById(R.id.sortListView);
        // Sorted by the letter shown in tvLetter, with 123客服, which starts with a digit, last
        // under #. The two entries with blank or null numbers are missing.
        assertEquals("阿珍,李雷,王小明,123客服", texts(list, R.id.tvLinkManName));
        assertEquals("A,L,W,#", texts(list, R.id.tvLetter));

        SideBar sideBar = phone.findViewById(R.id.sideBar);
        long t = SystemClock.uptimeMillis();
        // Touches at 22.5/27 of the bar's height. With 27 equal cells, that is the middle of cell
        // 22 counting from 0, and the letter shown must be W.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, sideBar.getHeight() * 22.5f / 27, 0));
        assertEquals("W", ((TextView) phone.findViewById(R.id.dialog)).getText().toString());

        ((EditText) phone.findViewById(R.id.mClearEditText)).setText("wang");
        // Typing wang leaves only 王小明.
        assertEquals("王小明", texts(list, R.id.tvLinkManName));
        list.performItemClick(row(list, 0), 0, 0);
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled without its spaces: 138 0000 1111 becomes 13800001111.
        assertEquals("tel:13800001111", dial.getDataString());
    }

    @Test
    public void personRowsOpenTheirDetails() throws Exception {
        MainActivity main = openContactsTab();
        // The first frequent contact, 李娜, opens the details screen, whose fields fill after the
        // server answers.
        row(main.findViewById(R.id.lvLinkMan), 0).performClick();
        LinkManDetailsActivity details = start(main, LinkManDetailsActivity.class);
        TestServer.await(() -> ((TextView) details.findViewById(R.id.tvName)).length() > 0);
        assertEquals("李娜", text(details.getWindow().getDecorView(), R.id.tvName));
        assertEquals("办公室", text(details.getWindow().getDecorView(), R.id.tvDeptName));
        assertEquals("13800001002", text(details.getWindow().getDecorView(), R.id.tvMobile));
    }
}
