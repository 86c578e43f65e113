/*
 * Builds a request for the remote mail provider's "blacklistRemove" method, carrying a user id and
 * a list of blackUserIds. The param is filled by constructor or setters and then wrapped, with an
 * app id, in BlackListRemoveRequest, which adds the current account from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class BlackListRemove {
  private static final String TAG = BlackListSave.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- BlackListRemoveRequest

  public static class BlackListRemoveRequest extends RequestParamV3 {

    public BlackListRemoveRequest(String appId, BlackListRemoveParam blackListRemoveParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "blacklistRemove",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        blackListRemoveParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- BlackListRemoveParam
  public static class BlackListRemoveParam {
    private String userId;
    private List<String> blackUserIds;

    public BlackListRemoveParam() {
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list are
     * seen by this param and by anything that reads it afterwards.
     */
    public BlackListRemoveParam(String userId, List<String> blackUserIds) {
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
      // blackUserIds must be non-null before this runs, since the list's own toString is called
      // directly; for example, a list of "a" and "b" renders as [a, b].
      return "BlackListRemoveParam{" +
        "userId='" + userId + "" +
        "blackUserIds='" + blackUserIds.toString() + '\'' +
        '}';
    }
  }
}
