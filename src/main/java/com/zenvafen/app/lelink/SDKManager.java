package com.zenvafen.app.lelink;

import android.content.Context;

import com.hpplay.sdk.source.api.LelinkSourceSDK;

/**
 * Starts the casting SDK for the app before the screen uses it.
 */
public class SDKManager {

    private final Context context;

    public SDKManager(Context context) {
        this.context = context;
    }

    public void startMonitor() {
        // Must run before LelinkHelper browses or connects. The given context goes straight to the
        // SDK.
        LelinkSourceSDK.getInstance().bindSdk(context);
    }
}
