/*
 * Holds a contact's identity and department along with a picker tick. Equality and hashing use
 * only userId, so sets and list lookups treat infos with the same userId as one person.
 */
package com.zenvafen.app.data;

/**
 * One person in the contact lists and the picker. Two infos are the same person when their
 * userIds are equal.
 */
public class LinkManInfo {

    private String userId;
    private String name;
    private String account;
    private String deptId;
    private String deptName;
    /**
     * Not part of equality, so a ticked copy matches an unticked one.
     */
    private boolean checked;

    public LinkManInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public LinkManInfo(String userId, String name, String account, String deptId) {
        this(userId, name);
        this.account = account;
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * Neither constructor sets this field, so it stays null unless filled when the object is
     * deserialised.
     */
    public String getDeptName() {
        return deptName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null userId into "null", so no exception is thrown and two infos
        // without ids count as equal.
        return o instanceof LinkManInfo && String.valueOf(userId).equals(String.valueOf(((LinkManInfo) o).userId));
    }

    @Override
    public int hashCode() {
        // Uses the same string as equals, so equal infos share a hash code.
        return String.valueOf(userId).hashCode();
    }
}
