/*
 * Shows the trouble records of one machine in a pull-to-refresh list. onCreate reads the page
 * title, the machine and the list type from the launching Intent, and closes the screen if the
 * machine or the type is missing. It then wires up the list and sends the first request. Each pull
 * refresh sends the same request again. Results come back through onSuccess or onError, which
 * close the waiting dialog, stop the refresh animation, and either give the decoded list to the
 * adapter or show a toast.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.TroubleListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener {
    public static final String TAG = TroubleListActivity.class.getSimpleName();
    private XListView listView;  //下拉刷新的ListView
    private TroubleListAdapter adapter; //适配器

    private String pageTitle;
    private MachineModel machineModel;
    /**
     * Sent as a request parameter; -1 marks that the Intent carried no "extra_trouble_list_type"
     * value.
     */
    private int troubleListType;

    /**
     * Starts empty so the adapter has a list before the first response; each successful response
     * replaces it as a whole.
     */
    private ArrayList<TroubleModel> troubles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_list);
        findViewById(R.id.back_layout).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("extra_page_title");
            if (pageTitle != null) {
                setPrintsTitle(pageTitle);
            }

            machineModel = (MachineModel) intent.getSerializableExtra("extra_machine_model");
            troubleListType = intent.getIntExtra("extra_trouble_list_type", -1);
        }

        // The return stops the rest of onCreate on a finishing screen; loadTroubleList reads
        // machineModel.getDevid() and would fail on null.
        if (machineModel == null || troubleListType == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        listView = (XListView) findViewById(R.id.x_list);

        adapter = new TroubleListAdapter(this, troubles, null);
        listView.setAdapter(adapter);
        // Paging is off because the whole list comes in one request; only a pull refresh loads it
        // again.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        loadTroubleList();
    }

    private void loadTroubleList() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        // The dialog opened above stays until onSuccess or onError calls closeDialog; the
        // "get_trouble_list" tag comes back as the action argument.
        ApiRequest.requestInform(this, machineModel.getDevid(), troubleListType, this, "get_trouble_list");
    }

    @Override
    public void onRefresh() {
        loadTroubleList();
    }

    @Override
    public void onLoadMore() {

    }

    public void stopRefreshing() {
        listView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(JSONObject response, int rtnCode, String msg, String action) {
        closeDialog();
        if (rtnCode == 0) {
            try {
                // "trblist" holds a JSON array as a string, decoded by Gson. A missing field
                // raises JSONException and bad content raises JsonSyntaxException, and both are
                // handled below.
                troubles = new Gson().fromJson(
                        response.getString("trblist"), new TypeToken<List<TroubleModel>>() {
                        }.getType());
                adapter.setTroubles(troubles);

                stopRefreshing();
                // An empty result shows a toast and closes the screen instead of showing an empty
                // list.
                if (troubles == null || troubles.size() == 0) {
                    ToastUtils.showToastRes(R.string.text_no_data);
                    finish();
                }
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.showToastRes(R.string.text_get_trouble_list_failed);
            }
        } else {
            stopRefreshing();
            // The server message is preferred; the generic failure text is used only when the
            // message is empty.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToastRes(R.string.text_get_trouble_list_failed);
            } else {
                ToastUtils.showToast(msg);
            }
        }
    }

    @Override
    public void onError() {
        // A network error only resets the dialog and the refresh state; no toast is shown.
        closeDialog();
        stopRefreshing();
    }
}
