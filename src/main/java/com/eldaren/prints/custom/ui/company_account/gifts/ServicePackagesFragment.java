/*
 * Shows a pull-to-refresh list of service packages in one of two modes: mode 0 pages through the
 * packages with an id cursor, and any other mode fetches its list in a single request.
 * onCreateView wires the list and sends the first request; onRefresh, onLoadMore and the reload
 * button go through loadPackages, and every reply ends in finishLoading from onSuccess or onError.
 * The refreshing flag decides whether a reply replaces or extends packages, while lastId and
 * hasMore carry the paging state between requests.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.GiftsAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.GiftsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePackagesFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener {

    private View emptyLayout;
    private XListView listView;
    private GiftsAdapter adapter;
    private List<GiftsModel> packages = new ArrayList<GiftsModel>();
    /**
     * 是否在刷新
     */
    private boolean refreshing;
    /**
     * Set only by replies: true while mode 0 pages keep returning items, false once a page is
     * empty, for any other mode, or after an error reply to a list request.
     */
    private boolean hasMore;
    /**
     * Paging cursor for mode 0: -1 means no page has been received yet, otherwise it is the sp_id
     * of the last item in the latest non-empty page.
     */
    private int lastId = -1;
    private TextView emptyText;
    private Button reloadButton;
    /**
     * 0=服务包列表，1=我的服务包
     */
    private int mode;
    /**
     * Only decides whether the first request from onCreateView shows the waiting dialog; that
     * request is sent either way.
     */
    private boolean autoLoad;

    private final String servicePackagesAction = "get_service_packages";
    private final String myServicePackagesAction = "get_my_service_packages";

    @SuppressLint("ValidFragment")
    public ServicePackagesFragment(int mode, boolean autoLoad) {
        this.mode = mode;
        this.autoLoad = autoLoad;
    }

    public ServicePackagesFragment() {
        super();
    }

    void onReload(View view) {
        this.loadIfEmpty();
    }

    // 不拦截列表的触摸事件
    static boolean onListTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Re-enables pull-to-load before each request, because finishLoading turns it off when no
     * pages remain. Mode 0 passes lastId as the cursor; the other mode passes zeros and its own
     * action tag.
     */
    private void loadPackages(boolean showDialog) {
        listView.setPullLoadEnable(true);
        if (showDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        if (mode == 0) {
            ApiRequest.requestTaskPage(getActivity(), lastId, this, servicePackagesAction);
        } else {
            ApiRequest.requestEssence(getActivity(), 0, 0, this, myServicePackagesAction);
        }
    }

    private void updateEmptyState() {
        if (packages == null || packages.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Resetting lastId to -1 makes the request start from the first page, and refreshing makes
        // onSuccess clear packages before adding that page.
        refreshing = true;
        lastId = -1;
        loadPackages(false);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        // Load-more appends, unless no first page has arrived yet; then it replaces the list. When
        // no pages remain, no request is sent and only the list state is reset.
        refreshing = lastId == -1;
        if (hasMore) {
            loadPackages(false);
        } else {
            String tip = "123";
            listView.getFooterView().setState(3, tip);
            finishLoading();
        }
    }

    /**
     * Requires the fragment to be attached, since loadPackages calls getActivity; when items are
     * already shown it does nothing.
     */
    public void loadIfEmpty() {
        if (isAdded() && (packages == null || packages.size() <= 0)) {
            loadPackages(true);
        }
    }

    /**
     * Runs after every reply and after a load-more with nothing left. When no pages remain it also
     * disables pull-to-load and sets the end footer, then it switches between the list and the
     * empty layout.
     */
    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            String tip = "123";
            listView.getFooterView().setState(3, tip);
        }
        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service_packages, container, false);
        emptyLayout = root.findViewById(R.id.empty_layout);
        listView = (XListView) root.findViewById(R.id.x_list);
        adapter = new GiftsAdapter(getActivity(), packages, mode);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(NoopTouchListener.getInstance());
        // Starting with refreshing true and lastId -1 makes the first reply replace the packages
        // list that the adapter was built on.
        refreshing = true;
        lastId = -1;
        emptyText = (TextView) root.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.text_mall_package_empty);
        emptyLayout = root.findViewById(R.id.empty_layout);
        reloadButton = (Button) root.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(ReloadClickListener.create(this));
        loadPackages(autoLoad);
        return root;
    }

    @Override
    public void onSuccess(JSONObject response, int errorCode, String errorMsg, String tag) {
        dismissDialog();
        if (errorCode == 0) {
            if (servicePackagesAction.equals(tag) || myServicePackagesAction.equals(tag)) {
                // A refresh clears the list before the new page is added, so an error-free but
                // empty refresh leaves the list empty.
                if (refreshing) {
                    packages.clear();
                }
                List<GiftsModel> array = null;
                try {
                    if (response.has("sp_list")) {
                        Gson gson = new Gson();
                        array = gson.fromJson(response.get("sp_list").toString(),
                                new TypeToken<List<GiftsModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mode == 0) {
                    // Example: a mode 0 page ending with sp_id 42 sets lastId to 42, which the
                    // next load-more sends; an empty page, or a null array from a missing sp_list
                    // or a JSONException, stops paging.
                    if (array == null || array.isEmpty()) {
                        this.hasMore = false;
                    } else {
                        this.hasMore = true;
                        lastId = array.get(array.size() - 1).getSp_id();
                        packages.addAll(array);
                    }
                } else {
                    // The other mode has only one request, so hasMore is false whatever it
                    // returns.
                    this.hasMore = false;
                    if (array != null) {
                        packages.addAll(array);
                    }
                }
                adapter.setGifts(packages);
            }
        } else {
            if (servicePackagesAction.equals(tag) || myServicePackagesAction.equals(tag)) {
                this.hasMore = false;
            }
            if (errorCode == -1) {
                ToastUtils.showToastRes(R.string.text_mall_error1);
            } else {
                ToastUtils.showToastRes(R.string.text_server_error);
            }
        }
        finishLoading();
    }

    @Override
    public void onError() {
        dismissDialog();
        finishLoading();
    }
}
