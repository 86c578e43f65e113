/*
 * Holds three lists for a department response: department entries in deep and deptIds, and member
 * contacts in members, each null until set.
 */
package com.zenvafen.app.data;

import java.util.List;

public class DeptsInfo {

    private List<DeptInfo> deep;
    private List<LinkManInfo> members;
    /**
     * Despite its name, this holds DeptInfo objects, not plain id values.
     */
    private List<DeptInfo> deptIds;

    public List<DeptInfo> getDeep() {
        return deep;
    }

    public void setDeep(List<DeptInfo> deep) {
        this.deep = deep;
    }

    public List<LinkManInfo> getMembers() {
        return members;
    }

    public void setMembers(List<LinkManInfo> members) {
        this.members = members;
    }

    public List<DeptInfo> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<DeptInfo> deptIds) {
        this.deptIds = deptIds;
    }
}
