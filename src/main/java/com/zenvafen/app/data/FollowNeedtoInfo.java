package com.zenvafen.app.data;

/**
 * A followed to-do category of the home tab; its items come from loadItemsUrl, page by page.
 */
public class FollowNeedtoInfo {
    private String title;
    private String imgUrl;
    private String loadItemsUrl;
    private int styleType;
    private ActionBean action;
    private ActionBean itemAction;

    // Kept by the app while it loads the items.
    private int page;
    private boolean hasNext;
    private boolean isshowdefault;
    private FollowNeedtodoItemInfo followNeedtodoItemInfo;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLoadItemsUrl() {
        return loadItemsUrl;
    }

    public int getStyleType() {
        return styleType;
    }

    public ActionBean getAction() {
        return action;
    }

    public ActionBean getItemAction() {
        return itemAction;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isIsshowdefault() {
        return isshowdefault;
    }

    public void setIsshowdefault(boolean isshowdefault) {
        this.isshowdefault = isshowdefault;
    }

    public FollowNeedtodoItemInfo getFollowNeedtodoItemInfo() {
        return followNeedtodoItemInfo;
    }

    public void setFollowNeedtodoItemInfo(FollowNeedtodoItemInfo followNeedtodoItemInfo) {
        this.followNeedtodoItemInfo = followNeedtodoItemInfo;
    }

    /**
     * What a tap opens: a web page ("web", url) or a native function ("native", businessId).
     */
    public static class ActionBean {
        private String type;
        private String url;
        private String businessId;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getBusinessId() {
            return businessId;
        }
    }
}
