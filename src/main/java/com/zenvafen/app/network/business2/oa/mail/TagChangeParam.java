/*
 * Describes the POST request that changes the tags of one mail, with the same three inputs as
 * MessageTagSaveParam but the tag/change path instead of tag/save. params() bundles userId,
 * mailboxId and tagIds into a new map.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 邮件修改标签参数
 */
public class TagChangeParam implements FetchDataParam {
    private String userId;
    /**
     * Stored by reference; setTagIds keeps the caller's list rather than a copy.
     */
    private List<String> tagIds ;
    private String mailboxId;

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
        return "/oamail/services/mail/message/tag/change";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId",userId);
        map.put("mailboxId",mailboxId);
        // The map holds the same List object, so changes made to it after params() are visible
        // through the map; an unset list maps to null.
        map.put("tagIds",tagIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
