/*
 * Pairs a title string with a TabItem, fixed at construction through final fields.
 */
package com.zenvafen.app.data;

import com.zenvafen.app.fragment.BaseFragment;

public class FragmentItemInfo {

    public final String TitleRes;
    public final TabItem tabItem;

    /**
     * Builds the TabItem from the two ids and the fragment class, so callers need not create one
     * themselves.
     */
    public FragmentItemInfo(String resString, int idNormal, int idSelected, Class<? extends BaseFragment> fragmentClass) {
        this.TitleRes = resString;
        this.tabItem = new TabItem(idNormal, idSelected, fragmentClass);
    }

    public FragmentItemInfo(String resString, TabItem tabItem) {
        this.TitleRes = resString;
        this.tabItem = tabItem;
    }
}
