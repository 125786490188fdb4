/*
 * Supplies a view pager with fragments built by the caller, tab titles from the
 * service_package_list_array string resource, and a line icon for each tab of an icon page
 * indicator. The title array, not the fragment list, sets the page count, so the list passed in
 * must hold at least as many fragments as there are titles.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldaren.prints.custom.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ServicePackagePagerAdapter extends FragmentPagerAdapter
        implements IconPagerAdapter {
    /**
     * Three entries, all the same selector, so getIconResId only covers positions 0 to 2.
     */
    private int[] tabIcons = new int[]{
            R.drawable.icon_second_tab_line_selector,
            R.drawable.icon_second_tab_line_selector,
            R.drawable.icon_second_tab_line_selector};

    private ArrayList<Fragment> fragments;
    private String[] titles;

    public ServicePackagePagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        titles = context.getResources().getStringArray(
                R.array.service_package_list_array);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }

    @Override
    public int getIconResId(int position) {
        return tabIcons[position];
    }


}
