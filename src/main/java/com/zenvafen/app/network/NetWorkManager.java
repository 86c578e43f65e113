/*
 * Wraps OkHttp and Gson in a singleton that sends the app's HTTP requests and turns the replies
 * into calls on result listeners. The low-level post methods build a JSON, multipart or form body
 * and add a User-Agent header. They then enqueue the call on one shared client. The higher-level
 * methods call these with an anonymous Callback that checks the HTTP status, reads the body and
 * reports through the listener's fail or success. Every call is asynchronous, so listener methods
 * run on an OkHttp worker thread rather than on the caller's thread. Endpoint addresses come from
 * Settings, and FaceComparison builds its own client instead of using the shared one.
 */
package com.zenvafen.app.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.data.FaceComparisonnfo;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.network.business.UpReadTime;
import com.zenvafen.app.network.data.RequestParamV3;
import com.zenvafen.app.network.data.ResponseDataFile;
import com.zenvafen.app.network.data.ResponseDataV3;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;

/**
 * 网络请求管理
 */

public class NetWorkManager {

    private static final String TAG = "NetWorkManager";

    /**
     * Created eagerly when the class loads; the constructor reads none of the URL fields below, so
     * creating it before they are initialized does no harm.
     */
    private static final NetWorkManager ourInstance = new NetWorkManager();

    /**
     * Read from Settings once during class initialization, so later changes to Settings are not
     * seen by this class.
     */
    private static final String URL_V3 = Settings.getInstance().apiV3Url();
    private static final String YZ_IMG_SERVER_URL = Settings.getInstance().imgServerUrl();

    //人脸认证
    private static final String FACECOMPARISON_URL = Settings.getInstance().faceComparisonUrl();


    private static final String HEADER_USER_AGENT = "User-Agent";
    /**
     * 创建User-Agent
     */
    private String createUserAgent() {
        // The system WebView default agent plus a fixed app suffix, built anew for each request;
        // it needs the application instance from AppApplication.
        return WebSettings.getDefaultUserAgent(AppApplication.getInstance())
                + "; yunzai; Android;com.zenvafen.shanxi/4.1.50.58";
    }

    public static NetWorkManager getInstance() {
        return ourInstance;
    }

    /**
     * Fixed messages passed to listeners; String.format fills the %1d forms with the HTTP status,
     * e.g. 404 gives 网络请求失败(404).
     */
    private String NETWORK_FAIL_TIP = "网络请求失败";//网络请求失败提示
    private String NETWORK_FAIL_HTTP_CODE_NOT_OK = "网络请求失败(%1d)";//网络请求失败提示(Http返回码)
    private String NETWORK_FAIL_BODY_NULL = "网络请求失败(Body无数据)";//网络请求失败提示(Body无数据)

    /**
     * The text is fixed and does not reflect the fileMaxSize that the caller passes to uploadFile.
     */
    private String ERROR_FILE_TOO_BIG = "文件过大（请<10M），上传失败";//文件过大，上传失败
    private String ERROR_NOT_A_FILE = "文件解析失败，请重新选择上传";//文件解析失败，请重新选择上传

    private String NETWORK_FAIL_UPLOAD_NOT_OK = "图片上传请求失败(%1d)";//图片上传失败提示(Http返回码)

    /**
     * Shared by every request except FaceComparison, so those calls share its connection pool and
     * settings.
     */
    private OkHttpClient okHttpClient;
    private Gson gson;

    private NetWorkManager() {
        gson = new Gson();
        // The socket factory, trust manager and hostname verifier come from OkHttpConfig and apply
        // to every call made on this client.
        okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(OkHttpConfig.createSSLSocketFactory(), OkHttpConfig.createX509TrustManager())
                .hostnameVerifier(OkHttpConfig.createHostnameVerifier())
                .build();
    }

