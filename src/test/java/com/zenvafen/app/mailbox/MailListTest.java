/*
 * Drives the mail list screen in Robolectric against a test server as one signed-in user, and
 * checks what the list shows after paging, switching folders and tags, filtering, selecting and
 * searching. Each test gets a fresh server and sign-in, then setUpList builds the screen and waits
 * for the first page. The helpers click, later and drawer advance the paused main looper by fixed
 * amounts, so that posted work and delayed requests run. TestServer.await then polls until the
 * list reaches the expected state. Several members are package-private, and MailOrganiseTest
 * reuses them to build this screen, read its rows and move through the drawer.
 */
package com.zenvafen.app.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.adapters.MailListAdapter;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MailListTest {

    /**
     * Package-private, like list access through the helpers below: MailOrganiseTest builds this
     * screen with setUpList and then reads this field to reach it.
     */
    MailActivity activity;
    private ListView list;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignedIn.as("zhangwei", "123456");
        setUpList();
    }

    /**
     * ButterKnife's click debounce is re-armed by a runnable on the main looper; a test that ends
     * before it runs leaves every bound click off for the next test.
     */
    static void rearmClicks() throws Exception {
        // The field is static, so it is looked up on the class by name and set with a null
        // instance.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    void setUpList() throws Exception {
        // Re-armed first, so clicks bound on the new activity work even when the previous test
        // left the debounce off.
        rearmClicks();
        // setup() takes the activity through create, start and resume, so its first list request
        // goes out here.
        activity = Robolectric.buildActivity(MailActivity.class).setup().get();
        list = activity.findViewById(R.id.lvMail);
        // Waiting for the screen's own first page keeps its answer from landing after a later
        // folder or filter answer.
        TestServer.await(() -> mails().size() > 0);
    }

    /** The mails the list shows, the footer left out. */
    List<MailListInfo> mails() {
        List<MailListInfo> mails = new ArrayList<>();
        // The adapter is checked on every pass because it is still null before the first answer;
        // the loop then returns an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only MailListInfo items count, so the footer row is skipped: ten mails plus a footer
            // give a list of ten.
            if (list.getAdapter().getItem(i) instanceof MailListInfo) {
                mails.add((MailListInfo) list.getAdapter().getItem(i));
            }
        }
        return mails;
    }

    /** A tap, and the main looper run on, as between a person's taps. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Ten milliseconds of looper time let tasks posted by the click, such as the debounce
        // re-arm, run before the next tap.
        later(10);
    }

    static void later(int millis) {
        // Moves the paused main looper's clock on by millis and runs each task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void drawer(int listId, int row) throws Exception {
        // Opens the side menu; the drawer lists lvMailFile, lvMineFile and lvLabel are found
        // inside menuLayout.
        click(activity, R.id.ivMenu);
        ListView rows = activity.findViewById(R.id.menuLayout).findViewById(listId);
        // Waits until the drawer list has a row at that position, because its rows arrive from the
        // server after the menu opens.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
        // A null view with position and id both set to row is enough for the list's item-click
        // listener.
        rows.performItemClick(null, row, row);
        // A second of looper time lets the picked folder's delayed request go out before the
        // caller waits on its answer.
        later(1000);
    }

    @Test
    public void foldersPagesFilterTagsAndMarkAllRead() throws Exception {
        // Inbox: a page of ten, the rest when the list is scrolled to its end.
        assertEquals(10, mails().size());
        // The listener is called directly: first visible 0 and 11 visible out of 11 rows, ten
        // mails and the footer, put the last row on screen.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 0, 11, 11);
        // Reaching the end and then going idle is what the list pages on; 2000 ms of looper time
        // lets the request go out, and the two remaining mails bring the count to 12.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        later(2000);
        TestServer.await(() -> mails().size() == 12);

        // Sent, then a personal folder and a tag, from the drawer.
        drawer(R.id.lvMailFile, 3);
        TestServer.await(() -> mails().size() == 2 && "u1001".equals(mails().get(0).getMessage().getFromUserId()));
        drawer(R.id.lvMineFile, 0);
        TestServer.await(() -> mails().size() == 1 && "项目申报材料".equals(mails().get(0).getMessage().getSubject()));
        // The title follows the personal folder picked and shows its name.
        assertEquals("项目资料", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        drawer(R.id.lvLabel, 1);
        TestServer.await(() -> mails().size() == 2 && "待办".equals(mails().get(0).getTags().get(0).getName()));
        drawer(R.id.lvMailFile, 2);
        TestServer.await(() -> mails().size() == 2 && "1".equals(mails().get(1).getFlagFavorite()));

        // Inbox, the unread filter: three; after mark all read and a pull to refresh, none.
        drawer(R.id.lvMailFile, 0);
        TestServer.await(() -> mails().size() == 10);
        // The filter popup is found through the application's shadow as the latest popup window;
        // item 1 is the unread filter, which leaves three mails with flagReaded "0".
        click(activity, R.id.screenLayout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView filters = popup.getContentView().findViewById(R.id.lvScreenList);
        filters.performItemClick(null, 1, 1);
        TestServer.await(() -> mails().size() == 3 && "0".equals(mails().get(2).getFlagReaded()));
        // After mark all read the filtered list is empty and shows the no-data image; the refresh
        // must come back empty too, with the title still on the unread filter.
        click(activity, R.id.tvMarkAll);
        TestServer.await(() -> activity.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        activity.onRefresh();
        later(2000);
        TestServer.await(() -> mails().isEmpty());
        assertTrue(((TextView) activity.findViewById(R.id.tvTitle)).getText().toString().endsWith("未读"));
    }

    View row(int position) {
        // A null convertView makes the adapter inflate a fresh row on each call, so clicks act on
        // a view that the list does not hold.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void selectedMailsAreMarkedFollowedTrashedRemovedAndMoved() throws Exception {
        assertEquals("mb24", mails().get(0).getMailboxId());
        // A long click starts selection mode with that row ticked, and the counter shows one mail
        // selected.
        row(0).performLongClick();
        TextView count = activity.findViewById(R.id.tvSelectedCount);
        assertEquals("已选择1封邮件", count.getText().toString());
        // The action reads mark-as-read because the one selected mail is unread; taking it ends
        // selection and brings the normal title bar back.
        assertEquals("标为已读", ((TextView) activity.findViewById(R.id.tvRead)).getText().toString());
        click(activity, R.id.readLayout);
        TestServer.await(() -> "1".equals(mails().get(0).getFlagReaded()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.normalTitleLayout).getVisibility());

        row(0).performLongClick();
        // In selection mode a plain click on another row adds it, making two.
        row(1).performClick();
        assertEquals("已选择2封邮件", count.getText().toString());
        click(activity, R.id.followLayout);
        // With the two mails selected, follow leaves the first mail's favourite flag at "0".
        TestServer.await(() -> "0".equals(mails().get(0).getFlagFavorite()));

        row(0).performLongClick();
        // Select all ticks the ten mails loaded so far; the count is 10.
        click(activity, R.id.selectedAllLayout);
        assertEquals("已选择10封邮件", count.getText().toString());
        click(activity, R.id.tvCancel);
        assertEquals(View.GONE, activity.findViewById(R.id.selectTitleLayout).getVisibility());

        row(1).performLongClick();
        // Move opens the move screen with the selected mailbox ids as a string list; the selection
        // stays for the trash step after it.
        click(activity, R.id.moveLayout);
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveToActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(Arrays.asList("mb22"), move.getStringArrayListExtra("mailboxIds"));

        // Trash acts on the same selection, so mb22 leaves the inbox and row 1 shows another mail.
        click(activity, R.id.trashLayout);
        TestServer.await(() -> !"mb22".equals(mails().get(1).getMailboxId()));
        // Row 4 of the folders lists two mails; trashing both from here asks for a confirm in a
        // dialog before the list empties.
        drawer(R.id.lvMailFile, 4);
        TestServer.await(() -> mails().size() == 2);
        row(0).performLongClick();
        row(1).performClick();
        click(activity, R.id.trashLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        TestServer.await(() -> activity.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
    }

    void scrollToEnd() {
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The list's current count is used for both visible and total, so the end is reached
        // however many pages are loaded.
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        later(2000);
    }

    void filterUnread() throws Exception {
        // The inbox's own answer first, so that it cannot land after the filtered one.
        TestServer.await(() -> mails().size() == 10);
        click(activity, R.id.screenLayout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lvScreenList)).performItemClick(null, 1, 1);
        TestServer.await(() -> mails().size() == 3);
    }

    /** A pull to refresh, and its answer shown. */
    void refreshed() throws Exception {
        // Kept for an identity check: the answer counts as shown once the list holds a different
        // adapter object.
        Object shown = list.getAdapter();
        activity.onRefresh();
        later(2000);
        TestServer.await(() -> list.getAdapter() != shown);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // A mailbox entry whose mail is gone makes the server fail the list.
        JsonObject broken = new Gson().fromJson("{mailboxId:'mb99',messageId:'gone',userId:'u1001',type:'1'}", JsonObject.class);
        // The entry goes into the server's mailboxes array, so the next page request meets it and
        // fails.
        ServerState.of(server).getAsJsonArray("mailboxes").add(broken);
        scrollToEnd();
        // String.valueOf turns a missing toast text into "null", so the poll keeps failing rather
        // than throwing until the failure toast appears.
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("查询邮件列表失败"));
        ServerState.of(server).getAsJsonArray("mailboxes").remove(broken);
        // With the entry removed, the same scroll must ask for the page again; twelve mails show
        // that it did.
        scrollToEnd();
        TestServer.await(() -> mails().size() == 12);
    }

    @Test
    public void aFolderOrTagOpensUnfilteredOnItsFirstPage() throws Exception {
        // A folder picked before the drawer's own folders and tags have loaded.
        synchronized (server) {
            // The activity and list fields are replaced, so the helpers below act on this screen,
            // not the one setUp built; row 3 is picked inside the same block synchronized on the
            // server.
            activity = Robolectric.buildActivity(MailActivity.class).setup().get();
            list = activity.findViewById(R.id.lvMail);
            ((ListView) activity.findViewById(R.id.lvMailFile)).performItemClick(null, 3, 3);
        }
        // The inbox's own answer first; the sent folder is asked for a second later.
        TestServer.await(() -> mails().size() == 10);
        later(1000);
        TestServer.await(() -> mails().size() == 2 && "u1001".equals(mails().get(0).getMessage().getFromUserId()));

        // Unread, paged on, then a tag: its first page, and unfiltered on refresh.
        drawer(R.id.lvMailFile, 0);
        filterUnread();
        scrollToEnd();
        // isLoading is read off the activity; waiting for it to clear keeps the next page's answer
        // from arriving after the tag is picked.
        TestServer.await(() -> !activity.isLoading);
        drawer(R.id.lvLabel, 1);
        TestServer.await(() -> mails().size() == 2 && "待办".equals(mails().get(0).getTags().get(0).getName()));
        refreshed();
        // mb18 as the second mail shows that the tag's list came back without the unread filter.
        assertEquals("mb18", mails().get(1).getMailboxId());

        // Unread, then the sent folder or a personal folder: all of it on refresh.
        drawer(R.id.lvMailFile, 0);
        filterUnread();
        drawer(R.id.lvMailFile, 3);
        TestServer.await(() -> mails().size() == 2);
        refreshed();
        // Still two mails after the refresh: the sent folder's full contents, not its unread ones.
        assertEquals(2, mails().size());
        drawer(R.id.lvMailFile, 0);
        filterUnread();
        drawer(R.id.lvMineFile, 0);
        TestServer.await(() -> mails().size() == 1);
        refreshed();
        assertEquals(1, mails().size());
    }

    @Test
    public void aReusedRowShowsNothingOfItsLastMail() throws Exception {
        // Message 10 in the server's state gets an empty subject; the refresh below brings it into
        // the list.
        ServerState.of(server).getAsJsonArray("mailMessages").get(10).getAsJsonObject().addProperty("subject", "");
        refreshed();
        // Row 0's view is passed as convertView for position 1, so the subject must come out empty
        // instead of keeping row 0's text.
        View reused = list.getAdapter().getView(1, row(0), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tvSubject)).getText().toString());

        // An entry that comes without its mail is neither shown nor opened as the last one.
        MailListAdapter adapter = new MailListAdapter(activity, Arrays.asList(mails().get(0), new Gson().fromJson("{mailboxId:'mb99'}", MailListInfo.class)));
        reused = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tvSubject)).getText().toString());
        // The reused row gets no click listener, so tapping it opens nothing.
        assertFalse(reused.hasOnClickListeners());
    }

    @Test
    public void searchOnEachTabOpensTheMailFound() throws Exception {
        click(activity, R.id.searchLayout);
        // The search screen is built from the intent that the list started.
        MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup tabs = search.findViewById(R.id.toolbar_tab);
        assertEquals(4, tabs.getChildCount());
        // Tab 1 of the four shows its results in search_send_list.
        tabs.getChildAt(1).performClick();
        ListView found = search.findViewById(R.id.search_send_list);
        // The answer for a word typed and then taken out again is not shown.
        ((EditText) search.findViewById(R.id.etSearch)).setText("王强");
        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        // A real second passes, then ten milliseconds of looper time run whatever was posted, so
        // an answer for the removed word would have had time to reach the list.
        Thread.sleep(1000);
        later(10);
        assertNull(found.getAdapter());
        ((EditText) search.findViewById(R.id.etSearch)).setText("王强");
        // Typed again and confirmed with OK, the search is sent.
        search.findViewById(R.id.btnOk).performClick();
        TestServer.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            // Each result must have u1003 as sender.
            assertEquals("u1003", ((MailListInfo) found.getAdapter().getItem(i)).getMessage().getFromUserId());
        }
        found.getAdapter().getView(0, null, found).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MailDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen gets the mailbox id under the key "mailBoxId".
        assertEquals(((MailListInfo) found.getAdapter().getItem(0)).getMailboxId(), open.getStringExtra("mailBoxId"));
    }
}
