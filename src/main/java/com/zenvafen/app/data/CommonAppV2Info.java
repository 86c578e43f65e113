package com.zenvafen.app.data;

/**
 * A frequent app of the home tab: a web page (url) or a native function (functionId).
 */
public class CommonAppV2Info {
    private String type;
    private String url;
    private String functionId;
    private String iconUrl;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
