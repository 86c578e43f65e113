package com.zenvafen.app.data;

/**
 * The face comparison's answer: whether the photo matches the stored face.
 */
public class FaceComparisonnfo {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
