package com.zenvafen.app.data;

/**
 * A blacklisted sender.
 */
public class BlackListInfo {
    private String blackUserId;
    private String realName;

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getRealName() {
        return realName;
    }
}
