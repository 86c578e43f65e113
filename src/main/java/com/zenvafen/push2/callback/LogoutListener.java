package com.zenvafen.push2.callback;

/**
 * 登录信息失效回调
 */
public interface LogoutListener {
    /**
     * 登录用户信息以有变更
     */
    void onLogout(String message);
}
