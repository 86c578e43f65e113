/*
 * Builds the request for the frequent-contacts method. FrequentRequest passes RequestParamV3 the
 * caller's api version, the contact provider service name, the method name frequent and the
 * logged-in account, with a FrequentParam carrying only the current user's id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Frequent {
    private static final String TAG = Frequent.class.getSimpleName();

    public static class FrequentRequest extends RequestParamV3{

        public FrequentRequest(String apiVersion, FrequentParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","frequent",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class FrequentParam {
        private String userId;

        public FrequentParam() {
            // The only constructor fills userId from the current user info, so it needs a
            // logged-in user.
            this.userId = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
        }

        @Override
        public String toString() {
            return "FrequentParam{" +
                    "userId='" + userId +
                    '\'' +
                    '}';
        }
    }
}
