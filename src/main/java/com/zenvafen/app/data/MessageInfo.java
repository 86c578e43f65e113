/*
 * Holds one mail message with the ids of its neighbouring messages, the recipient position flag,
 * its recipients, its favorite and read flags, and its tags. The message body, recipient status
 * and tags reuse nested types of MailListInfo, so this class depends on those shapes. Every member
 * is a plain field with accessors, with no validation or defaults.
 */
package com.zenvafen.app.data;

import java.util.ArrayList;
import java.util.List;

public class MessageInfo {

    /**
     * messageId : GUID-e8a4ad48-dace-4ab5-9f62-137e2f04b8d4
     * previousMessageId :
     * nextMessageId : GUID-09c84873-82b7-4c3c-88e5-3dfbf5bd10f0
     * message : the mail message itself (subject, content, properties, sender, attachments)
     * recipientStatus : {"flagPosition":"FLAG_POSITION_START"}
     * recipients : list of {name, userId}
     * flagFavorite : FAVORITE_FALSE
     * flagReaded : READED
     */

    private String messageId;
    /**
     * Can be an empty string, as in the sample above, so a missing neighbour is not always null.
     */
    private String previousMessageId;
    private String nextMessageId;
    private MailListInfo.MailMessageInfo message;
    private MailListInfo.RecipientStatus recipientStatus;
    private List<Recipient> recipients;
    private String flagFavorite;
    /**
     * Both flags stay raw strings such as READED or FAVORITE_FALSE; nothing here maps them to
     * booleans.
     */
    private String flagReaded;

    /**
     * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
     */
    private ArrayList<MailListInfo.Tag> tags;

    public String getFlagReaded() {
        return flagReaded;
    }

    public void setFlagReaded(String flagReaded) {
        this.flagReaded = flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public void setFlagFavorite(String flagFavorite) {
        this.flagFavorite = flagFavorite;
    }

    public List<Recipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Recipient> recipients) {
        this.recipients = recipients;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNextMessageId() {
        return nextMessageId;
    }

    public void setNextMessageId(String nextMessageId) {
        this.nextMessageId = nextMessageId;
    }

    public String getPreviousMessageId() {
        return previousMessageId;
    }

    public void setPreviousMessageId(String previousMessageId) {
        this.previousMessageId = previousMessageId;
    }

    public MailListInfo.RecipientStatus getRecipientStatus() {
        return recipientStatus;
    }

    public void setRecipientStatus(MailListInfo.RecipientStatus recipientStatus) {
        this.recipientStatus = recipientStatus;
    }

    public MailListInfo.MailMessageInfo getMessage() {
        return message;
    }

    public void setMessage(MailListInfo.MailMessageInfo message) {
        this.message = message;
    }

    public ArrayList<MailListInfo.Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<MailListInfo.Tag> tags) {
        this.tags = tags;
    }


    /**
     * A non-static inner class, so an instance needs an enclosing MessageInfo; it holds only a
     * name and a user id and is a separate type from MailStatusBackInfo.Recipients.
     */
    public class Recipient {
        /**
         * name : recipient's display name
         * userId : recipient's user id
         */

        private String name;
        private String userId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
