package com.zenvafen.app.network.data;

import com.google.gson.JsonObject;

/**
 * The file server's reply to an upload; otherObject holds fileInfo.
 */
public class ResponseDataFile {
    private boolean success;
    private String msg;
    private JsonObject otherObject;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply carries no otherObject; check success before reading fileInfo.
     */
    public JsonObject getOtherObject() {
        return otherObject;
    }
}
