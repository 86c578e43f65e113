// Stand-in for zxing-android-embedded's BarcodeResult: a decoded code's text.
package com.journeyapps.barcodescanner;

public class BarcodeResult {
    private final String text;

    BarcodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
