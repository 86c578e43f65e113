/*
 * Exposes the V5 calls a web page can make through the JavaScript bridge and carries each one out
 * on the hosting web screen. Calls that wait for an outcome store the page's completion handler on
 * that screen and set any shared fields there, such as locationType, bssids or the face options.
 * They then start a screen, permission request or dialog on the UI thread, and the screen answers
 * the page later. openFile, openWeb and screenProjection instead start their screen and answer ok
 * at once. Arguments arrive as JSON text and are read with defaults for missing keys.
 */
package com.zenvafen.app.jshandler;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.base.BaseJsBridgeWebActivity;
import com.zenvafen.app.lelink.LeLinkActivity;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.webcallactivity.webcallfile.SuperFileActivityV5;
import com.zenvafen.app.webcallactivity.webcallnewweb.SuperWebActivity;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadImageActivityV5;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivityV5;
import com.zenvafen.billing.PayActivity;

import java.util.ArrayList;

import wendu.dsbridge.ScanActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

/**
 * The V5 bridge calls. Each keeps the page's handler on the container, which answers it when the
 * screen, permission or device it starts comes back.
 */
public class YunZaiHandlerV5 extends AbsApiHandler {

    /**
     * Request codes under which results come back to the hosting screen. They differ from each
     * other and from the pay codes 9901 and 9902, so each result can be told apart.
     */
    private static final int RESULT_SCAN_CODE_V5 = 1020;
    private static final int RESULT_IMAGE_CODE_V5 = 985;
    private static final int RESULT_MOVIE_CODE_V5 = 99;

    private final BaseJsBridgeWebActivity activity;
    private final JsonParser jsonParser = new JsonParser();

    public YunZaiHandlerV5(BaseJsBridgeWebActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Turns the page's argument into an object. Null data, or JSON that is not an object such as
     * [1,2], gives an empty object, so every later lookup falls back to its default. Non-null data
     * must be a String, or the cast fails.
     */
    private JsonObject json(Object data) {
        JsonElement element = data == null ? null : jsonParser.parse((String) data);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * Null when the key is missing.
     */
    private static String string(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    /**
     * Runs on the UI thread with the page's handler kept for the answer.
     */
    private void answerLater(CompletionHandler<String> handler, Runnable start) {
        // The handler is stored before the start is posted, so it is in place when the result
        // arrives. The screen holds only one handler, so a second call made before the first is
        // answered replaces it.
        activity.setCompletionHandler(handler);
        activity.runOnUiThread(start);
    }

    private void startForResult(final Class<?> screen, final Bundle bundle, final int requestCode) {
        // The started screen gets all its arguments as one Bundle extra named bundle.
        activity.startActivityForResult(new Intent(activity, screen).putExtra("bundle", bundle), requestCode);
    }

    @JavascriptInterface
    public void scanCode(Object data, CompletionHandler<String> handler) {
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                // The request code is also passed to the scanner as the resultCode extra.
                activity.startActivityForResult(new Intent(activity, ScanActivity.class)
                        .putExtra("resultCode", RESULT_SCAN_CODE_V5), RESULT_SCAN_CODE_V5);
            }
        });
    }

