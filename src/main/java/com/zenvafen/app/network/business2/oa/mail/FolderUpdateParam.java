/*
 * Describes the POST request that renames a mail folder. The setters fill three string fields, and
 * params() copies them into a new map under the same names on each call, so values set after one
 * call show up in the next.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 重命名文件夹参数
 */
public class FolderUpdateParam implements FetchDataParam {
    private String userId;
    private String folderId;
    private String folderName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/folder/update";
    }

    @Override
    public Map params() {
        // A field never set goes in as a null value; HashMap accepts it, so the key is still
        // present.
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("folderId", folderId);
        map.put("folderName", folderName);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
