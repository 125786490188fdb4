/*
 * Lists purchase suggestions page by page in a pull-to-refresh list and lets each row be submitted
 * as a one-key order or opened in the suggestion detail screen. requestList sends the cursor
 * pageTrbid/pageSeq. onSuccess appends rows, or replaces them after a refresh, and moves the
 * cursor to the last row, then finishLoading settles the list's indicators and empty state. The
 * row acted on is held in selectedOrder, whose status the one-key reply and the return from the
 * detail screen update. calcSuggestType classifies a partial failure, choosing both the dialog and
 * where a later successful submission goes.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.PurchaseSuggestAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSuggestListActivity extends MallBaseActivity implements
        View.OnClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {
    public static final String TAG9 = PurchaseSuggestListActivity.class.getSimpleName();

    private XListView listView;
    private View emptyLayout;
    private PurchaseSuggestAdapter suggestAdapter;
    /**
     * True for a refresh or the first load and false for load-more; decides whether a reply
     * replaces or extends orderList.
     */
    private boolean isRefreshing;
    /**
     * Set true by any non-empty page and false by an empty page or a failed list request, so the
     * end of the list is known only after a request returns no rows.
     */
    private boolean hasMore;
    private String pageTitle;
    /**
     * Row the last action was taken on; the one-key reply, the -2 dialog and the detail screen's
     * result all work on it.
     */
    private PurchaseOrderModel selectedOrder;

    private String payOrderNumber;
    private ConfirmDialog dialog;

    private final String listAction = "get_recommend_purchase_suggest_list";
    /**
     * One list instance shared with the adapter; replies clear and extend this same list and pass
     * it to the adapter again.
     */
    private List<PurchaseOrderModel> orderList = new ArrayList<>();
    /**
     * Paging cursor: zero for both requests the first page, and otherwise they hold the trbid and
     * seq of the last row received.
     */
    private int pageTrbid = 0;
    private int pageSeq = 0;
    private int lastPageSize = 0;
    private final String addCartAction = "add_goods_to_shopping_cart";
    private final String oneKeyAction = "oneKeySubmitOrder";
    private int suggestResultType = 0;

    /**
     * Same classification as on the detail screen but without the all-understocked check first:
     * diff over zero gives 1, otherwise no understock gives 2 and any understock gives 3. Example:
     * total 6, understock 0, soldout 6 gives type 2; total 6, understock 6, soldout 0 gives 3;
     * total 0 with no understock gives 2.
     */
    private int calcSuggestType(int total, int understock, int soldout) {
        int diff = total - understock - soldout;
        int type;
        if (diff > 0) {
            type = 1;
        } else if (understock == 0) {
            type = 2;
        } else {
            type = 3;
        }
        return type;
    }

    /**
     * Falls back to the default title when the extra is absent or empty. Setting isRefreshing here
     * makes the first page, loaded from onCreate, replace rows rather than append them.
     */
    private void initViews() {
        if (TextUtils.isEmpty(pageTitle)) {
            setPrintsTitle(R.string.text_mall_purchase_suggest_title);
        } else {
            setPrintsTitle(pageTitle);
        }
        findViewById(R.id.back_layout).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.x_list);
        suggestAdapter = new PurchaseSuggestAdapter(this, orderList);
        suggestAdapter.setActionListener(this::onOrderAction);
        listView.setAdapter(suggestAdapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(PurchaseSuggestListTouchListener.getInstance());
        isRefreshing = true;
        emptyLayout = findViewById(R.id.empty_layout);
    }

    static boolean onListTouch(View v, MotionEvent event) {
        return false;
    }

    private void updateListVisibility() {
        if (orderList == null || orderList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Row callback from the adapter. Type 1 submits the row's own parts with pay type 0 and resets
     * the dialog type, so success opens the order detail. Type 2 opens the detail screen with
     * request code 257 and passes whether the row's status is 1. Null orders are ignored.
     */
    void onOrderAction(View view, PurchaseOrderModel order, int type) {
        if (order != null) {
            selectedOrder = order;
            if (type == 1) {
                suggestResultType = 0;
                submitOneKeyOrder(0);
            } else if (type == 2) {
                ActivityNavigator.openPurchaseSuggest(this, true, 257, selectedOrder.getRecommend_id(), selectedOrder.getStatus() == 1);
            }
        }
    }

    /**
     * Pull-load is re-enabled on every request, and finishLoading turns it off again once hasMore
     * is false. The first load passes false and shows no waiting dialog.
     */
    private void requestList(boolean needDialog) {
        listView.setPullLoadEnable(true);
        if (needDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        ApiRequest.requestGroupInfo(this, pageTrbid, pageSeq, this, listAction);
    }

    /**
     * Pairs each part model with the count stored on the selected row's own part list, so
     * selectedOrder must be set. A null or empty part list gives an empty array.
     */
    private JSONArray buildGoodsJson(boolean finish) {
        GoodsModel model;
        List<GoodsModel> modelList = selectedOrder.getPartList();
        JSONArray arrays = new JSONArray();
        JSONObject object;

        if (modelList != null && modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                model = modelList.get(i);
                object = new JSONObject();
                try {
                    // Each key is added once to a new object, so accumulate stores a plain value
                    // here.
                    object.accumulate("part_model", model.getPart_model());
                    object.accumulate("num", model.getNum());
                    arrays.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrays;
    }

    /**
     * 提交 一键下单
     */
    private void submitOneKeyOrder(int type) {
        // The waiting dialog is shown before the array is built and closed again when there is
        // nothing to send, so a row without parts makes no request.
        showDialog(getString(R.string.text_dialog_waiting), false);
        JSONArray arrays = buildGoodsJson(false);
        if (arrays != null && arrays.length() > 0) {
            ApiRequest.requestOneKeyOrder(this, selectedOrder.getRecommend_id(), arrays, type, this, oneKeyAction);
        } else {
            closeDialog();
        }
    }

    /**
     * 弹出提示对话框
     */
    private void showSuggestDialog(String message, int type) {

        String confirmText = null;
        String cancelText = getString(R.string.text_mall_back_updare);
        switch (type) {
            case 1:
                confirmText = getString(R.string.text_mall_gggo_pay);
                break;
            case 3:
                confirmText = getString(R.string.text_mall_want_need);
                break;
            default:
                break;
        }

        if (type == 2) {
            dialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
            dialog.setMessageText(message)
                    .setPositiveText(R.string.text_mall_i_know);
            dialog.setPositiveListener(this::dismissDialog);
        } else {
            dialog = ConfirmDialog.create(this);
            dialog.setTitleText(R.string.text_prompt)
                    .setMessageText(message)
                    .setPositiveText(confirmText)
                    .setNegativeText(cancelText);
            dialog.setPositiveListener(this::onPayClick);
            dialog.setNegativeListener(this::onCancelClick);
        }
        dialog.show();
    }

    private void dismissDialog(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm from the -2 dialog: resubmits the selected row with pay type 1, while
     * suggestResultType keeps the type from that reply to steer navigation on success.
     */
    void onPayClick(View view) {
        submitOneKeyOrder(1);
        dialog.dismiss();
    }

    final void onCancelClick(View view) {
        dialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to zero asks for the first page, and isRefreshing makes its reply
        // replace the rows.
        isRefreshing = true;
        pageTrbid = 0;
        pageSeq = 0;
        requestList(true);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        // Load-more requests only when the last page was non-empty; otherwise it ends the loading
        // state at once.
        isRefreshing = false;
        if (hasMore) {
            requestList(true);
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    /**
     * Called after every reply and every error: stops both list indicators, stamps the refresh
     * time and shows the empty layout when no rows remain.
     */
    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateListVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 257 is the request code used to open the detail screen. Its status extra, defaulting to
        // 1 when missing, updates the selected row in place without reloading the list.
        if (requestCode == 257) {
            if (data != null) {
                selectedOrder.setStatus(data.getIntExtra("status", 1));
                suggestAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        setContentView(R.layout.activity_purchase_suggest_list);

        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("extra_page_title");
            FuncModel guideMoudle = (FuncModel) intent.getSerializableExtra("func_moudle");
            if (guideMoudle != null) {
                showGuide(guideMoudle);
            }
        }

        initViews();
        // isRefreshing is already true from initViews, so this first page replaces the empty list.
        requestList(false);
    }

    @Override
    public void onError() {
        closeDialog();
        finishLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onEvent(this, "custom_purchase_suggest_click_count");

        if (PaymentState.failCount == 5) {
            NotificationHelper.getInstance().cancelNotification(4107);
        }

        //未读置空
        RecvInfoModel info = DatabaseHelper.getInstance().getContactsInfoTable().findRecvInfo(
                5,
                6,
                0,
                0);
        if (info != null) {
            info.setIsRead(1);
            info.setUnReadCount(0);
            DatabaseHelper.getInstance().getContactsInfoTable().updateRecvInfo(info);
        }
    }

    @Override
    public void onSuccess(JSONObject json, int resultCode, String url, String action) {
        closeDialog();
        if (resultCode == 0) {
            Logger.warn("xxx", json.toString());
            if (listAction.equals(action)) {
                // This local list shadows the field; this.orderList below is the list shared with
                // the adapter.
                List<PurchaseOrderModel> orderList = null;
                try {
                    // A reply without recommend_list is handled as an empty page.
                    if (json.has("recommend_list")) {
                        String jsonString = json.get("recommend_list").toString();
                        Gson gson = new Gson();
                        orderList = gson.fromJson(jsonString, new TypeToken<List<PurchaseOrderModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (orderList == null || orderList.isEmpty()) {
                    hasMore = false;
                    if (isRefreshing) {
                        this.orderList.clear();
                    }
                } else {
                    hasMore = true;
                    // The cursor moves to the last row: if the rows end at trbid 40, seq 7, the
                    // next load-more sends 40 and 7.
                    pageTrbid = orderList.get(orderList.size() - 1).getTrbid();
                    pageSeq = orderList.get(orderList.size() - 1).getSeq();
                    // A refresh replaces the old rows; an empty refresh clears them above.
                    if (isRefreshing) {
                        this.orderList.clear();
                    }
                    lastPageSize = orderList.size();
                    this.orderList.addAll(orderList);
                }
                suggestAdapter.setPurchaseOrders(this.orderList);

            } else if (addCartAction.equals(action)) {
                ActivityNavigator.openShoppingCart(this);
            } else if (oneKeyAction.equals(action)) {
                if (json.has("p_order_num")) {
                    String orderNumber = json.optString("p_order_num");
                    // A successful submission marks the row with status 2 and then navigates. Type
                    // 0 or 1 opens the order detail, 3 opens the destine goods list, and 2
                    // navigates nowhere.
                    selectedOrder.setStatus(2);
                    suggestAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(orderNumber)) {
                        if (suggestResultType == 0 || suggestResultType == 1) {
                            ActivityNavigator.openOrderDetail(this, orderNumber, false, 0);
                        } else if (suggestResultType == 3) {
                            ActivityNavigator.openDestineGoodsList(this, null, null);
                        }
                    }
                }
            }
        } else {
            if (listAction.equals(action)) {
                // A failed list request stops load-more until a later refresh succeeds with rows.
                hasMore = false;
                if (resultCode == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            } else if (oneKeyAction.equals(action)) {
                switch (resultCode) {
                    case -1:
                        ToastUtils.showToastRes(R.string.text_mall_error24);
                        break;
                    case -2:
                        // Stores the order number and counts from a -2 reply; the resulting type
                        // chooses the dialog and is kept for the success of a resubmission.
                        payOrderNumber = json.optString("p_order_num");
                        suggestResultType = calcSuggestType(json.optInt("total_num"),
                                json.optInt("understock_total_num"),
                                json.optInt("soldout_total_num"));
                        showSuggestDialog(json.optString("errmsg"), suggestResultType);
                        break;
                    case -3:
                        ToastUtils.showToastRes(R.string.text_mall_error27);
                        // -3 marks the row with status 2, the same as a successful submission.
                        selectedOrder.setStatus(2);
                        suggestAdapter.notifyDataSetChanged();
                        break;
                    case -4:
                        ToastUtils.showToastRes(R.string.text_mall_error28);
                        break;
                    default:
                        ToastUtils.showToastRes(R.string.text_server_error);
                        break;
                }
            }
        }
        // Runs after every reply, including one-key replies, so the list's loading state and empty
        // view are always updated.
        finishLoading();
    }
}
