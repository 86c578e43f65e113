/*
 * Describes the POST to the mail blacklist remove path, which takes blackUserIds off userId's
 * blacklist.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 移出黑名单参数
 */
public class BlackListRemoveParam implements FetchDataParam {
    private String userId;
    private List<String> blackUserIds;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBlackUserIds(List<String> blackUserIds) {
        this.blackUserIds = blackUserIds;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/blacklist/remove";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // The keys are the same as BlackListSaveParam's; only the path differs. The list object
        // itself goes into the map.
        map.put("userId", userId);
        map.put("blackUserIds", blackUserIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
