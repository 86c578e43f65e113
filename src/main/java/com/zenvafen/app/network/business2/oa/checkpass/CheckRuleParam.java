/*
 * Wraps one account string into a POST to /checkpass/checkrule; the companion GetRuleParam targets
 * /checkpass/getRule with GET and no parameters.
 */
package com.zenvafen.app.network.business2.oa.checkpass;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : 密码规则校验请求参数
 */

public class CheckRuleParam implements FetchDataParam {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String url() {
        return "/checkpass/checkrule";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // The account is copied into a new map on each call; if it was never set, the map holds
        // account mapped to null.
        map.put("account",account);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
