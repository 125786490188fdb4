/*
 * Lists the user's invoice history in a pull-to-refresh list fetched page by page with a seq
 * cursor. onCreate builds the list and sends the first request; onRefresh and onLoadMore go
 * through loadInvoices, and both onSuccess and onError finish with updateListState. The refreshing
 * flag picks the cursor that is sent and whether a reply replaces or extends invoices, while
 * hasMore decides whether load-more sends anything at all.
 */
package com.eldaren.prints.custom.ui.company_account.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.InvoiceHistoryListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.InvoiceHistroyModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHistroyActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {

    public static final String TAG = InvoiceHistroyActivity.class.getSimpleName();

    private XListView listView;
    private InvoiceHistoryListAdapter adapter;
    /**
     * 是否在刷新
     */
    private boolean refreshing;
    /**
     * Set only by list replies: true after a non-empty page, false after an empty or unparsable
     * one; error replies leave it unchanged.
     */
    private boolean hasMore;
    private final int startSeq = 0;
    /**
     * Paging cursor. It starts at 0, returns to startSeq when a refresh succeeds and becomes the seq of the
     * last item received.
     */
    private int lastSeq;
    private ArrayList<InvoiceHistroyModel> invoices = new ArrayList<InvoiceHistroyModel>();

    private final String listAction = "get_invoice_histroy";

    static boolean onListTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Re-enables pull-to-load before each request, because updateListState turns it off when no
     * pages remain.
     */
    private void loadInvoices(boolean showDialog) {
        listView.setPullLoadEnable(true);
        if (showDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        // Sends startSeq when refreshing, otherwise the current lastSeq; the reply is recognised by the listAction tag.
        ApiRequest.requestTeamType(this, refreshing ? startSeq : lastSeq, this, listAction);
    }

    @Override
    public void onRefresh() {
        // refreshing stays true until a load-more runs, so every reply in between replaces the
        // list.
        refreshing = true;
        loadInvoices(false);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        // Clearing refreshing makes loadInvoices send lastSeq and onSuccess append. Example: a
        // first page ending with seq 17 sets lastSeq to 17, so this call requests with 17.
        refreshing = false;
        if (hasMore) {
            loadInvoices(false);
        } else {
            String tip = "123";
            listView.getFooterView().setState(3, tip);
            updateListState();
        }
    }

    /**
     * Stops both indicators and stamps the refresh time, and ends paging in the footer when no
     * pages remain. It never changes visibility, so an empty history shows as an empty list.
     */
    public void updateListState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            String tip = "123";
            listView.getFooterView().setState(3, tip);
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
        setContentView(R.layout.activity_invoice_histroy_list);
        setPrintsTitle(R.string.text_mall_invoice_get_histroy);

        View leftBtn = findViewById(R.id.back_layout);
        leftBtn.setOnClickListener(this);

        listView = (XListView) this
                .findViewById(R.id.x_list);
        listView.setPullRefreshEnable(true);
        // 设置监听器
        listView.setXListViewListener(this);
        listView.setOnTouchListener(HistoryTouchListener.getInstance());
        listView.setOnItemClickListener(this);
        // refreshing starts true so the first request sends startSeq and its reply replaces the
        // empty list.
        refreshing = true;
        adapter = new InvoiceHistoryListAdapter(this, invoices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshing = true;
        loadInvoices(true);
    }

    @Override
    public void onSuccess(JSONObject response, int errorCode, String errorMsg, String tag) {
        closeDialog();
        if (errorCode == 0) {
            if (listAction.equals(tag)) {
                // Resetting lastSeq here keeps the cursor at startSeq if the refreshed page comes
                // back empty.
                if (refreshing) {
                    invoices.clear();
                    lastSeq = startSeq;
                }
                // 解析JSON数据
                List<InvoiceHistroyModel> array = null;
                // A JSONException or a missing list key leaves array null, which is treated below
                // like an empty page and ends paging.
                try {
                    if (response.has("list")) {
                        Gson gson = new Gson();
                        array = gson
                                .fromJson(
                                        response.get("list").toString(),
                                        new TypeToken<List<InvoiceHistroyModel>>() {
                                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array == null || array.isEmpty()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    lastSeq = array.get(array.size() - 1).getSeq();
                    invoices.addAll(array);
                }
                adapter.setInvoices(invoices);
            }
        } else {
            // The server's errorMsg is shown when present, otherwise the generic server error
            // text.
            if (TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToastRes(R.string.text_server_error);
            } else {
                ToastUtils.showToast(errorMsg);
            }
        }
        updateListState();
    }

    @Override
    public void onError() {
        // A failed request keeps the current list, hasMore and refreshing as they were.
        closeDialog();
        updateListState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
