package com.zenvafen.app.data;

/**
 * A phone contact with the initial letter it is sorted under ("#" for anything but A-Z).
 */
public class SortModel {

    private String name;
    private String mobile;
    /**
     * One letter A-Z, or "#" for anything else; contacts are sorted and grouped by it.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
