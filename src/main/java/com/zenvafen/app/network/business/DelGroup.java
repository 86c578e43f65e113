/*
 * Builds the request that deletes groups. DelGroupRequest passes RequestParamV3 the caller's api
 * version, the contact provider service name, the method name delGroup, the logged-in account and
 * a DelGroupParam with the list of group ids.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class DelGroup {
    private static final String TAG = DelGroup.class.getSimpleName();

    public static class DelGroupRequest extends RequestParamV3{

        /**
         * The account comes from the current user info at construction time, not from the caller.
         */
        public DelGroupRequest(String apiVersion, DelGroupParam param) {
            super(apiVersion,
                    "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider","delGroup",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class DelGroupParam {
        private List<String> groupIds;

        public DelGroupParam() {
        }

        public DelGroupParam(List<String> groupIds) {
            this.groupIds = groupIds;
        }

        public List<String> getGroupIds() {
            return groupIds;
        }

        public void setGroupIds(List<String> groupIds) {
            this.groupIds = groupIds;
        }

        @Override
        public String toString() {
            // groupIds must be non-null here, since toString() is called on it; the no-argument
            // constructor leaves it unset.
            return "DelGroupParam{" +
                    "groupIds='" + groupIds.toString() +
                    '\'' +
                    '}';
        }
    }
}
