/*
 * Describes a parameterless GET to /checkpass/getRule.
 */
package com.zenvafen.app.network.business2.oa.checkpass;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.Map;

/**
 * Desc : 获取验证规则参数
 */

public class GetRuleParam implements FetchDataParam {
    @Override
    public String url() {
        return "/checkpass/getRule";
    }

    @Override
    public Map params() {

        // Null instead of an empty map means no parameters; code calling params() has to tolerate
        // null.
        return null;
    }

    @Override
    public String method() {
        return "GET";
    }
}
