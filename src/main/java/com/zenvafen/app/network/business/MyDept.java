/*
 * Builds the request for the user's own department. MyDeptRequest passes RequestParamV3 the
 * caller's api version, the contact provider service name, the method name getMyDept, the
 * logged-in account and a MyDeptParam holding a user id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MyDept {
    private static final String TAG = MyDept.class.getSimpleName();

    public static class MyDeptRequest extends RequestParamV3{

        /**
         * The account sent to the parent constructor is always the logged-in one, whatever user id
         * the param carries.
         */
        public MyDeptRequest(String apiVersion, MyDeptParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","getMyDept",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class MyDeptParam {
        private String userId;

        public MyDeptParam() {
        }

        /**
         * The user id is supplied by the caller and is not filled in from the current user.
         */
        public MyDeptParam(String userId) {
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
            return "MyDeptParam{" +
                    "userId='" + userId +
                    '\'' +
                    '}';
        }
    }
}
