/*
 * Holds one page of a followed category's items, with a more-pages flag and a badge count;
 * DataBean orders the items by time.
 */
package com.zenvafen.app.data;

import java.util.List;
import java.util.Map;

/**
 * One page of a followed category's items.
 */
public class FollowNeedtodoItemInfo {
    private boolean hasNext;
    /**
     * Count shown on the category's badge.
     */
    private int badgeNumber;
    private List<DataBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An item; querys fill the placeholders of its category's item url. Newest first.
     */
    public static class DataBean implements Comparable<DataBean> {
        private String title;
        private String subject;
        private String content;
        private long time;
        /**
         * Maps placeholder names to this item's values.
         */
        private Map<String, String> querys;

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public Map<String, String> getQuerys() {
            return querys;
        }

        @Override
        public int compareTo(DataBean other) {
            // The operands are reversed, so larger times sort first. Example: this.time 100 and
            // other.time 200 give Long.compare(200, 100) = 1, which puts this item after the
            // other.
            return Long.compare(other.time, time);
        }
    }
}
