package com.zenvafen.app.lelink;

/**
 * What the casting screen is told: 1 browse found receivers, 2 auth error, 3 browse list changed,
 * 10 connected, 11 disconnected, 12 connection failed (obj is the text to show).
 */
public interface IUIUpdateListener {

    void onUpdateText(String message);

    /**
     * what is one of the codes above; obj is null for 1 and 3.
     */
    void onUpdateState(int what, Object obj);
}
