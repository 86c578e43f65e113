/*
 * Builds the to-do query request. NeedToDoRequest passes RequestParamV3 the caller's api version,
 * the app focus provider service name, the method name needToDo, the logged-in account and a
 * NeedToDoParam holding a user id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class NeedToDo {

    private static final String TAG = MyDept.class.getSimpleName();

    public static class NeedToDoRequest extends RequestParamV3{

        public NeedToDoRequest(String apiVersion, NeedToDoParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appfocus.dubx.api.AppfocusProvider","needToDo",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class NeedToDoParam {
        private String userId;

        /**
         * The no-argument form fills userId from the current user info, while the other
         * constructor takes an explicit id. This is the only param in these requests where both
         * forms set the field.
         */
        public NeedToDoParam() {
            this.userId = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
        }

        public NeedToDoParam(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "NeedToDoParam{" +
                    "userId='" + userId +
                    '\'' +
                    '}';
        }
    }
}
