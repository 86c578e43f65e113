/*
 * Wraps a toolbar whose child views come from its layout file. onFinishInflate looks them up by
 * id, and the setters then change their text, visibility and click handlers. The setters work only
 * after inflation has finished, because the view fields stay null until then.
 */
package com.zenvafen.app.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * The bar over each screen: back and close on the left, the title, and a right item or the more
 * button.
 */
public class NavigationToolbar extends RelativeLayout {

    private ImageView backItem;
    private Button closeItem;
    private TextView titleView;
    private TextView rightItem;
    private ImageView moreItem;

    public NavigationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backItem = findViewById(R.id.navigation_left_item_back);
        closeItem = findViewById(R.id.navigation_left_item_close);
        titleView = findViewById(R.id.navigation_title);
        rightItem = findViewById(R.id.navigation_right_item);
        moreItem = findViewById(R.id.navigation_right_item_more);
    }

    public void setNavigationLeftItemBackOnClickLis(View.OnClickListener listener) {
        backItem.setOnClickListener(listener);
    }

    public void setNavigationLeftItemCloseOnClickLis(View.OnClickListener listener) {
        closeItem.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden close button frees its space in the layout.
     */
    public void setNavigationLeftItemCloseShow(boolean show) {
        closeItem.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightItem(String text, View.OnClickListener listener) {
        rightItem.setText(text);
        rightItem.setOnClickListener(listener);
        rightItem.setVisibility(VISIBLE);
    }

    /**
     * Showing the more button hides the right text item, while hiding it leaves the text item's
     * visibility as it was. After a call with show true, only the more button of the two is
     * visible.
     */
    public void setRightItemMore(boolean show, View.OnClickListener listener) {
        moreItem.setVisibility(show ? VISIBLE : GONE);
        moreItem.setOnClickListener(listener);
        if (show) {
            rightItem.setVisibility(GONE);
        }
    }
}
