/*
 * Wraps an attendance sign-in for TeacherSignService's upCheckResult call. UpCheckResultParam
 * carries the user, position, address and photo URL. UpCheckResultRequest adds the API version,
 * service, method and the signed-in account.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

/**
 * A teacher's attendance sign-in: where it was made and the photo that passed the face check.
 */
public class UpCheckResult {

    public static class UpCheckResultRequest extends RequestParamV3 {

        public UpCheckResultRequest(String apiVersion, UpCheckResultParam param) {
            // The account is read from the current app config when the request is built, so a user
            // must be signed in by then.
            super(apiVersion, "com.zenvafen.archipelago.dubbo.server.sign.api.TeacherSignService", "upCheckResult",
                    AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(), param);
        }
    }

    public static class UpCheckResultParam {
        private String userId;
        private double longitude;
        private double latitude;
        private String address;
        private String url;

        /**
         * Longitude comes before latitude here, so callers must pass the pair in that order.
         */
        public UpCheckResultParam(String userId, double longitude, double latitude, String address, String url) {
            this.userId = userId;
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
            this.url = url;
        }
    }
}
