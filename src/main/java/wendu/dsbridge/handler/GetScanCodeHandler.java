/*
 * Lets page JavaScript start a scan. The callback receives a success JSON string immediately,
 * before ScanActivity is even launched.
 */
package wendu.dsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import wendu.dsbridge.ScanActivity;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

public class GetScanCodeHandler extends AbsApiHandler {
    public GetScanCodeHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void qrCodeScan(Object arg, final CompletionHandler<String> handler) {
        // JsBridgeData 返回的json数据，可通过JSON.stringify将对象转化为json字符串
        handler.complete(getJsBridgeData().toJSONString());

        // The context must be an Activity or the cast throws. The scan result goes to that
        // Activity's onActivityResult under request code 1028, not to this callback.
        Intent qrScanIntent = new Intent(this.context, ScanActivity.class);
        ((Activity) this.context).startActivityForResult( qrScanIntent ,1028);
    }

    private JsBridgeData getJsBridgeData() {
        return new JsBridgeData(true, "ok");
    }

}
