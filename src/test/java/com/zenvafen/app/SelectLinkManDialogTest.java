/*
 * Drives the contact picker from a group's member screen against the replacement server and checks
 * what ends up in the group. openPicker walks the contacts tab into the second of my groups, opens
 * the picker from there and keeps the member list, the picker dialog and the server in fields for
 * the tests to use. The other helpers tap a view in the picker and then wait. Most of them wait
 * for a list to get a new adapter, because the lists fill only when the server's answer arrives on
 * the main looper. ok() confirms the picker and waits for the member list to reload.
 */
package com.zenvafen.app;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.app.linkman.GroupLinkManActivity;
import com.zenvafen.app.linkman.MyGroupActivity;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.zenvafen.app.ContactsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contact picker, opened to add members to the group 项目小组 (王强).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SelectLinkManDialogTest {

    /**
     * The member list of the group screen the picker was opened from; ok() and the final asserts
     * read it.
     */
    private ListView members;
    private Dialog picker;
    private ReplacementServer server;

    private void openPicker() throws Exception {
        openPicker(true);
    }

    /**
     * With frequentLoads false the picker's frequent-contacts call fails, so the wait ends on the
     * error toast instead of on a filled frequent list.
     */
    private void openPicker(boolean frequentLoads) throws Exception {
        server = TestServer.start();
        MyGroupActivity groups = open(openContactsTab(), R.id.myGroupLayout, MyGroupActivity.class);
        ListView list = groups.findViewById(R.id.lvMyGroup);
        // The group list gets its adapter only after the server answers, so tapping a row before
        // this wait would find no rows.
        TestServer.await(() -> list.getAdapter() != null);
        row(list, 1).performClick();
        GroupLinkManActivity group = start(groups, GroupLinkManActivity.class);
        members = group.findViewById(R.id.lvGroupLinkMan);
        TestServer.await(() -> members.getAdapter() != null);
        if (!frequentLoads) {
            // The server fails the picker's frequent-contacts call.
            ServerState.of(server).remove("frequent");
        }
        group.findViewById(R.id.addFriendLayout).performClick();
        picker = latestDialog();
        // String.valueOf turns a missing toast into the text "null", so startsWith cannot throw
        // while no toast has appeared yet.
        TestServer.await(() -> frequentLoads ? ((ListView) picker.findViewById(R.id.lvLinkMan)).getAdapter() != null
                : String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("哎呀"));
    }

    /**
     * Opens the my-groups section of the picker and loads the members of the group at the given
     * position into the department member list.
     */
    private void openGroup(int position) throws Exception {
        tap(R.id.myGroupLayout);
        TestServer.await(() -> list(R.id.lvDepartmentGroup).getAdapter() != null);
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartmentGroup), position));
    }

    /**
     * The breadcrumb strip's first child holds one view per crumb. Position 0 is the leading back
     * crumb and position 1 is the school, as the crumb text "返回>智慧学院>" shows.
     */
    private View crumb(int position) {
        return ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.hlvTitle)).getChildAt(0)).getChildAt(position);
    }

    private ListView list(int id) {
        return picker.findViewById(id);
    }

    private void tap(int id) {
        picker.findViewById(id).performClick();
        waitFor(10);
    }

    /**
     * Detects the reload by the adapter's identity, not by its contents. If the screen refilled
     * the old adapter in place, the wait would time out after 10 seconds.
     */
    private void reload(ListView list, View tapped) throws Exception {
        Object before = list.getAdapter();
        tapped.performClick();
        TestServer.await(() -> list.getAdapter() != before);
    }

    private String count() {
        return ((TextView) picker.findViewById(R.id.tvSelectCount)).getText().toString();
    }

    /**
     * The member list is replaced once the server confirms the new members, so this wait is needed
     * before reading it.
     */
    private void ok() throws Exception {
        Object before = members.getAdapter();
        tap(R.id.btnOk);
        TestServer.await(() -> members.getAdapter() != before);
    }

    @Test
    public void departmentsDrillDownAndCheckAllPicksEveryMember() throws Exception {
        openPicker();
        assertEquals("智慧学院", ((TextView) picker.findViewById(R.id.tvLinkManName)).getText().toString());
        TestServer.await(() -> "教务处".equals(texts(list(R.id.lvDepartment), R.id.tvDeptName)));
        tap(R.id.schoolLayout);
        TestServer.await(() -> list(R.id.lvDepartmentGroup).getAdapter() != null);
        // Entering the school adds its name as a crumb after the back crumb.
        assertEquals("返回>智慧学院>", crumbs(picker.findViewById(R.id.hlvTitle)));
        assertEquals("行政部门,院系", texts(list(R.id.lvDepartmentGroup), R.id.tvDeptName));
        // Check-all is hidden at the school level, where only groups of departments are listed.
        assertEquals(View.GONE, picker.findViewById(R.id.checkAllLayout).getVisibility());

        // The first tap opens the administrative group. The second tap opens its first
        // sub-department, and the crumbs then show both levels.
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartmentGroup), 0));
        assertEquals("周杰", texts(list(R.id.lvDepartmentLinkMan), R.id.tvLinkManName));
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartmentGroup), 0));
        assertEquals("返回>智慧学院>行政部门>教务处>", crumbs(picker.findViewById(R.id.hlvTitle)));
        assertEquals("张伟,刘洋,张敏,张磊,张艳,张明,张刚,张斌", texts(list(R.id.lvDepartmentLinkMan), R.id.tvLinkManName));

        // Check-all picks all 8 listed members, so the counter reads 8.
        tap(R.id.checkAllLayout);
        assertEquals("已选择：8人", count());
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.hlvTitle)).getChildAt(0)).getChildAt(0).performClick();
        // The back crumb returns to the picker's home view, which is shown inside scrollLayout.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.scrollLayout).getVisibility());
        ok();
        // The group keeps its one existing member and gains the 8 picks, in that order.
        assertEquals("王强,张伟,刘洋,张敏,张磊,张艳,张明,张刚,张斌", texts(members, R.id.tvLinkManName));
    }

    @Test
    public void eachOpenedGroupShowsOnlyItsOwnMembers() throws Exception {
        openPicker();
        tap(R.id.myGroupLayout);
        TestServer.await(() -> list(R.id.lvDepartmentGroup).getAdapter() != null);
        // Groups show their names in tvGroupName rather than in tvDeptName.
        assertEquals("教研组,项目小组", texts(list(R.id.lvDepartmentGroup), R.id.tvGroupName));
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartmentGroup), 0));
        assertEquals("李娜,刘洋", texts(list(R.id.lvDepartmentLinkMan), R.id.tvLinkManName));

        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.hlvTitle)).getChildAt(0)).getChildAt(1).performClick();
        // The second crumb leads back to the group list, so opening the second group replaces the
        // first group's members rather than adding to them.
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartmentGroup), 1));
        assertEquals("王强", texts(list(R.id.lvDepartmentLinkMan), R.id.tvLinkManName));
    }

    @Test
    public void searchedPicksCountOnceCanBeRemovedAndStopAtTheLimit() throws Exception {
        openPicker();
        ((SelectLinkManDialog) picker).setLinkmanCount(2);
        tap(R.id.searchLayout);
        Dialog search = latestDialog();
        ListView results = search.findViewById(R.id.lvSearchLinkMan);
        ((EditText) search.findViewById(R.id.mClearEditText)).setText("张");
        TestServer.await(() -> results.getAdapter().getCount() > 1);
        row(results, 0).performClick();
        row(results, 1).performClick();
        ((EditText) search.findViewById(R.id.mClearEditText)).setText("张伟");
        // The exact name gives the adapter two rows, and row 0 is that contact.
        TestServer.await(() -> results.getAdapter().getCount() == 1 + 1);
        row(results, 0).performClick();
        // After three taps with the cap at 2, the search dialog's button still reads 2.
        assertEquals("确定(2)", ((TextView) search.findViewById(R.id.tvOk)).getText().toString());
        search.findViewById(R.id.tvOk).performClick();
        assertEquals("已选择：2人", count());

        tap(R.id.normalLinkManLayout);
        row(list(R.id.lvLinkMan), 0).performClick();
        waitFor(10);
        // A third pick from the frequent list is refused with the cap toast, and the count stays
        // at 2.
        assertEquals("最多选择2人", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择：2人", count());

        tap(R.id.tvSelectCount);
        Dialog review = latestDialog();
        ListView picked = review.findViewById(R.id.lvSelected);
        String removed = text(row(picked, 0), R.id.tvLinkManName);
        // The name of the removed pick is kept, so the end of the test can check that it is not in
        // the group.
        row(picked, 0).findViewById(R.id.tvDel).performClick();
        review.findViewById(R.id.tvOk).performClick();
        waitFor(10);
        assertEquals("已选择：1人", count());
        ok();
        // The owner plus 2 picks would make 3; removing one of them leaves 2.
        assertEquals(3 - 1, members.getAdapter().getCount());
        assertEquals(-1, texts(members, R.id.tvLinkManName).indexOf(removed));
    }

    @Test
    public void picksFromOtherListsSurviveCheckAllCountOnceAndBackAsksFirst() throws Exception {
        openPicker();
        openGroup(0);
        row(list(R.id.lvDepartmentLinkMan), 0).performClick();
        crumb(0).performClick();
        tap(R.id.normalLinkManLayout);
        // The first frequent contact is the same person just picked from the first group, so
        // picking it again keeps the count at 1.
        assertEquals("李娜", text(row(list(R.id.lvLinkMan), 0), R.id.tvLinkManName));
        row(list(R.id.lvLinkMan), 0).performClick();
        waitFor(10);
        assertEquals("已选择：1人", count());

        // A department of the home list: check-all adds its 8 members, unchecking takes only them.
        reload(list(R.id.lvDepartmentLinkMan), row(list(R.id.lvDepartment), 0));
        tap(R.id.checkAllLayout);
        // 1 earlier pick plus the 8 department members gives 9. Unchecking removes only those 8.
        assertEquals("已选择：9人", count());
        tap(R.id.checkAllLayout);
        assertEquals("已选择：1人", count());
        reload(list(R.id.lvDepartmentGroup), crumb(1));
        assertEquals("行政部门,院系", texts(list(R.id.lvDepartmentGroup), R.id.tvDeptName));

        // A full down/up pair of back key events raises a prompt instead of closing the picker.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        clickDialog(R.id.btnDialogNegative);
        // Answering the prompt with its negative button leaves the picker open with its picks
        // intact.
        assertTrue(picker.isShowing());
        ok();
        // Confirming adds only the single earlier pick to the existing member.
        assertEquals("王强,李娜", texts(members, R.id.tvLinkManName));
    }

    @Test
    public void picksAreRemovedWhenFrequentContactsFailedToLoad() throws Exception {
        // The frequent contacts fail to load here, so this test checks that removing a pick still
        // works without that list.
        openPicker(false);
        openGroup(0);
        row(list(R.id.lvDepartmentLinkMan), 0).performClick();
        tap(R.id.tvSelectCount);
        Dialog review = latestDialog();
        row(review.findViewById(R.id.lvSelected), 0).findViewById(R.id.tvDel).performClick();
        review.findViewById(R.id.tvOk).performClick();
        waitFor(10);
        assertEquals("已选择：0人", count());
    }

    @Test
    public void onlyTheLatestSearchIsListed() throws Exception {
        openPicker();
        tap(R.id.searchLayout);
        Dialog search = latestDialog();
        ListView results = search.findViewById(R.id.lvSearchLinkMan);
        // The server answers only after both keys are typed.
        synchronized (server) {
            ((EditText) search.findViewById(R.id.mClearEditText)).setText("张");
            ((EditText) search.findViewById(R.id.mClearEditText)).setText("张伟");
        }
        TestServer.await(() -> results.getAdapter().getCount() > 1);
        // Gives a late answer to the first query time to arrive and replace the list, so the
        // asserts below would catch an older search that overwrote the newer one.
        Thread.sleep(500);
        waitFor(10);
        assertEquals(1 + 1, results.getAdapter().getCount());
        assertEquals("张伟", text(row(results, 0), R.id.tvLinkManName));
    }
}
