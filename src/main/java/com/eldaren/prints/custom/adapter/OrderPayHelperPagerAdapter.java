/*
 * Supplies the order and payment helper ViewPager with fragments passed in by the caller. Each
 * tab's title comes from a string array and its icon from a fixed table. The page count follows
 * the title array, and fragments are taken by position from the list passed in.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldaren.prints.custom.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class OrderPayHelperPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * All three entries are the same selector, so every tab shows the same icon; an index of three
     * or more throws.
     */
    private int[] iconIds = new int[]{
            R.drawable.icon_second_tab_line_selector,
            R.drawable.icon_second_tab_line_selector,
            R.drawable.icon_second_tab_line_selector
    };

    private final String[] titles;
    private ArrayList<Fragment> fragments;

    public OrderPayHelperPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fts) {
        super(fm);
        this.titles = context.getResources().getStringArray(R.array.order_pay_helper_array);
        fragments = fts;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // getItem indexes the fragment list, so that list must hold at least as many entries as
        // there are titles.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three titles, position 4 wraps to 4 % 3 = 1, so titles[1].
        return titles[position % titles.length];
    }

    @Override
    public int getIconResId(int index) {
        return iconIds[index];
    }
}
