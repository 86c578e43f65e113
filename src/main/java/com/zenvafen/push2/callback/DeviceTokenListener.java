/*
 * Receives the token, device id and token type after each token save.
 */
package com.zenvafen.push2.callback;

/**
 * 设备token返回事件
 */
public interface DeviceTokenListener {
	void deviceToken(String deviceToken, String deviceId, int tokenType);
}
