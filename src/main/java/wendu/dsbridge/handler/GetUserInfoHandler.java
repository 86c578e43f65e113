/*
 * Serves stored user info to page JavaScript, either as a synchronous return value or through an
 * async callback, each wrapped in the same JSON envelope.
 */
package wendu.dsbridge.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

public class GetUserInfoHandler extends AbsApiHandler {
    public GetUserInfoHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public String getUserInfoSync(Object arg) {
        // JsBridgeData 返回的json数据，可通过JSON.stringify将对象转化为json字符串
        return getJsBridgeData().toJSONString();
    }

    @JavascriptInterface
    public void getUserInfo(Object arg, final CompletionHandler<String> handler) {
        // JsBridgeData 返回的json数据，可通过JSON.stringify将对象转化为json字符串
        handler.complete(getJsBridgeData().toJSONString());
    }


    /**
     * Reads the preferences twice. A missing or empty value yields a failure envelope without
     * data; otherwise the success envelope carries the stored string.
     */
    private JsBridgeData getJsBridgeData() {
        if (TextUtils.isEmpty(getUserInfo())) {
            return new JsBridgeData(false, "无用户信息");
        }
        return new JsBridgeData(true, "ok", getUserInfo());
    }

    /**
     * A missing key falls back to an empty string, which the caller treats as no user info.
     */
    private String getUserInfo() {
        SharedPreferences preferences = this.context.getSharedPreferences("x5_data", Context.MODE_PRIVATE);
        return preferences.getString("userInfo", "");
    }
}
