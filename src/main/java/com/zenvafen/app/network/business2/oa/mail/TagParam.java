/*
 * Describes the POST request for a user's tag list, sending only userId in a map rebuilt on each
 * params() call.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 获取标签列表参数
 */
public class TagParam implements FetchDataParam{
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/tag";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // Without a prior setUserId, the map holds userId mapped to null rather than being empty.
        map.put("userId", userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }

}
