/*
 * Plain string fields for one of the user's mail tags, each with a getter and setter, plus a
 * selection flag used only by the tag screen.
 */
package com.zenvafen.app.data;

/**
 * A mail tag of the user.
 */
public class TagInfo {
    private String id;
    private String name;
    private String color;
    private String flagShow;
    private String gmtCreate;
    private String gmtModified;
    private String userId;
    /**
     * Ticked on the tag screen; never sent or received.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    /**
     * Setters store the value as given, with no checks, so null or empty strings reach the getters
     * unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFlagShow() {
        return flagShow;
    }

    public void setFlagShow(String flagShow) {
        this.flagShow = flagShow;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * False for a new tag until setSelect(true) is called.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
