/*
 * Describes the POST request for a user's most used apps, sending userId together with a fixed
 * count limit under the key top.
 */
package com.zenvafen.app.network.business2.oa.commonapp;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

public class CommonAppParam implements FetchDataParam {
    private String userId;
    /**
     * No setter exists, so params() always sends top as 4, boxed to an Integer when placed in the
     * map.
     */
    private int topnumber = 4;//默认常用应用数量4个
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String url() {
        return "/oaapp/appModuleAmount/restful/common/use";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId",userId);
        // The map key is top, not the field name topnumber; keep this key if the field is renamed.
        map.put("top",topnumber);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
