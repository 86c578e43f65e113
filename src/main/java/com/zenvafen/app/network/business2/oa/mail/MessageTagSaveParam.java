/*
 * Describes the POST request that adds tags to one mail: userId and mailboxId identify the user
 * and message, and tagIds lists the tags to attach. params() puts all three into a new map under
 * keys matching the field names.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 当前邮件新增标签参数
 */
public class MessageTagSaveParam implements FetchDataParam {
    private String userId;
    private String mailboxId;
    /**
     * Held by reference; setTagIds stores the caller's list itself, not a copy.
     */
    private List<String> tagIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/tag/save";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId",userId);
        map.put("mailboxId",mailboxId);
        // The same List object goes into the map, so edits to the caller's list after setTagIds or
        // params() still change what this map holds; an unset list maps to null.
        map.put("tagIds",tagIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
