/*
 * Stores one device's id, system name and version, device name and model as a Realm object, with
 * plain accessors and a toString for logging.
 */
package com.zenvafen.app.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SaveDeviecInfotoRealm extends RealmObject {
    private String deviceId;
    private String systemName;
    private String systemVersion;
    /**
     * deviceName, not deviceId, is the primary key, so two devices reporting the same name share
     * one row.
     */
    @PrimaryKey
    private String deviceName;
    private String deviceModel;

    /**
     * Realm requires this public no-argument constructor; every field starts null and is filled
     * through the setters.
     */
    public SaveDeviecInfotoRealm() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String aDeviceId) {
        this.deviceId = aDeviceId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String aSystemName) {
        this.systemName = aSystemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String aSystemVersion) {
        this.systemVersion = aSystemVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String aDeviceName) {
        this.deviceName = aDeviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String aDeviceModel) {
        this.deviceModel = aDeviceModel;
    }

    @Override
    public String toString() {
        return "SaveDeviecInfotoRealm{" +
                "deviceId='" + deviceId + '\'' +
                ", systemName='" + systemName + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }
}
