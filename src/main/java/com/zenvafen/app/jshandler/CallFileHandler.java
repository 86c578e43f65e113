/*
 * Gives JavaScript in a bridged WebView two calls that open native screens for photos or for a
 * movie. Each call parses its JSON string, reads one integer limit, wraps it in a Bundle under the
 * extra named bundle, and starts the screen for a result through the context, which must therefore
 * be an Activity. The JavaScript callback is answered with ok as soon as the screen is started,
 * not when the user finishes.
 */
package com.zenvafen.app.jshandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonParser;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallImageActivity;
import com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class CallFileHandler extends AbsApiHandler {

    private final JsonParser jsonParser = new JsonParser();

    public CallFileHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void photo(Object data, CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        // A data string such as {"limit":3} puts 3 into the bundle. A missing or non-numeric limit
        // throws before any screen opens.
        int limit=jsonParser.parse(dataJSONString).getAsJsonObject().get("limit").getAsInt();
        Intent intent = new Intent(context, WebCallImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limit",limit);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, 1128);
        //返回提示内容
        handler.complete(new JsBridgeData(true,"ok").toJSONString());
    }

    @JavascriptInterface
    public void movie(Object data,CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        // Works like photo but reads limitMinute and uses its own request code, so the activity's
        // result handling can tell the two apart.
        int limitMinute=jsonParser.parse(dataJSONString).getAsJsonObject().get("limitMinute").getAsInt();
        Intent intent = new Intent(context, WebCallUploadMovieActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limitMinute", limitMinute);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, 66);
        //返回提示内容
        handler.complete(new JsBridgeData(true,"ok").toJSONString());
    }
}
