package com.eldaren.prints.custom.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.ui.workbench.OrderWorkFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkbenchFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ViewPager viewPager;

    private OrderWorkFragment[] tabFragments;
    private TextView unreadPointTv1, unreadPointTv2;
    private RelativeLayout redPoint2;
    private RelativeLayout redPoint1;

    public final int pageCount = 2;

    private TextView[] titleViews = new TextView[pageCount];
    private View[] lineViews = new View[pageCount];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_workbench, null);
        initViews();
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews() {
        titleViews[0] = (TextView) rootView.findViewById(R.id.title_tv1);
        titleViews[1] = (TextView) rootView.findViewById(R.id.title_tv2);

        unreadPointTv1 = (TextView) rootView.findViewById(R.id.unread_msg_point_tv1);
        unreadPointTv2 = (TextView) rootView.findViewById(R.id.unread_msg_point_tv2);
        redPoint2 = (RelativeLayout) rootView.findViewById(R.id.id_lay_red_point2);
        redPoint1 = (RelativeLayout) rootView.findViewById(R.id.id_lay_red_point1);
        titleViews[0].setOnClickListener(this);
        titleViews[1].setOnClickListener(this);

        lineViews[0] = rootView.findViewById(R.id.line1);
        lineViews[1] = rootView.findViewById(R.id.line2);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        tabFragments = new OrderWorkFragment[pageCount];
        tabFragments[0] = OrderWorkFragment.newInstance(0);
        tabFragments[1] = OrderWorkFragment.newInstance(1);

        WorkbenchPagerAdapter adapter = new WorkbenchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < pageCount; i++) {
            lineViews[i].setVisibility(View.GONE);
            titleViews[i].setTextColor(getResources().getColor(R.color.prints_theme_dark));
        }

        lineViews[position].setVisibility(View.VISIBLE);
        titleViews[position].setTextColor(getResources().getColor(R.color.prints_theme));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv1:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.title_tv2:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }

    }

    class WorkbenchPagerAdapter extends FragmentPagerAdapter {
        public WorkbenchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 9:
                // 更新未读消息
                int unreadCount = messageEvent.getCount();
                if (unreadCount > 0) {
                    redPoint1.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        unreadPointTv1.setText("99+");
                    } else {
                        unreadPointTv1.setText(String.valueOf(unreadCount));
                    }
                } else {
                    unreadPointTv1.setText("");
                    redPoint1.setVisibility(View.INVISIBLE);
                }
                break;
            case 11:
                int unReadMsgCount = messageEvent.getCount();
                if (unReadMsgCount > 0) {
                    redPoint2.setVisibility(View.VISIBLE);
                    if (unReadMsgCount > 99) {
                        unreadPointTv2.setText("99+");
                    } else {
                        unreadPointTv2.setText(String.valueOf(unReadMsgCount));
                    }
                } else {
                    redPoint2.setVisibility(View.GONE);
                }
                break;
        }
    }

}
