package com.zenvafen.app;

import android.os.Looper;

import com.zenvafen.server.ReplacementServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server for tests: started once, its state back to the seed data for each test.
 */
public class TestServer {

    private static ReplacementServer server;

    public static ReplacementServer start() throws Exception {
        if (server == null) {
            server = new ReplacementServer(0, "stubs/server-data.json").start();
            System.setProperty("yunzai.server", server.url());
        }
        server.reset();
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
