/*
 * Describes the POST request for a user's mail folders; userId is the only parameter and is copied
 * into a new map by params().
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 邮件文件夹参数
 */
public class FolderParam implements FetchDataParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/folder";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A later setUserId affects only maps built afterwards, because each call creates its own
        // HashMap.
        map.put("userId", userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }


}
