/*
 * Builds a request for the remote mail provider's "blacklistSave" method, sending a user id and a
 * list of blackUserIds. A BlackListSaveParam is filled first, then passed with an app id to
 * BlackListSaveRequest, which adds the current account read from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class BlackListSave {
  private static final String TAG = BlackListSave.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- BlackListSaveRequest

  public static class BlackListSaveRequest extends RequestParamV3 {

    public BlackListSaveRequest(String appId, BlackListSaveParam blackListSaveParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "blacklistSave",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        blackListSaveParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- BlackListSaveParam
  public static class BlackListSaveParam {
    private String userId;
    private List<String> blackUserIds;

    public BlackListSaveParam() {
    }

    /**
     * The caller's list is kept by reference, so adding to or clearing it afterwards changes what
     * this param holds. An empty list is accepted as is.
     */
    public BlackListSaveParam(String userId, List<String> blackUserIds) {
      this.userId = userId;
      this.blackUserIds = blackUserIds;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public List<String> getBlackUserIds() {
      return blackUserIds;
    }

    public void setBlackUserIds(List<String> blackUserIds) {
      this.blackUserIds = blackUserIds;
    }

    @Override
    public String toString() {
      // Calls toString on blackUserIds directly, so the list must be set first; a list holding "x"
      // appears as [x].
      return "BlackListSaveParam{" +
        "userId='" + userId + "" +
        "blackUserIds='" + blackUserIds.toString() + '\'' +
        '}';
    }
  }
}
