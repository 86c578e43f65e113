/*
 * Describes the POST request to queryAppGroupFriend, whose only parameter is groupId, unlike the
 * user-keyed requests elsewhere in this package.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class QueryAppGroupFriendParam implements FetchDataParam {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/queryAppGroupFriend";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // groupId should be set before params() is called; otherwise the map holds the key groupId
        // with a null value.
        map.put("groupId",groupId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
