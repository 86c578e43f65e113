/*
 * Builds the department query request. DeptsRequest passes RequestParamV3 the caller's api
 * version, the contact provider service name, the method name depts, the logged-in account and a
 * DeptsParam that holds a department id, a type string and the current user's id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Depts {
    private static final String TAG = Depts.class.getSimpleName();

    public static class DeptsRequest extends RequestParamV3{

        /**
         * Like the param below, this reads the current user info, so it requires a logged-in user.
         */
        public DeptsRequest(String apiVersion, DeptsParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","depts",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class DeptsParam {
        private String userId;
        private String deptId;
        private String type;

        public DeptsParam(String deptId,String type) {
            // The user id is taken from the current user info rather than from an argument, so
            // callers cannot query on behalf of another user.
            this.userId = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
            this.deptId = deptId;
            this.type = type;
        }

        @Override
        public String toString() {
            return "DeptsParam{" +
                    "userId='" + userId +
                    "deptId='" + deptId +
                    "type='" + type +
                    '\'' +
                    '}';
        }
    }
}
