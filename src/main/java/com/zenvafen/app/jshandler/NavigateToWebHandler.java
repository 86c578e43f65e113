/*
 * Gives JavaScript a navigateTo call that reads url from the JSON data and opens it in a new
 * JsBridgeWebActivity, passing it as the string url inside a Bundle under the extra named bundle.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonParser;
import com.zenvafen.app.JsBridgeWebActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class NavigateToWebHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();

    public NavigateToWebHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void navigateTo(Object data,CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        String url=jsonParser.parse(dataJSONString).getAsJsonObject().get("url").getAsString();
        Intent intent=new Intent(context,JsBridgeWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("url",url);
        intent.putExtra("bundle",mBundle);
        // The callback is completed right after startActivity returns, so ok means only that the
        // screen was asked to open.
        context.startActivity(intent);
        //返回"ok"内容
        handler.complete(new JsBridgeData(true,"ok").toJSONString());
    }
}
