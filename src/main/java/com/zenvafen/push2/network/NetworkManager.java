/*
 * Sends device and push-token reports as JSON POSTs to the push API through one shared OkHttp
 * client. Both public methods serialize their object with Gson and hand it to a helper that adds a
 * credential header from PushManager's runtime config, logs the request and enqueues it. The
 * caller's Callback therefore runs later on an OkHttp worker thread. The base URL is read once
 * from Settings when the class loads.
 */
package com.zenvafen.push2.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.yunzai.app.setting.Settings;
import com.zenvafen.push2.PushManager;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkManager {
    private static final String TAG = "PushNetWork";
    /**
     * 服务器API地址
     */
    private static final String COMPANY_API_URL = Settings.getInstance().pushApiUrl();

    private OkHttpClient okHttpClient;
    private Gson gson;
    public static final NetworkManager share = new NetworkManager();
    private JsonParser jsonParser;

    private NetworkManager() {
        okHttpClient = new OkHttpClient();
        gson = new Gson();
        jsonParser = new JsonParser();
    }

    /**
     * Header value is appId and appKey joined by a colon, so appId a1 and appKey k9 give a1:k9; it
     * is read from PushManager's config at send time, so init must have set both first.
     */
    private void postApplicationJson(String api_url, String json, Callback callback) {
        String yzMobileApi = PushManager.share.getPushRuntimeConfig().getAppId() + ":" + PushManager.share.getPushRuntimeConfig().getAppKey();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(api_url)
                .post(requestBody)
                .header("yz-mobile-api", yzMobileApi)
                .build();
        Log.i(TAG, new StringBuilder()
                .append("\n请求URL:\n")
                .append(api_url)
                .append("\n请求Body:\n")
                .append(json)
                .toString());

        // Returns at once; success and failure arrive only through callback.
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 向接口上传DeviceInfo
     */
    public void postDeviceInfo(final DeviceInfo deviceInfo, Callback callback) {
        postApplicationJson(COMPANY_API_URL + "/api/v2/device", gson.toJson(deviceInfo), callback);
    }

    /**
     * 向接口上传DeviceTokenInfo
     */
    public void postDeviceTokenInfo(final DeviceTokenInfo deviceTokenInfo, Callback callback) {
        postApplicationJson(COMPANY_API_URL + "/api/v2/device/token", gson.toJson(deviceTokenInfo), callback);
    }
}
