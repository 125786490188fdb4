/*
 * Shows three booking lists as pages of a pager, with a tab title and layout per page. onCreate
 * inflates the layout, then initViews builds the three BookingFragment pages, wires the adapter,
 * click and page listeners, and selects page 0. Page changes, whether from a tab click through
 * onClick or from the pager itself, reach updateTabs through the page listener, which highlights
 * the matching title and underline. A RESULT_OK result with request code 1 makes every page
 * refresh.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.pager.BookingPagerAdapter;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyViewPager;

import java.util.ArrayList;

public class BookingListActivity extends BaseActivity implements View.OnClickListener {
    private MyViewPager pager;
    /**
     * Kept after the adapter is built so refreshFragments can reach every page; list index equals
     * pager position and tab index.
     */
    private ArrayList<Fragment> fragments;
    private TextView bookingTitleTv, waitingForPayTitleTv, hasBookingTitleTv;
    private ImageView bookingLineIv, waitingForPayLineIv, hasBookingLineIv;


    private void initViews() {
        // 标题
        setPrintsTitle(R.string.text_booking_list_page_title);

        findViewById(R.id.back_layout).setOnClickListener(this);

        bookingLineIv = (ImageView) findViewById(R.id.booking_line_iv);
        waitingForPayLineIv = (ImageView) findViewById(R.id.waiting_for_pay_line_iv);
        hasBookingLineIv = (ImageView) findViewById(R.id.has_booking_line_iv);

        bookingTitleTv = (TextView) findViewById(R.id.title_booking_tv);
        waitingForPayTitleTv = (TextView) findViewById(R.id.title_waiting_for_pay_tv);
        hasBookingTitleTv = (TextView) findViewById(R.id.title_has_booking_tv);

        bookingTitleTv.setOnClickListener(this);
        waitingForPayTitleTv.setOnClickListener(this);
        hasBookingTitleTv.setOnClickListener(this);

        findViewById(R.id.booking_layout).setOnClickListener(this);
        findViewById(R.id.waiting_for_pay_layout).setOnClickListener(this);
        findViewById(R.id.has_booking_layout).setOnClickListener(this);

        // Page order fixes the tab mapping used in onClick and updateTabs: 0 booking, 1 waiting
        // for pay, 2 has booking.
        fragments = new ArrayList<>(3);
        fragments.add(new BookingFragment(10, true));
        fragments.add(new BookingFragment(0, false));
        fragments.add(new BookingFragment(11, false));

        BookingPagerAdapter adapter = new BookingPagerAdapter(this, getSupportFragmentManager(), fragments);
        pager = (MyViewPager) findViewById(R.id.pager);
        // ViewPager keeps this many pages alive on each side of the current one; with only three
        // pages, a limit of 2 would already retain them all, so switching tabs never rebuilds a
        // fragment.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        pager.scrollEnabled = false;
        // page change listener: keeps the tab titles in sync with the current page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // On a freshly set adapter the pager already sits at 0, so no page-selected event is
        // expected here; updateTabs(0) paints the initial highlight directly.
        pager.setCurrentItem(0);
        updateTabs(0);
    }

    /**
     * For positions 0 to 2, the selected title gets the theme color and its underline is shown,
     * while the other two go black with their lines hidden. For example, position 1 themes the
     * waiting-for-pay title and shows only waitingForPayLineIv. Any other position leaves all six
     * views unchanged.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                bookingTitleTv.setTextColor(getResources().getColor(R.color.prints_theme));
                waitingForPayTitleTv.setTextColor(getResources().getColor(R.color.prints_black));
                hasBookingTitleTv.setTextColor(getResources().getColor(R.color.prints_black));

                bookingLineIv.setVisibility(View.VISIBLE);
                waitingForPayLineIv.setVisibility(View.GONE);
                hasBookingLineIv.setVisibility(View.GONE);
                break;
            case 1:
                bookingTitleTv.setTextColor(getResources().getColor(R.color.prints_black));
                waitingForPayTitleTv.setTextColor(getResources().getColor(R.color.prints_theme));
                hasBookingTitleTv.setTextColor(getResources().getColor(R.color.prints_black));

                bookingLineIv.setVisibility(View.GONE);
                waitingForPayLineIv.setVisibility(View.VISIBLE);
                hasBookingLineIv.setVisibility(View.GONE);
                break;
            case 2:
                bookingTitleTv.setTextColor(getResources().getColor(R.color.prints_black));
                waitingForPayTitleTv.setTextColor(getResources().getColor(R.color.prints_black));
                hasBookingTitleTv.setTextColor(getResources().getColor(R.color.prints_theme));

                bookingLineIv.setVisibility(View.GONE);
                waitingForPayLineIv.setVisibility(View.GONE);
                hasBookingLineIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks each page to reload. The cast holds because initViews fills the list only with
     * BookingFragment instances, and the null check on the list covers a call made before
     * initViews has run.
     */
    private void refreshFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    BookingFragment bookingFragment = (BookingFragment) fragment;
                    bookingFragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and request codes other than 1 are ignored, so the pages reload only
        // after a successful return from that request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshFragments();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab answers on both its title text and its surrounding layout, so a tap anywhere in
        // the tab selects the same page; back closes the screen.
        switch (v.getId()) {
            case R.id.booking_layout:
            case R.id.title_booking_tv:
                pager.setCurrentItem(0);
                break;
            case R.id.waiting_for_pay_layout:
            case R.id.title_waiting_for_pay_tv:
                pager.setCurrentItem(1);
                break;
            case R.id.has_booking_layout:
            case R.id.title_has_booking_tv:
                pager.setCurrentItem(2);
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, whose findViewById lookups need the inflated layout.
        setContentView(R.layout.activity_booking_list);

        initViews();
    }

}
