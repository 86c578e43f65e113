/*
 * Stores one app setting as a Realm row: a string value filed under a unique string key. Every
 * getter and setter goes through the realmGet$/realmSet$ methods, which here read and write the
 * plain fields.
 */
package com.zenvafen.app.database.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zenvafen_app_database_table_AppSettingsTableRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AppSettingsTable extends RealmObject
        implements com_zenvafen_app_database_table_AppSettingsTableRealmProxyInterface {

    /**
     * Primary key, so Realm keeps at most one row per key.
     */
    @PrimaryKey
    private String key;

    private String value;

    public AppSettingsTable() {
        // Only a Realm proxy instance runs this injection; a plain new AppSettingsTable() skips
        // it, because this class itself does not implement RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String toString() {
        return "AppSettingsTable{" +
                ", key='" + realmGet$key() + '\'' +
                ", value='" + realmGet$value() + '\'' +
                '}';
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

}
