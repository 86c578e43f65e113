/*
 * Registers itself as a global layout listener on the activity's content view. On each layout pass
 * it compares the visible window frame with the root view's height to decide whether the keyboard
 * is up, and it reports only changes, remembered in showing.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes: the window's visible part shrinks by more than a
 * fifth of the screen while it shows.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // E.g. a 2000 px root with the visible frame ending at 1200 gives a gap of 800, more than
        // 400, so the keyboard counts as shown; a gap of 400 or less counts as hidden.
        boolean show = keyboardHeight > screenHeight / 5;
        // While no listener is set, showing is not updated, so the first layout after
        // setKeyBoardListener can report the current state. A hide reports a height of 0.
        if (show != showing && keyBoardListener != null) {
            showing = show;
            keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
