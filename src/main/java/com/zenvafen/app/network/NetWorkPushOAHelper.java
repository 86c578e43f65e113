/*
 * Tells the server to unbind the saved push device token from an account. It reads the token and
 * its type from SPUtils, builds an UpDeviceTokenParam with enable set to 0, and sends it through
 * NetWorkManager2.fetchApiV3. Both outcomes are ignored.
 */
package com.zenvafen.app.network;

import android.content.Context;

import com.zenvafen.app.network.business2.oa.UpDeviceTokenParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.utils.SPUtils;

public class NetWorkPushOAHelper {
    /**
     * 将设备与用户的绑定关系去掉
     * @param context
     * @param account
     */
    public static void setDeviceTokenUnable(Context context, String account){
        SPUtils spUtils = SPUtils.share(context);
        String deviceToken = spUtils.getString("KEY_SETTING_DEVICE_TOKEN", "");
        int tokenType = spUtils.getInt("KEY_SETTING_DEVICE_TOKEN_TYPE", 0);
        // Nothing is sent when no token is stored or the type is 0, which are also the defaults
        // when the keys are absent.
        if (!"".equals(deviceToken) && tokenType != 0){
            UpDeviceTokenParam param = new UpDeviceTokenParam();
            param.setUserId(account);
            param.setDeviceToken(deviceToken);
            param.setEnable(0);
            param.setTokenType(tokenType);
            // Fire-and-forget: the method returns before the server replies, and both callbacks
            // are empty.
            NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
                @Override
                public void success(String data) {

                }

                @Override
                public void fail(String msg) {

                }
            });

        }
    }
}
