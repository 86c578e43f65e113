package com.zenvafen.app.data;

import java.util.List;

/**
 * One page of search results.
 */
public class FollowNeedTodoSearchBackDataInfo {
    private boolean hasNext;
    private List<DataBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A result: the same fields as a followed item.
     */
    public static class DataBean extends FollowNeedtodoItemInfo.DataBean {
    }
}
