/*
 * Builds a request for the remote mail provider's "move" method, carrying a user id, a list of
 * mailboxIds, a type string and a target folderId. MoveParam is filled first, then wrapped with an
 * app id in MoveRequest, which adds the current account read from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class Move {
  private static final String TAG = Move.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- MoveRequest

  public static class MoveRequest extends RequestParamV3 {

    public MoveRequest(String appId, MoveParam moveParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "move",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        moveParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- MoveParam
  public static class MoveParam {
    private String userId;
    private List<String> mailboxIds;
    private String type;
    private String folderId;

    public MoveParam() {
    }

    /**
     * Fields are assigned in argument order: userId, mailboxIds, type, folderId. Because type and
     * folderId are both strings, swapping them at a call site still compiles, so argument order
     * needs care. The list is stored by reference, not copied.
     */
    public MoveParam(String userId, List<String> mailboxIds, String type, String folderId) {
      this.userId = userId;
      this.mailboxIds = mailboxIds;
      this.type = type;
      this.folderId = folderId;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public List<String> getMailboxIds() {
      return mailboxIds;
    }

    public void setMailboxIds(List<String> mailboxIds) {
      this.mailboxIds = mailboxIds;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getFolderId() {
      return folderId;
    }

    public void setFolderId(String folderId) {
      this.folderId = folderId;
    }

    @Override
    public String toString() {
      // mailboxIds must be non-null here because its toString is called directly; for example, two
      // ids "1" and "2" render as [1, 2] within the text.
      return "MoveParam{" +
        "userId='" + userId + "" +
        "mailboxIds='" + mailboxIds.toString() + "" +
        "type='" + type + "" +
        "folderId='" + folderId + '\'' +
        '}';
    }
  }
}
