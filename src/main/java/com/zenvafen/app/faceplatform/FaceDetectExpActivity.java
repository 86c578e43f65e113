package com.zenvafen.app.faceplatform;

import com.baidu.idl.face.platform.ui.FaceDetectActivity;

/**
 * Face collection without liveness actions, on the face SDK's detection screen.
 */
public class FaceDetectExpActivity extends FaceDetectActivity {
}
