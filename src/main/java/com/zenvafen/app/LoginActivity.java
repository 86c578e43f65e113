/*
 * Signs the user in and stores the session, or skips straight to the main screen. initData does
 * one of two things: it opens the main screen when the login flag is set, or it fills the fields
 * from the last saved user. A login runs in this order: check the input, show the loading dialog,
 * call the v3 login API, then store the user, the system id and the flag. Next it fetches the
 * online config. Only when that request finishes, with success or failure, is the dialog closed
 * and MainActivity opened. Callbacks are not assumed to run on the UI thread, so UI work goes
 * through AppApplication's posted helpers or runOnUiThread.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.network.business2.appconfig.AppConfigParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;

import wendu.dsbridge.X5WebManager;
import wendu.dsbridge.data.UserInfo;

/**
 * The launcher: signs in, keeps the user and the online config, and opens the main screen. A
 * saved login goes straight there.
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initData() {
        AppConfig appConfig = AppApplication.getInstance().getAppConfig();
        // The flag is set true only after a successful login here and cleared by MainActivity on a
        // forced logout.
        if (appConfig.getLoginFlag()) {
            openMain();
            return;
        }
        UserInfo userInfo = appConfig.getUserInfo();
        if (userInfo != null) {
            etAccount.setText(userInfo.getAccount());
            etPassword.setText(userInfo.getPassword());
        }
    }

    private void login() {
        // The account is trimmed but the password is kept as typed, so spaces in a password count.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // If either field is empty, the method stops before any dialog or request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            AppApplication.getInstance().showToast(getString(R.string.hint_account_password));
            return;
        }
        AppApplication.getInstance().showLoadingDialog("", getString(R.string.text_logging_in), this);
        // The TypeToken tells the manager to parse the body as an OaDataV3 wrapping a UserInfo.
        NetWorkManager.getInstance().apiV3(new Login.LoginRequest(Settings.getInstance().loginSystemIds(),
                        new Login.LoginParam(account, password)),
                new TypeToken<OaDataV3<UserInfo>>() {
                }, new NetWorkCallBack<OaDataV3<UserInfo>>() {
                    @Override
                    public void success(OaDataV3<UserInfo> oaData, String systemId) {
                        AppConfig appConfig = AppApplication.getInstance().getAppConfig();
                        // The user and system id are stored before the flag is set true;
                        // MainActivity reads both on start, so a saved flag always comes with a
                        // saved user.
                        appConfig.setUserInfo(oaData.getData());
                        X5WebManager.getX5web().saveUserInfo(oaData.getData(), getApplicationContext());
                        appConfig.setSystemId(systemId);
                        appConfig.setLoginFlag(true);
                        // The loading dialog stays up through this second request and is closed in
                        // done().
                        loadAppConfigOnline();
                    }

                    @Override
                    public void fail(String msg) {
                        // Only the login failure closes the dialog without leaving this screen.
                        AppApplication.getInstance().cancelLoadingDialog();
                        AppApplication.getInstance().showToast(msg);
                    }
                });
    }

    /**
     * Loads the hosts of this customer's services, then opens the main screen; without them the
     * Settings hosts are used.
     */
    private void loadAppConfigOnline() {
        NetWorkManager2.share().fetchCompanyApiV1(new AppConfigParam(), new FetchDataCallBack() {
            @Override
            public void success(String data) {
                AppApplication.getInstance().getAppConfig().setAppConfigOnline(data);
                done();
            }

            @Override
            public void fail(String errMsg) {
                AppApplication.getInstance().showToast(errMsg);
                // A failed config fetch still opens the main screen, because the user is already
                // signed in and flagged.
                done();
            }

            private void done() {
                AppApplication.getInstance().cancelLoadingDialog();
                // Starting an activity is posted to the UI thread because this callback's thread
                // is not assumed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                });
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so back from the main screen does not return here.
        finish();
    }
}
