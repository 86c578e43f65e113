package com.zenvafen.app.network.data;

import java.util.Map;

/**
 * 请求获取数据的统一参数接口类
 */
public interface FetchDataParam {
    /**
     * Path joined to the host; params are sent as the JSON body unless method is GET.
     */
    String url();

    /**
     * A raw map of body fields; the values are serialized as they are.
     */
    Map params();

    String method();
}
