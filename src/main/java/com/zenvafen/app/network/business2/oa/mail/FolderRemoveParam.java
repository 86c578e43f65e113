/*
 * Describes the POST to the mail folder remove path, which deletes folderId for userId.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 删除文件夹参数
 */
public class FolderRemoveParam implements FetchDataParam {
    private String userId;
    private String folderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/folder/remove";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        // Both keys are always put, with null for any value not set.
        map.put("userId", userId);
        map.put("folderId", folderId);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
