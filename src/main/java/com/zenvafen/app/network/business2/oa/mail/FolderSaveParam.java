/*
 * Describes the POST to the mail folder save path, which creates a folder named folderName for
 * userId.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 新建文件夹参数
 */
public class FolderSaveParam implements FetchDataParam {
    private String userId;
    private String folderName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/folder/save";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // A new map is built on each call, and unset fields are sent as null.
        map.put("userId", userId);
        map.put("folderName", folderName);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
