package com.zenvafen.app.base;

import android.os.Bundle;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.AppConfig;

/**
 * A navigation-bar screen built like BaseActivity: a layout, then initView and initData once
 * the views are bound.
 */
public abstract class BaseNavigationAdapterActivity extends BaseNavigationActivity {

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected int initContentViewId() {
        return intiLayout();
    }

    @Override
    protected void mCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public AppApplication getAppApplication() {
        return (AppApplication) getApplication();
    }

    public AppConfig getAppConfig() {
        return getAppApplication().getAppConfig();
    }
}
