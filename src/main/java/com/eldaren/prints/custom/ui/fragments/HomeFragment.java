/*
 * Runs a home screen that shows ads and a two-level list of function entries in an expandable list
 * with pull-to-refresh. loadData sends two tagged requests, and onSuccess routes each reply by its
 * tag. Ads go straight from the reply to the adapter. Function entries are first written to the
 * database table, then read back by refreshFuncList, which is the only method that fills the
 * function list. RefreshHandler runs the delayed reload and the stop of the refresh indicator. A
 * broadcast receiver either reloads from the network or just reads the database again.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.AdModel;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.MyExpandableListView;
import com.eldaren.prints.custom.ui.view.PrintsHomeExpandableAdapter;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
		ApiClient.ResponseCallback, MyExpandableListView.XListViewListener {

	/**
	 * Replaced as a whole by each ad reply; showAds passes it to the adapter only when it is
	 * non-empty.
	 */
	private List<AdModel> adList = new ArrayList<>();
	/**
	 * The expandable list's adapter, holding both the ad data and the function data.
	 */
	private PrintsHomeExpandableAdapter receiver;

	private LinearLayout noDataLayout;
	private MyExpandableListView listView;

	/**
	 * Set by loadData and cleared by the function-config reply or by stopRefresh; while it is
	 * true, onRefresh does not start another load.
	 */
	private boolean isLoading;

	/**
	 * Created in onCreateView before the first loadData, because both replies post messages to it.
	 */
	private RefreshHandler handler;

	/**
	 * Registered in onCreateView. A data-updated broadcast refetches from the network, while a
	 * point-updated broadcast only reads the stored entries again.
	 */
	private BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("action_func_data_updated".equals(action)) {
					loadData();
				} else if ("action_func_point_updated".equals(action)) {
					refreshFuncList();
				}
			}
		}
	};

	/**
	 * The last argument of each request is the tag that onSuccess receives as url to tell the two
	 * replies apart.
	 */
	private void loadData() {
		isLoading = true;
		ApiRequest.requestMainAdList(getActivity(), this, "get_main_ad_list");
		ApiRequest.requestMainFuncConfig(getActivity(), 1, 0, this,
				"get_main_func_config");
	}

	/**
	 * When the list is null or empty the adapter keeps whatever ads it already had.
	 */
	private void showAds() {
		if (!isAdded()) {
			return;
		}

		if (adList != null && adList.size() > 0) {
			receiver.setAdData(adList);
		}
	}

	/**
	 * Builds the visible function list from the database rather than from a reply, so cached
	 * entries still show after an error. An empty table switches to the no-data layout and saves 0
	 * as the main config time.
	 */
	private void refreshFuncList() {
		if (!isAdded()) {
			return;
		}

		List<FuncModel> list = DatabaseHelper.getInstance().getAccSetTable()
				.loadFuncs(0);
		if (null != list && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);

			receiver.setFuncData(list);
		} else {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);

			AppPrefs.saveMainConfigTime(0);
		}
	}

	/**
	 * Clears isLoading so the next pull can load again; the null check covers a message that
	 * arrives when no list view exists.
	 */
	private void stopRefresh() {
		isLoading = false;
		if (listView != null) {
			listView.stopRefresh();
			listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
		}
	}

	/**
	 * Example: a pull at t=0 loads at 1 s and forces the indicator off at 10 s at the latest. A
	 * second pull while loading only restarts the 10 s timer.
	 */
	@Override
	public void onRefresh() {
		handler.removeMessages(REFRESH_DATA);
		handler.sendEmptyMessageDelayed(REFRESH_DATA, 10 * 1000);

		if (!isLoading) {
			handler.removeMessages(REFRESH);
			handler.sendEmptyMessageDelayed(REFRESH, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_data_btn:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new RefreshHandler(this);
		View view = inflater.inflate(R.layout.fragment_prints_change, container,
				false);

		listView = (MyExpandableListView) view.findViewById(R.id.list);
		receiver = new PrintsHomeExpandableAdapter(getActivity());
		receiver.setListView(listView);
		listView.setAdapter(receiver);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		view.findViewById(R.id.reload_data_btn).setOnClickListener(this);

		// Cached ads and entries are shown before the network replies arrive.
		showAds();
		refreshFuncList();

		loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_func_data_updated");
		filter.addAction("action_func_point_updated");
		getActivity().registerReceiver(receiver2, filter);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			getActivity().unregisterReceiver(receiver2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by both requests; it stops the indicator at once and falls back to whatever entries
	 * are stored.
	 */
	@Override
	public void onError() {
		dismissDialog();
		handler.sendEmptyMessage(REFRESH_DATA);
		refreshFuncList();
	}

	@Override
	public void onSuccess(JSONObject obj, int code, String msg, String url) {
		dismissDialog();
		if (code == 0) {
			if ("get_main_ad_list".equals(url)) {
				if (obj.has("ad")) {
					try {
						adList = new Gson().fromJson(obj.getString("ad"),
								new TypeToken<List<AdModel>>() {
								}.getType());
						showAds();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if ("get_main_func_config".equals(url)) {
				// Only this reply ends the loading state; the ad reply has no effect on it.
				isLoading = false;
				handler.sendEmptyMessage(REFRESH_DATA);
				if (obj != null) {
					try {
						// A reply without update_time leaves the stored entries and the saved time
						// unchanged.
						if (obj.has("update_time")) {
							long updateTime = obj.getLong("update_time");
							if (updateTime == AppPrefs.getMainConfigTime()) {
							}

							List<FuncModel> list = new Gson().fromJson(
									obj.getString("fst_mod"),
									new TypeToken<List<FuncModel>>() {
									}.getType());
							if (list != null) {
								AppPrefs.saveMainConfigTime(updateTime);
								// The table is cleared first, so it holds only this reply.
								// Example: an entry with id 12 and two children gives three rows,
								// with the entry saved as parent 0, type 0 and each child saved as
								// parent 12, type 1.
								DatabaseHelper.getInstance().getAccSetTable()
										.clearFuncs();
								for (FuncModel fm : list) {
									fm.setParent_id(0);
									fm.setType(0);
									DatabaseHelper.getInstance()
											.getAccSetTable().saveFunc(fm);

									List<FuncModel> snd_mod = fm.getSnd_mod();
									if (null != snd_mod) {
										int parentId = fm.getId();
										for (FuncModel f : snd_mod) {
											f.setParent_id(parentId);
											f.setType(1);
											DatabaseHelper.getInstance()
													.getAccSetTable()
													.saveFunc(f);
										}
									}
								}
								refreshFuncList();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if ("set_main_func_pos".equals(url)) {

			}
		} else {
			// Only a failed function-config reply stops the refresh and shows a toast; a failed ad
			// reply is silent.
			if ("get_main_func_config".equals(url)) {
				handler.sendEmptyMessage(REFRESH_DATA);
				// Positive codes keep this default. Example: -3 shows the version message, while
				// -7 falls to the default case and shows the server-error text.
				int id = R.string.text_error_server_db_error;
				if (code <= 0) {
					switch (code) {
					case -1:
						id = R.string.text_extra_error;
						break;
					case -2:
						id = R.string.text_error_server_db_error;
						break;
					case -3:
						id = R.string.text_error_version_not_deploy;
						break;
					default:
						id = R.string.text_server_error;
						break;
					}
				}
				ToastUtils.showToastRes(id);
			}
		}
	}

	/**
	 * Message codes: REFRESH_DATA triggers stopRefresh and REFRESH triggers loadData.
	 */
	private static final int REFRESH_DATA = 2;
	private static final int REFRESH = 1;

	/**
	 * Holds the fragment only weakly, so pending delayed messages do not keep it alive; a message
	 * that arrives after the fragment is gone does nothing.
	 */
	static class RefreshHandler extends Handler {
		private WeakReference<HomeFragment> fragmentRef;

		public RefreshHandler(HomeFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (null != fragmentRef) {
				HomeFragment fragment = fragmentRef.get();
				if (null != fragment) {
					switch (msg.what) {
					case REFRESH_DATA:
						fragment.stopRefresh();
						break;
					case REFRESH:
						fragment.loadData();
						break;
					}
				}
			}
		}

	}


}
