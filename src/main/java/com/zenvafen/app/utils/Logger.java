package com.zenvafen.app.utils;

import android.util.Log;

/**
 * The app's log, with a "test" level for the steps a tester follows.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs at info level; the "test: " prefix sets tester steps apart from other lines.
     */
    public static void test(String tag, String msg) {
        Log.i(tag, "test: " + msg);
    }
}
