/*
 * Tests the mail details screen, its quick reply dialog and the recipients' read-status screen
 * under Robolectric against a replacement server, signed in as one account in setUp. Mails are
 * reached through MailListTest, whose setUpList, row and click helpers are reused here. box, tap,
 * openFirstMail and menu are static and package-visible. Each test taps through the screens and
 * then waits on view text or on a field of a mailbox entry in the server's JSON state, such as
 * flagReaded, flagFavorite, type or flagBack.
 */
package com.zenvafen.app.mailbox;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MailDetailsTest {

    /**
     * One per test, from TestServer.start in setUp.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The sign-in happens before any screen in the test is built.
        SignedIn.as("zhangwei", "123456");
    }

    /**
     * Scans the server's mailboxes array in order for a matching mailboxId. It returns null for an
     * unknown id, so a caller's chained get would then throw a NullPointerException.
     */
    static JsonObject box(ReplacementServer server, String mailboxId) {
        for (JsonElement box : ServerState.of(server).getAsJsonArray("mailboxes")) {
            if (box.getAsJsonObject().get("mailboxId").getAsString().equals(mailboxId)) {
                return box.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps item i of a HorizontalListView. */
    static void tap(View horizontalList, int i) {
        ((ViewGroup) ((ViewGroup) horizontalList).getChildAt(0)).getChildAt(i).performClick();
    }

    /** Opens the first inbox mail from the list, as a tap on its row does. */
    static MailDetailsActivity openFirstMail() throws Exception {
        // The MailListTest is built by hand and its setUpList is called directly, because no
        // runner prepares it here. Clicking the row queues the details intent on the list
        // activity.
        MailListTest list = new MailListTest();
        list.setUpList();
        list.row(0).performClick();
        Intent open = shadowOf(list.activity).getNextStartedActivity();
        MailDetailsActivity details = Robolectric.buildActivity(MailDetailsActivity.class, open).setup().get();
        // Returning only after the subject has loaded gives callers a filled screen; the awaited
        // subject belongs to the first inbox mail.
        TestServer.await(() -> "第12周工作安排".equals(((TextView) details.findViewById(R.id.tvSubject)).getText().toString()));
        return details;
    }

    /**
     * Opens the more popup and taps the given index of its lvMenu; the tests use 1 to unfollow, 7
     * to forward and 8 to delete.
     */
    static void menu(MailDetailsActivity details, int item) {
        MailListTest.click(details, R.id.ivMoreMenu);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu), item);
    }

    @Test
    public void aMailShowsItsPartsIsMarkedReadPagesAndActsFromTheMenu() throws Exception {
        MailDetailsActivity details = openFirstMail();
        assertEquals("王强", ((TextView) details.findViewById(R.id.tvFromUserName)).getText().toString());
        // Only the shape of the send time is checked: a four-digit year, then two-digit fields
        // down to the seconds.
        assertTrue(((TextView) details.findViewById(R.id.tvSendTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.gridlayout)).getChildCount());
        TextView content = details.findViewById(R.id.tvMailContent);
        assertTrue(content.getText().toString().contains("运动会的照片如下"));
        // Opening the mail is enough for the server to set flagReaded to "1" on its mailbox entry
        // mb24.
        TestServer.await(() -> box(server, "mb24").get("flagReaded").getAsString().equals("1"));
        // The picture in the body arrives from the file host.
        TestServer.await(() -> ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable().getBounds().width() == 48);

        // An attachment opens in the file viewer with its download address.
        tap(details.findViewById(R.id.lvFile), 1);
        // Index 1 is the second attachment, and its download id ends the url the viewer gets.
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertTrue(viewer.getStringExtra("url").endsWith("/file/download/file12_1"));
        assertEquals("会议纪要.pdf", viewer.getStringExtra("fileName"));

        // Next, then back to the previous mail.
        MailListTest.click(details, R.id.ivDownEmail);
        TextView subject = details.findViewById(R.id.tvSubject);
        // Next moves to the following mail, and up returns to the first one.
        TestServer.await(() -> "第11周工作安排".equals(subject.getText().toString()));
        MailListTest.click(details, R.id.ivUpEmail);
        TestServer.await(() -> "第12周工作安排".equals(subject.getText().toString()));

        // More menu: unfollow, then forward with the body and attachments, then delete.
        menu(details, 1);
        // Item 1 turns the follow flag off: the followed icon hides and the server's flagFavorite
        // becomes "0".
        TestServer.await(() -> details.findViewById(R.id.ivFollowed).getVisibility() == View.GONE);
        assertEquals("0", box(server, "mb24").get("flagFavorite").getAsString());
        menu(details, 7);
        // The forward starts MailEditActivity, built here from that intent to check that the body,
        // the two attachments and a prefixed subject carry over.
        Intent forward = shadowOf(details).getNextStartedActivity();
        MailEditActivity edit = Robolectric.buildActivity(MailEditActivity.class, forward).setup().get();
        assertTrue(MailEditTest.body(edit).contains("运动会的照片如下"));
        assertEquals(2, MailEditTest.attachments(edit));
        assertEquals("转发：第12周工作安排", ((EditText) edit.findViewById(R.id.etTheme)).getText().toString());
        menu(details, 8);
        // Delete asks first; confirming moves the mailbox entry, and its type becomes "4".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        TestServer.await(() -> box(server, "mb24").get("type").getAsString().equals("4"));
        // The server keeps the move before its answer reaches the screen.
        TestServer.await(details::isFinishing);
    }

    @Test
    public void aQuickReplyToAllCarriesTheTextTheQuoteAndTheAttachmentsAndKeepsPhrases() throws Exception {
        MailDetailsActivity details = openFirstMail();
        MailListTest.click(details, R.id.replyAllLayout);
        Dialog reply = ShadowDialog.getLatestDialog();
        ListView phrases = reply.findViewById(R.id.lvNormalWord);
        // The dialog starts with four phrases.
        assertEquals(4, phrases.getAdapter().getCount());
        // A phrase added, the first one deleted, and the list kept for the next reply.
        reply.findViewById(R.id.addWordLayout).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etNormalWord)).setText("  已阅，谢谢！ ");
        // The phrase is typed with spaces around it and saved trimmed.
        add.findViewById(R.id.btnOk).performClick();
        // Long-pressing position 0 and confirming deletes the first phrase. With one added and one
        // removed, the count stays 4, and the new phrase, appended last, sits at index 3.
        phrases.getOnItemLongClickListener().onItemLongClick(phrases, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertEquals(4, phrases.getAdapter().getCount());
        assertEquals("已阅，谢谢！", phrases.getAdapter().getItem(3));

        // Picking phrase 3 gives the reply text. The layout then opens a choice dialog whose
        // reply-all button is pressed, and tvReplyAll sends.
        phrases.performItemClick(null, 3, 3);
        reply.findViewById(R.id.replyAllLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReplyAll).performClick();
        reply.findViewById(R.id.tvReplyAll).performClick();
        // A one-element array lets the lambda store the message it finds, because locals captured
        // by a lambda must be effectively final.
        JsonObject[] sent = new JsonObject[1];
        TestServer.await(() -> (sent[0] = MailEditTest.message(server, "张伟回复：第12周工作安排")) != null);
        // Recipients are compared as JSON text, so their order matters.
        assertEquals("[\"u1003\",\"u1001\"]", sent[0].get("recipients").toString());
        // The sent body is the chosen phrase and a <br>, followed by the quoted mail ending with
        // its last paragraph.
        assertTrue(sent[0].get("content").getAsString().startsWith("已阅，谢谢！<br>"));
        assertTrue(sent[0].get("content").getAsString().endsWith("<p>请查收。</p>"));
        JsonObject file = sent[0].getAsJsonArray("files").get(0).getAsJsonObject();
        // The reply carries the mail's first attachment under its existing file id and name.
        assertEquals("file12_0", file.get("fileId").getAsString());
        assertEquals("活动照片.png", file.get("name").getAsString());

        MailListTest.click(details, R.id.replyAllLayout);
        // A new dialog still lists the added phrase at index 3, so phrase changes outlive the
        // dialog that made them.
        ReplyAllDialog again = (ReplyAllDialog) ShadowDialog.getLatestDialog();
        ListView kept = again.findViewById(R.id.lvNormalWord);
        assertEquals("已阅，谢谢！", kept.getAdapter().getItem(3));

        // The keyboard icon opens the keyboard, and once it shows, closes it.
        InputMethodManager keyboard = (InputMethodManager) details.getSystemService(Context.INPUT_METHOD_SERVICE);
        again.findViewById(R.id.ivKeyBoard).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Telling the dialog that the keyboard is shown, with a height of 600, makes the next tap
        // on the icon close it instead of opening it.
        again.onKeyboardChange(true, 600);
        again.findViewById(R.id.ivKeyBoard).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Forward from here: the body goes by the holder, not in the intent.
        again.findViewById(R.id.replyAllLayout).performClick();
        // The forward button of the choice dialog starts the editor from the details screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRelay).performClick();
        Intent forward = shadowOf(details).getNextStartedActivity();
        // The intent has no mailContent extra, yet the editor built from it must still show the
        // body.
        assertFalse(forward.hasExtra("mailContent"));
        MailEditActivity edit = Robolectric.buildActivity(MailEditActivity.class, forward).setup().get();
        assertTrue(MailEditTest.body(edit).contains("运动会的照片如下"));
    }

    @Test
    public void theSenderSeesWhoReadASentMailAndWithdrawsItFromTheOthers() throws Exception {
        // The same list path as openFirstMail, but to the folder at menu position 3; once two
        // mails are listed, the second is opened.
        MailListTest list = new MailListTest();
        list.setUpList();
        list.activity.findViewById(R.id.ivMenu).performClick();
        ListView folders = list.activity.findViewById(R.id.menuLayout).findViewById(R.id.lvMailFile);
        folders.performItemClick(null, 3, 3);
        MailListTest.later(1000);
        TestServer.await(() -> list.mails().size() == 2);
        list.row(1).performClick();
        MailDetailsActivity details = Robolectric.buildActivity(MailDetailsActivity.class,
                shadowOf(list.activity).getNextStartedActivity()).setup().get();
        TextView people = details.findViewById(R.id.tvMailAffiliatedPerson);
        // The people line becomes the send-status link once loaded, and tapping it opens the
        // status screen.
        TestServer.await(() -> "发送状态 >".equals(people.getText().toString()));
        MailListTest.click(details, R.id.tvMailAffiliatedPerson);
        MailAffiliatedPersonActivity status = Robolectric.buildActivity(MailAffiliatedPersonActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView recipients = status.findViewById(R.id.recipients_list);
        // Three recipients are expected once the adapter is set.
        TestServer.await(() -> recipients.getAdapter() != null && recipients.getAdapter().getCount() == 3);
        // 刘洋 has no login, and is named all the same.
        assertEquals("刘洋", ((TextView) recipients.getAdapter().getView(2, null, recipients)
                .findViewById(R.id.recipients_name)).getText().toString());
        TextView withdraw = status.findViewById(R.id.tvWithdraw);
        assertEquals("撤回邮件", withdraw.getText().toString());
        MailListTest.click(status, R.id.tvWithdraw);
        // The result text reports one reader and a partial withdrawal: entry mb26 gets flagBack
        // "1" while mb27 keeps "0".
        TestServer.await(() -> "1人已读，部分撤回成功".equals(withdraw.getText().toString()));
        assertEquals("1", box(server, "mb26").get("flagBack").getAsString());
        assertEquals("0", box(server, "mb27").get("flagBack").getAsString());

        // Tapping recipient 1 opens that person's page, identified by the targetUserId extra.
        recipients.performItemClick(null, 1, 1);
        Intent person = shadowOf(status).getNextStartedActivity();
        assertEquals("u1003", person.getStringExtra("targetUserId"));
    }

    @Test
    public void aRefusedWithdrawalPutsTheButtonBack() throws Exception {
        // After MailListTest.rearmClicks, the status screen is built straight from extras naming
        // the message, the sender and the user id, without going through the list.
        MailListTest.rearmClicks();
        MailAffiliatedPersonActivity status = Robolectric.buildActivity(MailAffiliatedPersonActivity.class, new Intent()
                .putExtra("msgid", "msg21").putExtra("name", "张伟").putExtra("userid", "u1001")).setup().get();
        ListView recipients = status.findViewById(R.id.recipients_list);
        // The message has a single recipient, entry mb29.
        TestServer.await(() -> recipients.getAdapter() != null && recipients.getAdapter().getCount() == 1);
        // Its one recipient has deleted it for good meanwhile.
        ServerState.of(server).getAsJsonArray("mailboxes").remove(box(server, "mb29"));
        MailListTest.click(status, R.id.tvWithdraw);
        // String.valueOf turns a null latest toast into the text null, so the wait does not throw
        // before any toast exists.
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("撤回邮件失败"));
        // On failure the button text returns to its first label, so the withdrawal can be tried
        // again.
        assertEquals("撤回邮件", ((TextView) status.findViewById(R.id.tvWithdraw)).getText().toString());
    }
}
