/*
 * Builds the request that looks up face data by account and app key. GetFaceInfoRequest passes
 * RequestParamV3 the fixed api version "YZ", the FaceInfoService name, the method name
 * getFaceInfoByAccountAndAppkey, the logged-in account, and a GetFaceInfoParam.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class GetFaceInfo {

    public static class GetFaceInfoRequest extends RequestParamV3{

        public GetFaceInfoRequest(GetFaceInfoParam param) {
            // Unlike the contact requests, the api version is fixed here rather than supplied by
            // the caller.
            super("YZ", "com.zenvafen.archipelago.dubbo.server.face.api.FaceInfoService",
                    "getFaceInfoByAccountAndAppkey",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class GetFaceInfoParam {
        private String account;
        private String appkey;

        /**
         * The account here is the caller's argument and may differ from the logged-in account sent
         * to the parent constructor.
         */
        public GetFaceInfoParam(String account, String appkey) {
            this.account = account;
            this.appkey = appkey;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }
    }

}
