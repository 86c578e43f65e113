package com.zenvafen.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * A full screen without the navigation bar: the layout, bound views, then initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected final String TAG = this.getClass().getSimpleName();

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife binds, so the bound views exist when initView runs,
        // and initView always runs before initData.
        setContentView(intiLayout());
        ButterKnife.bind(this);
        initView();
        initData();
    }
}
