package com.zenvafen.app.data;

import com.zenvafen.app.fragment.BaseFragment;

/**
 * One bottom tab: its icons for the normal and selected state, and the fragment it shows.
 */
public class TabItem {

    /**
     * Drawable resource ids. All fields are final, so a tab's icons and page never change after
     * construction.
     */
    public final int idNormal;
    public final int idSelected;
    public final Class<? extends BaseFragment> fragmentClass;

    public TabItem(int idNormal, int idSelected, Class<? extends BaseFragment> fragmentClass) {
        this.idNormal = idNormal;
        this.idSelected = idSelected;
        this.fragmentClass = fragmentClass;
    }
}
