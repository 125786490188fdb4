/*
 * Supplies a ViewPager with fragments passed in by the caller, and gives the page indicator a
 * title and icon for each tab. The page count comes from the title string array. Fragments are
 * looked up by position in the list passed in, and icons come from a fixed table.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldaren.prints.custom.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class MainMenuPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Four icon selectors, one per tab position; getIconResId throws for any index of four or
     * more.
     */
    private int[] iconIds = new int[]{
            R.drawable.icon_home_menu_msg_btn_selector,
            R.drawable.icon_home_menu_contacts_list_btn_selector,
            R.drawable.icon_home_menu_work_btn_selector,
            R.drawable.icon_home_menu_prints_btn_selector
    };
    private final String[] titles;
    private ArrayList<Fragment> fragments;

    public MainMenuPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.title_main_menu_array);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the titles, so the fragment list must hold at least this many entries
        // for getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index; with four titles, position 5 gives 5 % 4 = 1, so titles[1].
        return titles[position % titles.length];
    }

    @Override
    public int getIconResId(int index) {
        return iconIds[index];
    }
}
