package com.zenvafen.app.network.business;

import com.zenvafen.app.network.data.RequestParamV3;

/**
 * Request and parameters for signing in with an account and password; the reply's data is the
 * user.
 */
public class Login {

    public static class LoginRequest extends RequestParamV3 {

        public LoginRequest(String apiVersion, LoginParam param) {
            // The typed account fills the slot that other requests fill with the signed-in user's
            // account, since no user is signed in yet.
            super(apiVersion, "com.zenvafen.pitcher.portal.api.PortalUserInfoService", "login",
                    param.account, param);
        }
    }

    public static class LoginParam {
        private String account;
        private String password;

        public LoginParam(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
