package com.yunzai.app.setting;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MineListItem;
import com.zenvafen.app.data.MineListManager;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This customer's settings: app credentials and the backends' hosts. Started with
 * -Dyunzai.server=<url> (the start command and the tests do), every backend is that one server.
 */
public class Settings {

    private static final Settings instance = new Settings();

    /**
     * Read once when the class loads. Without -Dyunzai.server it is null and every host below is
     * the customer URL.
     */
    private final String server = System.getProperty("yunzai.server");

    public static Settings getInstance() {
        return instance;
    }

    private String host(String customerUrl, String serverPath) {
        return server == null ? customerUrl : server + serverPath;
    }

    public String appId() {
        return "yz_app_shanxi";
    }

    public String appKey() {
        return "7f3c9a21d4e84b6c";
    }

    /**
     * The customer's short name, shown over its organisation in the contacts.
     */
    public String appShotName() {
        return "智慧学院";
    }

    /**
     * The systems a login and its requests are made for.
     */
    public String loginSystemIds() {
        return "YZ";
    }

    /**
     * OA host used until the online config names one.
     */
    public String oaHost() {
        return host("https://oa.api-host.example", "");
    }

    public String companyApiUrl() {
        return host("https://v100.api-host.example/yellow-peach2/api", "/api");
    }

    public String apiV3Url() {
        return host("https://gateway.example/api/v3/service", "/api/v3/service");
    }

    public String imgServerUrl() {
        return host("http://203.0.113.12:8088", "");
    }

    public String faceComparisonUrl() {
        return host("http://203.0.113.45:8080/compare/validate", "/compare/validate");
    }

    public String pushApiUrl() {
        return host("https://v100.push-service.example/yellow-peach2/api", "/api");
    }

    /**
     * The rows of the mine tab, in their order.
     */
    public MineListItem[] mineListItemInfo() {
        return new MineListItem[]{MineListManager.Personal, MineListManager.aboutour, MineListManager.checkup,
                MineListManager.userPrivacy, MineListManager.Settings};
    }

    /**
     * What this customer calls each user type.
     */
    public String userTypeName(String userType) {
        // Any other value, null included, falls through to "其他".
        if ("1".equals(userType)) {
            return "教职工";
        }
        if ("2".equals(userType)) {
            return "学生";
        }
        return "其他";
    }

    /**
     * The privacy policy page.
     */
    public String userPrivacyUrl() {
        return host("https://www.api-host.example/privacy.html", "/privacy.html");
    }

    /**
     * MiPush credentials, for Xiaomi phones.
     */
    public String xmAppId() {
        return "2882303761518027645";
    }

    public String xmAppKey() {
        return "5351802743645";
    }

    /**
     * The push host's live connection (a WebSocket).
     */
    public String pushSocketUrl() {
        return host("wss://v100.push-service.example/yellow-peach2/socket", "/api/socket").replaceFirst("^http", "ws");
    }

    /**
     * The customer's city, shown over the weather; the weather is asked for by its pinyin.
     */
    public String cityName() {
        return "太原";
    }

    public String cityNamePinYin() {
        return "taiyuan";
    }

    /**
     * The weather icon for a weather text such as "多云转小雨" (the first kind named wins).
     */
    public int getDrawableResId(String weather) {
        // Only the part before the first "转" counts, so "多云转小雨" is read as "多云" and gets the
        // cloudy icon. Text without "转" is used whole, and a null weather throws.
        String now = weather.split("转")[0];
        // The checks run in this order, so "雨夹雪" gets the snow icon; text naming none of the three
        // kinds gets cloudy.
        if (now.contains("晴")) {
            return R.mipmap.weather_sunny;
        }
        if (now.contains("雪")) {
            return R.mipmap.weather_snow;
        }
        if (now.contains("雨")) {
            return R.mipmap.weather_rain;
        }
        return R.mipmap.weather_cloudy;
    }

    /**
     * Whether the home and messages tabs show today's steps.
     */
    public boolean isShowStepCounter() {
        return true;
    }

    /**
     * Whether the home tab's frequent apps lie on the background without their own panel.
     */
    public boolean isShowLucency() {
        return false;
    }

    /**
     * This customer's own bridge handlers, added to the web container after the built-in ones.
     */
    public List<JsBridgeHandlerInfo> jsBridgeHandlers() {
        // A new empty list on every call.
        return new ArrayList<>();
    }

    /**
     * The face SDK's licence: this customer has no key.
     */
    public String licenseId() {
        return null;
    }

    public String licenseFileName() {
        return "idl-license.face-android";
    }
}
