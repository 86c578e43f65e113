/*
 * Builds the POST body for the message save service from a sender id, subject, content, recipient
 * and file lists, and a flagSend string. params() copies each field into a new map on each call.
 * The lists are kept and sent by reference, so the caller's later changes to them show up in the
 * body.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 发送/保存草稿参数
 */
public class MessageSaveParam implements FetchDataParam {
    private String messageId;
    private String fromUserId;
    private String subject;
    private String content;
    /**
     * The setter stores the caller's list itself, not a copy, and params() puts that same list
     * into the map.
     */
    private List<String> recipient;
    private List<String> files;
    /**
     * flagSend is a String passed through unchanged; this class gives its values no meaning.
     */
    private String flagSend;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecipient(List<String> recipient) {
        this.recipient = recipient;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setFlagSend(String flagSend) {
        this.flagSend = flagSend;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/save";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // Unlike the other mail params, the sender goes under fromUserId and there is no userId
        // key.
        map.put("messageId", messageId);
        map.put("fromUserId", fromUserId);
        map.put("subject", subject);
        map.put("content", content);
        map.put("recipient", recipient);
        map.put("files", files);
        map.put("flagSend", flagSend);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
