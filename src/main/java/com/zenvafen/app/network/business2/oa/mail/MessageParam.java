/*
 * Builds the POST body that asks the message service for one message, named by the user and a
 * mailboxId. params() puts both strings into a new map on each call, with a null value for any
 * setter that was skipped.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 邮件详情参数
 */
public class MessageParam implements FetchDataParam {
    private String userId;
    private String mailboxId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("mailboxId", mailboxId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
