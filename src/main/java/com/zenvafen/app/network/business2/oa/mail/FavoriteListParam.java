/*
 * Describes the POST to the mail favorite list path, which asks for one page of the user's
 * followed mails.
 */
package com.zenvafen.app.network.business2.oa.mail;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 关注邮件列表参数
 */
public class FavoriteListParam implements FetchDataParam {
    private String userId;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/oamail/services/mail/favorite/list";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("userId", userId);
        // page and size default to 0 when not set and are boxed as Integer in the map.
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
