package com.zenvafen.app.network.data;

/**
 * Result of a fetch, called on OkHttp's background thread: the raw JSON, or a message.
 */
public interface FetchDataCallBack {
    /**
     * Runs off the main thread, so work must be posted to the main thread before touching views.
     */
    void success(String data);

    void fail(String errMsg);
}
