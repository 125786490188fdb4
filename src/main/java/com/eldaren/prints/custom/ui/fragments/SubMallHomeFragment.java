/*
 * Loads one sub-mall home section, selected by pageIndex, and shows it in an XListView or in an
 * empty layout with a reload button. requestData sends the request, onSuccess parses the single
 * 'ng_type_list' object into models, and refreshList updates the adapter. Pull-to-refresh and the
 * reload button both go through onRefresh, which queues two messages on RefreshHandler: a data
 * request after 1 s and a forced stop of the refresh indicator after 10 s. requestData sets the
 * loading flag, and refreshList, stopRefresh and onError clear it; while it is set, onRefresh does
 * not queue another request.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.MallHomeAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.MallHomeModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SubMallHomeFragment extends BaseFragment implements ApiClient.ResponseCallback, XListView.XListViewListener {

    /**
     * Sent as the request's action and compared with the action that onSuccess receives.
     */
    private final String apiMethod = "getSubMallHome";
    private final String TAG = SubMallHomeFragment.class.getSimpleName();
    private XListView listView;
    private MallHomeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyLayout;
    private TextView emptyText;
    private Button reloadButton;

    /**
     * Passed to requestTypeId; it is 0 unless given to the constructor.
     */
    private int pageIndex = 0;
    private boolean loading;
    /**
     * Holds at most one model, because onSuccess clears it and then adds the single parsed object.
     */
    private List<MallHomeModel> models = new ArrayList<>();

    public SubMallHomeFragment() {

    }

    public SubMallHomeFragment(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Runs the delayed steps queued by onRefresh and refreshList. It keeps only a weak reference,
     * so queued messages do not hold the fragment; once the fragment is collected, messages are
     * ignored.
     */
    static class RefreshHandler extends Handler {

        /**
         * 刷新
         */
        private static final int REFRESH_DATA = 0x01;
        /**
         * 停止刷新
         */
        private static final int REFRESH_END_DATA = 0x02;

        private WeakReference<SubMallHomeFragment> ref;

        public RefreshHandler(SubMallHomeFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            SubMallHomeFragment f = ref.get();
            if (f == null) {
                return;
            }

            switch (msg.what) {

                case REFRESH_DATA:
                    f.requestData();
                    break;

                case REFRESH_END_DATA:
                    f.stopRefresh();
                    break;

            }

        }

    }

    /**
     * Created in onCreateView; onRefresh and refreshList use it, so neither may run before the
     * view exists.
     */
    private RefreshHandler handler;

    private void initViews(View view) {

        refreshLayout = view.findViewById(R.id.srl);
        // The SwipeRefreshLayout's own gesture is off; pull-to-refresh comes from the XListView,
        // whose listener is this fragment's onRefresh. The layout is still used to show or hide
        // the content.
        refreshLayout.setEnabled(false);

        listView = view.findViewById(R.id.list);
        // A new adapter is made for each view, and loadIfEmpty re-applies the cached models to it.
        adapter = new MallHomeAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Only one object is ever loaded, so paging is off and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        emptyText = view.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.text_sub_mall_no_data);
        emptyLayout = view.findViewById(R.id.empty_layout);
        reloadButton = view.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(SubMallRetryClickListener.of(this));

    }

    final void onReloadClick(View view) {
        onRefresh();
    }

    private void refreshList() {

        loading = false;
        // Stops the refresh indicator at once instead of waiting for the 10 s fallback.
        handler.sendEmptyMessage(RefreshHandler.REFRESH_END_DATA);
        adapter.setData(models);
        updateEmptyView();

    }

    private void stopRefresh() {

        loading = false;

        listView.stopRefresh();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());

    }

    private void updateEmptyView() {

        // Skips the update when detached, since a response can arrive after the fragment has left
        // its activity.
        if (getActivity() == null) {
            return;
        }

        if (models == null || models.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {

        // Removing before sending keeps at most one pending message of each kind. Repeated pulls
        // therefore restart the 10 s timeout and merge into one request; for example, two pulls
        // 500 ms apart send a single request 1 s after the second.
        handler.removeMessages(RefreshHandler.REFRESH_END_DATA);
        handler.sendEmptyMessageDelayed(RefreshHandler.REFRESH_END_DATA, 10 * 1000);

        // While a request is outstanding, only the timeout is restarted and no new request is
        // queued.
        if (!loading) {
            handler.removeMessages(RefreshHandler.REFRESH_DATA);
            handler.sendEmptyMessageDelayed(RefreshHandler.REFRESH_DATA, 1000);
        }

    }

    @Override
    public void onLoadMore() {
    }

    public void loadIfEmpty() {

        if (!isAdded()) {
            return;
        }

        // Cached models are shown without a new request, for example when the view is recreated.
        if (models == null || models.size() <= 0) {
            requestData();
        } else {
            adapter.setData(models);
        }

    }

    /**
     * loading stays true until refreshList, onError or the 10 s timeout clears it.
     */
    public void requestData() {

        loading = true;
        ApiRequest.requestTypeId(getActivity(), pageIndex, this, apiMethod);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mall_home_sub_item, container, false);

        handler = new RefreshHandler(this);

        initViews(view);
        loadIfEmpty();

        return view;

    }

    @Override
    public void onError() {

        // Stopping the refresh indicator is left to the pending 10 s message, if onRefresh queued
        // one.
        loading = false;
        dismissDialog();
        updateEmptyView();

    }

    @Override
    public void onSuccess(JSONObject resp, int statusCode, String msg, String act) {

        // The dialog is dismissed before the isAdded check, so it closes even when the fragment is
        // detached.
        dismissDialog();

        if (!isAdded()) {
            return;
        }

        if (statusCode == 0) {
            // A status-0 response for any other action changes nothing.
            if (apiMethod.equals(act)) {

                try {

                    // Cleared before parsing, so a missing key or a parse error leaves the list
                    // empty and the empty layout shown.
                    models.clear();
                    if (resp.has("ng_type_list")) {
                        Gson gson = new Gson();
                        // The value is read as a string and mapped by Gson to a single
                        // MallHomeModel, not to a list.
                        MallHomeModel model = gson.fromJson(resp.getString("ng_type_list"), MallHomeModel.class);
                        if (model != null) {
                            models.add(model);
                        }
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // The whole response is logged so malformed data can be traced.
                    Logger.warn(TAG, "yh ERROR json str = " + resp.toString());
                    e.printStackTrace();
                }

                refreshList();

            }
        } else {
            // A non-zero status keeps the previous models; only the visibility is refreshed.
            updateEmptyView();
        }

    }

}
