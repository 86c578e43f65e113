/*
 * Builds the POST body that asks the follow search service for the search categories. The user id
 * is fixed by the constructor and has no setter, so each user needs its own instance, and params()
 * returns a new one-entry map on each call.
 */
package com.zenvafen.app.network.business2.oa.needtodo;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * The categories of the global search.
 */
public class FollowNeedTodoSearchParam implements FetchDataParam {
    private String userId;

    public FollowNeedTodoSearchParam(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appfocus/services/focus/follow/search";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
