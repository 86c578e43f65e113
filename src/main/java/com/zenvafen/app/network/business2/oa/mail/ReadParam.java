/*
 * Builds the POST body for the message read service, which applies one status string to a whole
 * list of mailbox ids; params() puts the user, the list and the status into a new map on each
 * call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 标记已读/未读参数
 */
public class ReadParam implements FetchDataParam {
    private String userId;
    /**
     * Held by reference, so changes the caller makes to the list before params() runs are sent.
     */
    private List<String> mailboxIds;
    private String status;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMailboxIds(List<String> mailboxIds) {
        this.mailboxIds = mailboxIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/read";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("mailboxIds", mailboxIds);
        map.put("status", status);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
