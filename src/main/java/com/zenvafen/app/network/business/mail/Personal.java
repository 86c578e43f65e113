/*
 * Builds a request for the remote mail provider's "personal" method, whose payload is one user id.
 * PersonalParam is filled and passed with an app id to PersonalRequest, which adds the current
 * account looked up in the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Personal {
  private static final String TAG = Personal.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- PersonalRequest

  public static class PersonalRequest extends RequestParamV3 {

    /**
     * The account lookup happens inside this constructor, so the app config must already hold user
     * info when the request is built.
     */
    public PersonalRequest(String appId, PersonalParam personalParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "personal",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        personalParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- PersonalParam
  public static class PersonalParam {
    private String userId;

    /**
     * Leaves userId null until setUserId is called, allowing the param to be filled step by step.
     */
    public PersonalParam() {
    }

    public PersonalParam(String userId) {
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
      return "PersonalParam{" +
        "userId='" + userId + '\'' +
        '}';
    }
  }
}
