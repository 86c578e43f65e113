/*
 * Builds the POST body that lists the messages under one tag, paged by page and size; params()
 * copies the four fields into a new map on each call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 标签邮件列表参数
 */
public class MessageTagListParam implements FetchDataParam {
    private String userId;
    private String tagId;
    /**
     * page and size default to 0 and are sent as 0 when no setter ran. Because params() reads the
     * fields afresh, one instance can fetch the next page after another setPage call.
     */
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/tag/list";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("tagId", tagId);
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
