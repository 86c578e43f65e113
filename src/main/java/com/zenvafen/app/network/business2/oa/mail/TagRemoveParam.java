/*
 * Builds the POST body for the tag remove service from a user id and a tag id. params() puts both
 * into a new map on each call, with null values for any setter not called.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 删除标签参数
 */
public class TagRemoveParam implements FetchDataParam {
    private String userId;
    private String tagId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/tag/remove";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("tagId", tagId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
