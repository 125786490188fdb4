/*
 * Shows the user's payment orders on two pages, each a PayOrderListFragment, inside a pager;
 * tapping a tab moves the pager, and the page-change listener then recolours the tabs through
 * updateTabs. Every time the screen resumes, both lists reload, an analytics event is logged, a
 * notification may be cancelled, and a stored message record is marked as read. Results from other
 * screens either reload both lists or close this one. initViews must run before refreshFragments
 * or updateTabs can reach the fragments and views.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.OrderPayHelperPagerAdapter;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.ui.fragments.PayOrderListFragment;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.utils.AnalyticsUtils;

import java.util.ArrayList;

public class PayHelperActivity extends BaseActivity implements View.OnClickListener {

    private TextView waitingPayBtn;
    private TextView settledBtn;
    private MyViewPager viewPager;
    private ImageView waitingPayLine;
    private ImageView settledLine;
    /**
     * Holds the pages in pager order, so index 0 and index 1 match the positions used by
     * updateTabs and onClick. It stays null until initViews runs.
     */
    private ArrayList<Fragment> fragments;

    private void initViews() {
        setPrintsTitle(R.string.text_pay_helper_page_title);

        findViewById(R.id.back_layout).setOnClickListener(this);

        waitingPayLine = (ImageView) findViewById(R.id.order_waiting_for_pay_line_iv);
        settledLine = (ImageView) findViewById(R.id.order_settled_line_iv);

        waitingPayBtn = (TextView) findViewById(R.id.order_waiting_for_pay_btn);
        settledBtn = (TextView) findViewById(R.id.order_settled_btn);

        waitingPayBtn.setOnClickListener(this);
        settledBtn.setOnClickListener(this);

        findViewById(R.id.order_waiting_for_pay_layout).setOnClickListener(this);
        findViewById(R.id.order_settled_layout).setOnClickListener(this);

        // The page order is fixed: entry 0 is built with (0, true) and entry 1 with (1, false).
        // Reordering this list would put the wrong list under each tab.
        fragments = new ArrayList<>(2);
        fragments.add(new PayOrderListFragment(0, true));
        fragments.add(new PayOrderListFragment(1, false));

        OrderPayHelperPagerAdapter pagerAdapter = new OrderPayHelperPagerAdapter(
                this, getSupportFragmentManager(), fragments);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments attached, so refreshFragments can
        // reload the hidden page too.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.scrollEnabled = false;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // updateTabs is called directly so the first tab is highlighted at start without depending
        // on the listener firing.
        viewPager.setCurrentItem(0);
        updateTabs(0);
    }

    /**
     * The selected tab gets the theme colour and a visible underline, and the other tab gets black
     * text and a hidden underline. Positions other than 0 and 1 leave both tabs as they are.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                waitingPayBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_black));
                waitingPayLine.setVisibility(View.VISIBLE);
                settledLine.setVisibility(View.GONE);
                break;
            case 1:
                waitingPayBtn.setTextColor(getResources().getColor(R.color.prints_black));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                waitingPayLine.setVisibility(View.GONE);
                settledLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_helper);

        // The extra key is spelled as shown. The guide appears only when a FuncModel was passed,
        // and it is shown before the pager is built.
        FuncModel funcModel = (FuncModel) getIntent().getSerializableExtra("func_moudle");
        if (funcModel != null) {
            showGuide(funcModel);
        }
        initViews();
    }

    /**
     * Calls onRefresh on each page. The cast holds because initViews only adds
     * PayOrderListFragment instances. Before initViews the list is null and nothing happens.
     */
    private void refreshFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ((PayOrderListFragment) fragment).onRefresh();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results act. Request codes 1 and 258 reload both lists, 259 closes this
        // screen, and any other code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshFragments();
                    break;
                case 258:
                    refreshFragments();
                    break;
                case 259:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab's text and its surrounding layout lead to the same page. The tab colours then
        // change through onPageSelected, not here.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.order_waiting_for_pay_btn:
            case R.id.order_waiting_for_pay_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.order_settled_btn:
            case R.id.order_settled_layout:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume right after onCreate, so the lists reload on every
        // return to this screen.
        refreshFragments();
        AnalyticsUtils.onEvent(this, "custom_pay_helper_view_count");

        // The notification with id 4107 is cancelled only when the shared static failCount equals
        // exactly 4.
        if (PaymentState.failCount == 4) {
            NotificationHelper.getInstance().cancelNotification(4107);
        }

        // If a record matches these query arguments, it is marked read, its unread count is set to
        // zero, and it is written back. If no record matches, nothing changes.
        RecvInfoModel recvInfoModel = DatabaseHelper.getInstance().getContactsInfoTable()
                .queryRecvInfo(4, 5, 0, 0);
        if (recvInfoModel != null) {
            recvInfoModel.setIsRead(1);
            recvInfoModel.setUnReadCount(0);
            DatabaseHelper.getInstance().getContactsInfoTable().updateRecvInfo(recvInfoModel);
        }
    }

}
