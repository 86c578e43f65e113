/*
 * Holds the account, name, user id and department of one picked person; the class has no setters.
 */
package com.zenvafen.app.data;

/**
 * A person picked for a page.
 */
public class WebLinkmanInfo {
    private String account;
    private String name;
    private String userId;
    private String deptId;
    private String deptName;

    /**
     * Stores the five values as given, with no checks.
     */
    public WebLinkmanInfo(String account, String name, String userId, String deptId, String deptName) {
        this.account = account;
        this.name = name;
        this.userId = userId;
        this.deptId = deptId;
        this.deptName = deptName;
    }
}