    /**
     * {count, sourceType: ["album", "camera"]}
     */
    @JavascriptInterface
    public void uploadImage(Object data, CompletionHandler<String> handler) {
        JsonObject json = json(data);
        final Bundle bundle = new Bundle();
        // count defaults to 1; a page sending count 3 puts 3.
        bundle.putInt("count", json.has("count") ? json.get("count").getAsInt() : 1);
        ArrayList<String> sourceType = new ArrayList<>();
        // A missing sourceType gives an empty list, not null.
        for (JsonElement type : json.has("sourceType") ? json.getAsJsonArray("sourceType") : new JsonArray()) {
            sourceType.add(type.getAsString());
        }
        bundle.putStringArrayList("sourceType", sourceType);
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                startForResult(WebCallUploadImageActivityV5.class, bundle, RESULT_IMAGE_CODE_V5);
            }
        });
    }

    /**
     * {limitMinute}
     */
    @JavascriptInterface
    public void uploadMovie(Object data, CompletionHandler<String> handler) {
        JsonObject json = json(data);
        final Bundle bundle = new Bundle();
        // limitMinute defaults to 0 when absent.
        bundle.putInt("limitMinute", json.has("limitMinute") ? json.get("limitMinute").getAsInt() : 0);
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                startForResult(WebCallUploadMovieActivityV5.class, bundle, RESULT_MOVIE_CODE_V5);
            }
        });
    }

    @JavascriptInterface
    public void getLocation(Object data, CompletionHandler<String> handler) {
        // locationType on the shared screen tells it what the permission request is for: 1 here
        // for a location, 2 for the Wi-Fi check, and -1 for face collection and photos.
        activity.locationType = 1;
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                activity.myPermissionRequest();
            }
        });
    }

    /**
     * {bssids: [...]}: whether an access point with one of these BSSIDs is in reach.
     */
    @JavascriptInterface
    public void checkWifi(Object data, CompletionHandler<String> handler) {
        activity.locationType = 2;
        // Each call makes a fresh list, so BSSIDs from an earlier check never carry over; with no
        // bssids key the list stays empty.
        activity.bssids = new ArrayList<>();
        JsonObject json = json(data);
        for (JsonElement bssid : json.has("bssids") ? json.getAsJsonArray("bssids") : new JsonArray()) {
            activity.bssids.add(bssid.getAsString());
        }
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                activity.myPermissionRequest();
            }
        });
    }

    /**
     * {live, isCompare, compareUserId}: collect a face, with liveness actions when live, and
     * compare it with the user's stored face when isCompare.
     */
    @JavascriptInterface
    public void faceCollection(Object data, CompletionHandler<String> handler) {
        JsonObject json = json(data);
        activity.locationType = -1;
        // live and isCompare are false, and compareUserId is empty, unless the page sends them.
        activity.live = json.has("live") && json.get("live").getAsBoolean();
        activity.isCompare = json.has("isCompare") && json.get("isCompare").getAsBoolean();
        activity.compareUserId = json.has("compareUserId") ? json.get("compareUserId").getAsString() : "";
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                activity.StartFaceCollection();
            }
        });
    }

    /**
     * A camera photo, answered as base64 JPEG.
     */
    @JavascriptInterface
    public void takePhoto(Object data, CompletionHandler<String> handler) {
        activity.locationType = -1;
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                activity.openCamera();
            }
        });
    }

    @JavascriptInterface
    public void selectLinkman(Object data, CompletionHandler<String> handler) {
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                SelectLinkManDialog dialog = new SelectLinkManDialog(activity);
                // The hosting screen listens for both the finished selection and the dismissal.
                dialog.setSelectFinishedInterface(activity);
                dialog.setSelectDismissInterface(activity);
                dialog.show();
            }
        });
    }

    private Bundle reading(Object data) {
        JsonObject json = json(data);
        Bundle bundle = new Bundle();
        // Copies these five keys as strings, and a missing key is stored as null. For example, a
        // page sending only url x gives url x and four nulls.
        for (String key : new String[]{"openType", "title", "url", "id", "type"}) {
            bundle.putString(key, string(json, key));
        }
        return bundle;
    }

    /**
     * {openType, title, url, id, type}: a document, timed and reported when left.
     */
    @JavascriptInterface
    public void openFile(Object data, CompletionHandler<String> handler) {
        activity.startActivity(new Intent(activity, SuperFileActivityV5.class).putExtra("bundle", reading(data)));
        // Answered ok as soon as the screen is started, without waiting for it to close; no
        // handler is stored.
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }

    /**
     * {openType: "web", title, url, id, type}: a web course, timed and reported when left.
     */
    @JavascriptInterface
    public void openWeb(Object data, CompletionHandler<String> handler) {
        activity.startActivity(new Intent(activity, SuperWebActivity.class).putExtra("bundle", reading(data)));
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }

    /**
     * {order}: pays through Alipay; the page gets Alipay's result status.
     */
    @JavascriptInterface
    public void aliPay(Object data, CompletionHandler<String> handler) {
        // 9901 is the request code the Alipay result returns under; weChatPay uses 9902.
        pay(data, handler, 9901);
    }

    /**
     * {order}: pays through WeChat; the page gets WeChat's error code.
     */
    @JavascriptInterface
    public void weChatPay(Object data, CompletionHandler<String> handler) {
        pay(data, handler, 9902);
    }

    private void pay(Object data, CompletionHandler<String> handler, final int requestCode) {
        // order is null when the page sends none, and is passed on as it is.
        final String order = string(json(data), "order");
        answerLater(handler, new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("order", order), requestCode);
            }
        });
    }

    /**
     * Screen casting: the receivers on the Wi-Fi, their connections and mirroring.
     */
    @JavascriptInterface
    public void screenProjection(Object data, CompletionHandler<String> handler) {
        activity.startActivity(new Intent(activity, LeLinkActivity.class));
        // Answered ok at once, in the same way as openFile.
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
