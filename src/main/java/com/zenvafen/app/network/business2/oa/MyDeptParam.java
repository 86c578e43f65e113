/*
 * Describes the POST request for the department of a given user, with userId as its only input,
 * copied into params() under the same key.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class MyDeptParam implements FetchDataParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/getMyDept";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // If setUserId was never called, the key is still present and maps to null, since HashMap
        // accepts null values.
        map.put("userId",userId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
