package com.zenvafen.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.SPUtils;

import wendu.dsbridge.data.UserInfo;

/**
 * What the app keeps between starts: the signed-in user, the login flag, the system id and the
 * online config.
 */
public class AppConfig {

    private final Context context;
    private UserInfo userInfo;
    private JsonObject appConfigOnline;

    public AppConfig(Context context) {
        this.context = context;
    }

    private SPUtils sp() {
        return SPUtils.share(context);
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Read once and then served from memory. It stays null while no user has been saved.
            userInfo = new Gson().fromJson(sp().getString(Constants.USER_INFO, null), UserInfo.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        sp().saveTemp(Constants.USER_INFO, new Gson().toJson(userInfo)).commitToDisk();
    }

    public boolean getLoginFlag() {
        return sp().getBoolean(Constants.USER_ISLOGIN, false);
    }

    public void setLoginFlag(boolean loginFlag) {
        sp().saveTemp(Constants.USER_ISLOGIN, loginFlag).commitToDisk();
    }

    public String getSystemId() {
        // "" when no system id has been saved.
        return sp().getString(Constants.SYSTEM_ID, "");
    }

    public void setSystemId(String systemId) {
        sp().saveTemp(Constants.SYSTEM_ID, systemId).commitToDisk();
    }

    /**
     * Keeps the online config (a JSON object of strings) as the company API returned it.
     */
    public void setAppConfigOnline(String json) {
        // Drops the parsed copy so the next read parses the new JSON.
        appConfigOnline = null;
        sp().saveTemp(SPUtils.KEY_SETTING_UPDATE_CONFIG_ONLINE, json).commitToDisk();
    }

    /**
     * One value of the online config, or null before the config is loaded or without that key.
     */
    public String getAppConfigOnline(String key) {
        if (appConfigOnline == null) {
            // The cache stays null until a config is saved, so each call before then reads the
            // preferences again.
            String json = sp().getString(SPUtils.KEY_SETTING_UPDATE_CONFIG_ONLINE, null);
            if (json == null) {
                return null;
            }
            // Parsed once; stored JSON that is not an object throws here.
            appConfigOnline = new JsonParser().parse(json).getAsJsonObject();
        }
        JsonElement value = appConfigOnline.get(key);
        // A missing key and a JSON null both give null; a number comes back as its text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * One of the OA keys of the online config (Constants.APP_NET_CONFIG_KEY_*).
     */
    public String getAppConfigOa(String key) {
        return getAppConfigOnline(key);
    }
}
