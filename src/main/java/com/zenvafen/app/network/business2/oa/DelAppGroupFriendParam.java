/*
 * Describes the POST to delAppGroupFriend, which takes the listed users out of one group. The
 * setters fill the fields, and params() puts them into a new map on each call.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : removes people from a group
 */

public class DelAppGroupFriendParam implements FetchDataParam {
    private String groupId;
    private List<String> userIds;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/delAppGroupFriend";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("groupId",groupId);
        // The same List object goes into the map. An unset groupId or userIds is put as null.
        map.put("userIds",userIds);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
