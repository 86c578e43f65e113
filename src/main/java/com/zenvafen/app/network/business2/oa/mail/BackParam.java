/*
 * Sends a single messageId by POST to the message back endpoint; params() builds a new map on each
 * call, so the id has to be set before it is called.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 撤回邮件参数
 */
public class BackParam implements FetchDataParam {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/back";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A messageId left unset still appears as a key, mapped to null, since no check is made
        // here.
        map.put("messageId",messageId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
