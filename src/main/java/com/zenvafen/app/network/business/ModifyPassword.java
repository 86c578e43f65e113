/*
 * Builds the password change request. ModifyPasswordRequest passes RequestParamV3 the caller's api
 * version, the portal user info service name, the method name updatePassword, the logged-in
 * account and a ModifyPasswordParam holding the old and new passwords.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class ModifyPassword {
    private static final String TAG = ModifyPassword.class.getSimpleName();

    public static class ModifyPasswordRequest extends RequestParamV3 {

        public ModifyPasswordRequest(String apiVersion, ModifyPasswordParam param) {
            super(apiVersion, "com.zenvafen.pitcher.portal.api.PortalUserInfoService", "updatePassword",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    /**
     * Has no fields or methods.
     */
    public static class ModifyPasswordData {
    }

    public static class ModifyPasswordParam {
        private String oldPassword;
        private String password;
        private String account;

        public ModifyPasswordParam(String oldPassword,String password) {
            this.oldPassword = oldPassword;
            this.password = password;
            // The account is always the logged-in user's, so only the current user's password can
            // be targeted.
            this.account = AppApplication.getInstance().getAppConfig().getUserInfo().getAccount();
        }
    }
}
