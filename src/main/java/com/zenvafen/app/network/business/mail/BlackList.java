/*
 * Builds a request for the remote mail provider's "blacklist" method, whose payload is one user
 * id. BlackListParam is filled first and then handed with an app id to BlackListRequest, which
 * also reads the current account from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class BlackList {
  private static final String TAG = BlackList.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- BlackListRequest

  public static class BlackListRequest extends RequestParamV3 {

    /**
     * The account lookup runs inside this constructor, so user info must be present in the app
     * config at that moment, or the chain of getters fails.
     */
    public BlackListRequest(String appId, BlackListParam blackListParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "blacklist",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        blackListParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- BlackListParam
  public static class BlackListParam {
    private String userId;

    /**
     * Leaves userId null until setUserId fills it.
     */
    public BlackListParam() {
    }

    public BlackListParam(String userId) {
      this.userId = userId;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    @Override
    public String toString() {
      return "BlackListParam{" +
        "userId='" + userId + '\'' +
        '}';
    }
  }
}
