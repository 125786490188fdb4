/*
 * Shows the user's shopping cart as two lists read from the server, cartlist and prelist, and lets
 * the user change quantities, delete goods and submit an order. Every server call goes through
 * ApiRequest with this activity as callback and one of four action strings, and onSuccess or
 * onError routes the reply by that string. The two lists are cleared and refilled on each load and
 * handed to ShoppingCartAdapter, which owns selection, edit mode and totals. Before a delete
 * request, selectedGoods and deleteType are set so that the reply removes the same goods locally.
 * A connectivity receiver, the static needRefresh flag and the info dialog all trigger full
 * reloads.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.ShoppingCartAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.mall.CartGoodsModel;
import com.eldaren.prints.custom.models.mall.CartModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, API-callback and list-refresh listener, so every view event
 * and server reply lands on methods of this instance.
 */
public class ShoppingCartActivity extends MallBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {
    public static final String tag = ShoppingCartActivity.class.getSimpleName();

    /**
     * Each request is tagged with one of these action strings, and onSuccess compares the returned
     * action against them to pick its handler.
     */
    private final String getCartAction = "get_shopping_cart";
    private final String deleteCartAction = "delete_goods_to_shopping_cart";
    private final String submitOrderAction = "submit_order";
    private final String updateNumAction = "update_shoping_num";

    /**
     * 购物车数据，无效购物车数据
     */
    private List<CartModel> cartModels = new ArrayList<>();
    /**
     * Filled from the prelist key of the cart reply. Unlike the cartlist goods, these are not
     * picked by the user: submit sends all of them, and the delete button removes all of them when
     * no cartlist goods remain.
     */
    private List<CartModel> preCartModels = new ArrayList<>();

    //已选中的数据
    private List<CartGoodsModel> selectedGoods = null;

    //判断已选商品中是否有无法提交订单的商品
    private boolean allSubmittable = true;

    //删除确认弹出层
    private ConfirmDialog selectDialog;
    //信息提示弹出层
    private ConfirmDialog okDialog;
    //添加采购弹层
    private ConfirmDialog addShoppingDialog;
    //购物车网络监听
    private CartConnectivityReceiver cartReceiver;

    /**
     * Used only to register cartReceiver for connectivity changes.
     */
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private TextView totalPriceView;

    private View contentLayout;
    private View emptyLayout;
    private View totalLayout;

    private XListView cartListView;
    /**
     * Holds the list data, the selection, the edit mode and the running total. The activity reads
     * selections from it and pushes server data into it.
     */
    private ShoppingCartAdapter cartAdapter;

    private Button submitButton;
    private Button deleteButton;

    /**
     * Its selected state acts as the select-all flag. It is toggled on click and synced back from
     * the adapter through onSelectAllChanged.
     */
    private View allCheckBox;
    /**
     * Set just before a delete confirmation and read again when the delete reply arrives. A value
     * of 7 sends the local removal to removeInvalidGoods, and any other value sends it to
     * removeGoods.
     */
    private int deleteType;//7：删除失效商品

    //添加采购单返回数据
    private JSONObject preInfo;

