/*
 * Opens JsCallNativeActivity on a URL named by page JavaScript, then reports success to the
 * JavaScript callback.
 */
package wendu.dsbridge.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import wendu.dsbridge.JsCallNativeActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

public class NavigateToWebHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();

    public NavigateToWebHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void navigateTo(Object arg, final CompletionHandler<String> handler) {
        // arg must be a JSON object string with a url member, e.g. {"url":"page.html"}. A
        // non-string argument, bad JSON or a missing url throws before the callback completes.
        String params = (String) arg;
        JsonElement jsonElement = jsonParser.parse(params);
        String url = jsonElement.getAsJsonObject().get("url").getAsString();
        Intent intent=new Intent(this.context, JsCallNativeActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        // The URL is nested in a Bundle under the extra key bundle, so the target activity reads
        // it through that Bundle rather than as a direct extra.
        intent.putExtra("bundle",bundle);
        this.context.startActivity(intent);
        // JsBridgeData 返回的json数据，可通过JSON.stringify将对象转化为json字符串
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
