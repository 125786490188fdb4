/*
 * Shows a server-fed, paged list of service radar entries with pull-to-refresh and load-more, plus
 * buttons to the popularity and bind-service screens. loadData sends each request with lastSeq as
 * the cursor, and onSuccess or onError then closes the waiting dialog and calls stopLoading. The
 * refreshing flag decides whether a reply replaces or extends radarList, and hasMore decides
 * whether load-more asks the server again.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.servicemap.ServiceRadarAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.service_map.ServiceRadarModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMapActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback,
        XListView.XListViewListener {

    /**
     * True for the first load and for pull-to-refresh, false for load-more; onSuccess clears
     * radarList only while it is true.
     */
    private boolean refreshing;
    private XListView listView;
    private ServiceRadarAdapter adapter;
    /**
     * Set false only when a successful reply holds no rows, so the end of the data is found by one
     * extra, empty request.
     */
    private boolean hasMore;

    private boolean autoLoad = true;
    /**
     * Paging cursor sent with each request: -1 asks for the first page, otherwise it holds the seq
     * of the last row shown.
     */
    private int lastSeq = -1;
    private LinearLayout emptyLayout;
    private TextView aroundTextView;
    private List<ServiceRadarModel> radarList = new ArrayList<ServiceRadarModel>();

    private void loadData(boolean autoLoad) {

        // stopLoading turns pull-load off once hasMore is false, so each load switches it back on
        // first.
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }


        // Only initViews passes a value that could be false, through the autoLoad field; then no
        // request is sent and no dialog is shown.
        if (autoLoad) {
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestSeqH(this, lastSeq, this, "get_service_radar_list");
        }

    }


    private void initViews() {
        setPrintsTitle(R.string.text_service_radar);

        findViewById(R.id.back_layout).setOnClickListener(this);

        findViewById(R.id.service_radar_popularity).setOnClickListener(this);
        findViewById(R.id.bind_my_service_btn).setOnClickListener(this);


        listView = (XListView) findViewById(R.id.x_list);

        emptyLayout = (LinearLayout) findViewById(R.id.service_radar_has_no_company_iv);

        aroundTextView = (TextView) findViewById(R.id.service_radar_around_tv);

        adapter = new ServiceRadarAdapter(this, radarList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);


        // Marks the first load as a refresh so its reply replaces rather than appends.
        refreshing = true;
        loadData(autoLoad);
    }

    private void updateEmptyState() {
        // With no rows the list and the around label are hidden and the empty layout shown; any
        // row reverses all three.
        if (radarList == null || radarList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            aroundTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            aroundTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onError() {
        closeDialog();
        stopLoading();
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String tag) {
        closeDialog();
        List<ServiceRadarModel> list = null;
        // Replies with a nonzero code or another tag change nothing here beyond closing the dialog
        // and calling stopLoading.
        if (code == 0 && "get_service_radar_list".equals(tag)) {
            if (refreshing) {
                // Clearing happens before parsing, so a refresh whose reply cannot be parsed
                // leaves the list empty.
                radarList.clear();
            }
            try {
                // A reply without radar_list throws JSONException, leaving list null, which the
                // next check treats as an empty page.
                list = new Gson().fromJson(response.get("radar_list").toString(), new TypeToken<List<ServiceRadarModel>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (list != null && !list.isEmpty()) {
                hasMore = true;
                // For example, a page whose last row has seq 28 sets lastSeq to 28, and the next
                // load-more sends 28.
                lastSeq = list.get(list.size() - 1).getSeq();
                radarList.addAll(list);
            } else {
                hasMore = false;
            }
            adapter.setRadars(radarList);
        }
        stopLoading();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Resetting the cursor to -1 makes loadData ask for the first page again.
        lastSeq = -1;
        loadData(true);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // With hasMore false no request is made; the footer gets the same state stopLoading sets
        // and the list animations end at once.
        if (hasMore) {
            loadData(true);
        } else {
            listView.getFooterView().setState(3, "123");
            stopLoading();
        }
    }

    public void stopLoading() {
        // Keep the cursor in step with the rows shown, so a failed refresh does not leave it at -1.
        lastSeq = radarList.isEmpty() ? -1 : radarList.get(radarList.size() - 1).getSeq();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        // Pull-load stays off until the next loadData call turns it back on.
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }

        // Runs after every reply, success or error, so the empty layout follows the current rows.
        updateEmptyState();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_radar_popularity:
                Intent intent = new Intent(ServiceMapActivity.this, PopularityListActivity.class);
                startActivity(intent);
                break;
            case R.id.bind_my_service_btn:
                Intent intent2 = new Intent(ServiceMapActivity.this, BindServerActivity.class);
                startActivity(intent2);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_map);
        initViews();
    }


}
