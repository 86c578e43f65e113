// Stand-in for the XG (Tencent) push configuration (see XGPushManager): the registered token, or
// "" before registration.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static String getToken(Context context) {
        return context.getSharedPreferences(XGPushManager.PREFERENCES, Context.MODE_PRIVATE).getString("token", "");
    }
}
