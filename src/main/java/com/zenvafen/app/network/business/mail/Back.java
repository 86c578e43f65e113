/*
 * Builds a request for the remote mail provider's "back" method, whose payload is a single message
 * id. The caller fills BackParam and passes it with an app id to BackRequest, which adds the
 * current user's account from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Back {
  private static final String TAG = Back.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- BackRequest

  public static class BackRequest extends RequestParamV3 {

    /**
     * appId is passed straight through as the first argument, so each caller chooses it. The
     * account is fetched when the request is constructed, which needs user info already loaded.
     */
    public BackRequest(String appId, BackParam backMailParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "back",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        backMailParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- BackParam
  public static class BackParam {
    private String messageId;

    /**
     * Leaves messageId null until setMessageId is called, so the param can be filled in after
     * creation.
     */
    public BackParam() {
    }

    public BackParam(String messageId) {
      this.messageId = messageId;
    }

    public String getMessageId() {
      return messageId;
    }

    public void setMessageId(String messageId) {
      this.messageId = messageId;
    }

    @Override
    public String toString() {
      return "BackParam{" +
        "messageId='" + messageId + '\'' +
        '}';
    }
  }
}
