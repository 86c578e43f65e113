// Stand-in for the XG (Tencent) push service (a vendor service, not to be had here): the first
// registration gives this install a token, kept in its preferences; each registration hands it to
// the callback on the main thread. Messages reach XGPushBaseReceiver as a broadcast of ACTION_PUSH_MESSAGE.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    static final String PREFERENCES = "xg_push_stand_in";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("token", token).commit();
        }
        final String registered = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(registered, 0);
            }
        });
    }
}
