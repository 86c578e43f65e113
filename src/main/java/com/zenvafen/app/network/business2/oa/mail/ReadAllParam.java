/*
 * Describes the POST request that marks all of a user's mail as read, with userId as the only
 * parameter.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class ReadAllParam implements FetchDataParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/message/read/all";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // The key is present even when userId is null, because HashMap accepts null values.
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
