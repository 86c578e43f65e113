/*
 * Describes the POST request for the groups tied to a user; setUserId supplies the value that
 * params() places under the key userId.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class QueryAppGroupParam implements FetchDataParam{
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/queryAppGroup";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A new map each call; an unset userId still appears as a key with a null value.
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
