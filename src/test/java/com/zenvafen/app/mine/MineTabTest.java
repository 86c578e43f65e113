/*
 * Tests the rows of the mine tab and the screens behind them: personal info, settings, about,
 * cache, updates, face check, password, home background, privacy and sign-out, starting from the
 * main screen against a test server. setUp signs in by writing the server's first user straight
 * into the app config, builds the main screen, lets its loading dialog close and resets the dialog
 * record, so each test sees only its own dialogs. Screens are followed by taking the intent the
 * last screen started and building its target from it, and results for request codes are handed
 * back with receiveResult. Native graphics mode lets the bitmap steps in the home background test
 * work on real pixels.
 */
package com.zenvafen.app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yunzai.app.setting.Settings;
import com.zenvafen.FaceAppActivity;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.data.MineListItem;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's jobs, each from the main screen against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    private ReplacementServer server;
    /**
     * The main screen built in setUp; each test starts from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The first user in the server's users array is the account the app runs as; its JSON maps
        // onto UserInfo.
        JsonObject user = ServerState.of(server).getAsJsonArray("users").get(0).getAsJsonObject();
        AppApplication.getInstance().getAppConfig().setUserInfo(new Gson().fromJson(user, UserInfo.class));
        // With the login flag on, the main screen builds as signed in, with no login round trip.
        AppApplication.getInstance().getAppConfig().setLoginFlag(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The messages tab loads its to-dos behind a loading dialog as the main screen starts.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Reset so getLatestDialog returns null until a test's own dialog shows; one test checks
        // for that null.
        ShadowDialog.reset();
    }

    /**
     * Taps the mine row with that title, as the list shows it.
     */
    private void clickRow(int titleResId) {
        ListView list = main.findViewById(R.id.mine_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matched on the title resource id rather than the position, so a change in row order
            // does not move the tap.
            if (((MineListItem) list.getAdapter().getItem(i)).titleResId == titleResId) {
                // A fresh row view is clicked, and its click listener does the row's job.
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        // A title with no row fails the test.
        throw new AssertionError("no row " + titleResId);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the started intent off the queue and checks its target before building that screen
        // from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks through ButterKnife's debouncing, which lets the next click in once the main looper
     * has run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity from, int requestCode) throws Exception {
        // A one-slot array holds the match, because the lambda can only capture effectively final
        // variables.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestServer.await(() -> {
            // Each poll takes the next started-for-result intent off the queue, so ones with other
            // request codes are dropped.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the dialog is no longer showing.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void mineTabListsItsRowsWithoutShareAndFeedback() {
        ListView list = main.findViewById(R.id.mine_list);
        // Five rows, the last one titled for settings.
        assertEquals(5, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(4, null, list).findViewById(R.id.tvListTitle);
        assertEquals("设置", title.getText().toString());
    }

    @Test
    public void personalInfoShowsTheUser() {
        clickRow(R.string.mine_list_personal);
        PersonalCenterActivity personal = open(main, PersonalCenterActivity.class);
        String[] expected = {"T2019001", "zhangwei", "张伟", "教职工"};
        int[] rows = {R.id.my_number, R.id.my_account, R.id.my_name, R.id.my_title};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = personal.findViewById(rows[i]);
            // Each row group holds its value in child 1.
            assertEquals(expected[i], ((TextView) row.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        clickRow(R.string.mine_list_setting);
        SettingsActivity settings = open(main, SettingsActivity.class);
        int[] rows = {R.id.aboutUsLayout, R.id.modifyPwdLayout, R.id.clearCache, R.id.settingImageLayout};
        Class<?>[] screens = {AboutActivity.class, ModifyPwdActivity.class, ClearCacheActivity.class, SettingImageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            // getNextStartedActivity takes each intent off the queue, so each row is checked
            // against only the screen it opened.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        clickRow(R.string.mine_list_aboutus);
        AboutActivity about = open(main, AboutActivity.class);
        assertEquals("智慧办公", text(about, R.id.tvAppName));
        assertEquals("版本 4.1.50", text(about, R.id.tvVersion));
    }

    @Test
    public void clearCacheShowsTheSizeAndClearsIt() throws Exception {
        File download = new File(main.getExternalFilesDir("Download"), "old.pdf");
        try (FileOutputStream out = new FileOutputStream(download)) {
            // 1536 bytes in the download folder; 1536 / 1024 = 1.5, shown as "1.5KB".
            out.write(new byte[1536]);
        }
        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        assertEquals("1.5KB", text(clear, R.id.tvCacheSize));

        clear.findViewById(R.id.btnClearCache).performClick();
        clickDialogButton(R.id.btnDialogPositive);
        // After the confirm the size reads "0B": the file is deleted, while the folder itself
        // remains.
        assertEquals("0B", text(clear, R.id.tvCacheSize));
        assertFalse(download.exists());
        assertTrue(main.getExternalFilesDir("Download").exists());
    }

    @Test
    public void sizeDescriptionPicksTheLargestUnit() {
        assertEquals("0B", SettingsActivity.getNetFileSizeDescription(0));
        // 1023 is below 1024, so it stays in bytes.
        assertEquals("1023B", SettingsActivity.getNetFileSizeDescription(1023));
        // 2621440 / 1048576 = 2.5, so megabytes with one decimal.
        assertEquals("2.5MB", SettingsActivity.getNetFileSizeDescription(2621440));
        // 3221225472 / 1073741824 = 3, shown as "3.0GB"; the long literal is needed because the
        // value is past the int range.
        assertEquals("3.0GB", SettingsActivity.getNetFileSizeDescription(3221225472L));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        clickRow(R.string.mine_list_checkupdate);
        // The check is answered asynchronously, so the offer dialog is waited for.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The message is the app name and new version, a line break, then the notes.
        assertEquals("智慧办公 4.1.51\n修复已知问题",
                ((TextView) offer.findViewById(R.id.tvDialogMessage)).getText().toString());

        offer.findViewById(R.id.btnDialogPositive).performClick();
        // Agreeing downloads the package and then starts the install screen; the test waits for
        // that start.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through the app's file provider authority.
        assertEquals("com.zenvafen.app.apkprovider", install.getData().getAuthority());
        // The download is kept in the download folder, named after the package.
        assertTrue(new File(main.getExternalFilesDir("Download"), "com.zenvafen.app.apk").length() > 0);
    }

    @Test
    public void aPutOffUpdateIsOfferedAgainOnlyWhenAskedFor() throws Exception {
        clickRow(R.string.mine_list_setting);
        SettingsActivity settings = open(main, SettingsActivity.class);
        // Turning the switch also runs an update check, whose offer dialog is waited for here.
        click(settings, R.id.switchButton);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // The negative button puts the update off and sets notUpdateAppFlag.
        clickDialogButton(R.id.btnDialogNegative);
        assertTrue(AppApplication.getInstance().notUpdateAppFlag);

        ShadowDialog.reset();
        click(settings, R.id.switchButton);
        // A real 300 ms wait, then an await whose condition holds at once, give a second check
        // time to answer; no dialog may show while the flag is set.
        Thread.sleep(300);
        TestServer.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // Asking explicitly shows the offer again and clears the flag.
        click(settings, R.id.checkUpdateLayout);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(AppApplication.getInstance().notUpdateAppFlag);
    }

    @Test
    public void faceCheckStartsTheInstalledFaceAppAndShowsItsPhoto() throws Exception {
        PackageInfo face = new PackageInfo();
        face.packageName = "com.zenvafen";
        face.versionCode = 2;
        face.applicationInfo = new ApplicationInfo();
        face.applicationInfo.packageName = face.packageName;
        // Registers the package and a launcher activity for it with the shadow package manager, so
        // the app finds the face app installed.
        shadowOf(main.getPackageManager()).installPackage(face);
        ComponentName faceActivity = new ComponentName("com.zenvafen", FaceAppActivity.class.getName());
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(faceActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(faceActivity, launcher);

        clickRow(R.string.mine_list_setting);
        SettingsActivity settings = open(main, SettingsActivity.class);
        // The face app's update (version 3) is put off; the installed one starts all the same.
        click(settings, R.id.switchButton);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        clickDialogButton(R.id.btnDialogNegative);
        click(settings, R.id.switchButton);
        // The face app is started with request code 1000, and the intent targets its package.
        ShadowActivity.IntentForResult started = startedForResult(settings, 1000);
        assertEquals("com.zenvafen", started.intent.getComponent().getPackageName());
        // The face activity is built from that intent and its result handed back; settings then
        // shows a head image.
        Activity camera = Robolectric.buildActivity(FaceAppActivity.class, started.intent).setup().get();
        shadowOf(settings).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertNotNull(((ImageView) settings.findViewById(R.id.headImg)).getDrawable());
    }

    @Test
    public void passwordChangeFollowsTheRuleAndOnlyTheNewPasswordLogsIn() throws Exception {
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        EditText old = modify.findViewById(R.id.etPwd);
        EditText pwd = modify.findViewById(R.id.etNewPwd);
        EditText again = modify.findViewById(R.id.etNewPwdAgain);
        TestServer.await(() -> {
            // The rule text appears some time after the screen starts, so the short password is
            // typed again on each poll until the remark shows.
            pwd.setText("abc");
            return text(modify, R.id.tv_remark).length() > 0;
        });
        assertEquals(View.VISIBLE, modify.findViewById(R.id.remark_layout).getVisibility());
        assertEquals("密码须由字母和数字组成，且同时包含字母和数字\n密码长度：不小于8位", text(modify, R.id.tv_remark));
        // "abc12345" has letters, digits and eight characters, so the remark hides.
        pwd.setText("abc12345");
        assertEquals(View.GONE, modify.findViewById(R.id.remark_layout).getVisibility());

        // The checks come in turn: old password missing, new ones not matching, old password
        // wrong; each is met before the next is tried.
        click(modify, R.id.btnOk);
        TestServer.await(() -> "请输入原密码".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("123456");
        again.setText("abc12346");
        click(modify, R.id.btnOk);
        TestServer.await(() -> "两次输入的新密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("000000");
        again.setText("abc12345");
        click(modify, R.id.btnOk);
        TestServer.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        old.setText("123456");
        // With the right old password the change goes through and the login screen opens.
        click(modify, R.id.btnOk);
        TestServer.await(() -> shadowOf(modify).peekNextStartedActivity() != null);
        LoginActivity login = open(modify, LoginActivity.class);
        // The login screen stays put and does not forward to main by itself.
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The old password is refused; the new one logs in and opens main.
        TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBackgroundSavesThePickedImageAndTellsTheHomeTab() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sea.png");
        picture.getParentFile().mkdirs();
        // A 200 by 100 blue PNG in the public pictures folder, for the image picker to list.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Intent> received = new ArrayList<>();
        // Registered for the action "show", it collects what the apply step broadcasts.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("show"));

        clickRow(R.string.mine_list_setting);
        SettingsActivity settings = open(main, SettingsActivity.class);
        click(settings, R.id.settingImageLayout);
        SettingImageActivity setting = open(settings, SettingImageActivity.class);
        // The background screen starts the picker with request code 17.
        ShadowActivity.IntentForResult pick = startedForResult(setting, 17);
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView images = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        images.performItemClick(null, 0, 0);
        // The picker's result is handed back; the picked image and a blurred bitmap copy are then
        // shown.
        shadowOf(setting).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        TestServer.await(() -> ((ImageView) setting.findViewById(R.id.origin_image)).getDrawable() != null);
        assertTrue(((ImageView) setting.findViewById(R.id.blur_image)).getDrawable() instanceof BitmapDrawable);

        click(setting, R.id.ivApply);
        // Apply writes the image under the Image files folder, sends one "show" broadcast and
        // closes the screen.
        assertTrue(new File(setting.getExternalFilesDir("Image"), "bg/follow_image.png").length() > 0);
        TestServer.await(() -> received.size() == 1);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void privacyPopupLinksThePolicyAndAgreeClosesIt() throws Exception {
        clickRow(R.string.mine_list_userPricacy);
        // The popup is found as the latest popup window on the application.
        PopupWindow popup = shadowOf(AppApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_privacy).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(JsBridgeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Settings.getInstance().userPrivacyUrl(), page.getStringExtra("url"));
        // The page at that URL is read to check that it carries the policy heading.
        try (InputStream policy = new URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(policy.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }
        // Agree dismisses the popup.
        popup.getContentView().findViewById(R.id.tv_agree).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void signOutUnbindsTheDeviceAndTheNextStartShowsLogin() throws Exception {
        // The token that push saved for this phone at the start is the one unbound.
        TestServer.await(() -> !SPUtils.share(main).getString(SPUtils.KEY_SETTING_DEVICE_TOKEN, "").isEmpty());
        // Read once it is set, to compare with what the server records at sign-out.
        String deviceToken = SPUtils.share(main).getString(SPUtils.KEY_SETTING_DEVICE_TOKEN, "");
        clickRow(R.string.mine_list_setting);
        SettingsActivity settings = open(main, SettingsActivity.class);
        click(settings, R.id.btnExitLogin);
        clickDialogButton(R.id.btnDialogPositive);

        JsonArray tokens = ServerState.of(server).getAsJsonArray("deviceTokens");
        // One entry existed before sign-out; the second is this device's unbind record.
        TestServer.await(() -> tokens.size() == 2);
        JsonObject token = tokens.get(1).getAsJsonObject();
        assertEquals(deviceToken, token.get("deviceToken").getAsString());
        // enable 0 marks the token as switched off for u1001.
        assertEquals(0, token.get("enable").getAsInt());
        assertEquals("u1001", token.get("userId").getAsString());
        // Sign-out clears the login flag and opens the login screen from settings, which forwards
        // nowhere.
        assertFalse(AppApplication.getInstance().getAppConfig().getLoginFlag());
        LoginActivity login = open(settings, LoginActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
