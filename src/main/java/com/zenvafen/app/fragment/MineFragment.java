/*
 * Builds the mine tab's list and routes each row tap by the row's title string resource. Three
 * rows open a screen, one starts a manual update check, and one shows the privacy popup.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.ListView;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.UserPrivacyPopupWindow;
import com.zenvafen.app.adapter.MineListAdapter;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.mine.AboutActivity;
import com.zenvafen.app.mine.PersonalCenterActivity;
import com.zenvafen.app.mine.SettingsActivity;

/**
 * The mine tab: the rows of Settings.mineListItemInfo(), each opening its screen.
 */
public class MineFragment extends BaseFragment implements MineListAdapter.MenuClickInterface {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The adapter builds the rows and reports taps to this fragment's MenuClick with the
        // tapped row's title resource id.
        MineListAdapter adapter = new MineListAdapter(getActivity());
        adapter.setMenuClickInterface(this);
        ((ListView) mView.findViewById(R.id.mine_list)).setAdapter(adapter);
    }

    /**
     * Left empty because initView sets up the whole list.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void MenuClick(int titleResId) {
        // Matches the row's title resource id; an id not listed here does nothing.
        switch (titleResId) {
            case R.string.mine_list_personal:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.string.mine_list_aboutus:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.string.mine_list_checkupdate:
                try {
                    String packageName = getActivity().getPackageName();
                    // notUpdateAppFlag is set to false before checkup is called, so the check
                    // started here runs with it cleared.
                    AppApplication.getInstance().notUpdateAppFlag = false;
                    // The installed app's own version code, which checkup receives along with the
                    // package name and the app name.
                    int versionCode = getActivity().getPackageManager().getPackageInfo(packageName, 0).versionCode;
                    AppCheckUpManagers.getInstance().checkup(getActivity(), packageName, versionCode,
                            getString(R.string.app_name), true);
                } catch (PackageManager.NameNotFoundException e) {
                    // When the package lookup fails, the error is only printed and no check is
                    // started.
                    e.printStackTrace();
                }
                break;
            case R.string.mine_list_userPricacy:
                showUserPrivacy();
                break;
            case R.string.mine_list_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    private void showUserPrivacy() {
        // Only the privacy link does something here; agree and disagree are empty, so tapping them
        // changes nothing in this fragment.
        UserPrivacyPopupWindow popupWindow = new UserPrivacyPopupWindow(getActivity());
        popupWindow.setUserPrivacyClickInterface(new UserPrivacyPopupWindow.UserPrivacyClickInterface() {
            @Override
            public void privacyClick() {
                // Opens the privacy page address from Settings in the app's web screen, passed
                // under the url extra.
                startActivity(new Intent(getActivity(), JsBridgeWebActivity.class)
                        .putExtra("url", Settings.getInstance().userPrivacyUrl()));
            }

            @Override
            public void agreeClick() {
            }

            @Override
            public void disagreeClick() {
            }
        });
        // Anchored to the tab's own layout and placed at the bottom of the window.
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }
}
