// Stand-in for the accessor interface that Realm's annotation processor writes for
// AppSettingsTable (see io.realm.Realm).
package io.realm;

public interface com_zenvafen_app_database_table_AppSettingsTableRealmProxyInterface {
    String realmGet$key();

    String realmGet$value();

    void realmSet$key(String key);

    void realmSet$value(String value);
}
