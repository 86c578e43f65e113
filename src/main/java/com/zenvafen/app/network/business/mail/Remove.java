/*
 * Builds a request for the remote mail provider's "remove" method, carrying a user id and a list
 * of messageIds. RemoveParam is filled by constructor or setters, then wrapped with an app id in
 * RemoveRequest, which adds the current account read from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class Remove {
  private static final String TAG = Remove.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- RemoveRequest

  public static class RemoveRequest extends RequestParamV3 {

    public RemoveRequest(String appId, RemoveParam removeParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "remove",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        removeParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- RemoveParam
  public static class RemoveParam {
    private String userId;
    private List<String> messageIds;

    public RemoveParam() {
    }

    /**
     * messageIds is kept by reference, so later changes to the caller's list, such as adding an
     * id, are visible through getMessageIds. Null or empty lists are stored without checks.
     */
    public RemoveParam(String userId, List<String> messageIds) {
      this.userId = userId;
      this.messageIds = messageIds;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public List<String> getMessageIds() {
      return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
      this.messageIds = messageIds;
    }

    @Override
    public String toString() {
      // messageIds must be set before this is called, since the list's toString is invoked
      // directly; a list holding "m1" renders as [m1].
      return "RemoveParam{" +
        "userId='" + userId + "" +
        "messageIds='" + messageIds.toString() + '\'' +
        '}';
    }
  }
}
