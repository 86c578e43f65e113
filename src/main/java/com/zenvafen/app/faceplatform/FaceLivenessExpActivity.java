package com.zenvafen.app.faceplatform;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

/**
 * Face collection with the liveness actions (extras isCompare, compareUserId), on the face SDK's
 * liveness screen.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
}
