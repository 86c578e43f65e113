/*
 * Tests the my-groups screen reached from the contacts tab: adding, renaming and deleting groups,
 * and adding and removing a group's members. Each change goes through a dialog. confirmAndReload
 * taps its button and waits for the list to get a new adapter once the server answers. openGroups
 * sets the fields groups and list and must run first in each test. Server data changed by one step
 * carries into the later asserts of the same test.
 */
package com.zenvafen.app;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvafen.app.linkman.GroupLinkManActivity;
import com.zenvafen.app.linkman.MyGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zenvafen.app.ContactsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GroupsTest {

    private MyGroupActivity groups;
    private ListView list;

    private void openGroups() throws Exception {
        groups = open(openContactsTab(), R.id.myGroupLayout, MyGroupActivity.class);
        list = groups.findViewById(R.id.lvMyGroup);
        TestServer.await(() -> list.getAdapter() != null);
    }

    /**
     * Taps OK in the latest dialog (the name dialog or the confirm) and waits for the reloaded list.
     */
    private void confirmAndReload(int okId) throws Exception {
        // Read before the click, because a fast reload could already have replaced it and the wait
        // would never end.
        Object before = list.getAdapter();
        clickDialog(okId);
        TestServer.await(() -> list.getAdapter() != before);
    }

    /**
     * Types the name into the latest dialog and confirms with its OK button.
     */
    private void nameGroup(String name) throws Exception {
        ((EditText) latestDialog().findViewById(R.id.etGroupName)).setText(name);
        confirmAndReload(R.id.btnOk);
    }

    @Test
    public void groupsAreAddedRenamedAndDeletedOneOrSeveral() throws Exception {
        openGroups();
        assertEquals("教研组,项目小组", texts(list, R.id.tvGroupName));
        // A new group is appended at the end of the list.
        groups.findViewById(R.id.addGroupLayout).performClick();
        nameGroup("备课组");
        assertEquals("教研组,项目小组,备课组", texts(list, R.id.tvGroupName));

        // A long press opens the menu dialog, and its rename item opens the name dialog.
        row(list, 2).performLongClick();
        clickDialog(R.id.tvRename);
        nameGroup("集体备课组");
        assertEquals("教研组,项目小组,集体备课组", texts(list, R.id.tvGroupName));

        row(list, 2).performLongClick();
        // Delete from the menu asks for confirmation before the group is removed.
        clickDialog(R.id.tvDel);
        confirmAndReload(R.id.btnDialogPositive);
        assertEquals("教研组,项目小组", texts(list, R.id.tvGroupName));

        // In delete mode, taps select rows. Confirming removes both groups, and the empty image
        // shows.
        groups.findViewById(R.id.delGroupLayout).performClick();
        row(list, 0).performClick();
        row(list, 1).performClick();
        groups.findViewById(R.id.confirmDelLayout).performClick();
        clickDialog(R.id.btnDialogPositive);
        TestServer.await(() -> groups.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressOnlyOpensTheMenuAndACancelledDeleteLeavesNothingSelected() throws Exception {
        openGroups();
        waitFor(100);
        // Uses the laid-out row on screen, which a real touch needs, rather than a fresh view from
        // row(). The waitFor above lets the list lay out first.
        View first = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Holds the touch for a second of looper time so the long press fires, then lifts it. The
        // lift must not count as a tap, which would start the members screen.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor(1000);
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(100);
        assertNull(shadowOf(groups).getNextStartedActivity());
        clickDialog(R.id.tvDel);
        clickDialog(R.id.btnDialogNegative);

        // After the cancelled delete, only the row tapped next is selected, so just 项目小组 goes and
        // 教研组 remains.
        groups.findViewById(R.id.delGroupLayout).performClick();
        row(list, 1).performClick();
        groups.findViewById(R.id.confirmDelLayout).performClick();
        confirmAndReload(R.id.btnDialogPositive);
        assertEquals("教研组", texts(list, R.id.tvGroupName));
    }

    @Test
    public void groupMembersAreAddedThroughThePickerAndRemoved() throws Exception {
        openGroups();
        // Outside delete mode, tapping a group opens its member list, titled with the group's
        // name.
        row(list, 0).performClick();
        GroupLinkManActivity members = start(groups, GroupLinkManActivity.class);
        ListView memberList = members.findViewById(R.id.lvGroupLinkMan);
        TestServer.await(() -> memberList.getAdapter() != null);
        assertEquals("教研组", members.getTitle());
        assertEquals("李娜,刘洋", texts(memberList, R.id.tvLinkManName));

        // The add button opens a picker dialog that holds a frequent contacts list.
        members.findViewById(R.id.addFriendLayout).performClick();
        Dialog picker = latestDialog();
        ListView frequent = picker.findViewById(R.id.lvLinkMan);
        TestServer.await(() -> frequent.getAdapter() != null);
        // Switches the picker to frequent contacts, where row 1 is 王强. 王强 is then added as the
        // third member.
        picker.findViewById(R.id.normalLinkManLayout).performClick();
        waitFor(10);
        row(frequent, 1).performClick();
        Object before = memberList.getAdapter();
        picker.findViewById(R.id.btnOk).performClick();
        TestServer.await(() -> memberList.getAdapter() != before);
        assertEquals("李娜,刘洋,王强", texts(memberList, R.id.tvLinkManName));

        // In member delete mode, the first member, 李娜, is selected, the removal is confirmed, and
        // the reloaded list no longer has them.
        members.findViewById(R.id.delFriendLayout).performClick();
        waitFor(10);
        row(memberList, 0).performClick();
        members.findViewById(R.id.confirmDelLayout).performClick();
        Object withThree = memberList.getAdapter();
        clickDialog(R.id.btnDialogPositive);
        TestServer.await(() -> memberList.getAdapter() != withThree);
        assertEquals("刘洋,王强", texts(memberList, R.id.tvLinkManName));
    }
}
