/*
 * Describes the POST to queryBaseUserInfoByName, which asks for one page of the people matching
 * searchKey.
 */
package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : one page of the people whose name matches searchKey
 */

public class QueryBaseUserInfoByNameParam implements FetchDataParam {
    private String searchKey;
    private int page;
    private int size;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String url() {
        return "/appcontact/services/contact/queryBaseUserInfoByName";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("searchKey",searchKey);
        // page and size are ints, so they are boxed as Integer and are 0 when never set. Without
        // setSize, for example, the request asks for size 0.
        map.put("page",page);
        map.put("size",size);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
