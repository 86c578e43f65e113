/*
 * Builds the request that adds users to an app group. SaveAppGroupFriendRequest passes
 * RequestParamV3 the caller's api version, the contact provider service name, the method name
 * saveAppGroupFriend, the logged-in account and a SaveAppGroupFriendParam with the user ids and
 * the group id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class SaveAppGroupFriend {

    private static final String TAG = SaveGroup.class.getSimpleName();

    public static class SaveAppGroupFriendRequest extends RequestParamV3{

        /**
         * The account is read from the current user info at construction, not taken from the
         * param.
         */
        public SaveAppGroupFriendRequest(String apiVersion, SaveAppGroupFriendParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","saveAppGroupFriend",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class SaveAppGroupFriendParam {
        private List<String> userIds;
        private String groupId;

        public SaveAppGroupFriendParam() {
        }

        /**
         * Both values come from the caller, and the list reference is stored as given.
         */
        public SaveAppGroupFriendParam(List<String> userIds, String groupId) {
            this.userIds = userIds;
            this.groupId = groupId;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<String> userIds) {
            this.userIds = userIds;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public String toString() {
            // userIds must be non-null here because its toString() is called directly; after the
            // no-argument constructor, set it with setUserIds first.
            return "SaveAppGroupFriendParam{" +
                    "userIds='" + userIds.toString() +
                    "groupId='" + groupId +
                    '\'' +
                    '}';
        }
    }
}