    /**
     * Serializes data with Gson into an application/json body and enqueues the POST; the outcome
     * reaches the caller only through callback.
     */
    public void postApplicationJson(String url, Object data, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), this.gson.toJson(data));
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader(HEADER_USER_AGENT, createUserAgent())
                .build();
        this.okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 提交图片数据
     */
    public void postImageJson(String url, String path, Callback callback) {
        // OkHttp opens the file only when it writes the body, so a bad path shows up later through
        // onFailure rather than as an exception here.
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The part is always named image with file name head.jpg, whatever the real file is
        // called.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "head.jpg", fileBody)
                .build();
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader(HEADER_USER_AGENT, createUserAgent())
                .build();
        this.okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 提交阅读时长数据
     *
     * @param userId 用户Id
     * @param libraryId 文章Id
     * @param readTime 阅读时长
     * @param distinction 标识符
     */
    public void postReadTimeData(String url, String userId, String libraryId,
                                 String readTime, String distinction, Callback callback){
        // Sent as a form-urlencoded body, not JSON, with these four field names.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .add("libraryId", libraryId)
                .add("readTime", readTime)
                .add("distinction", distinction)
                .build();
        Request request = new Request.Builder().url(url)
                .post(formBody)
                .addHeader(HEADER_USER_AGENT, createUserAgent())
                .build();
        this.okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 上传文件
     */
    public void postFileJson(String url, File file, Callback callback) {

        // Used as the content type of the file part itself.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data");

        String filename = file.getName();

        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        // Besides the file, every upload carries a fixed directory field whose value is mail.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, fileBody)
                .addFormDataPart("directory", "mail")
                .build();
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader(HEADER_USER_AGENT, createUserAgent())
                .build();
        this.okHttpClient.newCall(request).enqueue(callback);
    }

    public void postReadTime(UpReadTime.UpReadTimeRequest readTimeRequest , String url
            , final NetWorkCallBack netWorkCallBack){

        Log.i(TAG, "发送网络请求:" + url);
        Log.i(TAG, "发送网络请求参数:" + gson.toJson(readTimeRequest));

        // Unpacks the request object into form fields. On transport errors fail gets the exception
        // message, and on a non-200 reply it gets the formatted status. Otherwise success gets a
        // fixed 成功 and an empty id; the reply body is never read.
        postReadTimeData(url
                , readTimeRequest.getUserId()
                , readTimeRequest.getLibraryId()
                , readTimeRequest.getReadTime()
                , readTimeRequest.getDistinction()
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        netWorkCallBack.fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() != 200) {
                            netWorkCallBack.fail(String.format(NETWORK_FAIL_HTTP_CODE_NOT_OK, response.code()));
                            return;
                        }
                        netWorkCallBack.success("成功", "");
                    }
                });
    }


    /**
     * 功能： 发送API3到服务器
     *
     * @param requestParamV3       请求参数
     * @param typeToken            返回结果类型
     * @param netWorkCallBack 返回结果监听
     */
    public void apiV3(final RequestParamV3 requestParamV3, final TypeToken typeToken, final NetWorkCallBack netWorkCallBack) {

        Log.i(TAG, "发送网络请求:" + URL_V3);
        Log.i(TAG, "发送网络请求参数:" + gson.toJson(requestParamV3));
        // The endpoint is always URL_V3, so requestParamV3 is the only part of the request that
        // changes from call to call.
        postApplicationJson(URL_V3, requestParamV3, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "发送网络请求结果:失败", e);
                netWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "发送网络请求结果-成功1:" + response.toString());
                if (response.code() != 200) {
                    netWorkCallBack.fail(String.format(NETWORK_FAIL_HTTP_CODE_NOT_OK, response.code()));
                    return;
                }

                if (response.body() == null) {
                    netWorkCallBack.fail(NETWORK_FAIL_BODY_NULL);
                    return;
                }
                // string() reads the whole body and closes it, so it can be read only once; the
                // same string serves for both logging and parsing.
                String serviceResponseJson = response.body().string();
                Log.i(TAG, "发送网络请求结果-成功2:" + serviceResponseJson);
                // A reply that is not valid JSON or lacks a field read here is a failure.
                Object data = null;
                String systemId = null;
                try {
                    // The reply is checked in layers. The outer errCode must be the string 200,
                    // the success list must hold exactly one element, that element's errCode must
                    // be 200, and its response.err_code must be below 3000. E.g. err_code 3001
                    // with err_msg present reports err_msg.
                    ResponseDataV3 responseDataV3 = gson.fromJson(serviceResponseJson, ResponseDataV3.class);
                    if (!"200".equals(responseDataV3.getErrCode())) {
                        netWorkCallBack.fail("网络请求失败(" + responseDataV3.getErrCode() + ")");
                    } else if (responseDataV3.getSuccess().size() >= 2) {
                        netWorkCallBack.fail("系统中存在多个相同账号");
                    } else {
                        if (responseDataV3.getSuccess().size() == 0) {
                            netWorkCallBack.fail("后台接口没有数据");
                            return;
                        }
                        JsonObject serviceSuccessJson = responseDataV3.getSuccess().get(0).getAsJsonObject();
                        String errCode = serviceSuccessJson.get("errCode").getAsString();
                        if (!"200".equals(errCode)) {
                            netWorkCallBack.fail("网络请求失败(" + errCode + ")!");
                        } else {
                            JsonObject dataJson = serviceSuccessJson.getAsJsonObject("response");
                            Log.i(TAG, "发送网络请求结果-成功3:" + dataJson.toString());
                            // An err_code of 3000 or more marks an API-level error even though
                            // both errCode checks passed; without err_msg the generic 接口调用错误 is
                            // used.
                            if (dataJson.get("err_code").getAsInt() >= 3000) {
                                JsonElement jsonElementMsg = dataJson.get("err_msg");
                                String msg = "接口调用错误";
                                if (jsonElementMsg != null)
                                    msg = jsonElementMsg.getAsString();
                                netWorkCallBack.fail(msg);
                            } else {
                                // typeToken decides which type is built from the response object,
                                // and the listener receives it as a plain Object to cast.
                                data = gson.fromJson(dataJson.toString(), typeToken.getType());
                                // systemId is set only on this path, so the check after the try
                                // uses it as the success flag.
                                systemId = serviceSuccessJson.get("systemId").getAsString();
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    netWorkCallBack.fail(NETWORK_FAIL_TIP);
                    return;
                }
                // success is called outside the try, so a RuntimeException thrown by the
                // listener's success handler is not turned into a fail call.
                if (systemId != null) {
                    netWorkCallBack.success(data, systemId);
                }

            }
        });
    }

    /**
     * 上传图片
     */
    public void upImg(String url, final ImageNetWorkCallBack imageNetWorkCallBack) {

        Log.i(TAG, "发送图片网络请求:" + YZ_IMG_SERVER_URL + "/upload");
        Log.i(TAG, "发送图片网络请求图片路径:" + url);
        // Posts to the /upload path under the image server address.
        postImageJson(YZ_IMG_SERVER_URL + "/upload", url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "发送图片网络请求结果:失败", e);
                imageNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "发送图片网络请求结果-成功1:" + response.toString());
                if (response.code() != 200) {
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK, response.code()));
                    return;
                }
                String imageUrl;
                String imageResponseJson = response.body().string();
                Log.i(TAG, "发送图片网络请求结果-成功2:" + imageResponseJson);
                // The server answers with HTML. The id is the text after the last <h1>MD5: marker
                // that comes before the first </h1>. E.g. x<h1>MD5: ab12</h1>y is cut to x<h1>MD5:
                // ab12, then to <h1>MD5: ab12, and substring(9) drops the nine-character marker,
                // giving YZ_IMG_SERVER_URL/ab12.
                if (imageResponseJson.contains("<h1>MD5: ")){
                    String imagePath = StringUtils.substringBefore(imageResponseJson, "</h1>");
                    imageUrl =  imagePath.substring(imagePath.lastIndexOf("<h1>MD5: "));
                    imageUrl = YZ_IMG_SERVER_URL + "/" + imageUrl.substring(9);
                    imageNetWorkCallBack.success(imageUrl);
                }else{
                    // A 200 reply without the marker gets the same formatted message, so the
                    // listener sees status 200 in it.
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK, response.code()));
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(String url, final ImageNetWorkCallBack imageNetWorkCallBack) {

        Log.i(TAG, "发送图片网络请求:" + YZ_IMG_SERVER_URL);
        Log.i(TAG, "发送图片网络请求图片路径:" + url);
        // Works like upImg but posts to the server address itself and cuts the id by index instead
        // of with StringUtils.
        postImageJson(YZ_IMG_SERVER_URL, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "发送图片网络请求结果:失败", e);
                imageNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "发送图片网络请求结果-成功1:" + response.toString());
                if (response.code() != 200) {
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK, response.code()));
                    return;
                }
                String imageResponseJson = response.body().string();
                Log.i(TAG, "发送图片网络请求结果-成功2:" + imageResponseJson);
                if (imageResponseJson.contains("<h1>MD5: ")){
                    // The start index is just past the first marker and the end index is the first
                    // </h1>; e.g. <h1>MD5: ab12</h1> gives YZ_IMG_SERVER_URL/ab12.
                    imageNetWorkCallBack.success(YZ_IMG_SERVER_URL + "/" + imageResponseJson.substring(
                            imageResponseJson.indexOf("<h1>MD5: ") + "<h1>MD5: ".length()
                            , imageResponseJson.indexOf("</h1>")));
                }else{
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK, response.code()));
                }
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(String url, final Context context, long fileMaxSize, final Uri uri, final FileNetWorkCallBack fileNetWorkCallBack) {

        // Checked first, so a missing endpoint is reported before the Uri or the file is touched.
        if (url == null){
            Log.i(TAG, "发送文件网络请求的路径为空");
            fileNetWorkCallBack.fail("URL为空，请稍后重试");
            return;
        }
        Log.i(TAG, "发送文件网络请求:" + url);
        Log.i(TAG, "发送文件网络请求文件路径:" + uri.toString());
        // FileUtil turns the Uri into a filesystem path, and the next check rejects anything that
        // is not an existing regular file.
        File file = new File(FileUtil.getPath(context, uri));
        if (!file.exists() || !file.isFile()) {
            fileNetWorkCallBack.fail(ERROR_NOT_A_FILE);
            return;
        }

        // A fileMaxSize of zero or less turns the limit off. E.g. with 10485760, a 12000000-byte
        // file fails here before any request is made.
        if (fileMaxSize > 0 && file.length() > fileMaxSize) {
            fileNetWorkCallBack.fail(ERROR_FILE_TOO_BIG);
            return;
        }


        postFileJson(url, file, (new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "发送文件网络请求结果:失败", e);

                fileNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "发送文件网络请求结果-成功1:" + response.toString());
                if (response.code() != 200) {
                    fileNetWorkCallBack.fail(String.format(NETWORK_FAIL_HTTP_CODE_NOT_OK, response.code()));
                    return;
                }

                if (response.body() == null) {
                    fileNetWorkCallBack.fail(NETWORK_FAIL_BODY_NULL);
                    return;
                }
                String serviceResponseJson = response.body().string();

                // 以success为false开头的返回直接视为上传失败
                if (serviceResponseJson.startsWith("{\"success\":false,\"")){
                    fileNetWorkCallBack.fail("文件上传失败");
                    return;
                }

                // Logged only after the early success-false check, so replies rejected by that
                // check are never logged.
                Log.i(TAG, "发送文件网络请求结果-成功2:" + serviceResponseJson);

                // A reply that is not valid JSON or lacks the file's info is a failed upload.
                ResponseDataFile responseDataFile;
                FileInfo fileInfo = null;
                try {
                    // Gson turns an empty body into null, so the isSuccess call throws and lands
                    // in the catch. A successful reply whose otherObject lacks fileInfo fails the
                    // same way, through the null from get.
                    responseDataFile = gson.fromJson(serviceResponseJson, new TypeToken<ResponseDataFile>() {
                    }.getType());

                    if (responseDataFile.isSuccess()) {

                        fileInfo = gson.fromJson(responseDataFile.getOtherObject().get("fileInfo").toString(), new TypeToken<FileInfo>(){}.getType());
                    }
                } catch (RuntimeException e) {
                    fileNetWorkCallBack.fail("文件上传失败");
                    return;
                }
                // Reached only when parsing worked; a reply whose success is false passes the
                // server's msg to the listener.
                if (responseDataFile.isSuccess()) {
                    fileNetWorkCallBack.success(fileInfo);
                } else {
                    fileNetWorkCallBack.fail(responseDataFile.getMsg());
                }
            }
        }));
    }

    /**
     * Unlike the other uploads, url is sent only as a form field named url, and the request itself
     * always goes to FACECOMPARISON_URL.
     */
    public void FaceComparison(String url,String filePath, final FileNetWorkCallBack fileNetWorkCallBack) {

        File file = new File(filePath);
        String filename = file.getName();

        // A fresh client for each call, with 10 s connect and write timeouts and a 20 s read
        // timeout; it is separate from okHttpClient, and none of that client's settings carry
        // over.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout
                (10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit
                .SECONDS).readTimeout(20, TimeUnit.SECONDS).build();//此请求使用带超时设置的client
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data");

        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, fileBody)
                .addFormDataPart("url", url)
                .build();

        Request request = new Request.Builder().url(FACECOMPARISON_URL)
                .post(requestBody)
                .addHeader(HEADER_USER_AGENT, createUserAgent())
                .build();


        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "");
                fileNetWorkCallBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failures are reported as bare codes: 1 for a non-200 status, 2 for a missing
                // body and 3 for unparseable JSON. Transport errors pass the exception message
                // instead.
                if (response.code() != 200) {
                    fileNetWorkCallBack.fail("1");
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    fileNetWorkCallBack.fail("2");
                    return;
                }
                String re = body.string();
                Log.i(TAG, "onResponse: " + re);
                FaceComparisonnfo comparisonInfo;
                try {
                    // An empty body parses to null, and that null is passed to success unchanged.
                    comparisonInfo = gson.fromJson(re, FaceComparisonnfo.class);
                } catch (RuntimeException e) {
                    fileNetWorkCallBack.fail("3");
                    return;
                }
                fileNetWorkCallBack.success(comparisonInfo);
            }


        });

    }
}
