/*
 * Callback for image requests: success gets the image name, fail gets a message.
 */
package com.zenvafen.app.network;

//用于图片回调
public interface ImageNetWorkCallBack {
    void success(String imageName);
    void fail(String msg);
}
