/*
 * Builds the request that creates a group. SaveGroupRequest passes RequestParamV3 the caller's api
 * version, the contact provider service name, the method name saveGroup, the logged-in account and
 * a SaveGroupParam with the owner's user id and the group name.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class SaveGroup {
    private static final String TAG = SaveGroup.class.getSimpleName();

    public static class SaveGroupRequest extends RequestParamV3{

        /**
         * Like the other contact requests, this reads the current user's account when it is built.
         */
        public SaveGroupRequest(String apiVersion, SaveGroupParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","saveGroup",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class SaveGroupParam {
        private String userId;
        private String groupName;

        public SaveGroupParam() {
        }

        /**
         * Only the name comes from the caller; the owner id is read from the current user info.
         * The no-argument form leaves both empty for the setters to fill.
         */
        public SaveGroupParam(String groupName) {
            this.userId = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
            this.groupName = groupName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @Override
        public String toString() {
            return "SaveGroupParam{" +
                    "userId='" + userId +
                    "groupName='" + groupName +
                    '\'' +
                    '}';
        }
    }
}
