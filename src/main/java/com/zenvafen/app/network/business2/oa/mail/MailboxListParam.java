/*
 * Builds the POST body for the mailbox list service. Here type is a String, unlike the int type of
 * MailSearchParam, and params() copies every field into a new map on each call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 邮箱文件夹邮件列表参数
 */
public class MailboxListParam implements FetchDataParam {
    private String userId;
    private String type;
    private String folderId;
    /**
     * page and size stay 0 until set, and type and folderId stay null; both kinds still go into
     * the map, the strings as keys with null values.
     */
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

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/mailbox/list";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("type", type);
        map.put("folderId", folderId);
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
