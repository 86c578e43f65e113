/*
 * Builds the POST body for the message list service. It carries the same user, type, folder and
 * paging values as MailboxListParam plus a status string, and params() copies all six fields into
 * a new map on each call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 按状态筛选的邮件列表参数
 */
public class MessageListParam implements FetchDataParam {
    private String userId;
    private String type;
    private String folderId;
    /**
     * status is passed through as given; nothing here checks its value, and when unset it is sent
     * as a null entry.
     */
    private String status;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/list";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("type", type);
        map.put("folderId", folderId);
        map.put("status", status);
        // An unset page or size goes in as Integer 0, since the int fields start at 0.
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
