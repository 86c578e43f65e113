/*
 * Describes the POST request for the recipient status of one sent mail, keyed by messageId rather
 * than a user id like most requests here.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 获取邮件收件人状态参数
 */
public class QueryMailStatusParam implements FetchDataParam{
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/recipient";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A new map each call; a messageId left unset is stored as null under the key.
        map.put("messageId",messageId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
