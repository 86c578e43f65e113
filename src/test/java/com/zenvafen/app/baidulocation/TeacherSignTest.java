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

import com.google.gson.JsonObject;
import com.zenvafen.FaceAppActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attendance sign-in: a user without a stored face records one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherSignTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.23);
        here.setLongitude(108.91);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The face app, installed in the version the server has.
        PackageInfo face = new PackageInfo();
        face.packageName = "com.zenvafen";
        face.versionCode = 3;
        face.applicationInfo = new ApplicationInfo();
        face.applicationInfo.packageName = face.packageName;
        shadowOf(app.getPackageManager()).installPackage(face);
        ComponentName faceActivity = new ComponentName("com.zenvafen", FaceAppActivity.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(faceActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(faceActivity, launcher);
    }

    private JsonObject state() throws Exception {
        Field state = ReplacementServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return (JsonObject) state.get(server);
    }

    private static TeacherSignActivity open(String account, String password) throws Exception {
        SignedIn.as(account, password);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(TeacherSignActivity.class).setup().get();
    }

    private static boolean showsFace(TeacherSignActivity sign) {
        return sign.faceimg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) sign.faceimg.getDrawable()).getBitmap() != null;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The face app answers the screen's request 1000 with its photo.
     */
    private static void takePhoto(Activity activity) throws Exception {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(started.intent.toString(), 1000, started.requestCode);
        Activity camera = Robolectric.buildActivity(FaceAppActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void withoutAStoredFaceTheFaceIsRecordedFirst() throws Exception {
        TeacherSignActivity sign = open("wangqiang", "qwe789");
        TestServer.await(() -> shadowOf(sign).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(LessonFaceInputActivity.class.getName(), started.intent.getComponent().getClassName());
        LessonFaceInputActivity input = Robolectric.buildActivity(LessonFaceInputActivity.class, started.intent).setup().get();
        click(input, R.id.face_input_take);
        takePhoto(input);
        TestServer.await(input::isFinishing);
        assertEquals(88, shadowOf(input).getResultCode());

        shadowOf(sign).receiveResult(started.intent, 88, null);
        TestServer.await(() -> showsFace(sign));
        assertTrue(state().getAsJsonArray("faces").toString().contains("wangqiang"));
    }
}
