/*
 * Lets JavaScript change the title and the menu text of the hosting BaseJsBridgeWebActivity. Each
 * call parses a title field from its JSON string and posts the view change with runOnUiThread,
 * because bridge methods are called off the main thread. Once the title has been read, it
 * completes the callback.
 */
package com.zenvafen.app.jshandler;

import android.webkit.JavascriptInterface;

import com.google.gson.JsonParser;
import com.zenvafen.app.base.BaseJsBridgeWebActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class NavigationBarHandler extends AbsApiHandler {

    /**
     * The activity is kept for UI calls, while the base class receives only its application
     * context.
     */
    private BaseJsBridgeWebActivity activity;
    private final JsonParser jsonParser = new JsonParser();

    public NavigationBarHandler(BaseJsBridgeWebActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
    }


    @JavascriptInterface
    public void setNavigationBarTitle(Object data,CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        final String title=jsonParser.parse(dataJSONString).getAsJsonObject().get("title").getAsString();
        try{
            // setActivityTitle runs on the bridge thread before the posted setTitle does. The
            // catch covers only these calls and the posting, so a failure inside the Runnable
            // later is not reported back as the failure result.
            activity.setActivityTitle(title);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setTitle(title);
                }
            });
            //返回"ok"内容
            handler.complete(new JsBridgeData(true,"ok").toJSONString());
        }
        catch (Exception e){
            handler.complete(new JsBridgeData(false,"设置标题失败").toJSONString());
        }

    }

    @JavascriptInterface
    public void setNavigationBarMenuText(Object data,CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        final String title = jsonParser.parse(dataJSONString).getAsJsonObject().get("title").getAsString();
        try{
            // Unlike the title call, this one reports ok even when posting fails, because the
            // catch only swallows the exception.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setMenuItemText(title);
                }
            });

        }
        catch (Exception e){
            e.fillInStackTrace();
        }
        //返回"ok"内容
        handler.complete(new JsBridgeData(true,"ok").toJSONString());
    }
}
