/*
 * Describes the POST request for a user's mail blacklist, sending only userId in a map rebuilt on
 * each params() call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 黑名单阅览参数
 */
public class BlackListParam implements FetchDataParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/blacklist";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // With no prior setUserId, the resulting map is userId mapped to null rather than an empty
        // map.
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
