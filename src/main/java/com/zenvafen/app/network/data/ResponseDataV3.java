package com.zenvafen.app.network.data;

import com.google.gson.JsonArray;

/**
 * The v3 gateway's reply: errCode "200" when the gateway answered, one entry per system in
 * success.
 */
public class ResponseDataV3 {
    /**
     * Text, not a number: compare it with "200" using equals.
     */
    private String errCode;
    private JsonArray success;

    public String getErrCode() {
        return errCode;
    }

    public JsonArray getSuccess() {
        return success;
    }
}
