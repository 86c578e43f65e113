/*
 * Makes a list row swipe sideways by scrolling its own content. The first child fills the width
 * and the second sits just past the right edge, so scrolling by up to the menu's width pulls the
 * menu into view. Each touch starts in onInterceptTouchEvent, which records where it went down. A
 * move past the touch slop hands the gesture to onTouchEvent, which drags the scroll and, on
 * release, snaps fully open or shut and tells the listener.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child is a menu laid out to its
 * right: swiping left past half the menu's width opens the menu, anything less closes it.
 */
public class SlideLayout extends FrameLayout {

    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);

        void onMove(SlideLayout layout);

        void onClose(SlideLayout layout);
    }

    /**
     * Distance in pixels a finger must travel before a drag counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private OnStateChangeListener onStateChangeListener;
    private float downX;
    /**
     * X of the previous move event, so each move scrolls only by the change since the last one.
     */
    private float lastX;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    private View menu() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content = getChildAt(0);
        content.layout(0, 0, getMeasuredWidth(), content.getMeasuredHeight());
        // Placed from the parent's right edge, so at scroll 0 the menu lies outside the visible
        // area; it takes the content's height, not its own.
        menu().layout(getMeasuredWidth(), 0, getMeasuredWidth() + menu().getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            if (onStateChangeListener != null) {
                // Fires on every new touch, before any dragging has started.
                onStateChangeListener.onMove(this);
            }
        }
        // Takes the gesture from the children only on a horizontal move beyond the slop, so taps
        // and small moves still reach the content.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll, which is clamped to 0 to menu width.
                // With a 200 px menu, scroll 150, last x 300 and new x 260 gives 190; a further
                // move to x 240 gives 210, clamped to 200.
                int scrollX = (int) Math.max(0, Math.min(menu().getMeasuredWidth(), getScrollX() + lastX - event.getX()));
                scrollTo(scrollX, 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is half the menu width, integer-divided: with 200 px, a release at
                // scroll 101 opens and at 100 closes. A cancel is handled like a release.
                if (getScrollX() > menu().getMeasuredWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void openMenu() {
        scrollTo(menu().getMeasuredWidth(), 0);
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }
}