    /**
     * Static, so it outlives this instance. A successful submit sets it, and onResume clears it
     * and reloads the cart, so coming back here from the order screens shows the server's updated
     * cart.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        initViews();

        // onCreate never requests the cart itself. The first load comes from this receiver,
        // because the connectivity broadcast is sticky and is delivered on registration, which
        // calls resetCart when the network is up. The registration must stay paired with
        // unregisterReceiver in onDestroy.
        cartReceiver = new CartConnectivityReceiver();
        registerReceiver(cartReceiver, connectivityFilter);
    }

    private void initViews() {
        setPrintsTitle(R.string.text_mall_goods_shopping_cart);

        findViewById(R.id.back_layout).setOnClickListener(this);
        allCheckBox = findViewById(R.id.all_cb);
        allCheckBox.setOnClickListener(this);

        totalPriceView = (TextView) findViewById(R.id.total_tv);
        // Shows a zero total until the adapter reports a real one through onTotalChanged.
        totalPriceView.setText(getString(R.string.text_mall_money, 0d));

        submitButton = (Button) findViewById(R.id.submit_order_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.content_layout);
        totalLayout = findViewById(R.id.total_layout);

        cartListView = (XListView) this.findViewById(R.id.x_list);
        cartAdapter = new ShoppingCartAdapter(this, cartListView);

        // The adapter reports back through this callback. A total change updates the price label.
        // A quantity change on one goods sends a one-item update. An action on a list of goods
        // opens the delete confirmation, using the adapter's tag as deleteType. A select-all
        // change is mirrored onto the check box.
        cartAdapter.setCallback(new ShoppingCartAdapter.CartCallback() {
            @Override
            public void onTotalChanged(double total) {
                totalPriceView.setText(getString(R.string.text_mall_money, total));
            }

            @Override
            public void onGoodsChanged(CartGoodsModel goods) {
                if (goods != null) {
                    // Builds a one-element array of shop_id and num, the same shape that
                    // syncCartNumbers and submit send. If accumulate throws, the object is not
                    // added, and updateShoppingNum still runs with the empty array.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.accumulate("shop_id", goods.getShop_id());
                        jsonObject.accumulate("num", goods.getNum());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    updateShoppingNum(jsonArray);
                }
            }

            @Override
            public void onGoodsAction(List<CartGoodsModel> goods, int tag) {
                // Stored before the dialog opens so that the delete reply can remove exactly these
                // goods.
                selectedGoods = goods;
                deleteType = tag;
                deleteSelected(R.string.text_mall_goods_curr_delete);
            }

            @Override
            public void onSelectAllChanged(boolean selected) {
                allCheckBox.setSelected(selected);
            }
        });

        cartListView.setAdapter(cartAdapter);
        // Pull-to-refresh calls onRefresh. Load-more stays off, onLoadMore does nothing, and
        // loadCart turns load-more off again on every request.
        cartListView.setPullRefreshEnable(true);
        cartListView.setPullLoadEnable(false);
        cartListView.setXListViewListener(this);

        cartListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ignoreTouch returns false, so the list still handles every touch itself.
                return ignoreTouch(v, event);
            }
        });

        cartListView.setOnItemClickListener(this);
    }

    /**
     * Does a full reload: hides the edit button, empties both lists, clears select-all and
     * requests the cart behind a waiting dialog. It is called on reconnect, on resume while
     * needRefresh is set, and from dismissDialogAndReset.
     */
    private void resetCart() {
        hideNextButton();

        cartModels.clear();
        preCartModels.clear();
        allCheckBox.setSelected(false);

        loadCart(true);
    }

    private void updateViewState() {
        // Picks among three layouts. If both lists are empty, only the empty view shows. Otherwise
        // the content view shows, with an Edit or Finish button that matches the adapter's mode.
        // If only prelist goods exist, select-all and the total bar become INVISIBLE, which keeps
        // their space but hides them.
        if ((cartModels == null || cartModels.size() == 0) && (preCartModels == null || preCartModels.size() == 0)) {
            hideNextButton();

            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (cartAdapter.isEditMode()) {
                setNextButton_Button(R.string.text_finish, this);
            } else {
                setNextButton_Button(R.string.text_edit, this);
            }

            addFooterSpace();

            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            if (cartModels == null || cartModels.size() == 0) {
                allCheckBox.setVisibility(View.INVISIBLE);
                totalLayout.setVisibility(View.INVISIBLE);
            } else {
                allCheckBox.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addFooterSpace() {
        final int footerViewCount = cartListView.getFooterViewsCount();

        // The footer count keeps this from stacking spacers. With a count of 0 or 1, a spacer
        // sized by prints_image_view_margin_10 is added. With a count of 1, it rises to 2, so
        // every later updateViewState call adds nothing.
        if (footerViewCount <= 1) {
            View view = new View(ShoppingCartActivity.this);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_10)));

            cartListView.addFooterView(view);
        }
    }

