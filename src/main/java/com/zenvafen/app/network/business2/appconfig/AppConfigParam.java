/*
 * Describes the request for the online app configuration: a fixed relative path, GET as the
 * method, and no parameter map.
 */
package com.zenvafen.app.network.business2.appconfig;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.Map;

/**
 * 获取应用配置
 */
public class AppConfigParam implements FetchDataParam {

    @Override
    public String url() {
        return "/api/v2/config/online";
    }

    @Override
    public Map params() {
        // Returns null rather than an empty map, so any code reading params() here has to handle
        // null.
        return null;
    }

    @Override
    public String method() {
        return "GET";
    }
}
