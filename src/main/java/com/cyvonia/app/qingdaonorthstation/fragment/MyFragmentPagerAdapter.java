/*
 * Serves pages straight from the caller's fragment list, held by reference without a copy, so
 * edits to that list show after notifyDataSetChanged.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 分页 Fragment 适配器；列表中的 Fragment 被替换后 notifyDataSetChanged 即换成新的页面
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments still in the list keep the default position; one that was removed or replaced
        // returns POSITION_NONE, so the pager drops its page and calls getItem again.
        return fragmentList.contains(object) ? super.getItemPosition(object) : POSITION_NONE;
    }
}
