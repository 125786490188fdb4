/*
 * Hosts three tabs in a pager: two ServicePackagesFragment pages built with different arguments,
 * and a ContractListFragment page. Tab labels and their layouts only change the pager's current
 * item. The page-change listener then recolours the tabs and asks the shown page to load if it
 * still has no data. The next button opens the contract screen, and an optional FuncModel in the
 * intent shows a guide before the views are built.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.contract.ContractActivity;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.utils.PointReporter;

import java.util.ArrayList;

public class ServicePackagesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each tab has a label and an underline image, and selectTab highlights exactly one pair for
	 * positions 0 to 2.
	 */
	private TextView servicePackagesBtn, hasServicePackagesBtn, hasContractBtn;
	private ImageView servicePackagesLineIv, hasServicePackagesLineIv, hasContractLineIv;
	private MyViewPager viewPager;

	/**
	 * Built once in initViews in tab order; positions 0 to 2 match the cases in selectTab and
	 * onClick.
	 */
	private ArrayList<Fragment> fragments;

	private void initViews() {
		setPrintsTitle(R.string.text_company_service_packages);
		findViewById(R.id.back_layout).setOnClickListener(this);
		setNextButton_Button(R.string.text_g5_tab_contracts, this);

		servicePackagesLineIv = (ImageView) findViewById(R.id.service_packages_line_iv);
		hasServicePackagesLineIv = (ImageView) findViewById(R.id.has_service_packages_line_iv);
		hasContractLineIv = (ImageView) findViewById(R.id.has_contract_line_iv);
		servicePackagesBtn = (TextView) findViewById(R.id.service_packages_btn);
		hasServicePackagesBtn = (TextView) findViewById(R.id.has_service_packages_btn);
		hasContractBtn = (TextView) findViewById(R.id.has_contract_btn);
		servicePackagesBtn.setOnClickListener(this);
		hasServicePackagesBtn.setOnClickListener(this);
		hasContractBtn.setOnClickListener(this);
		findViewById(R.id.service_packages_layout).setOnClickListener(this);
		findViewById(R.id.has_service_packages_layout).setOnClickListener(this);
		findViewById(R.id.has_contract_layout).setOnClickListener(this);

		fragments = new ArrayList<>(3);
		fragments.add(new ServicePackagesFragment(0, true));
		fragments.add(new ServicePackagesFragment(1, false));
		fragments.add(new ContractListFragment());
		ServicePackagePagerAdapter pagerAdapter = new ServicePackagePagerAdapter(
				this, getSupportFragmentManager(), fragments);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		// A limit of 3 covers every other page, so all three fragments stay alive and keep their
		// loaded data while switching tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.scrollEnabled = false;
		// Clicks only call setCurrentItem and the change arrives here, so recolouring and
		// reloading happen in one place.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position, false);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The first tab is highlighted directly with isInit true, which skips refreshFragment at
		// start-up; ContractListFragment already loads in its own onCreateView.
		viewPager.setCurrentItem(0);
		selectTab(0, true);
	}

	/**
	 * Looks up the page's fragment through the adapter's instantiateItem and calls its
	 * load-if-empty method, so a tab whose earlier load failed retries when selected. Positions of
	 * 3 or more are ignored.
	 */
	private void refreshFragment(int position) {
		if (null != fragments && fragments.size() > 0 && position < fragments.size()) {
			Fragment current = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
			if (current instanceof ServicePackagesFragment) {
				((ServicePackagesFragment) current).loadIfEmpty();
			} else if (current instanceof ContractListFragment) {
				((ContractListFragment) current).reloadIfEmpty();
			}
		}
	}

	/**
	 * Example: position 2 gives the contract label the theme colour and shows its underline, while
	 * the other two labels turn black and their underlines are hidden. Positions of 3 or more
	 * change no colours, and refreshFragment skips them.
	 */
	private void selectTab(int position, boolean isInit) {
		switch (position) {
			case 0: {
				servicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_theme));
				servicePackagesLineIv.setVisibility(View.VISIBLE);
				hasServicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				hasServicePackagesLineIv.setVisibility(View.GONE);
				hasContractBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				hasContractLineIv.setVisibility(View.GONE);
			}
				break;

			case 1: {
				servicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				servicePackagesLineIv.setVisibility(View.GONE);
				hasServicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_theme));
				hasServicePackagesLineIv.setVisibility(View.VISIBLE);
				hasContractBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				hasContractLineIv.setVisibility(View.GONE);
			}
				break;

			case 2: {
				servicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				servicePackagesLineIv.setVisibility(View.GONE);
				hasServicePackagesBtn.setTextColor(getResources().getColor(
						R.color.prints_black));
				hasServicePackagesLineIv.setVisibility(View.GONE);
				hasContractBtn.setTextColor(getResources().getColor(
						R.color.prints_theme));
				hasContractLineIv.setVisibility(View.VISIBLE);
			}
				break;

			default:
				break;
		}

		if (!isInit) {
			refreshFragment(position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.service_packages_layout:
			case R.id.service_packages_btn: {
				viewPager.setCurrentItem(0);
			}
				break;

			case R.id.has_service_packages_layout:
			case R.id.has_service_packages_btn: {
				viewPager.setCurrentItem(1);
			}
				break;

			case R.id.has_contract_layout:
			case R.id.has_contract_btn: {
				viewPager.setCurrentItem(2);
			}
				break;

			case R.id.back_layout:
				finish();
				break;

			case R.id.next_step_layout:
				startActivity(new Intent(this, ContractActivity.class));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_packages);

		Intent intent = getIntent();
		// The key is read as spelled, and the guide appears only when a FuncModel is passed.
		FuncModel funcModel = (FuncModel) intent.getSerializableExtra("func_moudle");
		if (funcModel != null) {
			showGuide(funcModel);
		}
		initViews();
		PointReporter.reportPoint(this, 15, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
