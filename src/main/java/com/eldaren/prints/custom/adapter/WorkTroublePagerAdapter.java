/*
 * Supplies the work-trouble ViewPager with fragments passed in by the caller, and gives the
 * indicator a title and icon for each tab. The page count comes from the title string array, and
 * fragments are read by position from the list passed in.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldaren.prints.custom.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class WorkTroublePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Two entries, both the same selector; getIconResId throws for any index of two or more.
     */
    private int[] iconIds = new int[]{
            R.drawable.icon_second_tab_line_selector,
            R.drawable.icon_second_tab_line_selector,
    };

    private final String[] titles;
    private ArrayList<Fragment> fragments;

    public WorkTroublePagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fts) {
        super(fm);
        this.titles = context.getResources().getStringArray(R.array.title_work_trouble_array);
        fragments = fts;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list must hold at least as many entries as there are titles, or getItem
        // throws.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With two titles, position 3 wraps to 3 % 2 = 1, so titles[1].
        return titles[position % titles.length];
    }

    @Override
    public int getIconResId(int index) {
        return iconIds[index];
    }
}
