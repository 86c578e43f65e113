/*
 * Describes the POST to the push service's device token path, which links deviceToken to userId
 * along with the enable and tokenType numbers.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : 设备推送令牌与用户绑定状态的参数
 */

public class UpDeviceTokenParam implements FetchDataParam {
    private String userId;
    private String deviceToken;
    /**
     * enable and tokenType are plain ints that default to 0, so a value that is never set is sent
     * as 0 rather than left out.
     */
    private int enable;
    private int tokenType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public String url() {
        return "/apppush/services/push/device/token";
    }

    @Override
    public Map params() {
        // The ints are boxed as Integer in the map, and strings that were never set are sent as
        // null.
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("deviceToken", deviceToken);
        map.put("enable", enable);
        map.put("tokenType", tokenType);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
