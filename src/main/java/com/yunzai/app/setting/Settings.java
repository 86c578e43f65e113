package com.yunzai.app.setting;

/**
 * This customer's settings: app credentials and the backends' hosts. Started with
 * -Dyunzai.server=<url> (the start command and the tests do), every backend is that one server.
 */
public class Settings {

    private static final Settings instance = new Settings();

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
}
