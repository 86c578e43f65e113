/*
 * Describes the POST to saveGroup, which creates a group named groupName for userId.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : a new group of the user
 */

public class SaveGroupParam implements FetchDataParam {
    private String userId;
    private String groupName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/saveGroup";
    }

    @Override
    public Map params() {
        // A new map is built on each call, and both keys are present even when their value is
        // null.
        Map map = new HashMap();
        map.put("userId",userId);
        map.put("groupName",groupName);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
