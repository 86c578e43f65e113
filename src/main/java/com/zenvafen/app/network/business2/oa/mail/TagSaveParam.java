/*
 * Builds the POST body for the tag save service from user, tag name and color strings, copied into
 * a new map each time params() runs.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 新建标签参数
 */
public class TagSaveParam implements FetchDataParam {
    private String userId;
    private String tagName;
    /**
     * color is passed on as the caller's string; nothing here checks its form, and an unset color
     * is sent as null.
     */
    private String color;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/tag/save";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("tagName", tagName);
        map.put("color", color);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
