package com.zenvafen.app.network.data;

/**
 * One call through the v3 gateway: which service and method, on behalf of which account.
 */
public class RequestParamV3 {
    private String apiVersion;
    private String service;
    private String method;
    private String account;
    private Object param;

    /**
     * No getters: only reflective serialization reads these fields, so renaming one changes the
     * sent field name.
     */
    public RequestParamV3(String apiVersion, String service, String method, String account, Object param) {
        this.apiVersion = apiVersion;
        this.service = service;
        this.method = method;
        this.account = account;
        this.param = param;
    }
}
