package com.zenvafen.push2.network;

/**
 * A device's push token and its vendor (PushManager.TOKEN_TYPE_*), as the push host keeps it
 * (POST /api/v2/device/token).
 */
public class DeviceTokenInfo {
    private String deviceId;
    private String deviceToken;
    /**
     * This is 0 until setTokenType runs.
     */
    private int tokenType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
