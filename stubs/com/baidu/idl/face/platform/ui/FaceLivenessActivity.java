// Stand-in for the Baidu face SDK's liveness screen (not served; camera and licensed engine): like
// the detection screen, it refuses to start while the SDK is not initialised, which without a
// licence is always.
package com.baidu.idl.face.platform.ui;

public class FaceLivenessActivity extends FaceDetectActivity {
}
