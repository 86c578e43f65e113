/*
 * Builds the POST body of a search key, page and user for one category's results; params() copies
 * them into a new map on each call.
 */
package com.zenvafen.app.network.business2.oa.needtodo;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of one category's search results, posted to the category's searchUrl.
 */
public class FollowNeedTodoSearchItemParam implements FetchDataParam {
    private String key;
    /**
     * There is no size field here, so only the page number goes out; an unset page is sent as 0.
     */
    private int page;
    private String userId;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("key", key);
        map.put("page", page);
        map.put("userId", userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
