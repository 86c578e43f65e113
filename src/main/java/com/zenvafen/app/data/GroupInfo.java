/*
 * Holds a contact group's id and name, plus a checked flag that pickers set.
 */
package com.zenvafen.app.data;

/**
 * One of the user's contact groups.
 */
public class GroupInfo {

    private String id;
    private String name;
    /**
     * Not transient, unlike the selection flags of the list rows, so Gson reads and writes it with
     * the other fields.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
