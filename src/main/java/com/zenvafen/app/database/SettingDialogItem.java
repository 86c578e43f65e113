/*
 * Holds a name and an icon id for one settings dialog entry; it is a plain class, not a Realm
 * object.
 */
package com.zenvafen.app.database;

public class SettingDialogItem {

    private String name;
    private int aIcon;

    /**
     * Private, so instances can only be made with both values given.
     */
    private SettingDialogItem() {
    }

    public SettingDialogItem(String aName, int aIcon) {
        this.name = aName;
        this.aIcon = aIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String aName) {
        this.name = aName;
    }

    public int getaIcon() {
        return aIcon;
    }

    public void setaIcon(int aIcon) {
        this.aIcon = aIcon;
    }

}
