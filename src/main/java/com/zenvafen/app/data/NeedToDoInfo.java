package com.zenvafen.app.data;

import java.util.List;
import java.util.Map;

/**
 * A to-do group of the messages tab with its newest items; head and item open web pages when
 * their type is "web" (navigation urls with {account}, {password}, {userId}, {businessId}).
 */
public class NeedToDoInfo {
    private String name;
    private String imgUrl;
    /**
     * Kept as text; nothing here turns it into a count.
     */
    private String badgeNumber;
    private String headType;
    private String headNavigation;
    private String itemType;
    private String itemNavigation;
    private int styleType;
    /**
     * Each map is one newest item of the group, with string keys and values as received. The list
     * may be null when absent.
     */
    private List<Map<String, String>> data;
    private boolean fold;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBadgeNumber() {
        return badgeNumber;
    }

    public String getHeadType() {
        return headType;
    }

    public String getHeadNavigation() {
        return headNavigation;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemNavigation() {
        return itemNavigation;
    }

    public int getStyleType() {
        return styleType;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public boolean isFold() {
        return fold;
    }
}
