/*
 * onScroll records one past the last visible position and the item total, which includes the
 * footer. When scrolling stops with the last item showing and no load pending,
 * onScrollStateChanged sets isLoading, shows the footer and calls onLoad once. The caller must
 * call loadComplete when the page arrives, or no further load is asked for.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvafen.app.R;

/**
 * A ListView that asks its listener for the next page when it comes to rest on its last row; a
 * footer shows until loadComplete.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface IloadListener {
        void onLoad();
    }

    private final View footer;
    private IloadListener iloadListener;
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = View.inflate(context, R.layout.footer_load_list, null);
        footer.setVisibility(View.GONE);
        // A non-selectable footer; since it counts in totalItemCount, showing its row is reaching
        // the end.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(IloadListener iloadListener) {
        this.iloadListener = iloadListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the resting state is checked, so a fling that ends at the bottom also triggers a
        // load.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && !isLoading
                && iloadListener != null) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            iloadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible 10 and 8 visible give 18, which equals a total of 18 once the last
        // row, the footer, is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
