// Stand-in for the Baidu face SDK's liveness screen (not served; camera and licensed engine): it
// refuses to start while the SDK is not initialised, which without a licence is always.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceSDKManager;

public class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FaceSDKManager.getInstance().isInitialized()) {
            Toast.makeText(this, "人脸识别未授权", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
