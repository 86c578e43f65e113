/*
 * Builds the POST body for the follow service from one user id given to the constructor. With no
 * setter the id never changes afterwards, and params() wraps it in a new single-entry map on each
 * call.
 */
package com.zenvafen.app.network.business2.oa.needtodo;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's followed to-do categories.
 */
public class FollowNeedtodoParam implements FetchDataParam {
    private String userId;

    public FollowNeedtodoParam(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appfocus/services/focus/follow";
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
