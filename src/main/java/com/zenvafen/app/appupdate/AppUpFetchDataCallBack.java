/*
 * Result callback for a data request: success or fail, each receiving a message string.
 */
package com.zenvafen.app.appupdate;

/**
 * 请求获取数据的统一回调接口类
 */

public interface AppUpFetchDataCallBack {
    void success(String msg);
    void fail(String msg);
}
