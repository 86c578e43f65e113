/*
 * Describes one data request through three accessors: its parameter map, its URL and its method
 * name.
 */
package com.zenvafen.app.appupdate;

import java.util.Map;

/**
 * 请求获取数据的统一参数接口类
 */

public interface AppUpFetchDataParam {
    Map params();

    String url();

    String method();
}
