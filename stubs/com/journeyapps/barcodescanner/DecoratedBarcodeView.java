// Stand-in for zxing-android-embedded's DecoratedBarcodeView: the camera and its decoder are a
// device. What the camera sees is set with showToCamera; while the view is resumed, a pending
// decodeSingle gets that code's text once.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {

    private static String codeInView;
    private BarcodeCallback callback;
    private boolean resumed;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a code with this text in front of the camera.
     */
    public static void showToCamera(String text) {
        codeInView = text;
    }

    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        decode();
    }

    public void resume() {
        resumed = true;
        decode();
    }

    public void pause() {
        resumed = false;
    }

    private void decode() {
        if (resumed && callback != null && codeInView != null) {
            final BarcodeCallback pending = callback;
            final BarcodeResult result = new BarcodeResult(codeInView);
            callback = null;
            post(new Runnable() {
                @Override
                public void run() {
                    pending.barcodeResult(result);
                }
            });
        }
    }
}
