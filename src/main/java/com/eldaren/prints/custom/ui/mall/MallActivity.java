/*
 * Mall home screen: loads a list of navigation categories and shows one ViewPager tab per
 * category, each a SubMallHomeFragment built from the category's id. The home request is sent on
 * each resume and on the reload button, but only while navigationList is empty, so a loaded screen
 * is not fetched again. The search bar opens the default goods list, and the floating inquiry
 * button is routed through handleAdClick by its ad type. The content and no-data layouts switch on
 * whether navigationList holds any entries.
 */
package com.eldaren.prints.custom.ui.mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.MallHomeFloatBtnModel;
import com.eldaren.prints.custom.models.mall.MallNavigationModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.fragments.SubMallHomeFragment;
import com.eldaren.prints.custom.ui.view.ShoppingCartView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.FuncNavigator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
	/**
	 * Empty until a response parses; its size gates both the home request and the content layout.
	 */
	private List<MallNavigationModel> navigationList = new ArrayList<MallNavigationModel>();

	private View contentLayout, noDataLayout, mallSearchLayout;
	private RelativeLayout inquiryLayout;
	private ViewPager viewPager;
	private ShoppingCartView shoppingCartView;
	private ImageView inquiryBtnIcon;
	private TextView inquiryBtnText;
	private Button reloadButton;
	private TabPageIndicator tabIndicator;

	private MallPagerAdapter pagerAdapter;
	private MallHomeFloatBtnModel homeFloatBtnModel;
	private final String getMallHomeTag="getMallHome";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mall_home_new);
		initViews();
	}

	private void initViews() {
		contentLayout = findViewById(R.id.content_layout);
		inquiryLayout = (RelativeLayout) findViewById(R.id.inquiry_layout);
		inquiryLayout.setOnClickListener(this);
		inquiryBtnIcon = (ImageView) findViewById(R.id.inquiry_btn_icon_iv);
		inquiryBtnText = (TextView) findViewById(R.id.inquiry_btn_text_tv);
		noDataLayout = findViewById(R.id.no_data_layout);
		reloadButton = (Button) findViewById(R.id.reload_data_btn);
		reloadButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		shoppingCartView = (ShoppingCartView) findViewById(R.id.shoping_cart_scv);
		shoppingCartView.setFrom("custom_shopping_cart_mall_count");
		shoppingCartView.setFrom("9");
		mallSearchLayout = findViewById(R.id.mall_search_layout);
		mallSearchLayout.setOnClickListener(this);
		mallSearchLayout.setVisibility(View.VISIBLE);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	protected void onResume() {
		// Each resume also refreshes the cart count and re-requests the home data if the list is
		// still empty.
		super.onResume();
		//主动更新一下购物车数量
		shoppingCartView.requestCartCount();
		//当界面没数据时重新获取数据
		loadHomeIfEmpty();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_data_btn:
			loadHomeIfEmpty();
			break;
		case R.id.mall_search_layout:
            AnalyticsUtils.onEvent(this, "custom_mall_search_click_count");
            ActivityNavigator.openGoodsListDefault(this);
			break;
		case R.id.inquiry_layout:
			if (homeFloatBtnModel != null) {
				handleAdClick(this, homeFloatBtnModel.getAdtype(), homeFloatBtnModel.getAdmark(), homeFloatBtnModel.getName());
			}
			break;
		}
	}

    /**
     * 判断界面是否有数据，如果没数据就重新请求首页分类
     */
    public void loadHomeIfEmpty() {
        // Requests only when nothing is loaded, so resume and the reload button don't refetch a
        // filled screen.
        if (navigationList == null || navigationList.size() <= 0) {
            requestHome();
        }
    }

    public void requestHome(){
        ApiRequest.requestTypeId(this,-1,this,getMallHomeTag);
    }

	private void updateContentVisibility() {
		if (navigationList == null || navigationList.size() == 0) {
			contentLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	public void showNavigation() {
		if (null != navigationList && navigationList.size() > 0) {
			// The limit equals the page count, so every category page stays alive; with 5
			// categories all 5 are kept.
			viewPager.setOffscreenPageLimit(navigationList.size());
            // A new adapter is made each time data arrive, and getCount and getPageTitle read
            // navigationList directly.
            pagerAdapter = new MallPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
			tabIndicator.setViewPager(viewPager);
		}
		// Runs with or without data, so an empty result shows the no-data layout.
		updateContentVisibility();
	}

	@Override
	public void onSuccess(JSONObject jsonResponse, int errorCode, String errorText, String tag) {
		// The dialog closes for every response.
		closeDialog();
		if (errorCode == 0) {
            if(getMallHomeTag.equals(tag)){
                try {
                    // Without type_list the old list stays; any parse exception is caught, and
                    // showNavigation still runs.
                    if (jsonResponse.has("type_list")) {
                        Gson gson = new Gson();
                        String commodityTypeJson = jsonResponse.getString("type_list");
                        navigationList = gson.fromJson(commodityTypeJson, new TypeToken<List<MallNavigationModel>>() {
                        }.getType());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNavigation();
            }
		} else {
			// A non-zero code only refreshes the layouts, so the no-data layout shows only when
			// nothing was loaded before.
			updateContentVisibility();
		}
	}

	@Override
	public void onError() {
		closeDialog();
		updateContentVisibility();
	}

    class MallPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public MallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return navigationList != null ? navigationList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navigationList != null ? navigationList.get(position).getTitle() : super.getPageTitle(position);
        }

        public SubMallHomeFragment createFragment(int position) {
            // Each page gets a new fragment built from that category's id.
            return (navigationList == null ? null : new SubMallHomeFragment(navigationList.get(position).getId()));

        }

    }

	/**
	 * 处理商城首页广告点击跳转事件
	 */
	private void handleAdClick(Activity activity, int adtype, String admark, String name) {
		// Types: 2 opens a web view with admark and name; 0 and 1 parse admark as an int; 3 parses
		// it as an index; any other type does nothing.
		if (activity == null) {
			return;
		}

		if (adtype == 2) {
			ActivityNavigator.openWebViewSimple(activity, admark, name, false);

		} else if (adtype == 0 || adtype == 1) {
			if (!TextUtils.isEmpty(admark)) {
				int goodsModelId;
				try {
					// A non-numeric admark is logged and the click is dropped.
					goodsModelId = Integer.valueOf(admark);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				// Type 0 passes the id as the third id argument of openGoodsList; type 1 opens
				// that goods detail.
				if (adtype == 0) {
					ActivityNavigator.openGoodsList(activity, 0, 0, goodsModelId, 0);
				} else {
					ActivityNavigator.openGoodsDetailSimple(activity, false, 0, goodsModelId, 0);
				}
			}

		} else if (adtype == 3) {
			if (!TextUtils.isEmpty(admark)) {
				// admark = index
                int index = -1;
				try {
                    index = Integer.valueOf(admark);
				} catch (Exception e) {
					e.printStackTrace();
				}

                // -1 stays when parsing fails, so nothing is opened then.
                if(index != -1){
					FuncNavigator.navigateByAction(activity, null, index, null);
                }
			}
		}
	}
}
