/*
 * Sends JSON requests through one shared OkHttp client owned by an eagerly built singleton, and
 * reports each outcome to a FetchDataCallBack as either a failure message or the raw response
 * text. Every request carries a User-Agent made from the WebView default plus a fixed suffix, and
 * a yz-mobile-api header that joins the app id and app key with a colon. fetchCompanyApiV1 targets
 * the company API base from Settings and passes through any reply with status 200. Both fetchApiV3
 * overloads go through sendApplicationJson and also require a JSON object whose err_code is
 * numeric and below 3000. Callbacks run on OkHttp's dispatcher threads, not the main thread.
 */
package com.zenvafen.app.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.FetchDataParam;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetWorkManager2 {

    private final static String HEADER_USER_AGENT = "User-Agent";
    /**
     * Static final, so this is read from Settings once when the class loads; a later change in
     * Settings does not reach fetchCompanyApiV1.
     */
    private static final String COMPANY_API_URL = Settings.getInstance().companyApiUrl();
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Built when the class loads, after COMPANY_API_URL above, so the client, Gson and parser
     * exist before share() returns.
     */
    private static final NetWorkManager2 ourInstance = new NetWorkManager2();
    private OkHttpClient okHttpClient;
    private Gson gson;
    private JsonParser jsonParser;

    /**
     * Built anew for each request from the application context, so AppApplication must already be
     * available when any fetch method runs.
     */
    private String createUserAgent() {
        String userAgent = WebSettings.getDefaultUserAgent(AppApplication.getInstance());
        userAgent = userAgent + "; yunzai; Android;com.zenvafen.shanxi/4.1.50.58";
        return userAgent;
    }

    public static NetWorkManager2 share() {
        return ourInstance;
    }

    /**
     * The target type comes only from the raw TypeToken, so the compiler cannot check T against
     * it. A mismatch shows up as a ClassCastException where the caller uses the result.
     */
    public static <T> T formJson(String json, TypeToken typeToken) {
        return ourInstance.gson.fromJson(json, typeToken.getType());
    }


    /**
     * Private so that share() hands out the only instance; the client uses OkHttp's default
     * timeouts.
     */
    private NetWorkManager2() {
        okHttpClient = new OkHttpClient.Builder()
                .build();
        gson = new Gson();
        jsonParser = new JsonParser();
    }


    /**
     * The relative url is appended to the base exactly as given, with no slash handling, unlike
     * fetchApiV3. A lower-case method such as "post" is upper-cased first.
     */
    public void fetchCompanyApiV1(FetchDataParam requestParam, final FetchDataCallBack netWorkCallBack) {
        String method = requestParam.method().toUpperCase();
        Request.Builder builder = new Request.Builder();
        builder.addHeader(HEADER_USER_AGENT, createUserAgent());
        builder.url(COMPANY_API_URL + requestParam.url());
        String requestLog = " \n请求URL:\n" + COMPANY_API_URL + requestParam.url();

        // For GET no body is attached and the builder keeps its default GET. Any other method
        // sends params() serialized by Gson as an application/json body.
        if (!"GET".endsWith(method)) {
            String reqJson = gson.toJson(requestParam.params());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqJson);
            builder.method(method, requestBody);
        }

        // header() replaces any earlier value under this name, whereas addHeader above appends.
        builder.header("yz-mobile-api", Settings.getInstance().appId() + ":" + Settings.getInstance().appKey());

        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        // the app credentials header is left out of the log
        requestLog += ("\n请求Headers:\n"
                + call.request().headers().newBuilder().removeAll("yz-mobile-api").build().toString());
        Log.i(TAG, requestLog);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, "网络请求失败", e);
                netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // string() consumes the body, so the text is read once here and reused. Non-200
                // replies are still read and logged before they fail.
                ResponseBody body;
                String json = "";
                if ((body = response.body()) != null) {
                    json = body.string();
                    Log.i(TAG, "\n请求结果:\n" + json);
                }

                // Only exactly 200 counts; for example a 404 gives the generic message with
                // "(404)" appended, and 204 fails as well.
                if (response.code() != 200) {
                    netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!(" + response.code() + ")");
                    return;
                }
                // When the body was null, json stays "" and the callback still gets success with
                // an empty string.
                netWorkCallBack.success(json);
            }
        });

    }

    /**
     * Non-GET methods are sent with post() and the JSON body; for GET the body built above is not
     * used. Both branches set the same User-Agent and credentials header.
     */
    private void sendApplicationJson(String url, String json, String method, Callback callback) {
        final MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request;
        if (!"GET".endsWith(method)) {
            request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader(HEADER_USER_AGENT, createUserAgent())
                    .header("yz-mobile-api",
                            Settings.getInstance().appId() + ":" + Settings.getInstance().appKey())
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .addHeader(HEADER_USER_AGENT, createUserAgent())
                    .header("yz-mobile-api", Settings.getInstance().appId() + ":" + Settings.getInstance().appKey())
                    .build();

        }
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Host lookup order is the online app config key "oa_host", then Settings.oaHost(). A trailing
     * slash is trimmed and a leading one added to the path when it is missing, so host "h/" with
     * url "a/b" or "/a/b" both yield "h/a/b".
     */
    public void fetchApiV3(FetchDataParam requestParam, final FetchDataCallBack netWorkCallBack) {
        String hostUrl = AppApplication.getInstance().getAppConfig().getAppConfigOnline("oa_host");
        if (hostUrl == null) {
            //没找到应用配置,使用settings中的地址
            hostUrl = Settings.getInstance().oaHost();
        }
        if (hostUrl.endsWith("/")) {
            hostUrl = hostUrl.substring(0, hostUrl.length() - 1);
        }
        String url = hostUrl;
        if (!requestParam.url().startsWith("/")) {
            url += "/";
        }
        url += requestParam.url();
        // params() is serialized before sending even for GET, where sendApplicationJson ignores
        // it.
        final String json = gson.toJson(requestParam.params());
        Log.i(TAG, " \n请求URL:\n" + url);
        sendApplicationJson(url, json, requestParam.method(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, "发送网络请求结果:失败", e);
                netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The status is checked before the body is read, so failed replies are not logged
                // here, unlike fetchCompanyApiV1.
                if (response.code() != 200) {
                    netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!(" + response.code() + ")");
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    // 4000 marks a reply with status 200 and no body.
                    netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!(4000)");
                    return;
                }
                // 解析json
                String jsonStr = body.string();
                Log.i(TAG, "\n请求结果:\n" + jsonStr);
                if (TextUtils.isEmpty(jsonStr)) {
                    netWorkCallBack.fail("请求失败");
                    return;
                } else {
                    JsonObject json;
                    int code;
                    // err_code must be present and numeric, else the reply is a failure; values of
                    // 3000 and above are treated as business errors.
                    try {
                        // A parse error, a non-object root, a missing err_code (null from get) or
                        // a non-numeric one all throw a RuntimeException and end as a failure.
                        json = jsonParser.parse(jsonStr).getAsJsonObject();
                        code = json.get("err_code").getAsInt();
                    } catch (RuntimeException e) {
                        netWorkCallBack.fail("请求失败");
                        return;
                    }
                    // For example, err_code 0 passes on to success, while err_code 3001 with
                    // err_msg "x" calls fail("x"). Without err_msg the fixed fallback text is
                    // sent.
                    if (code >= 3000) {
                        JsonElement msg = json.get("err_msg");
                        String errMsg = msg != null ? msg.getAsString() : "接口调用错误";
                        netWorkCallBack.fail(errMsg);
                        return;
                    }
                }
                // The callback gets the whole raw text, not the parsed object, so callers parse it
                // again.
                netWorkCallBack.success(jsonStr);
            }
        });
    }

    /**
     * Same handling as the other overload, but the caller supplies the full url, and an empty body
     * fails in the parse rather than in a check of its own.
     */
    public void fetchApiV3(FetchDataParam requestParam, String url, final FetchDataCallBack netWorkCallBack) {
        final String json = gson.toJson(requestParam.params());
        Log.i(TAG, " \n请求URL:\n" + url);
        // The url is used exactly as given; no host lookup or slash handling happens here.
        sendApplicationJson(url, json, requestParam.method(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, "发送网络请求结果:失败", e);
                netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.code() != 200) {
                    netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!(" + response.code() + ")");
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    netWorkCallBack.fail("哎呀!网络开小差了,请稍后再试!(4000)");
                    return;
                }
                // 解析json
                String jsonStr = body.string();
                Log.i(TAG, "\n请求结果:\n" + jsonStr);
                // An empty or non-object body, or one without a numeric err_code, is a failure.
                JsonObject json;
                int code;
                try {
                    json = jsonParser.parse(jsonStr).getAsJsonObject();
                    // Same rule as the other overload: err_code must be present and numeric.
                    code = json.get("err_code").getAsInt();
                } catch (RuntimeException e) {
                    netWorkCallBack.fail("请求失败");
                    return;
                }
                if (code >= 3000) {
                    JsonElement msg = json.get("err_msg");
                    String errMsg = msg != null ? msg.getAsString() : "接口调用错误";
                    netWorkCallBack.fail(errMsg);
                    return;
                }
                netWorkCallBack.success(jsonStr);
            }
        });
    }
}
