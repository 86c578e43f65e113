/*
 * Tests moving mails between folders and editing folders, tags and the blacklist, through screens
 * that Robolectric builds from each started intent. opened takes the intent a screen started,
 * checks its target and builds that screen from it, and back replays a return to a screen so that
 * it reloads. Results are checked on screen, as comma-joined row texts, and in the JSON the server
 * keeps, read through ServerState. The list and details screens come from the package-level
 * helpers of MailListTest and MailDetailsTest.
 */
package com.zenvafen.app.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving mails, and the folders, tags and blacklist that the mailbox keeps, as zhangwei.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MailOrganiseTest {

    /**
     * Kept so each test can read and change the server's JSON state.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignedIn.as("zhangwei", "123456");
    }

    /** The screen that the activity started last. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a later call sees the next
        // screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras on; the controller is returned so a
        // caller can replay the screen's lifecycle with back.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Back on a screen from the one that it opened. */
    private static void back(ActivityController<?> screen) {
        // Pause and stop as the opened screen covers it, then restart and resume as that screen
        // finishes; the tests wait for the list to change after this.
        screen.pause().stop().restart().resume();
    }

    private static View row(ListView list, int position) {
        // A fresh row from the adapter, with no convertView, to read texts from or click a button
        // in.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Object in, int id) {
        // Activity and View share no type that declares findViewById, so the lookup is chosen by
        // type; any other object fails the cast to View.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The texts of one view in each row, joined with commas. */
    private static String texts(ListView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows reading "A" and "B" give "A,B"; an empty adapter gives an empty string.
            out.append(i > 0 ? "," : "").append(text(row(list, i), id));
        }
        return out.toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void confirm() {
        // Taps the positive button of the dialog shown last, as each delete asks for one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
    }

    private JsonObject tag(String id) {
        // Scans the tags array by id and returns null when no tag has it.
        for (JsonElement tag : ServerState.of(server).getAsJsonArray("mailTags")) {
            if (tag.getAsJsonObject().get("id").getAsString().equals(id)) {
                return tag.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void mailsMoveFromTheSelectionAndFromAMailsMenu() throws Exception {
        // A second test instance supplies the list screen; setUpList never touches its server
        // field, so the server started here serves both.
        MailListTest list = new MailListTest();
        list.setUpList();
        // Row 1 is mailbox mb22; a long click selects it for the move.
        list.row(1).performLongClick();
        MailListTest.click(list.activity, R.id.moveLayout);
        MoveToActivity moveTo = opened(list.activity, MoveToActivity.class).get();
        ListView folders = moveTo.findViewById(R.id.lvMineFile);
        TestServer.await(() -> folders.getAdapter() != null);
        // Before the move the personal folders list shows just one folder.
        assertEquals("项目资料", texts(folders, R.id.tvMenuTitle));
        // Picking the folder moves the selected mail and closes the move screen.
        folders.performItemClick(null, 0, 0);
        TestServer.await(moveTo::isFinishing);
        list.drawer(R.id.lvMineFile, 0);
        // The folder now holds two mails, mb22 among them.
        TestServer.await(() -> list.mails().size() == 2
                && list.mails().stream().anyMatch(mail -> "mb22".equals(mail.getMailboxId())));

        MailDetailsActivity details = MailDetailsTest.openFirstMail();
        // Item 2 of the details menu opens the move screen for the opened mail.
        MailDetailsTest.menu(details, 2);
        MoveToActivity fromMail = opened(details, MoveToActivity.class).get();
        ((ListView) fromMail.findViewById(R.id.lvMailFile)).performItemClick(null, 2, 2);
        TestServer.await(fromMail::isFinishing);
        // After row 2 of the system folders is picked, the server holds "5" as mb24's type.
        assertEquals("5", MailDetailsTest.box(server, "mb24").get("type").getAsString());
    }

    @Test
    public void foldersAreAddedRenamedAndDeletedButNeverNamelessly() throws Exception {
        MailDetailsActivity details = MailDetailsTest.openFirstMail();
        MailDetailsTest.menu(details, 2);
        ActivityController<MoveToActivity> screen = opened(details, MoveToActivity.class);
        MoveToActivity moveTo = screen.get();
        ListView folders = moveTo.findViewById(R.id.lvMineFile);
        TestServer.await(() -> folders.getAdapter() != null);
        // In edit mode the system folders list is hidden and only personal folders remain.
        MailListTest.click(moveTo, R.id.tvEdit);
        assertEquals(View.GONE, moveTo.findViewById(R.id.lvMailFile).getVisibility());

        // The add button opens a new folder, in edit mode too.
        MailListTest.click(moveTo, R.id.addFolderLayout);
        FolderEditActivity add = opened(moveTo, FolderEditActivity.class).get();
        assertEquals("新建文件夹", text(add, R.id.tvTitle));
        // A blank name is refused with a toast and the editor stays open.
        type(add, R.id.etFolderName, "  ");
        MailListTest.click(add, R.id.btnOk);
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        // The padded name is trimmed: the list then shows it without spaces.
        type(add, R.id.etFolderName, " 合同 ");
        MailListTest.click(add, R.id.btnOk);
        TestServer.await(add::isFinishing);
        // Back on the move screen, which reloads its folders.
        back(screen);
        TestServer.await(() -> "项目资料,合同".equals(texts(folders, R.id.tvMenuTitle)));

        // In edit mode a folder row opens the editor filled with that folder's name.
        folders.performItemClick(null, 1, 1);
        FolderEditActivity rename = opened(moveTo, FolderEditActivity.class).get();
        assertEquals("合同", text(rename, R.id.etFolderName));
        type(rename, R.id.etFolderName, "合同归档");
        MailListTest.click(rename, R.id.btnOk);
        TestServer.await(rename::isFinishing);
        back(screen);
        TestServer.await(() -> "项目资料,合同归档".equals(texts(folders, R.id.tvMenuTitle)));

        // Deleted after a confirm; its mail goes back to the inbox.
        row(folders, 0).findViewById(R.id.ivDelFolder).performClick();
        confirm();
        TestServer.await(() -> "合同归档".equals(texts(folders, R.id.tvMenuTitle)));
        assertEquals("1", MailDetailsTest.box(server, "mb39").get("type").getAsString());
    }

    @Test
    public void aMailsTagsArePreselectedAndOkSavesAndReturnsThem() throws Exception {
        MailDetailsActivity details = MailDetailsTest.openFirstMail();
        MailDetailsTest.menu(details, 0);
        // peek leaves the intent on the queue for opened while keeping it to hand the result back
        // later.
        Intent request = shadowOf(details).peekNextStartedActivity();
        TagSelectActivity select = opened(details, TagSelectActivity.class).get();
        ListView tags = select.findViewById(R.id.lvTag);
        TestServer.await(() -> tags.getAdapter() != null);
        // The mail's one tag is counted and ticked, and the second tag is not.
        assertEquals("已选择：1个标签", text(select, R.id.tvTagCount));
        assertEquals(View.VISIBLE, row(tags, 0).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.GONE, row(tags, 1).findViewById(R.id.ivCheck).getVisibility());
        tags.performItemClick(null, 1, 1);
        assertEquals("已选择：2个标签", text(select, R.id.tvTagCount));
        MailListTest.click(select, R.id.btnOk);
        TestServer.await(select::isFinishing);
        // OK stores t1 and t2 on the mail's mailbox entry.
        assertEquals("[\"t1\",\"t2\"]", MailDetailsTest.box(server, "mb24").get("tagIds").toString());

        // Hands the tag screen's result code and data back to the details screen, which then shows
        // two tags in its grid.
        shadowOf(details).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.gridlayout)).getChildCount());
    }

    @Test
    public void tagsAreAddedRenamedRecolouredFromTheTwentyFourAndDeleted() throws Exception {
        MailDetailsActivity details = MailDetailsTest.openFirstMail();
        MailDetailsTest.menu(details, 0);
        ActivityController<TagSelectActivity> screen = opened(details, TagSelectActivity.class);
        TagSelectActivity select = screen.get();
        ListView tags = select.findViewById(R.id.lvTag);
        TestServer.await(() -> tags.getAdapter() != null);
        // The mail's one tag is taken off before a tag is added; it stays off after the reload.
        tags.performItemClick(null, 0, 0);

        MailListTest.click(select, R.id.addTagLayout);
        TagEditActivity add = opened(select, TagEditActivity.class).get();
        GridView colours = add.findViewById(R.id.gvColor);
        // The colour grid has 24 entries.
        assertEquals(24, colours.getAdapter().getCount());
        type(add, R.id.etName, "出差");
        MailListTest.click(add, R.id.tvOk);
        // A name alone is refused; a toast asks for a colour.
        assertEquals("请选择标签颜色", ShadowToast.getTextOfLatestToast());
        // The colour at position 5 is saved as the new tag's colour, checked below.
        colours.performItemClick(null, 5, 5);
        MailListTest.click(add, R.id.tvOk);
        TestServer.await(add::isFinishing);
        back(screen);
        TestServer.await(() -> "重要,待办,出差".equals(texts(tags, R.id.tvMenuTitle)));
        assertEquals(View.GONE, row(tags, 0).findViewById(R.id.ivCheck).getVisibility());
        assertEquals("已选择：0个标签", text(select, R.id.tvTagCount));
        // The new tag is looked up as "t" followed by the server's current mailNextId.
        assertEquals("#d46b08", tag("t" + ServerState.of(server).get("mailNextId").getAsInt()).get("color").getAsString());

        // Edit mode: a row opens the editor with the tag's colour marked.
        MailListTest.click(select, R.id.tvEdit);
        tags.performItemClick(null, 0, 0);
        TagEditActivity edit = opened(select, TagEditActivity.class).get();
        GridView grid = edit.findViewById(R.id.gvColor);
        // Colour position 1 is marked, the first tag's saved colour.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.selectLayout).getVisibility());
        type(edit, R.id.etName, "很重要");
        // Position 23, the last colour, replaces it.
        grid.performItemClick(null, 23, 23);
        MailListTest.click(edit, R.id.tvOk);
        TestServer.await(edit::isFinishing);
        back(screen);
        TestServer.await(() -> "很重要,待办,出差".equals(texts(tags, R.id.tvMenuTitle)));
        assertEquals("#c41d7f", tag("t1").get("color").getAsString());

        // Deleting row 1, the second tag, after the confirm also takes it off mb18.
        row(tags, 1).findViewById(R.id.ivDelTag).performClick();
        confirm();
        TestServer.await(() -> "很重要,出差".equals(texts(tags, R.id.tvMenuTitle)));
        assertEquals("[]", MailDetailsTest.box(server, "mb18").get("tagIds").toString());
    }

    @Test
    public void editCanBeTappedBeforeTheBlacklistOrTheFoldersHaveLoaded() throws Exception {
        // This test clicks without going through setUpList, so the debounce is re-armed here.
        MailListTest.rearmClicks();
        // A blacklist entry owned by u1001, so the blacklist has a row once loaded.
        ServerState.of(server).getAsJsonArray("mailBlacklist").add(new Gson().fromJson("{userId:'u1001',blackUserId:'u1003'}", JsonObject.class));
        BlackListActivity black;
        MoveToActivity moveTo;
        synchronized (server) {
            // Both screens are built and put in edit mode inside one block synchronized on the
            // server, before either list has loaded.
            black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
            MailListTest.click(black, R.id.tvEdit);
            moveTo = Robolectric.buildActivity(MoveToActivity.class).setup().get();
            MailListTest.click(moveTo, R.id.tvEdit);
        }
        // Once loaded, the lists are in edit mode.
        ListView people = black.findViewById(R.id.lvBlackList);
        TestServer.await(() -> people.getAdapter() != null);
        row(people, 0).performClick();
        // Tapping a row in edit mode counts it in the delete label.
        assertEquals("删除(1)", text(black, R.id.tvEdit));
        ListView folders = moveTo.findViewById(R.id.lvMineFile);
        TestServer.await(() -> folders.getAdapter() != null);
        // Folder rows show their delete icon, as they do in edit mode.
        assertEquals(View.VISIBLE, row(folders, 0).findViewById(R.id.ivDelFolder).getVisibility());
    }

    @Test
    public void pickedPeopleAreBlacklistedAndTickedOnesRemovedAfterAConfirm() throws Exception {
        MailListTest list = new MailListTest();
        list.setUpList();
        // Row 6 of the drawer opens the blacklist screen.
        list.drawer(R.id.lvMailFile, 6);
        BlackListActivity black = opened(list.activity, BlackListActivity.class).get();
        ListView people = black.findViewById(R.id.lvBlackList);
        TestServer.await(() -> people.getAdapter() != null);
        // Empty for this user, although the server holds an entry of another user.
        assertEquals(0, people.getAdapter().getCount());

        MailListTest.click(black, R.id.addBlackListLayout);
        // Add opens a dialog that lists frequent contacts.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView frequent = picker.findViewById(R.id.lvLinkMan);
        TestServer.await(() -> frequent.getAdapter() != null);
        row(frequent, 0).performClick();
        row(frequent, 1).performClick();
        picker.findViewById(R.id.btnOk).performClick();
        // Two ticked and OK: the list shows both names in that order.
        TestServer.await(() -> "李娜,王强".equals(texts(people, R.id.tvLinkManName)));

        MailListTest.click(black, R.id.tvEdit);
        // Edit turns the button into a delete counter that starts at zero.
        assertEquals("删除(0)", text(black, R.id.tvEdit));
        row(people, 0).performClick();
        assertEquals("删除(1)", text(black, R.id.tvEdit));
        // Tapped with a row ticked, the button asks for a confirm, then removes the row and turns
        // back into edit.
        MailListTest.click(black, R.id.tvEdit);
        confirm();
        TestServer.await(() -> "王强".equals(texts(people, R.id.tvLinkManName)));
        assertEquals("编辑", text(black, R.id.tvEdit));
        // The server keeps the other user's entry and the one not ticked; the ticked one is gone.
        assertEquals("[{\"userId\":\"u1002\",\"blackUserId\":\"u1003\"},{\"userId\":\"u1001\",\"blackUserId\":\"u1003\"}]",
                ServerState.of(server).getAsJsonArray("mailBlacklist").toString());
    }
}
