/*
 * Builds the request for another user's basic info. QueryBaseUserInfoByUserIdRequest passes
 * RequestParamV3 the caller's api version, the contact provider service name, the method name
 * queryBaseUserInfoByUserId, the logged-in account and a param pairing the current user's id with
 * a target id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryBaseUserInfoByUserId {

    private static final String TAG = QueryBaseUserInfoByUserId.class.getSimpleName();

    public static class QueryBaseUserInfoByUserIdRequest extends RequestParamV3{

        public QueryBaseUserInfoByUserIdRequest(String apiVersion, QueryBaseUserInfoByUserIdParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","queryBaseUserInfoByUserId",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class QueryBaseUserInfoByUserIdParam {
        private String myUserId;
        private String targetUserId;

        public QueryBaseUserInfoByUserIdParam() {
        }

        /**
         * myUserId is always the logged-in user's id, taken at construction, and only the target
         * comes from the caller. The no-argument constructor leaves both null and there are no
         * setters.
         */
        public QueryBaseUserInfoByUserIdParam(String targetUserId) {
            this.myUserId = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
            this.targetUserId = targetUserId;
        }

        @Override
        public String toString() {
            return "QueryBaseUserInfoByUserIdParam{" +
                    "myUserId='" + myUserId +
                    "targetUserId='" + targetUserId +
                    '\'' +
                    '}';
        }
    }
}
