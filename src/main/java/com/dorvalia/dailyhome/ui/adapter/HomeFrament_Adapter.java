/*
 * Pages a fixed list of fragments in a ViewPager, one page per list entry, in list order.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvalia.dailyhome.base.BaseFrament;

import java.util.List;

/**
 * Fragment的ViewPager适配器
 */
public class HomeFrament_Adapter extends FragmentPagerAdapter {
    private List<BaseFrament> mFragments;

    public HomeFrament_Adapter(FragmentManager fm, List<BaseFrament> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one. FragmentPagerAdapter calls this only
        // when the fragment manager does not already hold that page.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
