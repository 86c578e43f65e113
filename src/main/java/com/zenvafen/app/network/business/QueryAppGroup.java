/*
 * Builds the request that lists app groups. QueryAppGroupRequest passes RequestParamV3 the
 * caller's api version, the contact provider service name, the method name queryAppGroup, the
 * logged-in account and a QueryAppGroupParam holding a user id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryAppGroup {
    private static final String TAG = QueryAppGroup.class.getSimpleName();

    public static class QueryAppGroupRequest extends RequestParamV3{

        /**
         * The account comes from the current user info at construction, so a user must be logged
         * in.
         */
        public QueryAppGroupRequest(String apiVersion, QueryAppGroupParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","queryAppGroup",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class QueryAppGroupParam {
        private String userId;

        public QueryAppGroupParam() {
        }

        /**
         * The user id comes from the caller; the no-argument form leaves it null until setUserId
         * is called.
         */
        public QueryAppGroupParam(String userId) {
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
