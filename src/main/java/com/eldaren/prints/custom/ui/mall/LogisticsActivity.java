/*
 * Shows the tracking entries of one order. The order number and the separate number come from the
 * intent; if both are empty the screen shows a toast and closes. Otherwise it shows a waiting
 * dialog and sends one request with both ids. On success the list is replaced from the response's
 * list field and the screen switches between the list and the empty layout.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.LogisticsTrackListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.LogisticsModel;
import com.eldaren.prints.custom.models.mall.LogisticsTrackModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
	public static final String TAG = LogisticsActivity.class.getSimpleName();

	private LinearLayout emptyLayout;
	private ListView traceListView;
	private LogisticsModel logisticsModel;
	private LogisticsTrackListAdapter traceAdapter;
	/**
	 * Starts empty so the adapter has data before the response; onSuccess replaces it as a whole.
	 */
	private ArrayList<LogisticsTrackModel> trackList = new ArrayList<LogisticsTrackModel>();

    private String orderNum;
    private String orderSeparateNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
        Intent intent = getIntent();
        if(intent != null){
            logisticsModel = (LogisticsModel) intent.getSerializableExtra("extra_logistics_model");
            orderNum = intent.getStringExtra("extra_order_num");
            orderSeparateNumber = intent.getStringExtra("extra_order_separate_number");
        }

        // Either id is enough; both are sent as they are.
        if(TextUtils.isEmpty(orderNum) && TextUtils.isEmpty(orderSeparateNumber)){
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            // Returning here skips view setup and the request.
            return;
        }

		initViews();
        requestTrackInfo();
	}

	private void initViews() {
        setPrintsTitle(R.string.text_mall_goods_check_logistics);
        findViewById(R.id.back_layout).setOnClickListener(this);

		traceListView = (ListView) findViewById(R.id.trace_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		traceAdapter = new LogisticsTrackListAdapter(this);
		traceAdapter.setTracks(trackList);
		traceListView.setAdapter(traceAdapter);
	}

    private void requestTrackInfo(){
		showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestLogisticsTrack(this, orderNum, orderSeparateNumber, this, "get_logistics_track_info");
    }

	private void updateEmptyState() {
		if (trackList != null && trackList.size() != 0) {
			traceListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			traceListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
        }
	}

	@Override
	public void onSuccess(JSONObject jsonResponse, int errorCode, String errorText, String tag) {
		// The dialog closes for every response, success or not.
		closeDialog();

		if (errorCode == 0) {
			if ("get_logistics_track_info".equals(tag)) {
				try {
                    Gson gson = new Gson();
                    // getString throws when list is missing; the catch then leaves the adapter on
                    // its previous tracks.
                    trackList = gson.fromJson(jsonResponse.getString("list"), new TypeToken<List<LogisticsTrackModel>>() {}.getType());
					traceAdapter.setTracks(trackList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even after a parse failure, so an empty list still shows the empty layout.
				updateEmptyState();
			}

		} else {
            // Any non-zero code gives one toast and leaves the views as they were.
            ToastUtils.showToastRes(R.string.text_error_server_error);
		}
	}

	@Override
	public void onError() {
		// A network failure only closes the dialog; the list and empty layout stay unchanged.
		closeDialog();
	}
}
