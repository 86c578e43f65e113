/*
 * Builds a request for the remote mail provider's "readAll" method, whose payload is one user id.
 * ReadAllParam is filled first, then passed with an app id to ReadAllRequest, which adds the
 * current account from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class ReadAll {
  private static final String TAG = ReadAll.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- ReadAllRequest

  public static class ReadAllRequest extends RequestParamV3 {

    /**
     * The account comes from the application singleton at construction time, so user info must be
     * present before this request is created.
     */
    public ReadAllRequest(String appId, ReadAllParam readAllParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "readAll",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        readAllParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- ReadAllParam
  public static class ReadAllParam {
    private String userId;

    /**
     * Leaves userId null, so setUserId must be called before the param is useful.
     */
    public ReadAllParam() {
    }

    public ReadAllParam(String userId) {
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
      return "ReadAllParam{" +
        "userId='" + userId + '\'' +
        '}';
    }
  }
}
