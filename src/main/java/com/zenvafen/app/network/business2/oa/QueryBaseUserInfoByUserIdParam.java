/*
 * Describes the POST request for basic user information, carrying two ids, myUserId and
 * targetUserId, each with its own getter and setter. params() puts both into one new map under
 * keys matching the field names.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class QueryBaseUserInfoByUserIdParam implements FetchDataParam {
    private String myUserId;
    private String targetUserId;

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/queryBaseUserInfoByUserId";
    }

    @Override
    public Map params() {
        // Both keys are always present in the result; either id left unset maps to null, and
        // setting the two in the wrong order of roles would swap which user is looked up.
        Map map = new HashMap();
        map.put("myUserId",myUserId);
        map.put("targetUserId",targetUserId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
