// Stand-in for Xiaomi's MiPush client (a vendor service on MIUI phones, not to be had here): a
// plain stand-in that lets the code run.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * Nothing is registered here. The MiPush client would register with its push service and
     * report the result to the app's message receiver, so no registration result ever reaches the
     * app.
     */
    public static void registerPush(Context context, String appID, String appKey) {
    }
}
