/*
 * Describes the POST to delGroup, which sends the id of every group to remove under groupIds.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : removes groups
 */

public class DelGroupParam implements FetchDataParam {
    private List<String> groupIds;

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/delGroup";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A new map is built on each call; without setGroupIds the value is null.
        map.put("groupIds",groupIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
