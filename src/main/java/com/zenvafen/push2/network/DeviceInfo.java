/*
 * Collects five descriptive strings about a device through setters only. There are no getters, so
 * the values reach other code only through whatever serializes the object, and any field left
 * unset stays null.
 */
package com.zenvafen.push2.network;

/**
 * The device as the push host registers it (POST /api/v2/device).
 */
public class DeviceInfo {
    private String deviceId;
    private String systemName;
    private String systemVersion;
    private String deviceName;
    private String deviceModel;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
