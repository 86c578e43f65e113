/*
 * Builds the POST body for the message move service: a user, a list of mailbox ids, a type and a
 * target folderId, copied into a new map each time params() is called.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 移动邮件参数
 */
public class MoveParam implements FetchDataParam {
    private String userId;
    /**
     * The list is stored as given and sent by reference. An empty or null list goes into the map
     * unchanged, since nothing here checks it.
     */
    private List<String> mailboxIds;
    private String type;
    private String folderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMailboxIds(List<String> mailboxIds) {
        this.mailboxIds = mailboxIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/move";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("mailboxIds", mailboxIds);
        map.put("type", type);
        map.put("folderId", folderId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
