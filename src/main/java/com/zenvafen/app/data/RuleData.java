package com.zenvafen.app.data;

/**
 * The server's password rule: the pattern a password must match, its least length and a remark
 * to show.
 */
public class RuleData {
    private String regex;
    /**
     * A least length apart from the regex; a password must meet both.
     */
    private int passLength;
    private String remark;

    public String getRegex() {
        return regex;
    }

    public int getPassLength() {
        return passLength;
    }

    public String getRemark() {
        return remark;
    }
}
