/*
 * Gives subclasses a shared navigation bar above their content. onCreate inflates the base layout
 * and puts the subclass layout inside its base_content area. It then binds views with ButterKnife
 * and runs the two bar hooks before mCreate. An optional "more" button opens a PopupWindow holding
 * the items added with addMoreItem, and dismissPopWindow closes it.
 */
package com.zenvafen.app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

import butterknife.ButterKnife;

/**
 * A screen under the navigation bar: subclasses give the content layout and set the bar up in
 * the init hooks.
 */
public abstract class BaseNavigationActivity extends FragmentActivity {

    /**
     * The runtime subclass's simple name, so each screen gets its own tag.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private NavigationToolbar navigationToolbar;
    private LinearLayout moreItems;
    /**
     * Holds the last popup opened, so dismissPopWindow can close it; it stays null until the more
     * button is first used.
     */
    private PopupWindow popupWindow;

    /**
     * Layout inflated into base_content before views are bound.
     */
    protected abstract int initContentViewId();

    /**
     * Called last in onCreate, after binding and both bar hooks.
     */
    protected abstract void mCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation);
        ViewGroup content = findViewById(R.id.base_content);
        // Attached straight into base_content, so subclass views exist before ButterKnife binds
        // them.
        LayoutInflater.from(this).inflate(initContentViewId(), content, true);
        navigationToolbar = findViewById(R.id.navigation_toolbar);
        navigationToolbar.setTitle(getTitle());
        moreItems = new LinearLayout(this);
        moreItems.setOrientation(LinearLayout.VERTICAL);
        moreItems.setBackgroundResource(R.color.white);
        // Binding after the content is inflated and before the hooks lets the hooks and mCreate
        // use bound fields.
        ButterKnife.bind(this);
        initNavigationHeaderBar(navigationToolbar);
        initNavigationCloseBar(navigationToolbar);
        mCreate(savedInstanceState);
    }

    /**
     * By default back acts as the back key.
     */
    protected void initNavigationHeaderBar(NavigationToolbar navigationToolbar) {
        navigationToolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * By default close finishes the screen; it shows only where a subclass asks for it.
     */
    protected void initNavigationCloseBar(NavigationToolbar navigationToolbar) {
        navigationToolbar.setNavigationLeftItemCloseOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The toolbar is null until onCreate finds it, so title changes before then are skipped;
        // onCreate sets the title itself.
        if (navigationToolbar != null) {
            navigationToolbar.setTitle(title);
        }
    }

    public void setShowNavigationRightItemMore(boolean show) {
        navigationToolbar.setRightItemMore(show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreRightItemOnClick();
            }
        });
    }

    /**
     * The more button opens the items added with addMoreItem under the bar.
     */
    protected void moreRightItemOnClick() {
        // One container is reused for every popup, and a view can have only one parent. It is
        // detached from the previous popup's frame before a new PopupWindow wraps it.
        if (moreItems.getParent() != null) {
            ((ViewGroup) moreItems.getParent()).removeView(moreItems);
        }
        popupWindow = new PopupWindow(moreItems, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Anchored below the toolbar and aligned to its end edge.
        popupWindow.showAsDropDown(navigationToolbar, 0, 0, android.view.Gravity.END);
    }

    public void addMoreItem(String title, int iconRes, View.OnClickListener listener) {
        // Inflated with moreItems as parent only for layout params, then added explicitly. Items
        // are never removed, so every call adds another row.
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_navigation_more, moreItems, false);
        item.setText(title);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setOnClickListener(listener);
        moreItems.addView(item);
    }

    /**
     * Closes the last popup opened; the item listeners must call it, since a tap on an item does
     * not close the popup by itself.
     */
    public void dismissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void addRightItem(String title, View.OnClickListener listener) {
        navigationToolbar.setRightItem(title, listener);
    }
}
