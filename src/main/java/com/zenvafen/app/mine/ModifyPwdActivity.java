/*
 * Screen where the signed-in user changes their password. initView fetches a password rule from
 * the server into ruleData. That rule holds a regex, a minimum length and a remark. While the new
 * password is typed, the remark panel stays visible until the text matches the regex and is long
 * enough. The confirm button checks the three fields locally, then sends the account, old password
 * and new password. On a successful reply the new password is written into the stored user info,
 * the login flag is cleared and the login screen replaces the whole task.
 */
package com.zenvafen.app.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.LoginActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.CheckRuleData;
import com.zenvafen.app.data.RuleData;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.ModifyPassword;
import com.zenvafen.app.network.business2.oa.ModifyPasswordParam;
import com.zenvafen.app.network.business2.oa.checkpass.GetRuleParam;
import com.zenvafen.app.network.business2.oa.checkpass.UpdatePasswordParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wendu.dsbridge.X5WebManager;
import wendu.dsbridge.data.UserInfo;

public class ModifyPwdActivity extends BaseNavigationAdapterActivity {

    // 密码

    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.etNewPwd)//新密码
    EditText etNewPwd;
    @Bind(R.id.etNewPwdAgain)
    EditText etNewPwdAgain;
    @Bind(R.id.btnOk)
    Button btnOk;
    @Bind(R.id.remark_layout)
    LinearLayout remarkLayout;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    /**
     * Stays null until a rule reply with code 2000 arrives. The watcher and isPassword read it,
     * and isPassword treats null or an empty regex as no match.
     */
    private RuleData ruleData;

    /**
     * The button is the only id routed here, and it leads to the local checks in checkPwd.
     */
    @OnClick({R.id.btnOk})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.btnOk) {
            checkPwd();
        }
    }

    @Override
    public void initView() {
        // The rule fetch starts when the view is set up, so it can arrive before the user types.
        getRule();
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_modifypwd));
        // Only the new-password field is watched; the confirm field never changes the remark
        // panel.
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                //展示密码必须符合的规则
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Both tests use the trimmed text. For example, with a minimum of 8, "abc12345
                    // " trims to 8 characters and passes the length test if the regex also
                    // matches.
                    if (isPassword(s.toString().trim()) && s.toString().trim().length() >= ruleData.getPassLength()) {
                        remarkLayout.setVisibility(View.GONE);
                    } else {
                        remarkLayout.setVisibility(View.VISIBLE);
                        // Without a non-empty remark the panel is shown but keeps its previous
                        // text.
                        if (ruleData != null && !TextUtils.isEmpty(ruleData.getRemark())) {
                            // A rule with length 8 shows its remark, then a second line saying the
                            // length must be at least 8.
                            tvRemark.setText(ruleData.getRemark() + "\n密码长度：不小于" + ruleData.getPassLength()+"位");
                        }
                    }
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_modifypwd;
    }

    /**
     * Checks run in order, and only the first failing one shows its hint. isPassword is not
     * consulted here, so the rule shown in the panel does not block submission.
     */
    private void checkPwd() {


        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_pwd));
        } else if (TextUtils.isEmpty(etNewPwd.getText().toString())
                || TextUtils.isEmpty(etNewPwdAgain.getText().toString())) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_new_pwd));
        } else if (!(etNewPwd.getText().toString()).equals(etNewPwdAgain.getText().toString())) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.different_pwd));
        } else {
            modifyPwd2();
        }
    }


    private void getRule() {

        // On failure the error is toasted and ruleData keeps whatever value it had.
        NetWorkManager2.share().fetchApiV3(new GetRuleParam(), new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModifyPwdActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {

                // The local TypeToken subclass keeps the full generic type OaDataV3<RuleData> at
                // runtime, so Gson can parse the nested data object.
                class RuleDataType extends TypeToken<OaDataV3<RuleData>> {
                }
                OaDataV3<RuleData> oaData = NetWorkManager2.formJson(data, new RuleDataType());
                // Any code other than 2000 leaves ruleData unchanged and shows nothing.
                if (oaData.getErr_code() != 2000) {
                    return;
                }
                ruleData = oaData.getData();
            }
        });
    }


    /**
     * The regex is compiled on every call and must match the whole string (matches, not find); for
     * example "[0-9]+" accepts "123" but not "123a". With no rule yet, each call starts another
     * fetch and returns false, so every keystroke before the reply sends a request.
     */
    public boolean isPassword(String pass) {

        if (ruleData == null || TextUtils.isEmpty(ruleData.getRegex())) {
            //调用接口获取正则

            getRule();
            return false;
        }
        String regex = ruleData.getRegex();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pass);
        boolean b = m.matches();
        Log.i(TAG, "isPassword: 是否密码正则匹配" + b);
        return b;
    }


    /**
     * Shows a loading dialog, then sends the untrimmed old and new passwords. Both callbacks close
     * the dialog before any toast is shown.
     */
    private void modifyPwd2() {
        AppApplication.getInstance().showLoadingDialog("",
                getResources().getString(R.string.text_modifying), this);

        UpdatePasswordParam param = new UpdatePasswordParam();
        // The account comes from the stored user info, not from anything typed on this screen.
        param.setAccount(AppApplication.getInstance().getAppConfig().getUserInfo().getAccount());
        param.setOldPassword(etPwd.getText().toString());
        param.setPassword(etNewPwd.getText().toString());

        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModifyPwdActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {

                class ModifyPasswordDataType extends TypeToken<OaDataV3<CheckRuleData>> {
                }
                final OaDataV3<CheckRuleData> oaData = NetWorkManager2.formJson(data, new ModifyPasswordDataType());

                // The dialog is closed before the result is inspected, so it also closes on a
                // rejected reply.
                AppApplication.getInstance().cancelLoadingDialog();


                // Success needs all three: code 2000, non-null data and a true result. Anything
                // else only shows a toast and stays on this screen.
                if (oaData.getErr_code() != 2000 || oaData.getData() == null || !oaData.getData().getResult()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fallback message is used when the reply has no data or no remark.
                            Toast.makeText(ModifyPwdActivity.this, oaData.getData() != null && oaData.getData().getRemark() != null ? oaData.getData().getRemark() : "修改密码失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                    saveLoginData(getAppApplication().getAppConfig().getUserInfo());

            }
        });


    }

    /**
     * The password is set on the user info object before it is saved, so both X5WebManager's store
     * and the app config receive the new value. After that the login screen is started.
     */
    private void saveLoginData(UserInfo userInfo) {

        userInfo.setPassword(etNewPwd.getText().toString());

        X5WebManager.getX5web().saveUserInfo(userInfo, getApplicationContext());

        getAppApplication().getAppConfig().setUserInfo(userInfo);
        // Signed out, so that the login screen asks for the new password.
        getAppApplication().getAppConfig().setLoginFlag(false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ModifyPwdActivity.this, "修改密码成功，请重新登录！", Toast.LENGTH_SHORT).show();


            }
        });

        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
        // included, so Back cannot return here after the change.
        Intent itent = new Intent(this, LoginActivity.class);
        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK); //使新开启的activity 启动模式为task.并且清空同一task中的所有activity
        startActivity(itent);

    }


    /**
     * Same request fields sent through ModifyPasswordParam. This path toasts the server's err_msg
     * for every reply and saves the new login only on code 2000.
     */
    private void modifyPwd() {


        AppApplication.getInstance().showLoadingDialog("",
                getResources().getString(R.string.text_modifying), this);

        ModifyPasswordParam param = new ModifyPasswordParam();
        param.setAccount(AppApplication.getInstance().getAppConfig().getUserInfo().getAccount());
        param.setOldPassword(etPwd.getText().toString());
        param.setPassword(etNewPwd.getText().toString());

        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModifyPwdActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {

                class ModifyPasswordDataType extends TypeToken<OaDataV3<ModifyPassword.ModifyPasswordData>> {
                }
                final OaDataV3<ModifyPassword.ModifyPasswordData> oaData = NetWorkManager2.formJson(data, new ModifyPasswordDataType());

                AppApplication.getInstance().cancelLoadingDialog();

                // This toast appears for success and failure replies alike, before the code is
                // checked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModifyPwdActivity.this, oaData.getErr_msg(), Toast.LENGTH_SHORT).show();
                    }
                });
                if (oaData.getErr_code() != 2000) {
                    return;
                }
                else
                    saveLoginData(getAppApplication().getAppConfig().getUserInfo());

            }
        });
    }
}
