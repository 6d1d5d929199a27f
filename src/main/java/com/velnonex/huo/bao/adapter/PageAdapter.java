/*
 * Hands the main screen's fragments to a view pager by index, from the list it is given.
 */
package com.velnonex.huo.bao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velnonex.huo.bao.base.BaseFragment;

import java.util.List;

/**
 * The tab pages of the main screen; only the current page is resumed.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public PageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behaviour, pages other than the current one stop at STARTED. So a fragment
        // reaching onResume is the page on screen.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
}
