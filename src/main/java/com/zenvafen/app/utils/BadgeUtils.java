package com.zenvafen.app.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The number on the launcher icon, through the launchers' badge broadcast.
 */
public class BadgeUtils {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Without a context (a fragment already gone) nothing is sent.
     */
    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 goes out as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Without a launch activity the class extra is left out; the package name is still sent.
        if (launcher != null && launcher.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
