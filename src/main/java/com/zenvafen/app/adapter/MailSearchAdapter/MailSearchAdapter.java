/*
 * Pages a list of fragments supplied by the caller, giving page i the title titles[i].
 */
package com.zenvafen.app.adapter.MailSearchAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The mail search pages, in the order of the search types: content, sender, subject, recipient.
 */
public class MailSearchAdapter extends FragmentPagerAdapter {
    /**
     * The titles are fixed, so the fragments must come in this order, and there must be no more
     * than four; a fifth page would read past the array in getPageTitle.
     */
    private static final String[] titles = {"正文", "发件人", "主题", "收件人"};
    private final List<Fragment> fragments;

    public MailSearchAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
