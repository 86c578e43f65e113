/*
 * Callback for file requests: success gets the typed result, fail gets a message.
 */
package com.zenvafen.app.network;

public interface FileNetWorkCallBack<T> {
    void success(T t);
    void fail(String msg);
}
