/*
 * Lets page JavaScript change the title and menu text of the owning JsCallNativeActivity. Each
 * call parses a JSON string argument for its title member, applies it through the activity, and
 * completes the callback with a JSON envelope.
 */
package wendu.dsbridge.handler;

import android.support.v7.app.ActionBar;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import wendu.dsbridge.JsCallNativeActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

public class NavigationBarHandler extends AbsApiHandler {
    private JsCallNativeActivity jsCallNativeActivity;
    private final JsonParser jsonParser = new JsonParser();

    public NavigationBarHandler(JsCallNativeActivity jsCallNativeActivity) {
        // The base context is the application context, so UI work goes through the separately held
        // activity.
        super((jsCallNativeActivity).getApplicationContext());
        this.jsCallNativeActivity = jsCallNativeActivity;
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setNavigationBarTitle(Object arg, final CompletionHandler<String> handler) {
        String params = (String) arg;
        JsonElement jsonElement = jsonParser.parse(params);
        final String title = jsonElement.getAsJsonObject().get("title").getAsString();
        final ActionBar actionBar = jsCallNativeActivity.getSupportActionBar();
        // Without a support action bar nothing is applied and the callback gets a failure
        // envelope.
        if (actionBar != null) {
            try {
                jsCallNativeActivity.setActivityTitle(title);
                // Bridge methods run off the main thread, so the action bar update is posted to
                // the UI thread. It may run after the callback has already completed.
                jsCallNativeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actionBar.setTitle(title);
                    }
                });
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            // JsBridgeData 返回的json数据，可通过JSON.stringify将对象转化为json字符串
            handler.complete(new JsBridgeData(true, "ok").toJSONString());
            return;
        }
        handler.complete(new JsBridgeData(false, "设置标题失败").toJSONString());
    }

    /**
     * 设置menu标题
     */
    @JavascriptInterface
    public void setNavigationBarMenuText(Object arg, final CompletionHandler<String> handler) {
        String params = (String) arg;
        JsonElement jsonElement = jsonParser.parse(params);
        String title = jsonElement.getAsJsonObject().get("title").getAsString();
            // Unlike the title call, no action bar check is made here, and success is reported
            // whenever parsing succeeds.
            jsCallNativeActivity.setMenuItemText(title);
            handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }


}
