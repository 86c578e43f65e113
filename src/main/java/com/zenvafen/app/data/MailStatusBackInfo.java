/*
 * Carries a mail's back status together with one record per recipient, holding read and back
 * flags, timestamps and user identity. Every value is a plain field with a getter and setter and
 * nothing is computed, so unbackCount is whatever the caller stores and is not derived from the
 * recipients list.
 */
package com.zenvafen.app.data;

import java.util.List;

public class MailStatusBackInfo {
    /**
     * backStatus : SHOW_BACK_STATUS
     * recipients : list of per-recipient read/back states
     */

    private String backStatus;
    /**
     * Null until setRecipients is called; the getter returns the stored list itself, so changes
     * made through it show up here.
     */
    private List<Recipients> recipients;

    /**
     * Kept apart from recipients, and no code here keeps the two in step.
     */
    private int unbackCount;

    public void setUnbackCount(int unbackCount) {
        this.unbackCount = unbackCount;
    }

    public int getUnbackCount() {
        return unbackCount;
    }

    public void setBackStatus(String backStatus) {
        this.backStatus = backStatus;
    }

    public void setRecipients(List<Recipients> recipients) {
        this.recipients = recipients;
    }

    public String getBackStatus() {
        return backStatus;
    }

    public List<Recipients> getRecipients() {
        return recipients;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing MailStatusBackInfo and
     * creating one needs an outer instance.
     */
    public class Recipients {
        /**
         * gmtModified : 1510970710000
         * flagRead : READED
         * mailMessageId : GUID-ad4b3f1c-08ac-41e9-b97f-0f9f70572312
         * readTime : 1510970710000
         * flagBack : BACK_FALSE
         * id : 26700
         * gmtCreate : 1510970665000
         * userName : recipient's display name
         * userId : recipient's user id
         */

        private String gmtModified;
        /**
         * Flags are kept as raw strings, such as READED or BACK_FALSE in the sample above, and no
         * value is checked against a fixed set.
         */
        private String flagRead;
        private String mailMessageId;
        /**
         * Times and ids are stored as strings even where the sample shows numbers, so any
         * arithmetic or ordering needs parsing by the caller.
         */
        private String readTime;
        private String flagBack;
        private String id;
        private String gmtCreate;
        private String userName;
        private String userId;

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setFlagRead(String flagRead) {
            this.flagRead = flagRead;
        }

        public void setMailMessageId(String mailMessageId) {
            this.mailMessageId = mailMessageId;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public void setFlagBack(String flagBack) {
            this.flagBack = flagBack;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public String getFlagRead() {
            return flagRead;
        }

        public String getMailMessageId() {
            return mailMessageId;
        }

        public String getReadTime() {
            return readTime;
        }

        public String getFlagBack() {
            return flagBack;
        }

        public String getId() {
            return id;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
