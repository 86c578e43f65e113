package com.zenvafen.app.data;

/**
 * One department: a row of the organisation lists and a breadcrumb entry.
 */
public class DeptInfo {

    private String deptId;
    private String deptName;
    private String type;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getType() {
        return type;
    }
}
