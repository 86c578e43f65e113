/*
 * Describes the POST request that deletes mail: userId names the owner and mailboxIds lists the
 * entries, so one request can cover several mails. params() puts both into a new map.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 删除邮件参数
 */
public class RemoveParam implements FetchDataParam {
    private String userId;
    private List<String> mailboxIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getMailboxIds() {
        return mailboxIds;
    }

    public void setMailboxIds(List<String> mailboxIds) {
        this.mailboxIds = mailboxIds;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/remove";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        // The list goes in by reference; a null or empty list is passed through unchanged, as
        // nothing here checks it.
        map.put("mailboxIds", mailboxIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
