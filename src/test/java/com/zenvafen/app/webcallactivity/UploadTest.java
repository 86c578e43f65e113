/*
 * Robolectric tests for the image upload screens, opened with a bundle giving limit, count and
 * sourceType. Picked paths arrive as the "select_result" list of the picker's result, and the
 * camera path arrives as a file written where the capture intent said. Each picked image becomes a
 * row of lvImage whose uploadStatus turns 1 on success and 2 on failure. A file missing at upload
 * time fails, and creating it later lets a retry succeed. tvOk refuses while a row has failed or
 * none is left. Otherwise it finishes with the uploaded ids under "Upload.photoResult".
 */
package com.zenvafen.app.webcallactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallImageActivity;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadImageActivityV5;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UploadTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignedIn.as("zhangwei", "123456");
    }

    /**
     * Creates or overwrites a file of size zero bytes in the cache directory; UploadMovieTest uses
     * it too.
     */
    static File file(Activity activity, String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Reads the adapter item, not the view, so it works whether or not the row has been redrawn.
     */
    private static int status(ListView list, int row) {
        return ((UploadImageInfo) list.getAdapter().getItem(row)).getUploadStatus();
    }

    @Test
    public void picksUploadRetriesADeletedOneAndReturnsThePhotos() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("limit", 2);
        WebCallImageActivity activity = Robolectric.buildActivity(WebCallImageActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivity();
        // The album picker is started as soon as the screen is set up.
        assertEquals("com.donkingliang.imageselector.ImageSelectorActivity", picker.getComponent().getClassName());

        File first = file(activity, "a.png", 300);
        // b.png is not created yet, so its upload fails and its row gets status 2.
        File second = new File(activity.getCacheDir(), "b.png");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        ListView list = activity.findViewById(R.id.lvImage);
        // Idling runs the work the screen posts before the test polls the server's answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(() -> status(list, 0) == 1 && status(list, 1) == 2);

        activity.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("有图片上传失败，请重新上传或删除", ShadowToast.getTextOfLatestToast());

        // Creating b.png now lets the retry on row 1 succeed.
        file(activity, "b.png", 200);
        list.getChildAt(1).findViewById(R.id.btnUpload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(() -> status(list, 1) == 1);
        // Removing a.png leaves only b.png. Its retry was the third file the server stored, so
        // only f3.png is returned.
        list.getChildAt(0).findViewById(R.id.ivDel).performClick();
        activity.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again

        // 1128 is the result code this screen sets on success.
        assertEquals(1128, shadow.getResultCode());
        String photos = new Gson().toJson(shadow.getResultIntent().getBundleExtra("Upload.photoResult").getSerializable("data"));
        assertEquals("{\"hostUrl\":\"" + server.url() + "\",\"images\":[{\"id\":\"f3.png\",\"url\":\"/file/download/f3.png\"}]}", photos);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void v5TakesAPhotoWithTheCameraAndReturnsItUploaded() throws Exception {
        // With the camera permission granted, the V5 screen starts the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("sourceType", new ArrayList<>(Arrays.asList("camera")));
        WebCallUploadImageActivityV5 activity = Robolectric.buildActivity(WebCallUploadImageActivityV5.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        activity.findViewById(R.id.fabAddImage).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's path is "/root" followed by the file's absolute path, so dropping those five
        // characters gives the file the camera would write.
        assertEquals("com.zenvafen.app.imagepicker", output.getAuthority());
        // The camera app writes the file that the provider's uri names.
        try (OutputStream out = new FileOutputStream(output.getPath().substring("/root".length()))) {
            out.write(new byte[400]);
        }
        // A capture result carries no data; the screen reads the file it named in EXTRA_OUTPUT.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        ListView list = activity.findViewById(R.id.lvImage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(() -> status(list, 0) == 1);
        activity.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again

        // The V5 screen returns result code 985, and the photo's id comes from the server.
        assertEquals(985, shadow.getResultCode());
        assertTrue(new Gson().toJson(shadow.getResultIntent().getBundleExtra("Upload.photoResult")
                .getSerializable("data")).contains("\"images\":[{\"id\":\"f2.jpg\""));
    }

    /**
     * Presses the add button and answers the activity it starts with a single picked path.
     */
    private static void pick(Activity activity, File image) {
        activity.findViewById(R.id.fabAddImage).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image.getPath()))));
    }

    @Test
    public void anImageDeletedBeforeItsUploadAnswersIsNotReturned() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(WebCallImageActivity.class, WebCallUploadImageActivityV5.class)) {
            Bundle bundle = new Bundle();
            bundle.putInt("limit", 2);
            bundle.putInt("count", 2);
            bundle.putStringArrayList("sourceType", new ArrayList<>(Arrays.asList("album")));
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
            shadowOf(activity).getNextStartedActivity(); // the first screen opens its picker at once
            int uploads = ServerState.of(server).getAsJsonArray("files").size();
            // The same image picked twice: the first upload fails, which marks both rows failed
            // while the second one waits; both rows are deleted before the second one answers.
            File image = new File(activity.getCacheDir(), screen.getSimpleName() + ".png");
            // The file does not exist yet, so this first upload fails.
            pick(activity, image);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pick(activity, image);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ListView list = activity.findViewById(R.id.lvImage);
            // The second row is already marked failed even though its own upload has not answered.
            assertEquals(2, status(list, 1));
            // Creating the file now lets the second upload reach the server.
            file(activity, image.getName(), 100);
            // Row 1 is deleted before row 0 so the index still names an existing child.
            list.getChildAt(1).findViewById(R.id.ivDel).performClick();
            list.getChildAt(0).findViewById(R.id.ivDel).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The sleep and idle let the late success reach the main thread after both rows are
            // gone.
            TestServer.await(() -> ServerState.of(server).getAsJsonArray("files").size() > uploads);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.tvOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The deleted rows are not brought back by the late answer, so tvOk finds no image and
            // the screen stays open.
            assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }
}
