package com.zenvafen.app.data;

/**
 * The answer to a password change: whether it was made, and why not.
 */
public class CheckRuleData {
    private boolean result;
    private String remark;

    public boolean getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }
}
