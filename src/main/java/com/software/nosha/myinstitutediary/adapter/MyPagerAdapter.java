package com.software.nosha.myinstitutediary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments, one page per fragment, in the order they were added.
 * Fragments must be added before the adapter is set on the ViewPager.
 *
 * It gives no page titles: the screens that use it set each tab's text themselves after
 * pager.setAdapter (ClassModulesActivity: "Basic", "SMS"; IncomeAndExpensesActivity: "Income",
 * "Expense").
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addNewFragment(Fragment fragment) {
        fragments.add(fragment);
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
