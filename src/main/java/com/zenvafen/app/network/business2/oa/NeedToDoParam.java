/*
 * Describes the POST request for a user's to-do items; userId is set beforehand and becomes the
 * single entry of the params() map.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class NeedToDoParam implements FetchDataParam{
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appfocus/services/focus/need/to/do";
    }

    @Override
    public Map params() {
        // The map is rebuilt on each call, so changing userId after params() does not alter a map
        // already handed out.
        Map map = new HashMap();
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
