/*
 * Describes the POST request for a user's frequent contacts: setUserId fills the only field, and
 * params() copies it under the key userId into a new map.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : 获取常用联系人的参数
 */

public class FrequentParam implements FetchDataParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/frequent";
    }

    @Override
    public Map params() {
        // A new HashMap is built on each call, so a later setUserId changes the next map but not
        // one already returned.
        Map map = new HashMap();
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
