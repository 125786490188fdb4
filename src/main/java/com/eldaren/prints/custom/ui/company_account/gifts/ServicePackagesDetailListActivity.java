/*
 * Lists the flow records of one service package page by page, using the fid of the last record as
 * the cursor for the next request. Pull-to-refresh resets the cursor, and the refreshing flag
 * makes the next reply replace the list; load-more sends the cursor, and its reply is appended. A
 * non-empty page sets hasMore, while an empty one clears it and disables load-more. Tapping a row
 * opens its detail screen with the row's fid and the package id.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.GiftsDetailAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.GiftsDetailModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePackagesDetailListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback,
		XListView.XListViewListener {
	public static final String TAG = ServicePackagesDetailListActivity.class
			.getSimpleName();

	public static String EXTRA_SP_TYPE = "extra_sp_type";
	public static String EXTRA_SP_ID = "extra_sp_id";

	private XListView listView;

	private GiftsDetailAdapter adapter;
	private ArrayList<GiftsDetailModel> details = new ArrayList<>();
	/**
	 * Set true after any non-empty page, and only an empty reply sets it false, so reaching the
	 * end costs one extra request. Example: pages of 10, 10 and then 0 records take three
	 * requests.
	 */
	private boolean hasMore;
	private int spType;
	private final int initialCode = 0;
	/**
	 * A zero id means the intent supplied no package, and onCreate then closes the screen.
	 */
	private int spId = initialCode;
	/**
	 * Cursor sent with each request: 0 asks for the first page, and any other value is the fid of
	 * the last record held.
	 */
	private int lastFid;
	/**
	 * Set true before the first page or a refresh so that onSuccess clears the old records;
	 * load-more sets it false so the reply is appended.
	 */
	private boolean refreshing;

	private final String requestTag = "get_service_packages_detail_list";

	private void requestList(boolean needShowDialog) {
		// Re-enabled on every request because stopLoading turns it off once hasMore is false, and
		// a refresh must allow loading more again.
		listView.setPullLoadEnable(true);
		if (needShowDialog) {
			showDialog(R.string.text_dialog_waiting, false);
		}
		ApiRequest.getServicePackagesDetailList(this, spType, spId, lastFid, this, requestTag);
	}

	static boolean handleTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		lastFid = 0;
		requestList(false);
		listView.getFooterView().setState(4, "");
	}

	@Override
	public void onLoadMore() {
		refreshing = false;
		if (hasMore) {
			// Taken from the held list; after an append this equals the fid onSuccess already
			// stored.
			lastFid = details.isEmpty() ? 0 : details.get(details.size() - 1).getFid();
			requestList(false);
		} else {
			// With no more data, no request is sent: the footer gets the same state stopLoading
			// sets when hasMore is false, and the indicators stop.
			listView.getFooterView().setState(3, "123");
			stopLoading();
		}
	}

	public void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
		// After the last page, load-more stays off until the next requestList.
		if (!hasMore) {
			listView.setPullLoadEnable(false);
			listView.getFooterView().setState(3, "123");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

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
		setContentView(R.layout.activity_service_packages_detail_list);
		setPrintsTitle(R.string.text_company_service_packages_gifts);

		Intent intent = getIntent();
		if (intent != null) {
			// spType defaults to 0 and is accepted; only spId is checked.
			spType = intent.getIntExtra(EXTRA_SP_TYPE, 0);
			spId = intent.getIntExtra(EXTRA_SP_ID, 0);
		}

		if (spId == initialCode) {
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		} else {
			findViewById(R.id.back_layout).setOnClickListener(this);
			listView = (XListView) findViewById(R.id.x_list);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			listView.setOnTouchListener(DetailTouchListener.getInstance());
			listView.setOnItemClickListener(this);

			refreshing = true;
			adapter = new GiftsDetailAdapter(this, details);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			// Marks the first request as a refresh so that its reply replaces the empty list.
			refreshing = true;
			requestList(true);
		}
	}

	@Override
	public void onError() {
		closeDialog();
		stopLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		GiftsDetailModel detail = (GiftsDetailModel) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent();
		// The detail screen closes itself when the fid or the sp id is 0, so both must be non-zero
		// here.
		intent.putExtra(ServicePackagesDetailActivity.EXTRA_FID, detail.getFid());
		intent.putExtra(ServicePackagesDetailActivity.EXTRA_SP_ID, spId);
		intent.setClass(this, ServicePackagesDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(JSONObject response, int resultCode, String message,
						  String requestTag) {
		closeDialog();
		if (resultCode == 0) {
			if (this.requestTag.equals(requestTag)) {
				if (refreshing) {
					details.clear();
				}
				List<GiftsDetailModel> list = null;
				try {
					list = response.has("sp_flow") ? new Gson().fromJson(response
							.get("sp_flow").toString(),
							new TypeToken<List<GiftsDetailModel>>() {
							}.getType()) : null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null or empty page, including a reply without sp_flow or one that failed to
				// parse, ends paging; the held records stay unless this reply was for a refresh.
				if (null != list && !list.isEmpty()) {
					hasMore = true;
					lastFid = list.get(list.size() - 1).getFid();
					details.addAll(list);
				} else {
					hasMore = false;
				}
				adapter.setGifts(details);
			}
		} else {
			// Shows the server's message when there is one, otherwise a generic error.
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showToastRes(R.string.text_server_error);
			} else {
				ToastUtils.showToast(message);
			}
		}
		// Runs for every reply, so the refresh and load-more indicators always stop and load-more
		// turns off once hasMore is false.
		stopLoading();
	}
}
