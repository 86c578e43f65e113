/*
 * Fills the about screen with the app name and the installed version name.
 */
package com.zenvafen.app.mine;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseNavigationAdapterActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_aboutus));
        // The version comes from PackageManager's entry for this app's own package. If the lookup
        // throws NameNotFoundException, the stack trace is printed and tvVersion keeps its layout
        // text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.text_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
