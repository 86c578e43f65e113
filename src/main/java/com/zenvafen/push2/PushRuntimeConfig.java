/*
 * Mutable holder of push settings, with one plain getter and setter per field and no validation.
 * Each value stays null, or false for loginFlag, until its setter runs, and nothing here keeps the
 * fields consistent with one another.
 */
package com.zenvafen.push2;

/**
 * What push runs with: the app's credentials from init(), this device's id, and the signed-in
 * account that the live connection is opened for.
 */
public class PushRuntimeConfig {
    private String appId;
    private String appKey;
    private String xmAppId;
    private String xmAppKey;
    private String systemId;
    private String deviceId;
    private String account;
    /**
     * False by default; nothing in this class ties it to whether account has been set.
     */
    private boolean loginFlag;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getXmAppId() {
        return xmAppId;
    }

    public void setXmAppId(String xmAppId) {
        this.xmAppId = xmAppId;
    }

    public String getXmAppKey() {
        return xmAppKey;
    }

    public void setXmAppKey(String xmAppKey) {
        this.xmAppKey = xmAppKey;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }
}
