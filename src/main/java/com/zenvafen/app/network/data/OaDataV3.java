package com.zenvafen.app.network.data;

/**
 * The OA services' reply: err_code 2000 is ok, 3000 and above an error described by err_msg.
 */
public class OaDataV3<T> {
    /**
     * Boxed, so null when the reply lacks it; compare it to 2000 with equals, not ==.
     */
    private Integer err_code;
    private String err_msg;
    private T data;

    public Integer getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public T getData() {
        return data;
    }
}
