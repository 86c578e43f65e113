/*
 * Describes the POST to checkpass/updatePassword, carrying the account, its current password and
 * the new one. The map is built on each params() call from whatever the setters stored.
 */
package com.zenvafen.app.network.business2.oa.checkpass;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : 修改密码请求参数
 */

public class UpdatePasswordParam implements FetchDataParam {

    private String account;
    private String oldPassword;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String url() {
        return "/checkpass/updatePassword";
    }

    @Override
    public Map params() {
        // Unset fields are put as null. The keys are fixed, so a subclass such as
        // ModifyPasswordParam sends the same body.
        Map map = new HashMap();
        map.put("account", account);
        map.put("oldPassword", oldPassword);
        map.put("password", password);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
