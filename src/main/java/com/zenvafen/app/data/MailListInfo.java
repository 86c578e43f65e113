/*
 * Models a mailbox row: its ids, read and favourite flags, attached tags and the message itself,
 * with nested types for the message, its attachments and tags. Only the selection flag and the tag
 * fields can be changed; everything else has getters only.
 */
package com.zenvafen.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a mail list: the user's mailbox entry with its flags, tags and the mail itself.
 */
public class MailListInfo {
    private String messageId;
    private String mailboxId;
    /**
     * Kept as a string exactly as it arrives; no conversion to a boolean happens here.
     */
    private String flagReaded;
    private String flagFavorite;
    private MailMessageInfo message;
    /**
     * The labels attached to this row, each with its own colour.
     */
    private List<Tag> tags;
    /**
     * Ticked in the list's select mode; never sent or received.
     */
    private transient boolean selected;

    public String getMessageId() {
        return messageId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public String getFlagReaded() {
        return flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public MailMessageInfo getMessage() {
        return message;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class MailMessageInfo {
        private String fromUserId;
        private String fromUserName;
        private String sendTime;
        private String subject;
        private String content;
        /**
         * Declared as ArrayList, and the Files type is Serializable.
         */
        private ArrayList<Files> files;

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<Files> getFiles() {
            return files;
        }
    }

    /**
     * An attachment: id is the mail's file record, fileId the stored file that downloads.
     */
    public static class Files implements Serializable {
        private String id;
        private String fileId;
        private String name;

        public String getId() {
            return id;
        }

        public String getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A user's mail label. Unlike the other types here, every field has a setter, so a tag can be
     * built or edited in the app.
     */
    public static class Tag implements Serializable {
        private String id;
        private String name;
        private String color;
        /**
         * A string flag like the row flags, passed through unchanged.
         */
        private String flagShow;
        private String gmtCreate;
        private String gmtModified;
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFlagShow() {
            return flagShow;
        }

        public void setFlagShow(String flagShow) {
            this.flagShow = flagShow;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A recipient's state of a mail; the app reads none of it.
     */
    public static class RecipientStatus {
    }
}
