/*
 * Builds a request for the remote mail provider keyed by a single message id. QueryMailStatusParam
 * carries the id, and QueryMailStatusRequest wraps it with an app id and the current account read
 * from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

/**
 * 邮件发送/接收状态查询
 */
public class QueryMailStatus {

  //-------------------------------------------------------------------------------------------------- QueryMailStatusRequest

  public static class QueryMailStatusRequest extends RequestParamV3 {

    /**
     * The method string sent is "recipient", not a name derived from the class, so renaming the
     * class does not change the remote call. The account is fetched from user info when the
     * constructor runs.
     */
    public QueryMailStatusRequest(String appId, QueryMailStatusParam queryMailStatusParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "recipient",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        queryMailStatusParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- QueryMailStatusParam
  public static class QueryMailStatusParam {
    private String messageId;

    /**
     * Leaves messageId null until setMessageId fills it.
     */
    public QueryMailStatusParam() {
    }

    public QueryMailStatusParam(String messageId) {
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
      return "QueryMailStatusParam{" +
        "messageId='" + messageId + '\'' +
        '}';
    }
  }
}
