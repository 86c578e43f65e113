/*
 * Drives the teacher sign-in screen under Robolectric against a replacement server, with the
 * face-capture app and the device location simulated through Robolectric shadows. setUp grants
 * fine location, seeds a last known network fix at 34.23, 108.91 and installs the face package at
 * version code 3. Each test opens the screen through open as one account and then taps the request
 * button in turn. takePhoto plays the face app: it builds FaceAppActivity from the intent the
 * screen started and hands that activity's result back. Outcomes are read from the screen's views,
 * toasts and dialogs and from the server's JSON state, which some tests edit first to force
 * failures.
 */
package com.zenvafen.app.baidulocation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvafen.FaceAppActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.view.NormalDialog;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attendance sign-in: located, the stored face shown, a photo from the face app compared with
 * it, then uploaded and signed in; a user without a stored face records one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherSignTest {

    /**
     * Started fresh in each setUp; tests read and edit its state through ServerState.of.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the screen may read the location from its first
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix the screen reads; with these values the screen's text and the stored address
        // both read 34.23000, 108.91000, each coordinate given to five decimals.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.23);
        here.setLongitude(108.91);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The face app, installed in the version the server has.
        installFaceApp(3);
    }

    /**
     * Registers a package with the given versionCode plus a FaceAppActivity entry with a
     * MAIN/LAUNCHER filter, so a launch lookup for the package resolves to FaceAppActivity. setUp
     * calls it with 3, and the update test calls it again with 2 for the same package name.
     */
    private static void installFaceApp(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo face = new PackageInfo();
        face.packageName = "com.zenvafen";
        face.versionCode = versionCode;
        face.applicationInfo = new ApplicationInfo();
        face.applicationInfo.packageName = face.packageName;
        shadowOf(app.getPackageManager()).installPackage(face);
        ComponentName faceActivity = new ComponentName("com.zenvafen", FaceAppActivity.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(faceActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(faceActivity, launcher);
    }

    /**
     * Signs in before the activity is built. It then drops any starts already queued on the
     * application, so later peeks see only what this screen launches. setup() takes the activity
     * through create, start and resume.
     */
    private static TeacherSignActivity open(String account, String password) throws Exception {
        SignedIn.as(account, password);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(TeacherSignActivity.class).setup().get();
    }

    /**
     * True only when the image view holds a BitmapDrawable whose bitmap is non-null; the tests use
     * it as the sign that the stored face has been loaded and shown.
     */
    private static boolean showsFace(TeacherSignActivity sign) {
        return sign.faceimg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) sign.faceimg.getDrawable()).getBitmap() != null;
    }

    /**
     * Idling the main looper runs the work the click posted, so the caller's next assertion sees
     * its effect.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The face app answers the screen's request 1000 with its photo.
     */
    private static void takePhoto(Activity activity) throws Exception {
        // The request is awaited before it is taken from the queue, because the screen may start
        // the face app only after asynchronous work.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The intent's text is the failure message, so a wrong request shows what was started.
        assertEquals(started.intent.toString(), 1000, started.requestCode);
        // Built from the very intent the screen sent, so it receives the same extras.
        Activity camera = Robolectric.buildActivity(FaceAppActivity.class, started.intent).setup().get();
        // Delivering the result with the original intent lets the shadow match it to the pending
        // request 1000.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void withoutAStoredFaceTheFaceIsRecordedFirst() throws Exception {
        // For an account without a stored face, opening the screen starts LessonFaceInputActivity
        // for a result instead of the face app; the test runs that screen itself and hands its
        // result back.
        TeacherSignActivity sign = open("wangqiang", "qwe789");
        TestServer.await(() -> shadowOf(sign).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(LessonFaceInputActivity.class.getName(), started.intent.getComponent().getClassName());
        LessonFaceInputActivity input = Robolectric.buildActivity(LessonFaceInputActivity.class, started.intent).setup().get();
        click(input, R.id.face_input_take);
        takePhoto(input);
        TestServer.await(input::isFinishing);
        // The input screen finishes with result code 88. The sign screen then receives the same
        // code with no data, shows the recorded face, and the server's faces list holds the
        // account.
        assertEquals(88, shadowOf(input).getResultCode());

        shadowOf(sign).receiveResult(started.intent, 88, null);
        TestServer.await(() -> showsFace(sign));
        assertTrue(ServerState.of(server).getAsJsonArray("faces").toString().contains("wangqiang"));
    }

    @Test
    public void theMatchingFaceSignsInAfterLocatingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Clearing the fix makes the locate run on opening fail with the location toast, while the
        // stored face still loads.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        TeacherSignActivity sign = open("zhangwei", "123456");
        TestServer.await(() -> showsFace(sign));
        assertEquals("定位失败，请检查定位服务", ShadowToast.getTextOfLatestToast());

        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // With the fix restored, the first tap only locates again; the text gets a leading newline
        // before the coordinates.
        click(sign, R.id.request);
        assertEquals("\n34.23000, 108.91000", ((TextView) sign.findViewById(R.id.locationtext)).getText().toString());
        // The second tap starts the face app. A matching photo relabels the button with the
        // confirm text and still posts no sign-in.
        click(sign, R.id.request);
        takePhoto(sign);
        Button request = sign.findViewById(R.id.request);
        TestServer.await(() -> "确认签到".contentEquals(request.getText()));
        assertEquals(0, ServerState.of(server).getAsJsonArray("signIns").size());

        // The third tap uploads the photo and signs in, and the screen finishes. The record stores
        // the address without the newline and the photo url under the server's download path.
        click(sign, R.id.request);
        TestServer.await(sign::isFinishing);
        JsonObject signIn = ServerState.of(server).getAsJsonArray("signIns").get(0).getAsJsonObject();
        assertEquals("u1001", signIn.get("userId").getAsString());
        assertEquals(108.91, signIn.get("longitude").getAsDouble(), 1e-6);
        assertEquals("34.23000, 108.91000", signIn.get("address").getAsString());
        // The url is passed as the message so a mismatch shows its value.
        assertTrue(signIn.get("url").getAsString(), signIn.get("url").getAsString().startsWith(server.url() + "/file/download/"));
    }

    @Test
    public void aFailedUploadOrSignInClosesTheLoadingDialogAndTheNextTapComparesAgain() throws Exception {
        TeacherSignActivity sign = open("zhangwei", "123456");
        TestServer.await(() -> showsFace(sign));
        click(sign, R.id.request);
        takePhoto(sign);
        Button request = sign.findViewById(R.id.request);
        TestServer.await(() -> "确认签到".contentEquals(request.getText()));

        // Removing files makes the upload answer 500; the element is kept so it can be put back.
        JsonElement files = ServerState.of(server).remove("files");
        click(sign, R.id.request);
        TestServer.await(() -> "网络请求失败(500)".equals(ShadowToast.getTextOfLatestToast()));
        // The upload failure and the sign-in failure must each close the loading dialog, or it
        // would stay over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ServerState.of(server).add("files", files);
        // With files back and signIns gone, the upload succeeds and the sign-in itself fails, with
        // its own toast prefix.
        ServerState.of(server).remove("signIns");
        click(sign, R.id.request);
        TestServer.await(() -> "签到失败网络请求失败(500)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed sign-in the button shows the compare label again, so the next tap
        // starts the face app rather than signing in.
        assertEquals("人脸比对", request.getText().toString());
        click(sign, R.id.request);
        takePhoto(sign);
    }

    @Test
    public void aPhotoWithoutTheStoredFaceIsNotCompared() throws Exception {
        // Without faces on the server, loading the stored face fails with a 500 toast. A photo
        // taken afterwards gets the no-face toast, checked right after takePhoto with no wait.
        ServerState.of(server).remove("faces");
        TeacherSignActivity sign = open("zhangwei", "123456");
        TestServer.await(() -> "网络请求失败(500)".equals(ShadowToast.getTextOfLatestToast()));
        click(sign, R.id.request);
        takePhoto(sign);
        assertEquals("未获取到人脸信息，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherPersonsFaceIsRefused() throws Exception {
        // This account's stored face does not match the photo the face app returns, so the
        // comparison fails, the button keeps its label and no sign-in is stored.
        TeacherSignActivity sign = open("lina", "abc123");
        TestServer.await(() -> showsFace(sign));
        click(sign, R.id.request);
        takePhoto(sign);
        TestServer.await(() -> "人脸对比失败,你是用户本人吗?".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("确认签到", ((Button) sign.findViewById(R.id.request)).getText().toString());
        assertEquals(0, ServerState.of(server).getAsJsonArray("signIns").size());
    }

    @Test
    public void aPutOffFaceAppUpdateStartsTheInstalledFaceApp() throws Exception {
        // Version 2 is lower than the code installed in setUp, so the tap shows a NormalDialog
        // instead of starting the face app.
        installFaceApp(2);
        TeacherSignActivity sign = open("lina", "abc123");
        TestServer.await(() -> showsFace(sign));
        click(sign, R.id.request);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        // Declining starts nothing; the next tap then starts the installed face app, as
        // takePhoto's request-1000 check confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative).performClick();
        assertNull(shadowOf(sign).peekNextStartedActivityForResult());

        click(sign, R.id.request);
        takePhoto(sign);
    }
}
