/*
 * Read-only profile screen. initView fills four rows with the stored user's code, account, real
 * name and user type name, and initData sets the title. Nothing is fetched or editable, so the
 * rows show the app config as it was when the view was built.
 */
package com.zenvafen.app.mine;

import butterknife.Bind;

import com.allen.library.SuperTextView;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

public class PersonalCenterActivity extends BaseNavigationAdapterActivity {

    //首部
    @Bind(R.id.my_number)
    SuperTextView my_number_textView;
    @Bind(R.id.my_account)
    SuperTextView my_account_textView;
    @Bind(R.id.my_name)
    SuperTextView my_name_textView;

    @Bind(R.id.my_title)
    SuperTextView my_title_textView;

    @Override
    public void initView() {
        my_number_textView.setRightString(getAppApplication().getAppConfig().getUserInfo().getUserCode());
        my_account_textView.setRightString(getAppApplication().getAppConfig().getUserInfo().getAccount());
        my_name_textView.setRightString(getAppApplication().getAppConfig().getUserInfo().getRealName());
        // The raw user type goes through Settings.userTypeName, and only the returned text is
        // shown.
        my_title_textView.setRightString(Settings.getInstance().userTypeName(getAppApplication().getAppConfig().getUserInfo().getUserType()));

    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_personal));
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_personal_center;
    }
}
