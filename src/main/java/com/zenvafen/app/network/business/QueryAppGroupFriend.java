/*
 * Describes one member of an app contact group as the server returns it.
 */
package com.zenvafen.app.network.business;

/**
 * The members of an app contact group.
 */
public class QueryAppGroupFriend {

    /**
     * Only checked has a setter. The other fields have neither a setter nor a constructor, so only
     * reflection-based parsing such as Gson fills them, and they stay null when the reply lacks
     * them.
     */
    public static class GroupFriendData {
        private String userId;
        private String realName;
        private String account;
        private String deptId;
        private boolean checked;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getAccount() {
            return account;
        }

        public String getDeptId() {
            return deptId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
