/*
 * Hands out Realm instances for a named database, the app settings file or the device file, after
 * initializing Realm once through the share singleton. Call share before any getter, since Realm
 * must be initialized first.
 */
package com.zenvafen.app.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DataBaseManager {

    private boolean firstInitFlag = false;


    private static final DataBaseManager ourInstance = new DataBaseManager();

    public static DataBaseManager share(Context context) {
        ourInstance.init(context);
        return ourInstance;
    }

    private DataBaseManager() {
    }

    private void init(Context context) {
        // Later share calls skip Realm.init, so only the context from the first call is used.
        if (firstInitFlag) return;

        firstInitFlag = true;
        Realm.init(context);
    }

    /**
     * Appends .realm to the given name; like the other getters, it deletes the file instead of
     * migrating when the schema changes, so stored data is dropped.
     */
    public Realm getInstance(String dataBaseName) {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name(dataBaseName + ".realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(0)
                .build();
        return Realm.getInstance(realmConfiguration);
    }


    public Realm getInstanceAppSettings() {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("app_config.db")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(0)
                .build();

        return Realm.getInstance(realmConfiguration);
    }

    public Realm saveDeviceInfo() {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("device.db")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(0)
                .build();

        return Realm.getInstance(realmConfiguration);
    }


}
