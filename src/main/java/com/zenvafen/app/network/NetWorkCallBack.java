/*
 * General request callback: success gets the typed result plus a message, fail only a message.
 */
package com.zenvafen.app.network;

public interface NetWorkCallBack<T> {
    void success(T t,String message);
    void fail(String msg);
}
