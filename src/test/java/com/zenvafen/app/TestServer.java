package com.zenvafen.app;

import android.os.Looper;

import com.android.providers.calendar.CalendarProvider2;
import com.zenvafen.server.ReplacementServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server for tests: started once, its state back to the seed data for each test;
 * and the device's calendar provider.
 */
public class TestServer {

    private static ReplacementServer server;

    public static ReplacementServer start() throws Exception {
        if (server == null) {
            server = new ReplacementServer(0, "stubs/server-data.json").start();
            System.setProperty("yunzai.server", server.url());
        }
        server.reset();
        // The device's calendar provider, which the schedule tab of the main screen reads.
        Robolectric.buildContentProvider(CalendarProvider2.class).create("com.android.calendar");
        return server;
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive on other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
