/*
 * Builds, in initView, one fragment and one tab view for each entry of fragmentItemInfos. It adds
 * all the fragments hidden to main_content in a single transaction, and selectTab then swaps which
 * one is shown. After the first tab is selected, startPush starts the push service with the
 * Settings credentials and the stored system id and account. It registers listeners that store the
 * device token and send the user back to the login on a forced logout; onDestroy unregisters both.
 * Back on the application centre goes to that fragment, and onStart is passed to every fragment.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.data.FragmentItemInfo;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.database.SaveDeviecInfotoRealm;
import com.zenvafen.app.fragment.ApplyFragment;
import com.zenvafen.app.fragment.BaseFragment;
import com.zenvafen.app.fragment.MineFragment;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.push2.PushManager;
import com.zenvafen.push2.callback.DeviceTokenListener;
import com.zenvafen.push2.callback.LogoutListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one bottom tab per FragmentItemInfo, each showing its fragment.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i of this list, fragments and tabViews all describe the same tab; selectTab depends on
     * that alignment.
     */
    private final List<FragmentItemInfo> fragmentItemInfos = new ArrayList<>();
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Stays -1 until the first selectTab, meaning no fragment is shown yet and nothing needs
     * hiding.
     */
    private int currentTab = -1;

    {
        // The tabs in their order: home, messages, schedule, contacts, application centre, mine.
        fragmentItemInfos.add(new FragmentItemInfo("首页", R.mipmap.tab_home_normal, R.mipmap.tab_home_selected, com.zenvafen.app.fragment.FollowV2Fragment.class));
        fragmentItemInfos.add(new FragmentItemInfo("消息", R.mipmap.tab_message_normal, R.mipmap.tab_message_selected, com.zenvafen.app.fragment.MessageFragment.class));
        fragmentItemInfos.add(new FragmentItemInfo("日程", R.mipmap.tab_schedule_normal, R.mipmap.tab_schedule_selected, com.zenvafen.app.fragment.ScheduleFragment.class));
        fragmentItemInfos.add(new FragmentItemInfo("通讯录", R.mipmap.ic_tab_linkman_normal, R.mipmap.ic_tab_linkman_selected, com.zenvafen.app.fragment.LinkmanFragment.class));
        fragmentItemInfos.add(new FragmentItemInfo("应用", R.mipmap.ic_tab_apply_normal, R.mipmap.ic_tab_apply_selected, ApplyFragment.class));
        fragmentItemInfos.add(new FragmentItemInfo("我的", R.mipmap.ic_tab_mine_normal, R.mipmap.ic_tab_mine_selected, MineFragment.class));
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        LinearLayout tabBar = findViewById(R.id.main_tabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentItemInfos.size(); i++) {
            FragmentItemInfo info = fragmentItemInfos.get(i);
            BaseFragment fragment;
            try {
                // Each fragment class needs a public no-argument constructor; any failure stops
                // the screen's creation with an IllegalStateException instead of leaving a tab
                // missing.
                fragment = info.tabItem.fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            fragment.titleRes = info.TitleRes;
            fragments.add(fragment);
            // The title also serves as the fragment tag. Every fragment starts hidden, so none
            // shows until initData selects tab 0.
            transaction.add(R.id.main_content, fragment, info.TitleRes).hide(fragment);

            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(info.TitleRes);
            // A final copy of the loop index is kept because the anonymous listener can capture
            // only effectively final values.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar; with six tabs, each
            // gets a sixth.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        // One commit adds all the fragments. Transactions run in the order they were committed, so
        // the show in selectTab(0) comes after these adds.
        transaction.commit();
        tabBar.setGravity(Gravity.CENTER);
    }

    @Override
    public void initData() {
        // Keeps selectTab(0) from indexing an empty list.
        if (!fragments.isEmpty()) {
            selectTab(0);
        }
        startPush();
    }

    /**
     * Push for the signed-in user: the device, its token (kept for sign-out) and the live
     * connection, whose forced logout leads back to the login.
     */
    private void startPush() {
        AppConfig appConfig = AppApplication.getInstance().getAppConfig();
        Settings settings = Settings.getInstance();
        PushManager.share.init(getApplication(), settings.appId(), settings.appKey(), settings.xmAppId(),
                settings.xmAppKey(), appConfig.getSystemId());
        // Both listeners are registered before the token is requested, so they are in place when a
        // token or logout arrives.
        PushManager.share.registerDeviceTokenCallBack(deviceTokenListener);
        PushManager.share.registerLogoutListener(logoutListener);
        PushManager.share.postDeviceInfo();
        PushManager.share.getToken(this);
        // Dereferences the stored user. It therefore relies on a user being saved before this
        // screen opens, which LoginActivity does before setting the flag.
        PushManager.share.startService(true, appConfig.getUserInfo().getAccount());
    }

    private final DeviceTokenListener deviceTokenListener = new DeviceTokenListener() {
        @Override
        public void deviceToken(String deviceToken, String deviceId, int tokenType) {
            // The token, device id and token type are written in one commit.
            SPUtils.share(getApplicationContext()).saveTemp(SPUtils.KEY_SETTING_DEVICE_ID, deviceId)
                    .saveTemp(SPUtils.KEY_SETTING_DEVICE_TOKEN, deviceToken)
                    .saveTemp(SPUtils.KEY_SETTING_DEVICE_TOKEN_TYPE, tokenType).commitToDisk();
            SaveDeviecInfotoRealm device = new SaveDeviecInfotoRealm();
            device.setDeviceId(deviceId);
            device.setSystemName("Android");
            device.setSystemVersion(Build.VERSION.RELEASE);
            device.setDeviceName(Build.BOARD);
            device.setDeviceModel(Build.MODEL);
            // copyToRealmOrUpdate needs the class to have a primary key; a repeated callback for
            // the same device id replaces the row instead of adding one.
            Realm realm = DataBaseManager.share(getApplicationContext()).saveDeviceInfo();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(device);
            realm.commitTransaction();
            // The Realm instance opened for this write is closed once the transaction is
            // committed.
            realm.close();
        }
    };

    private final LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onLogout(String message) {
            AppApplication.getInstance().showToast(message);
            // Clearing the flag makes the next LoginActivity show the form instead of coming
            // straight back here.
            AppApplication.getInstance().getAppConfig().setLoginFlag(false);
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return
            // to this screen.
            startActivity(new Intent(MainActivity.this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    };

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first selection has nothing shown yet, so it skips the hide.
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        // Choosing the current tab again hides and shows the same fragment in one transaction, so
        // it stays shown.
        transaction.show(fragments.get(index)).commit();
        for (int i = 0; i < tabViews.size(); i++) {
            FragmentItemInfo info = fragmentItemInfos.get(i);
            tabViews.get(i).setSelected(i == index);
            // All tabs are redrawn: the chosen one gets its selected icon above the text, and
            // every other tab gets its normal icon.
            tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0,
                    i == index ? info.tabItem.idSelected : info.tabItem.idNormal, 0, 0);
        }
        currentTab = index;
    }

    /**
     * On the application centre, back walks its page's history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the application centre, back is always consumed here, whatever the fragment does with
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentTab >= 0 && fragments.get(currentTab) instanceof ApplyFragment) {
            ((ApplyFragment) fragments.get(currentTab)).onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BaseFragment fragment : fragments) {
            // Every fragment is told, including the hidden ones.
            fragment.onActivityStart();
        }
    }

    @Override
    protected void onDestroy() {
        // PushManager.share is static, so the listeners are removed to stop it calling into this
        // destroyed activity.
        PushManager.share.unRegisterDeviceTokenCallBack(deviceTokenListener);
        PushManager.share.unRegisterLogoutListener(logoutListener);
        super.onDestroy();
    }
}
