/*
 * Describes the POST to depts for one department level, sending userId, deptId and type as set
 * beforehand.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : one department level: its sub-departments and members
 */

public class DeptsParam implements FetchDataParam {
    private String userId;
    private String deptId;
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/depts";
    }

    @Override
    public Map params() {
        // Any field not set is sent as null. params() reads the fields when it is called, so all
        // of them must be set before the request is made.
        Map map = new HashMap();
        map.put("userId",userId);
        map.put("deptId",deptId);
        map.put("type",type);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
