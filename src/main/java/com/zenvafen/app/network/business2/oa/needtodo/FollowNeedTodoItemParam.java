/*
 * Builds the paged POST body of user, page and size for a followed category's items. params()
 * makes a new map on each call, so one instance can be reused across pages by changing page
 * between calls.
 */
package com.zenvafen.app.network.business2.oa.needtodo;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of a followed category's items, posted to the category's loadItemsUrl.
 */
public class FollowNeedTodoItemParam implements FetchDataParam {
    private String userId;
    /**
     * page and size start at 0 and are sent as 0 if never set.
     */
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
