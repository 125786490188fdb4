/*
 * Shows the user's orders as four pages in a pager, each an OrderListFragment, with a header of
 * four tabs whose text colour and underline mark the current page. Taps on a tab's button or
 * layout call setCurrentItem, and the pager's page listener calls selectTab to repaint the header,
 * so the header follows the pager. The launch intent picks the first page shown, and a result for
 * request code 259 can jump to the last page and refreshes every list. On creation it also marks
 * one stored receive-info record as read.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.MainMenuPagerAdapter;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.mall.orders.OrderListFragment;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.utils.AnalyticsUtils;

import java.util.ArrayList;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    private TextView payBtn, sendBtn, settledBtn, allBtn;
    private ImageView payLine, sendLine, settledLine, allLine;
    private MyViewPager pager;
    private ArrayList<Fragment> fragments;
    /**
     * Page to show first. onCreate sets it from the extra_sel_tab_index extra and initViews reads
     * it, so onCreate must set it before calling initViews.
     */
    private int selectedTab = 0;

    private void initViews() {
        setPrintsTitle(R.string.text_mall_my_orders_page_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        payLine = (ImageView) findViewById(R.id.order_waiting_for_pay_line_iv);
        sendLine = (ImageView) findViewById(R.id.order_waiting_for_send_line_iv);
        settledLine = (ImageView) findViewById(R.id.order_settled_line_iv);
        allLine = (ImageView) findViewById(R.id.order_all_line_iv);
        payBtn = (TextView) findViewById(R.id.order_waiting_for_pay_btn);
        sendBtn = (TextView) findViewById(R.id.order_waiting_for_send_btn);
        settledBtn = (TextView) findViewById(R.id.order_settled_btn);
        allBtn = (TextView) findViewById(R.id.order_all_btn);
        payBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        settledBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);

        findViewById(R.id.order_waiting_for_pay_layout).setOnClickListener(this);
        findViewById(R.id.order_waiting_for_send_layout).setOnClickListener(this);
        findViewById(R.id.order_settled_layout).setOnClickListener(this);
        findViewById(R.id.order_all_layout).setOnClickListener(this);
        // Page order is fixed: index 0 is the payBtn tab, 1 sendBtn, 2 settledBtn and 3 allBtn,
        // matching selectTab and onClick. The first constructor argument does not follow the index
        // (1, 3, 2, 0), and only the first page gets true.
        fragments = new ArrayList<>(4);
        fragments.add(new OrderListFragment(1, true));
        fragments.add(new OrderListFragment(3, false));
        fragments.add(new OrderListFragment(2, false));
        fragments.add(new OrderListFragment(0, false));

        MainMenuPagerAdapter mainMenuPagerAdapter = new MainMenuPagerAdapter(this, getSupportFragmentManager(),
                fragments);
        pager = (MyViewPager) findViewById(R.id.pager);
        // A limit of 4 keeps all four pages alive, because no page is more than three away from
        // any other, so switching tabs never destroys a fragment.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(mainMenuPagerAdapter);
        pager.scrollEnabled = false;
        // Page changes reach selectTab through this listener; the two scroll callbacks are left
        // empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tab) {
                selectTab(tab);
            }
        });
        pager.setCurrentItem(selectedTab);
        // onPageSelected fires only when the page changes, so the initial header, for example tab
        // 0 on a fresh pager, is painted by this direct call.
        selectTab(selectedTab);
    }

    /**
     * Colours the chosen tab's text with prints_theme and shows only its underline; the other
     * three tabs get prints_black and an underline set to GONE. Values outside 0 to 3 leave the
     * header as it was.
     */
    private void selectTab(int tab) {
        switch (tab) {
            case 0:
                payBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                sendBtn.setTextColor(getResources().getColor(R.color.prints_black));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_black));
                allBtn.setTextColor(getResources().getColor(R.color.prints_black));
                payLine.setVisibility(View.VISIBLE);
                sendLine.setVisibility(View.GONE);
                settledLine.setVisibility(View.GONE);
                allLine.setVisibility(View.GONE);

                break;
            case 1:
                sendBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                payBtn.setTextColor(getResources().getColor(R.color.prints_black));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_black));
                allBtn.setTextColor(getResources().getColor(R.color.prints_black));
                sendLine.setVisibility(View.VISIBLE);
                payLine.setVisibility(View.GONE);
                settledLine.setVisibility(View.GONE);
                allLine.setVisibility(View.GONE);
                break;
            case 2:
                payBtn.setTextColor(getResources().getColor(R.color.prints_black));
                sendBtn.setTextColor(getResources().getColor(R.color.prints_black));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                allBtn.setTextColor(getResources().getColor(R.color.prints_black));
                payLine.setVisibility(View.GONE);
                sendLine.setVisibility(View.GONE);
                settledLine.setVisibility(View.VISIBLE);
                allLine.setVisibility(View.GONE);
                break;
            case 3:
                payBtn.setTextColor(getResources().getColor(R.color.prints_black));
                sendBtn.setTextColor(getResources().getColor(R.color.prints_black));
                settledBtn.setTextColor(getResources().getColor(R.color.prints_black));
                allBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                payLine.setVisibility(View.GONE);
                sendLine.setVisibility(View.GONE);
                settledLine.setVisibility(View.GONE);
                allLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    // refresh every order list
    private void releaseFragments() {
        // The cast to OrderListFragment holds because initViews fills the list only with those.
        // The list is null until initViews has run.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ((OrderListFragment) fragment).onRefresh();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 259 with RESULT_OK is handled; every other result is ignored.
            switch (requestCode) {
                case 259:
                    // Jumps to the last page when there is no data, or when its cancel extra is
                    // missing or 0. With cancel set to 1 the current page stays. The lists refresh
                    // in both cases.
                    if (data == null || data.getIntExtra("cancel", 0) == 0) {
                        pager.setCurrentItem(3);
                    }
                    releaseFragments();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tab's button and its surrounding layout share one case, so tapping either selects the
        // same page; the header then updates through the page listener.
        switch (id) {
            case R.id.order_waiting_for_pay_layout:
            case R.id.order_waiting_for_pay_btn:
                pager.setCurrentItem(0);
                break;
            case R.id.order_waiting_for_send_layout:
            case R.id.order_waiting_for_send_btn:
                pager.setCurrentItem(1);
                break;
            case R.id.order_settled_layout:
            case R.id.order_settled_btn:
                pager.setCurrentItem(2);
                break;
            case R.id.order_all_layout:
            case R.id.order_all_btn:
                pager.setCurrentItem(3);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                AnalyticsUtils.onEvent(MyOrdersActivity.this, "custom_mall_destine_order_record");
                ActivityNavigator.openDestineGoodsList(this, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        Intent intent = getIntent();
        if (intent != null) {
            // The default 0 opens the first page; PayDetailsActivity passes 3.
            this.selectedTab = intent.getIntExtra("extra_sel_tab_index", 0);
            intent.getIntExtra(MallBaseActivity.EXTRA_REQUEST_CODE, 256);
            // The func_moudle extra is optional, and the guide is shown only when a FuncModel is
            // present.
            FuncModel model = (FuncModel) intent.getSerializableExtra("func_moudle");
            if (model != null) {
                showGuide(model);
            }
        }
        // setContentView must come before initViews, because its findViewById calls need the
        // inflated layout.
        initViews();

        // Looks up one receive-info record by fixed arguments. If a record is found, its read flag
        // is set to 1 and it is saved; if none is found, nothing changes.
        RecvInfoModel entity = DatabaseHelper.getInstance().getContactsInfoTable().findRecvInfo(4, 5, 0, 0);
        if (entity != null) {
            entity.setIsRead(1);
            DatabaseHelper.getInstance().getContactsInfoTable().updateRecvInfo(entity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics event is logged on every resume, not only on creation, so each return to
        // this screen counts again.
        AnalyticsUtils.onEvent(MyOrdersActivity.this, "custom_mall_my_order_count");
    }
}
