/*
 * Holds a blacklisted user's id and real name, which have getters only, plus a selection flag that
 * list screens toggle.
 */
package com.zenvafen.app.data;

/**
 * A blacklisted sender.
 */
public class BlackListInfo {
    /**
     * Identifies the blocked user in blacklist requests.
     */
    private String blackUserId;
    private String realName;
    /**
     * Ticked for removal; never sent or received.
     */
    private transient boolean selected;

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getRealName() {
        return realName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
