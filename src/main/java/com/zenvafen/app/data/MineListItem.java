/*
 * Pairs an icon resource id with a title string resource id for one list row.
 */
package com.zenvafen.app.data;

public class MineListItem {
    public int imageResId;
    public int titleResId;

    public MineListItem(int imageResId, int titleResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
    }
}
