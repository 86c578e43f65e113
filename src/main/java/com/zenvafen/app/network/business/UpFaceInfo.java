/*
 * Builds a request for the remote saveFaceInfo method whose payload holds an account, an app key
 * and an image URL. The caller account sent with the request is read separately from the current
 * user's info in the app config.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class UpFaceInfo {

    public static class UpFaceInfoResultRequest extends RequestParamV3 {

        public UpFaceInfoResultRequest(UpFaceInfoParam upFaceInfoParam) {
            // The account is read from the application singleton when this constructor runs, so
            // user info must already be present in the app config. It can differ from the account
            // stored inside the param.
            super("YZ", "com.zenvafen.archipelago.dubbo.server.face.api.FaceInfoService", "saveFaceInfo", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), upFaceInfoParam);
        }
    }

    public static class UpFaceInfoParam {
        private String imgUrl;
        private String account;
        private String appkey;

        public UpFaceInfoParam(String account, String appkey, String imgUrl) {
            this.imgUrl = imgUrl;
            this.account = account;
            this.appkey = appkey;
        }
    }
}
