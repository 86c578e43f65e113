/*
 * Builds the request that removes users from an app group. DelAppGroupFriendRequest hands
 * RequestParamV3 the caller's api version, the contact provider service name, the method name
 * delAppGroupFriend, the logged-in account and a DelAppGroupFriendParam holding the user ids and
 * the group id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class DelAppGroupFriend {
    private static final String TAG = DelAppGroupFriend.class.getSimpleName();

    public static class DelAppGroupFriendRequest extends RequestParamV3{

        /**
         * The account is read from the current user info at construction, so a user must be logged
         * in.
         */
        public DelAppGroupFriendRequest(String apiVersion, DelAppGroupFriendParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "delAppGroupFriend",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class DelAppGroupFriendParam {
        private List<String> userIds;
        private String groupId;

        public DelAppGroupFriendParam() {
        }

        public DelAppGroupFriendParam(List<String> userIds, String groupId) {
            this.userIds = userIds;
            this.groupId = groupId;
        }

        @Override
        public String toString() {
            // userIds must be set before this runs, because its toString() is called directly; the
            // no-argument constructor leaves it null.
            return "DelAppGroupFriendParam{" +
                    "userIds='" + userIds.toString() +
                    "groupId='" + groupId +
                    '\'' +
                    '}';
        }
    }
}
