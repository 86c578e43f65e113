/*
 * Builds the POST body for a mail search: the setters fill the user, key, type and paging values,
 * and params() copies them into a fresh map on each call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 搜索邮件参数
 */
public class MailSearchParam implements FetchDataParam {
    private String userId;
    private String key;
    /**
     * The int fields default to 0, so an unset type, page or size is sent as 0 rather than left
     * out.
     */
    private int type;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/search";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("key", key);
        // Ints are autoboxed into the map, so a page of 2 goes in as Integer 2.
        map.put("type", type);
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
