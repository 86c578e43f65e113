/*
 * Lets JavaScript open another screen. A type of web opens a new JsBridgeWebActivity at the given
 * url, and a type of native opens a screen chosen by functionId. Native ids are looked up in a map
 * filled once in the constructor, except yz_unity_map, which goes to Unitys instead. Once the url
 * has been read, the callback is completed with ok whether or not a screen was opened.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.baidulocation.TeacherSignActivity;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.unity.Unitys;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class NavigateHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();
    private Context context;
    /**
     * Maps a functionId sent from JavaScript to the activity class it opens. New native targets
     * are added in getMapData.
     */
    private Map<String,Class> map = new HashMap<>();

    public NavigateHandler(Context context) {
        super(context);
        this.context = context;
        getMapData();
    }

    private void getMapData() {
        // 添加原生action，在这里添加
        map.put("yz_native_mail_v1",MailActivity.class);
        map.put("yz_native_teacherSign_v1",TeacherSignActivity.class);
    }


    @JavascriptInterface
    public void navigate(Object data,CompletionHandler<String> handler){
        String dataJSONString = (String)data;
        JsonObject asJsonObject = jsonParser.parse(dataJSONString).getAsJsonObject();
        // The url is read before the try block, so a request without a url throws out of this
        // method and the callback is never completed, even for native navigation.
        String url = asJsonObject.get("url").getAsString();
        try {
            Log.i("type----->",asJsonObject.get("type").getAsString());
            if (asJsonObject.get("type").getAsString().equals("web")){
                Intent intent = new Intent(context,JsBridgeWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                intent.putExtra("bundle",bundle);
                context.startActivity(intent);

            }
            else if (asJsonObject.get("type").getAsString().equals("native")){
                // For example, functionId yz_native_mail_v1 opens MailActivity. Any type other
                // than web or native opens nothing but still returns ok.
                String functionId = asJsonObject.get("functionId").getAsString();
                if ("yz_unity_map".equals(functionId)) {
                    Unitys.intentStartTo(context);
                } else {
                    Intent intent = new Intent(context,map.get(functionId));
                    context.startActivity(intent);
                }

            }
        }
        catch (Exception e){
            e.fillInStackTrace();
        }

        //返回"ok"内容
        handler.complete(new JsBridgeData(true,"ok").toJSONString());
    }
}
