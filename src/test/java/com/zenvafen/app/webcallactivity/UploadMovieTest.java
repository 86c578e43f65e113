/*
 * Robolectric tests for the video upload screens, each opened with a limitMinute bundle that caps
 * a video's length. A pick is delivered as the result of the chooser the screen starts, and the
 * video's length comes from duration metadata registered for the picked file. The first test
 * checks that an over-long video is refused and not uploaded, while a shorter one uploads and is
 * returned with result code 66 under "Upload.movieResult". The second test runs both screen
 * variants to check that an earlier pick's upload is not returned once a later pick was refused.
 */
package com.zenvafen.app.webcallactivity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.zenvafen.app.R;
import com.zenvafen.app.SignedIn;
import com.zenvafen.app.TestServer;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivity;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivityV5;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UploadMovieTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SignedIn.as("zhangwei", "123456");
    }

    /**
     * Writes a 500-byte file through UploadTest.file and registers its duration in milliseconds,
     * so the screen's metadata lookup reads millis for that path. With limitMinute 1, the limit is
     * 60000 ms: 61000 is refused and 59000 accepted.
     */
    private static Uri video(Activity activity, String name, String millis) throws Exception {
        File file = UploadTest.file(activity, name, 500);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return Uri.fromFile(file);
    }

    @Test
    public void aVideoOverTheLimitIsRefusedAShorterOneUploadsAndReturns() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("limitMinute", 1);
        WebCallUploadMovieActivity activity = Robolectric.buildActivity(WebCallUploadMovieActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The screen starts its chooser during setup, so the first started activity is the one to
        // answer.
        Intent chooser = shadow.getNextStartedActivity();
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video(activity, "long.mp4", "61000")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("允许上传的最长分钟数: 1分钟", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvUploadAgain).getVisibility());
        // 重新上传 does not upload the refused video.
        activity.findViewById(R.id.tvUploadAgain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused video is never sent, so the uploading layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.uploadingLayout).getVisibility());

        activity.findViewById(R.id.fabAddMovie).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(video(activity, "short.mp4", "59000")));
        // The upload runs off the main thread; the layout is hidden again once it answers.
        TestServer.await(() -> activity.findViewById(R.id.uploadingLayout).getVisibility() == View.GONE);
        activity.findViewById(R.id.tvOk).performClick();
        // Without this idle the tvOk click is not handled and no result is set.
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again

        assertEquals(66, shadow.getResultCode());
        String movie = new Gson().toJson(shadow.getResultIntent().getBundleExtra("Upload.movieResult").getSerializable("data"));
        // lengthOfTime is in seconds, so 59000 ms becomes "59"; the file id and url are the ones
        // the server assigned.
        assertEquals("{\"uploadStatus\":1,\"fileInfo\":{\"id\":\"f2.mp4\",\"url\":\"/file/download/f2.mp4\"},"
                + "\"hostUrl\":\"" + server.url() + "\",\"movieInfo\":{\"lengthOfTime\":\"59\"}}", movie);
        // The upload is the second entry in the server's file list.
        assertEquals("short.mp4", ServerState.of(server).getAsJsonArray("files").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void anEarlierPicksUploadIsNotReturnedForALaterRefusedVideo() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(WebCallUploadMovieActivity.class, WebCallUploadMovieActivityV5.class)) {
            Bundle bundle = new Bundle();
            bundle.putInt("limitMinute", 1);
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            // Counting the server's files first lets the wait below tell when the short video's
            // upload has landed.
            int uploads = ServerState.of(server).getAsJsonArray("files").size();
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(video(activity, "short.mp4", "59000")));
            // The long video is picked before the short one's upload answers.
            activity.findViewById(R.id.fabAddMovie).performClick();
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(video(activity, "long.mp4", "61000")));
            // The sleep and idle let the upload's answer reach the main thread before tvOk is
            // pressed.
            TestServer.await(() -> ServerState.of(server).getAsJsonArray("files").size() > uploads);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.tvOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest pick was refused, so the short video's late success does not make the
            // screen return it.
            assertFalse(activity.isFinishing());
        }
    }
}
