// Stand-in for the Baidu face SDK's FaceSDKManager (not served): the licence stays in force. It
// initialises only with a licence key and the licence file in the app's assets, which this app
// has not, so the face screens refuse to start.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class FaceSDKManager {

    private static final FaceSDKManager instance = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        initialized = false;
        if (TextUtils.isEmpty(licenseId)) {
            Log.e("FaceSDK", "no licence key: not initialised");
            return;
        }
        try {
            context.getAssets().open(licenseFileName).close();
        } catch (IOException e) {
            Log.e("FaceSDK", "no licence file: not initialised");
            return;
        }
        Log.e("FaceSDK", "licence not verified: not initialised");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
