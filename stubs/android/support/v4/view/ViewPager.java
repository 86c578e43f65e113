// Stand-in for the support library's ViewPager (not served): holds every page of its adapter and
// shows the current one; moving to another page tells the listeners, as a finished swipe does.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private int currentItem;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every page is kept here, so the limit changes nothing.
     */
    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * Every page is instantiated at once and a null adapter throws here, whereas the library's
     * ViewPager builds only the pages near the current one and accepts null to clear itself.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        pages.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here; the library clamps it to the first or last page.
        if (item == currentItem || item < 0 || item >= pages.size()) {
            return;
        }
        currentItem = item;
        showCurrent();
        dispatchScrollState(SCROLL_STATE_SETTLING);
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(item, 0, 0);
            l.onPageSelected(item);
        }
        dispatchScrollState(SCROLL_STATE_IDLE);
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        return all;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean current = currentItem < pages.size() && adapter.isViewFromObject(child, pages.get(currentItem));
            child.setVisibility(current ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
