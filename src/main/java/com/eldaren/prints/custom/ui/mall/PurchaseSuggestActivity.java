/*
 * Shows one purchase suggestion, identified by the recommend_id extra, and lets the user place its
 * goods as a one-key order. onCreate binds the views and, for a nonzero id, requests the
 * suggestion. onSuccess, the shared ApiClient callback, tells the two request kinds apart by their
 * action string, fills purchaseOrder and goodsList from the reply and passes the order status back
 * through setResult. A one-key submission sends part models with the adapter's per-row counts. A
 * -2 reply opens a dialog whose type, from calcSuggestType, picks its buttons and also decides
 * where a later successful resubmission navigates.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.GoodsListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSuggestActivity extends MallBaseActivity implements
        View.OnClickListener, ApiClient.ResponseCallback {
    public static final String TAG8 = PurchaseSuggestActivity.class.getSimpleName();
    /**
     * Intent extra key for the suggestion id; an absent extra yields 0, which onCreate treats as
     * having no suggestion to load.
     */
    public static String recommendIdExtra = "recommend_id";
    /**
     * Intent extra key for the initial one-key flag, which sets the adapter mode and what the
     * order button does until a reply overrides it.
     */
    public static String updateExtra = "update";

    private ListView goodsListView;
    private GoodsListAdapter goodsAdapter;
    /**
     * Starts empty so the adapter has a list at creation; onSuccess replaces the reference with
     * the parsed part list and hands that list to the adapter.
     */
    private List<GoodsModel> goodsList = new ArrayList<>();
    private ImageView userIconView;
    private TextView userNameView;
    private TextView purchaseTimeView, machineTroubleView;
    private ImageView userCallIcon;
    private View emptyLayout;
    private View contentLayout;
    private View machineTroubleLayout;
    private ImageView cartAnimIcon;
    private Button oneOrderButton;
    private int recommendId;
    /**
     * True while the order button submits directly; false makes the button open the existing order
     * or DestineGoodsListActivity instead.
     */
    private boolean oneKeyMode;
    /**
     * Filled by onSuccess from the suggest reply; the call, trouble-row and order-button handlers
     * read it.
     */
    private PurchaseOrderModel purchaseOrder;
    private TextView machineTroubleTitleView;
    private int unusedIntA = 0;
    /**
     * Holds -1 until a reply arrives. 0 and 1 select the trouble title text and which detail
     * screen the trouble row opens; any other value hides that row.
     */
    private int machineType = -1;
    private TextView companyNameView;
    private String serverName;
    private int unusedIntB = 0;

    /**
     * Last order number seen, taken from the order description, from a -2 reply or from a
     * successful submission.
     */
    private String orderNumber;
    private ConfirmDialog dialog;

    /**
     * Action strings tag each request so onSuccess can tell which reply it is handling; the same
     * strings are passed to ApiRequest.
     */
    private String suggestAction = "get_purchase_suggest_order";
    private final String oneKeyAction = "oneKeySubmitOrder";
    /**
     * Pay type sent with a one-key order: 0 at first and set to 1 once the user confirms from the
     * -2 dialog, so any later submission on this screen also sends 1.
     */
    private int oneKeyPayType = 0;
    /**
     * Result of calcSuggestType for the last -2 reply and 0 until one arrives. 0 or 1 sends a
     * successful submission to the order detail, and 3 opens DestineGoodsListActivity.
     */
    private int suggestResultType = 0;

    /**
     * Classifies a partly failed order from the reply's counts. 1 means some units are neither
     * understocked nor sold out. 3 means everything is understocked, or nothing is left over while
     * some units are understocked. 2 means nothing is left over and none is understocked. Example:
     * total 5, understock 2, soldout 1 gives diff 2 and type 1; total 4, understock 0, soldout 4
     * gives type 2.
     */
    private int calcSuggestType(int total, int understock, int soldout) {
        int diff = total - understock - soldout;
        int type;
        // Checked before diff, so total 0 with understock 0 gives 3 rather than 2.
        if (understock == total) {
            type = 3;
        } else if (diff > 0) {
            type = 1;
        } else if (understock == 0) {
            type = 2;
        } else {
            type = 3;
        }
        return type;
    }

    /**
     * Binds the layout's views and click listeners and builds the goods adapter with the current
     * oneKeyMode, so onCreate must read the extras before calling it. Every later method assumes
     * these fields are set.
     */
    private void registerFinishReceiver() {
        setPrintsTitle(R.string.text_mall_suggest_title);
        findViewById(R.id.back_layout).setOnClickListener(this);

        goodsListView = (ListView) findViewById(R.id.goods_list_view);
        // The adapter keeps the per-row counts that buildGoodsJson later reads through getNums.
        goodsAdapter = new GoodsListAdapter(this, goodsList, oneKeyMode);
        goodsListView.setAdapter(goodsAdapter);

        userIconView = (ImageView) findViewById(R.id.user_icon_iv);
        userNameView = (TextView) findViewById(R.id.user_name_tv);
        purchaseTimeView = (TextView) findViewById(R.id.purchase_time_tv);
        machineTroubleView = (TextView) findViewById(R.id.machine_trouble_tv);
        userCallIcon = (ImageView) findViewById(R.id.user_call_icon_iv);
        userCallIcon.setOnClickListener(this);
        machineTroubleLayout = findViewById(R.id.machine_trouble_layout);
        machineTroubleLayout.setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.content_layout);

        machineTroubleTitleView = (TextView) findViewById(R.id.machine_trouble_title_tv);
        // Runs before any reply, when machineType is still -1, so at creation the trouble row is
        // hidden.
        if (machineType == 0) {
            machineTroubleTitleView.setText(R.string.text_mall_machine_stoppage);
        } else if (machineType == 1) {
            machineTroubleTitleView.setText(R.string.text_mall_suggest_ask_record);
        } else {
            machineTroubleLayout.setVisibility(View.GONE);
        }

        cartAnimIcon = (ImageView) findViewById(R.id.cart_anim_icon_iv);
        oneOrderButton = (Button) findViewById(R.id.btn_one_order);
        oneOrderButton.setOnClickListener(this);
        companyNameView = (TextView) findViewById(R.id.company_name_tv);
    }

    /**
     * 弹出提示对话框
     */
    private void showSuggestDialog(String message, int type) {

        // Type 2 gets a single-button dialog that only closes. Types 1 and 3 get a two-button
        // dialog whose confirm resubmits the order with pay type 1.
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
            // The dialog is kept in a field so the button handlers can dismiss it.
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

    /**
     * Closes the single-button dialog; exceptions from dismiss are printed instead of propagated.
     */
    final void dismissDialog(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm from the -2 dialog: resubmits the same counts with pay type 1 and then closes the
     * dialog.
     */
    final void onPayClick(View view) {
        oneKeyPayType = 1;
        submitOneKeyOrder();
        dialog.dismiss();
    }

    final void onCancelClick(View view) {
        dialog.dismiss();
    }

    /**
     * Requests the suggestion for recommendId behind a waiting dialog; onSuccess and onError both
     * close that dialog. Called at creation, on a -3 reply and on return from request code 111.
     */
    private void onLoadMore() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestPurchaseSuggest(this, recommendId, this, suggestAction);
    }

    /**
     * Shows the empty layout for a null or empty list and the content otherwise.
     */
    private void updateContentVisibility() {
        if (goodsList == null || goodsList.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs each goods row's part model with the count at the same index of the adapter's nums
     * array, so that array must be at least as long as goodsList. An empty list yields an empty
     * array, and a row whose put throws is skipped.
     */
    private JSONArray buildGoodsJson() {
        JSONArray arrays = new JSONArray();
        JSONObject itemJson;
        GoodsModel model;
        int[] nums = goodsAdapter.getNums();
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                model = goodsList.get(i);
                itemJson = new JSONObject();
                try {
                    itemJson.put("part_model", model.getPart_model());
                    itemJson.put("num", nums[i]);
                    arrays.put(itemJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrays;
    }

    /**
     * 提交一键下单
     */
    private void submitOneKeyOrder() {
        JSONArray arrays = buildGoodsJson();
        boolean canPay = false;
        // At least one row needs a positive count. With counts 0, 0, 2 the loop stops at the third
        // row and the order is sent; with all zeros only a toast is shown.
        for (int i = 0; i < arrays.length(); i++) {
            JSONObject itemJson = arrays.optJSONObject(i);
            int num = itemJson.optInt("num");

            if (num > 0) {
                canPay = true;
                break;
            }
        }
        if (!canPay) {
            ToastUtils.showToastRes(R.string.text_good_is_no);
            return;
        }

        if (arrays != null && arrays.length() > 0 && canPay) {
            showDialog(getString(R.string.text_dialog_waiting), false);
            // The reply arrives in onSuccess under oneKeyAction.
            ApiRequest.requestOneKeyOrder(this, recommendId, arrays, oneKeyPayType, this, oneKeyAction);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 serves both the order detail and DestineGoodsListActivity. On return,
        // whatever the result code, the screen leaves one-key mode and reloads, and that reply can
        // turn one-key mode back on.
        if (requestCode == 111) {
            this.oneKeyMode = false;
            oneOrderButton.setText(R.string.text_mall_one_order_s);
            onLoadMore();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.user_call_icon_iv:
                // Ignored until the suggest reply has filled purchaseOrder.
                if (purchaseOrder != null) {
                    PhoneCallUtils.callPhoneWithReport(this, purchaseOrder.getName(), purchaseOrder.getPhone());
                }
                break;
            case R.id.machine_trouble_layout:
                if (purchaseOrder != null) {
                    // Type 0 opens the trouble detail; any other type opens the ask-price detail
                    // for the same trbid.
                    if (machineType == 0) {
                        ActivityNavigator.openTroubleDetail(this, purchaseOrder.getTrbid());
                    } else {
                        ActivityNavigator.openAskPriceDetail(this, purchaseOrder.getTrbid());
                    }
                }
                break;
            case R.id.btn_one_order:
                if (oneKeyMode) {
                    submitOneKeyOrder();
                } else {
                    // Outside one-key mode the button follows the loaded order description. Type 0
                    // opens that order's detail when it has a number, and any other type opens
                    // DestineGoodsListActivity. Both use request 111, so the screen reloads on
                    // return.
                    PurchaseOrderModel.OrderMumber o = purchaseOrder.getOrder_number_desc();
                    if (o.getType() == 0) {
                        orderNumber = o.getOrder_number();
                        if (!TextUtils.isEmpty(orderNumber)) {
                            ActivityNavigator.openOrderDetail(this, orderNumber, true, 111);
                        }
                    } else {
                        Intent i = new Intent(PurchaseSuggestActivity.this, DestineGoodsListActivity.class);
                        startActivityForResult(i, 111);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_suggest);

        Intent intent = getIntent();
        if (intent != null) {
            recommendId = intent.getIntExtra(recommendIdExtra, 0);
            oneKeyMode = intent.getBooleanExtra(updateExtra, false);
            registerFinishReceiver();
        }

        if (recommendId == 0) {
            // With no id there is nothing to request, so the empty state is shown without a reload
            // button.
            findViewById(R.id.body_vg).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_reload).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.empty_tv)).setText(R.string.text_mall_no_create);
        } else {
            onLoadMore();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onEvent(this, "custom_purchase_suggest_order_view_count");
    }

    @Override
    public void onSuccess(JSONObject json, int resultCode, String url, String action) {
        Logger.warn("xxx", json.toString());
        // Closed first so that every branch, including one that throws while parsing, leaves no
        // waiting dialog behind.
        closeDialog();
        if (resultCode == 0) {
            if (suggestAction.equals(action)) {
                try {
                    // A new model is built on every reload, so the handlers see only the latest
                    // reply.
                    purchaseOrder = new PurchaseOrderModel();
                    purchaseOrder.setUid(json.optString("uid"));
                    purchaseOrder.setName(json.optString("name"));
                    purchaseOrder.setAv(json.optString("av"));
                    purchaseOrder.setTime(json.optString("time"));
                    purchaseOrder.setRecommend_id(json.optInt("recommend_id"));
                    purchaseOrder.setStatus(json.optInt("status"));
                    purchaseOrder.setCompany_name(json.optString("company_name"));
                    purchaseOrder.setTrbid(json.optInt("trbid"));
                    purchaseOrder.setType(json.optInt("type"));
                    purchaseOrder.setPhone(json.optString("phone"));

                    // The reply's type replaces the initial -1 and chooses both the trouble title
                    // and the detail screen the row opens.
                    machineType = purchaseOrder.getType();
                    if (machineType == 0) {
                        machineTroubleTitleView.setText(R.string.text_mall_machine_stoppage);
                        machineTroubleLayout.setVisibility(View.GONE);
                    } else if (machineType == 1) {
                        machineTroubleTitleView.setText(R.string.text_mall_suggest_ask_record);
                        machineTroubleLayout.setVisibility(View.GONE);
                    } else {
                        machineTroubleLayout.setVisibility(View.GONE);
                    }

                    ImageLoader.getInstance().loadCircleImage(purchaseOrder.getAv(), userIconView, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                    userNameView.setText(purchaseOrder.getName());
                    purchaseTimeView.setText(purchaseOrder.getTime());
                    machineTroubleView.setText(purchaseOrder.getDevname());
                    serverName = json.optString("server_name");
                    companyNameView.setText(serverName);
                    // order_number_desc arrives as a JSON string and is parsed with Gson; the
                    // order button reads its type and order number.
                    String opjson = json.optString("order_number_desc");
                    Gson gson = new Gson();
                    purchaseOrder.setOrder_number_desc(gson.fromJson(opjson, new TypeToken<PurchaseOrderModel.OrderMumber>() {
                    }.getType()));
                    // Without part_list, the previous list and its visibility stay as they were.
                    if (json.has("part_list")) {
                        goodsList = gson.fromJson(json.getString("part_list"), new TypeToken<List<GoodsModel>>() {
                        }.getType());
                        updateContentVisibility();
                        // An empty part list shows the empty layout and returns here, so one-key
                        // mode, the adapter and the activity result stay unchanged.
                        if (goodsList == null || goodsList.size() == 0) {
                            return;
                        }
                        // Status 1 turns on one-key mode and editable rows; any other status makes
                        // the button open the existing order.
                        oneKeyMode = json.optInt("status") == 1;
                        oneOrderButton.setText(oneKeyMode ? R.string.text_mall_one_order : R.string.text_mall_one_order_s);
                        goodsAdapter.setCurrentPosition(json.optInt("status"));
                        goodsAdapter.setEditable(purchaseOrder.getStatus() == 1);
                        goodsAdapter.setModels(goodsList);
                        // Passes the status back to the caller with result code 0; the list screen
                        // reads this extra when its request code 257 returns.
                        Intent intent = new Intent();
                        intent.putExtra("status", json.optInt("status"));
                        setResult(0, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (oneKeyAction.equals(action)) {
                // A successful submission navigates by the suggestResultType of an earlier -2
                // reply. A value still at 0, or 1, opens the new order's detail, 3 opens
                // DestineGoodsListActivity, and 2 navigates nowhere.
                if (json.has("p_order_num")) {
                    orderNumber = json.optString("p_order_num");
                    if (!TextUtils.isEmpty(orderNumber)) {
                        if (suggestResultType == 0 || suggestResultType == 1) {
                            ActivityNavigator.openOrderDetail(this, orderNumber, true, 111);
                        } else if (suggestResultType == 3) {
                            Intent i = new Intent(PurchaseSuggestActivity.this, DestineGoodsListActivity.class);
                            startActivityForResult(i, 111);
                        }
                    }
                }
            }
        } else {
            if (oneKeyAction.equals(action)) {
                switch (resultCode) {
                    case -1:
                        ToastUtils.showToastRes(R.string.text_mall_error24);
                        break;
                    case -2:
                        // A -2 reply still carries the order number. Its counts pick the dialog
                        // through calcSuggestType, and the stored type also steers navigation
                        // after a confirmed resubmission.
                        orderNumber = json.optString("p_order_num");
                        suggestResultType = calcSuggestType(json.optInt("total_num"),
                                json.optInt("understock_total_num"),
                                json.optInt("soldout_total_num"));
                        showSuggestDialog(json.optString("errmsg"), suggestResultType);

                        break;
                    case -3:
                        ToastUtils.showToastRes(R.string.text_mall_error27);
                        // -3 refills the screen from a fresh suggest reply.
                        onLoadMore();
                        break;
                    case -4:
                        ToastUtils.showToastRes(R.string.text_mall_error28);
                        break;
                    default:
                        ToastUtils.showToastRes(R.string.text_server_error);
                        break;
                }
            } else {
                if (resultCode == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            }
        }
    }
}
