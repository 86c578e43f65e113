/*
 * Describes the POST to editGroup, which gives the group chosen by groupId the name groupName.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : renames a group
 */

public class EditGroupParam implements FetchDataParam {
    private String groupId;
    private String groupName;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/editGroup";
    }

    @Override
    public Map params() {
        // Both keys are always present; unset values map to null.
        Map map = new HashMap();
        map.put("groupId",groupId);
        map.put("groupName",groupName);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
