/*
 * Tests the mail compose screen under Robolectric against a replacement server. setUp starts the
 * server and runs MailListTest's setUp on a held instance; compose taps that list activity's edit
 * icon to open a new MailEditActivity. One test takes a new mail past the recipient and subject
 * checks, adds a contact, a gallery picture, a camera picture and a chooser file, waits for the
 * three uploads and checks the message the server stores. The other checks that backing out with
 * changes saves a draft and that a saved draft reopens in the editor. body, rows, attachments and
 * message are static and package-visible, and MailDetailsTest uses them too.
 */
package com.zenvafen.app.mailbox;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvafen.app.R;
import com.zenvafen.app.TestServer;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MailEditTest {

    /**
     * Fresh for each test, since JUnit builds a new instance of this class per test; its setUp is
     * called from this class's setUp.
     */
    private MailListTest list = new MailListTest();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        list.setUp();
    }

    static String body(MailEditActivity edit) {
        return ((EditText) edit.findViewById(R.id.etContent)).getText().toString();
    }

    /** The rows a HorizontalListView shows. */
    static ViewGroup rows(Activity activity, int id) {
        // The view's first child holds one child per row, so its child count is the row count.
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    static int attachments(MailEditActivity edit) {
        return rows(edit, R.id.lvFile).getChildCount();
    }

    /**
     * Returns the first message in mailMessages with the given subject, or null, so it can serve
     * as a wait condition until the mail is stored.
     */
    static JsonObject message(ReplacementServer server, String subject) {
        for (JsonElement message : ServerState.of(server).getAsJsonArray("mailMessages")) {
            if (message.getAsJsonObject().get("subject").getAsString().equals(subject)) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    private MailEditActivity compose() {
        MailListTest.click(list.activity, R.id.ivEdit);
        return Robolectric.buildActivity(MailEditActivity.class, shadowOf(list.activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes an 8 by 8 PNG to the file, creating its folders, and returns the same file.
     */
    private static File picture(Activity activity, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aMailNeedsARecipientAndASubjectAndGoesOutWithItsUploads() throws Exception {
        MailEditActivity edit = compose();
        // With nothing filled in, the recipient check comes first.
        MailListTest.click(edit, R.id.tvSend);
        assertEquals("请添加收件人！", ShadowToast.getTextOfLatestToast());

        // The contact picker: 李娜 from the frequent contacts.
        MailListTest.click(edit, R.id.ivAddPerson);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView people = picker.findViewById(R.id.lvLinkMan);
        TestServer.await(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
        // Clicking the row view the adapter builds for position 0 selects the first frequent
        // contact.
        people.getAdapter().getView(0, null, people).performClick();
        picker.findViewById(R.id.btnOk).performClick();
        // The picker's OK adds exactly one recipient.
        TestServer.await(() -> ((ViewGroup) edit.findViewById(R.id.lvRecipient)).getChildCount() == 1);
        MailListTest.click(edit, R.id.tvSend);
        // The subject is checked only once a recipient is present.
        assertEquals("请输入主题！", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.etTheme)).setText("教研室安排");
        ((EditText) edit.findViewById(R.id.etContent)).setText("下周二下午开会。");
        // One picture from the gallery, one from the camera.
        MailListTest.click(edit, R.id.ivImg);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        File picked = picture(edit, new File(edit.getCacheDir(), "gallery.png"));
        // The gallery answers with a select_result list holding one picture's path.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // Granted before the camera icon is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MailListTest.click(edit, R.id.ivCamera);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // The screen names the photo's target in EXTRA_OUTPUT. The test writes a picture into the
        // app's external Pictures folder under the uri's last segment and answers with no data,
        // since a camera writes to that target.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(edit, new File(edit.getExternalFilesDir("Pictures"), photo.getLastPathSegment()));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // And a file from the file chooser, as a document uri whose provider keeps no path.
        MailListTest.click(edit, R.id.ivFile);
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        // A small UTF-8 text file in the app's files folder, offered through the FileProvider
        // authority.
        File notes = new File(edit.getFilesDir(), "meeting-notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("议程".getBytes("UTF-8"));
        }
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(edit, "com.zenvafen.app.imagepicker", notes)));
        MailListTest.later(2000);
        ViewGroup uploads = rows(edit, R.id.lvImg);
        // All three rows must exist, and each uploading overlay must be gone, before sending.
        TestServer.await(() -> uploads.getChildCount() == 3
                && uploads.getChildAt(0).findViewById(R.id.uploadingLayout).getVisibility() == View.GONE
                && uploads.getChildAt(1).findViewById(R.id.uploadingLayout).getVisibility() == View.GONE
                && uploads.getChildAt(2).findViewById(R.id.uploadingLayout).getVisibility() == View.GONE);
        // The camera's picture shows as a picture.
        TestServer.await(() -> ((ImageView) rows(edit, R.id.lvImg).getChildAt(1).findViewById(R.id.ivAttachmentImg)).getDrawable() != null);

        MailListTest.click(edit, R.id.tvSend);
        TestServer.await(edit::isFinishing);
        JsonObject sent = message(server, "教研室安排");
        // Only the one recipient chosen in the picker is stored.
        assertEquals("[\"u1002\"]", sent.get("recipients").toString());
        assertTrue(sent.get("content").getAsString().contains("下周二下午开会。"));
        // The stored files keep the order they were added in: the gallery picture, the camera
        // picture whose name starts with camera_, then the chooser file.
        assertEquals("gallery.png", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(sent.getAsJsonArray("files").get(1).getAsJsonObject().get("name").getAsString().startsWith("camera_"));
        assertEquals("meeting-notes.txt", sent.getAsJsonArray("files").get(2).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void backWithChangesSavesADraftThatOpensForEditing() throws Exception {
        MailEditActivity edit = compose();
        ((EditText) edit.findViewById(R.id.etTheme)).setText("未完成的通知");
        // The back key asks as well, and is consumed.
        assertTrue(edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Dismissing the back key's dialog leaves the editor open; the back icon then asks again,
        // and its positive button saves.
        ShadowDialog.getLatestDialog().dismiss();
        MailListTest.click(edit, R.id.ivBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        TestServer.await(edit::isFinishing);
        // The draft reaches mailMessages under its subject.
        assertNotNull(message(server, "未完成的通知"));

        // Drafts: the newest first; the seeded one keeps its recipient and attachment.
        MailListTest.click(list.activity, R.id.ivMenu);
        ListView folders = list.activity.findViewById(R.id.menuLayout).findViewById(R.id.lvMailFile);
        // Menu position 1 lists two drafts. Newest first puts the new draft at row 0, so row 1 is
        // the seeded one.
        folders.performItemClick(null, 1, 1);
        MailListTest.later(1000);
        TestServer.await(() -> list.mails().size() == 2);
        list.row(1).performClick();
        Intent open = shadowOf(list.activity).getNextStartedActivity();
        // Back before the draft has loaded just closes.
        synchronized (server) {
            // The early editor is built, backed out of and checked while this thread holds the
            // server object's monitor, and isFinishing is read at once with no wait.
            MailEditActivity early = Robolectric.buildActivity(MailEditActivity.class, open).setup().get();
            MailListTest.click(early, R.id.ivBack);
            assertTrue(early.isFinishing());
        }
        // A second editor built from the same intent is left to load the draft.
        MailEditActivity draft = Robolectric.buildActivity(MailEditActivity.class, open).setup().get();
        TestServer.await(() -> "教研活动总结（草稿）".equals(((EditText) draft.findViewById(R.id.etTheme)).getText().toString()));
        assertEquals(1, attachments(draft));
        assertEquals(1, ((ViewGroup) draft.findViewById(R.id.lvRecipient)).getChildCount());
        assertTrue(body(draft).contains("本学期教研活动总结如下"));
        // Taking its attachment off is a change to save.
        rows(draft, R.id.lvFile).getChildAt(0).findViewById(R.id.ivDel).performClick();
        MailListTest.click(draft, R.id.ivBack);
        // Back on a changed draft does not close the editor straight away.
        assertFalse(draft.isFinishing());
    }
}
