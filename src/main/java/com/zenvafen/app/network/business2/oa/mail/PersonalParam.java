/*
 * Describes the POST request for a user's personal mail settings, with userId as the single
 * parameter placed into a fresh map by params().
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 邮件个人参数
 */
public class PersonalParam implements FetchDataParam {
    private String userId ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/personal";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // If userId was never set, the map still carries the key with a null value.
        map.put("userId", userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
