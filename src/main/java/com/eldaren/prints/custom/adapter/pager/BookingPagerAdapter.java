package com.eldaren.prints.custom.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldaren.prints.custom.R;

import java.util.ArrayList;

/**
 * Pager adapter for the three booking tabs. The fragment list decides the page count; the titles
 * follow the tab order booking, waiting for pay, has booking.
 */
public class BookingPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private ArrayList<Fragment> fragments;

    public BookingPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = new String[]{
                context.getString(R.string.text_booking_tab_booking),
                context.getString(R.string.text_booking_tab_waiting_for_pay),
                context.getString(R.string.text_booking_tab_has_booking)
        };
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }
}