    /**
     * Sends the current num of every entry in the adapter's selection map as one update request; a
     * null or empty map sends nothing. It runs when the user leaves edit mode.
     */
    private void syncCartNumbers() {
        final Map<Integer, CartGoodsModel> goodsMap = cartAdapter.getGoodsSelectionMap();
        if (goodsMap != null && goodsMap.size() > 0) {

            JSONArray jsonArray = new JSONArray();

            for (Map.Entry<Integer, CartGoodsModel> entry : goodsMap.entrySet()) {
                final CartGoodsModel goods = entry.getValue();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("shop_id", goods.getShop_id());
                    jsonObject.accumulate("num", goods.getNum());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            updateShoppingNum(jsonArray);
        }
    }

    /**
     * resetCart passes true to show a waiting dialog, and onRefresh passes false. The reply comes
     * back in onSuccess under getCartAction, or in onError.
     */
    private void loadCart(boolean dialog) {
        cartListView.setPullLoadEnable(false);

        if (dialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }

        ApiRequest.requestCart(ShoppingCartActivity.this, ShoppingCartActivity.this, getCartAction);
    }

    /**
     * 删除商品
     */
    private void deleteGoods(int[] sids) {
        // The waiting dialog is closed by closeDialog at the start of onSuccess or onError.
        showDialog(R.string.text_dialog_waiting, false);

        ApiRequest.requestDeleteGoods(ShoppingCartActivity.this, sids, ShoppingCartActivity.this, deleteCartAction);
    }

    static boolean ignoreTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 删除弹层的设置
     */
    private void showDeleteDialog(int messageId, final int[] sids) {
        // The dialog is created once and reused. Each call replaces its message and binds a new
        // positive listener to this sids array.
        if (selectDialog == null) {
            selectDialog = ConfirmDialog.create(ShoppingCartActivity.this);
        }

        selectDialog.setMessage(messageId).setPositiveListener(ShoppingCartDeleteConfirmClickListener.create(this, sids));

        selectDialog.show();
    }

    /**
     * 确定删除弹层
     */
    void onDeleteConfirmed(final int[] sids, View view) {
        // A dismiss failure is only logged, so the delete request still goes out.
        try {
            selectDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        deleteGoods(sids);
    }

    /**
     * 删除/失效 商品，购物车的删除操作
     */
    private void deleteSelected(int msgRes) {
        // Turns selectedGoods into their shop_id values and asks for confirmation; with nothing
        // selected it only shows a toast. For example, two selected goods with shop_id 11 and 12
        // give sids {11, 12}.
        if (selectedGoods != null && selectedGoods.size() > 0) {

            int[] sids = new int[selectedGoods.size()];

            for (int i = 0; i < selectedGoods.size(); i++) {
                sids[i] = selectedGoods.get(i).getShop_id();
            }

            showDeleteDialog(msgRes, sids);
        } else {
            ToastUtils.showToastRes(R.string.text_mall_goods_select);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder(JSONArray jsonArray) {
        showDialog(R.string.text_dialog_waiting, false);

        ApiRequest.requestSubmitOrder(ShoppingCartActivity.this, jsonArray, ShoppingCartActivity.this, submitOrderAction);
    }

    /**
     * 更新购物车商品数量
     */
    private void updateShoppingNum(JSONArray jsonArray) {
        showDialog(R.string.text_dialog_waiting, false);

        // A successful update needs no handling in onSuccess. Failures show toasts, or for code -3
        // the info dialog.
        ApiRequest.requestUpdateNum(ShoppingCartActivity.this, jsonArray, ShoppingCartActivity.this, updateNumAction);
    }

    /**
     * 信息提示弹层
     */
    private void showOkDialog(String info, int txtId) {
        if (okDialog == null) {
            okDialog = ConfirmDialog.create(ShoppingCartActivity.this, R.layout.dialog_ok_btn_dialog_layout);
        }

        // The dialog is not cancelable, so it stays up until its button is pressed.
        okDialog.setMessage(info).setButtonText(txtId).setPositiveListener(ShoppingCartClickListener.create(this));
        okDialog.setCancelable(false);
        okDialog.show();
    }

    /**
     * Closes the info dialog, logging any dismiss failure, then reloads the whole cart from the
     * server, dropping any local state.
     */
    void dismissDialogAndReset(View view) {
        try {
            okDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetCart();
    }

    /**
     * 提交订单之后的跳转
     */
    private void navigateAfterSubmit(JSONObject jsonObject) {
        // There are three exits, chosen by allSubmittable from the last submit click. If no
        // selected goods had a sale status other than 1, the destine goods list opens and a finish
        // request is broadcast. Otherwise, a user whose hasPayQual is true goes to the order
        // detail for p_order_num, skipped when it is empty. Any other user goes to the order list.
        final UserModel model = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();

        String p_order_num = jsonObject.optString("p_order_num");
        if (allSubmittable) {
            Intent intent = new Intent();
            intent.setClass(ShoppingCartActivity.this, DestineGoodsListActivity.class);
            startActivity(intent);

            ActivityNavigator.broadcastRequestFinish(this);
        } else {
            if (model.hasPayQual()) {
                if (!TextUtils.isEmpty(p_order_num)) {
                    ActivityNavigator.openOrderDetail(this, p_order_num, false, 257);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(ShoppingCartActivity.this, MyOrdersActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 弹出添加采购单弹层
     */
    private void showAddShoppingDialog(JSONObject jsonObject) {
        if (addShoppingDialog == null) {
            addShoppingDialog = ConfirmDialog.create(ShoppingCartActivity.this, R.layout.dialog_ok_btn_dialog_layout);
        }

        String title = getString(R.string.text_mall_add_shopping_title);
        String msg = getString(R.string.text_mall_add_shopping_msg);

        // Server text from pre_info replaces the default title and message. If either key is
        // missing, both fall back to the defaults, so the server title never shows with the
        // default message or the reverse.
        if (preInfo != null) {
            try {
                title = preInfo.getString("title");
                msg = preInfo.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();

                title = getString(R.string.text_mall_add_shopping_title);
                msg = getString(R.string.text_mall_add_shopping_msg);
            }
        }

        addShoppingDialog.setTitle(title);
        // The submit reply is bound to the button's listener together with this activity, so the
        // reply is still available after the dialog is confirmed.
        addShoppingDialog.setMessage(msg).setButtonText(R.string.text_mall_add_shopping_btn).setPositiveListener(ShoppingCartItemClickListener.create(this, jsonObject));
        addShoppingDialog.show();
    }

    /**
     * 确定加入采购单
     */
    void onAddShoppingConfirmed(JSONObject jsonObject, View view) {
        // Closes the dialog, logging any dismiss failure, then takes the same navigation that a
        // submit without pre_info takes.
        try {
            addShoppingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        navigateAfterSubmit(jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(cartReceiver);
    }

    private class CartConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent counts as no action. The cart reloads only when the network is
            // reported available, so losing the connection leaves the list as it is.
            final String action = intent == null ? null : intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (SystemInfoUtils.isNetworkAvailable(context)) {
                    resetCart();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtils.onEvent(ShoppingCartActivity.this, "custom_shopping_cart_count");

        // The flag is cleared before reloading, so each time it is set, the cart reloads once.
        if (needRefresh) {
            needRefresh = false;

            resetCart();
        }
    }

    @Override
    public void onRefresh() {
        // Works like resetCart, but shows no waiting dialog and does not hide the edit button.
        cartModels.clear();
        preCartModels.clear();
        allCheckBox.setSelected(false);

        loadCart(false);
        cartListView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends both list spinners, stamps the refresh time and re-evaluates the layout. It runs after
     * every cart reply, success or failure, and on any network error.
     */
    public void finishLoading() {
        cartListView.stopRefresh();
        cartListView.stopLoadMore();
        cartListView.setRefreshTime(DateTimeUtils.formatCurrentTime());

        updateViewState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_cb:
                // Flips the check box, applies the new state to every goods in the adapter, then
                // recomputes the total.
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                cartAdapter.selectAll(selected);
                cartAdapter.recalcTotal();
                break;
            case R.id.submit_order_btn:
                // Reset on every click. Any qualifying selected goods below clears it.
                allSubmittable = true;
                selectedGoods = cartAdapter.getSelectedGoods();

                // Proceeds when either prelist goods exist or at least one goods is selected.
                if ((preCartModels == null || preCartModels.size() <= 0) && (selectedGoods == null || selectedGoods.size() <= 0)) {
                    ToastUtils.showToastRes(R.string.text_mall_goods_select);
                    return;
                }

                final JSONArray jsonArray = new JSONArray();

                if (selectedGoods != null) {
                    for (int i = 0; i < selectedGoods.size(); i++) {
                        final CartGoodsModel goods = selectedGoods.get(i);
                        // Only selected goods whose part_info sale status is not 1 enter the
                        // request, and each one clears allSubmittable. For example, selecting A
                        // with status 1 and B with status 2 sends only B and leaves allSubmittable
                        // false. Selecting only status-1 goods with an empty prelist builds an
                        // empty array and sends nothing.
                        if (goods.getPart_info().getSale_status() != 1) {
                            allSubmittable = false;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.accumulate("shop_id", goods.getShop_id());
                                jsonObject.accumulate("num", goods.getNum());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Every goods in every prelist group is added, with no selection or status check.
                if (preCartModels != null) {
                    for (int i = 0; i < preCartModels.size(); i++) {
                        CartModel model = preCartModels.get(i);
                        List<CartGoodsModel> goodsList = model.getShplist();
                        for (int j = 0; j < goodsList.size(); j++) {
                            final CartGoodsModel goods = goodsList.get(j);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.accumulate("shop_id", goods.getShop_id());
                                jsonObject.accumulate("num", goods.getNum());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // No request goes out when nothing qualified, and the click ends silently.
                if (jsonArray.length() > 0) {
                    submitOrder(jsonArray);
                }
                break;
            case R.id.delete_btn:
                // When only prelist goods remain, the button targets all of them with type 7.
                // Otherwise it targets the adapter's current selection with type 0.
                if (preCartModels != null && preCartModels.size() > 0 && (cartModels == null || cartModels.size() <= 0)) {
                    selectedGoods = new ArrayList<>();
                    for (int i = 0; i < preCartModels.size(); i++) {
                        CartModel model = preCartModels.get(i);
                        selectedGoods.addAll(model.getShplist());
                    }

                    deleteType = 7;
                    deleteSelected(R.string.text_mall_pre_goods_curr_delete);
                } else {
                    selectedGoods = cartAdapter.getSelectedGoods();
                    deleteType = 0;
                    deleteSelected(R.string.text_mall_goods_delete);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // Toggles edit mode. Entering it swaps the submit button for delete. Leaving it
                // first sends every quantity in the selection map, then brings submit back.
                if (!cartAdapter.isEditMode()) {
                    setNextButton_Button(R.string.text_finish, this);
                    cartAdapter.setEditMode(true);
                    submitButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    syncCartNumbers();

                    setNextButton_Button(R.string.text_edit, this);
                    cartAdapter.setEditMode(false);
                    submitButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onError() {
        // Any failed request, whatever its action, closes the waiting dialog and rebuilds the
        // layout from the current lists.
        closeDialog();
        finishLoading();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String message, String action) {
        closeDialog();

        // Code 0 means success. The reply's action string then picks the handler.
        if (code == 0) {
            if (getCartAction.equals(action)) {
                List<CartModel> list = null;
                List<CartModel> preList = null;
                try {
                    // Each key is optional, and a missing key leaves its list empty. A
                    // JSONException from get ends parsing, so a failure on cartlist also skips
                    // prelist.
                    if (jsonObject.has("cartlist")) {
                        Gson gson = new Gson();
                        Type typeOfT = new TypeToken<List<CartModel>>() {
                        }.getType();
                        list = gson.fromJson(jsonObject.get("cartlist").toString(), typeOfT);
                    }

                    if (jsonObject.has("prelist")) {
                        Gson gson = new Gson();
                        Type typeOfT = new TypeToken<List<CartModel>>() {
                        }.getType();
                        preList = gson.fromJson(jsonObject.get("prelist").toString(), typeOfT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The lists are cleared only after parsing finishes. They are refilled, handed to
                // the adapter, and then the layout is updated.
                cartModels.clear();
                preCartModels.clear();
                if (list != null) {
                    cartModels.addAll(list);
                }
                if (preList != null) {
                    preCartModels.addAll(preList);
                }
                cartAdapter.setData(cartModels, preCartModels, true);

                finishLoading();
            } else if (deleteCartAction.equals(action)) {
                ToastUtils.showToastRes(R.string.text_mall_goods_delete_success);

                // selectedGoods and deleteType still hold the values set when the delete dialog
                // opened, so the local removal matches the shop_id values that were sent.
                if (deleteType == 7) {
                    cartAdapter.removeInvalidGoods(selectedGoods);
                } else {
                    cartAdapter.removeGoods(selectedGoods);
                }

                updateViewState();
            } else if (submitOrderAction.equals(action)) {
                // Forces a reload the next time this activity resumes, after the user returns from
                // the screens opened below.
                needRefresh = true;

                // Cleared here so that a pre_info from an earlier submit cannot reach the dialog.
                preInfo = null;
                if (jsonObject.has("pre_info")) {
                    try {
                        preInfo = jsonObject.getJSONObject("pre_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // With a pre_info object, the user first sees the add-shopping dialog. Without
                // one, navigation happens at once.
                if (preInfo != null) {
                    showAddShoppingDialog(jsonObject);
                } else {
                    navigateAfterSubmit(jsonObject);
                }
            } else if (updateNumAction.equals(action)) {

            }
        } else {
            // Cart failures still end the refresh and update the layout. Code -1 gets its own
            // message, and any other code gets the generic server error.
            if (getCartAction.equals(action)) {
                finishLoading();

                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            }
            // Submit failures -1 and -2 show toasts. Codes -3, -4 and -5 show the server's message
            // in the info dialog, with -4 and -5 sharing the data-error button label.
            if (submitOrderAction.equals(action)) {
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (code == -2) {
                    ToastUtils.showToastRes(R.string.text_mall_error2);
                } else if (code == -3) {
                    showOkDialog(message, R.string.text_mall_add_shopping_btn);
                } else if (code == -4) {
                    showOkDialog(message, R.string.text_mall_shoppingcart_data_error_btn);
                } else if (code == -5) {
                    showOkDialog(message, R.string.text_mall_shoppingcart_data_error_btn);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            } else if (deleteCartAction.equals(action)) {
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            } else if (updateNumAction.equals(action)) {
                // Quantity-update failures -1 and -2 show toasts, and -3 shows the server message
                // in the info dialog with the data-error button label.
                if (code == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (code == -2) {
                    ToastUtils.showToastRes(R.string.text_mall_error8);
                } else if (code == -3) {
                    showOkDialog(message, R.string.text_mall_shoppingcart_data_error_btn);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            }
        }
    }
}
