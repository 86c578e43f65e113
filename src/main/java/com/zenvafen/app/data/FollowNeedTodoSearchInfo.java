package com.zenvafen.app.data;

/**
 * A category of the global search: its searchUrl and what a result opens.
 */
public class FollowNeedTodoSearchInfo {
    private String title;
    private String searchUrl;
    private FollowNeedtoInfo.ActionBean itemAction;

    // Kept by the app while it searches.
    private boolean isselect;
    private int page;

    public String getTitle() {
        return title;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public FollowNeedtoInfo.ActionBean getItemAction() {
        return itemAction;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
