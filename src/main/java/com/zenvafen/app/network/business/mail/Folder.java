/*
 * Builds a request for the remote mail provider's "folder" method, with a single user id as
 * payload. FolderParam is created and filled, then wrapped with an app id in FolderRequest, which
 * supplies the current account from the app config.
 */
package com.zenvafen.app.network.business.mail;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Folder {
  private static final String TAG = Folder.class.getSimpleName();
  //-------------------------------------------------------------------------------------------------- FolderRequest

  public static class FolderRequest extends RequestParamV3 {

    /**
     * The account is taken from the application singleton at construction time, so user info must
     * be loaded before a FolderRequest is created.
     */
    public FolderRequest(String appId, FolderParam folderParam) {
      super(appId,
        "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider",
        "folder",
        AppApplication.getInstance().getAppConfig().getUserInfo().getAccount(),
        folderParam);
    }
  }

  //-------------------------------------------------------------------------------------------------- FolderParam
  public static class FolderParam {
    private String userId;

    /**
     * Leaves userId null, expecting setUserId to be called before the param is sent.
     */
    public FolderParam() {
    }

    public FolderParam(String userId) {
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
      return "FolderParam{" +
        "userId='" + userId + '\'' +
        '}';
    }
  }
}
