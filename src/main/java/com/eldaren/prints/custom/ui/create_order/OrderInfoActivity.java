/*
 * Shows the details of one order. It reads the order id from the launching intent and calls the
 * order service. Each JSON section of the reply (basic, quotation, prepay, assign, process,
 * settle, and delete when the status is 8) is parsed into its own field. The show methods then
 * reveal view groups step by step, driven by the basic status and pay mode. The pay and "more"
 * screens are both started with request code 111; when either returns, the order is reloaded and
 * MessageEvent(12) is posted. finish also posts that event when the status differs from the one
 * recorded on the first load.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.EngineerListAdapter;
import com.eldaren.prints.custom.adapter4.ProcessAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.create_order.OrderDeleteReason;
import com.eldaren.prints.custom.models.create_order.OrderInfoAssign;
import com.eldaren.prints.custom.models.create_order.OrderInfoBasic;
import com.eldaren.prints.custom.models.create_order.OrderInfoPre;
import com.eldaren.prints.custom.models.create_order.OrderInfoProcess;
import com.eldaren.prints.custom.models.create_order.OrderInfoQuotations;
import com.eldaren.prints.custom.models.create_order.OrderInfoSettle;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Single-order detail screen; the order of setup is intent handling, then layout, then view
 * binding in onCreate, followed by the network load that fills the sections.
 */
public class OrderInfoActivity extends BaseActivity {

    public static final String className = OrderInfoActivity.class.getName();

    /**
     * 订单Id
     */
    private int orderId;

    /**
     * 基础信息视图
     */
    private View basicInfoView;

    private TextView basicTitleText;

    private TextView assignTitleText;

    private TextView assignTimeText;

    private TextView settleTitleText;

    private TextView deleteTitleText;

    private TextView deleteTimeText;

    private TextView quotationTitleText;

    private TextView quotationTimeText;

    private TextView goPayButton;

    private TextView deleteReasonText;

    private TextView basicCreateTimeText;

    private TextView basicTypeText;

    private TextView orderNumText;

    private TextView customerNameText;

    private TextView addressText;

    private TextView serviceTimeText;

    private TextView descText;

    private ListView deviceList;

    /**
     * 报价信息布局
     */
    private View quotationView;

    private TextView settleTimeText;

    private TextView settleActualText;

    private TextView settleNameText;

    private TextView settleSupplementText;

    private TextView settleBalanceText;

    private ListView payModeList;

    private View settleBodyView;

    private View quotationBodyView;

    /**
     * 订金ViewGroup
     */
    private View prepayView;

    /**
     * 订金Body视图
     */
    private View prepayBodyView;

    /**
     * 订金标题
     */
    private TextView prepayTitleText;

    /**
     * 订金时间
     */
    private TextView prepayTimeText;

    /**
     * 付款方式
     */
    private TextView quotationPayModeText;

    /**
     * 金额
     */
    private TextView quotationMoneyText;

    /**
     * 预付
     */
    private TextView settlePrepayText;

    private TextView prepayNameText;

    private TextView prepayDescText;

    /**
     * 是否第一次加载
     */
    private boolean firstLoad = true;

    private View assignView;

    private View assignBodyView;

    private ListView assignPersonList;

    private ListView processList;

    private View settleView;

    /**
     * Fixed three image slots; showBasicInfo fills them in order with at most the first three
     * order pictures.
     */
    private ImageView[] workImages = new ImageView[3];

    private View deleteView;

    /**
     * 原始状态
     */
    private int originalStatus;

    /**
     * Reads the order id from the "key_id" extra. Because getIntExtra returns the default 0 when
     * the extra is absent, an id of 0 is treated like a missing intent. Both cases show the error
     * toast and finish.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            showErrorAndExit();
        } else {
            orderId = intent.getIntExtra("key_id", 0);
            Logger.warn("xxx", orderId + "--id---");
            if (orderId == 0) {
                showErrorAndExit();
            }
        }
    }

    /**
     * 点击返回
     *
     * @param v View
     */
    private void onBackClick(final View v) {
        // Goes through the overridden finish below, so leaving with the back button still posts
        // MessageEvent(12) when the status has changed.
        finish();
    }


    /**
     * Copies the list into an array for the viewer and passes the tapped index. For example, with
     * 5 pictures and a tap on the second slot, all 5 paths go in with index 1.
     */
    final void openImageViewer(List<String> datas, int i, View v) {
        String[] images = new String[datas.size()];
        for (int j = 0; j < datas.size(); j++) {
            images[j] = datas.get(j);
        }
        ActivityNavigator.openImageViewerArray(
                OrderInfoActivity.this,
                getResources().getString(R.string.text_view_image),
                images, i, true
        );
    }

    /**
     * 点击前往支付
     *
     * @param v View
     */
    private void onPayClick(final View v) {
        // Status 8 blocks payment with a toast. This listener is only attached by showPrepayInfo
        // after its basicInfo null check, so basicInfo is already loaded when a tap reaches here.
        if (basicInfo != null && basicInfo.getStatus() == 8) {
            ToastUtils.showToast(getString(R.string.text_order_delete_toast));
            return;
        }
        // Only status 2 opens the prepay screen, keyed by the order number. Request code 111 is
        // shared with the "more" screen, so onActivityResult reloads after either one.
        if (basicInfo.getStatus() == 2) {
            Intent intent = new Intent(
                    this, OrderPrepayNewActivity.class);
            intent.putExtra("extra_pay_order_num",
                    basicInfo.getOrder_num());
            startActivityForResult(intent, 111);
        }
    }

    /**
     * 点击更多
     *
     * @param v View
     */
    final void onMoreClick(final View v) {
        // Statuses 8 and 7 stop with their own toasts. While basicInfo is still null, neither
        // check applies and control falls through.
        if (basicInfo != null) {
            if (basicInfo.getStatus() == 8) {
                ToastUtils.showToast(getString(R.string.text_order_delete_toast));
                return;
            } else if (basicInfo.getStatus() == 7) {
                ToastUtils.showToast(getString(R.string.text_order_pay_toast));
                return;
            }
        }
        Intent intent = new Intent(this,
                OrderMoreActivity.class);
        intent.putExtra("key_id", orderId);
        // The "more" screen is started only once basicInfo exists, so a tap before the first
        // successful load builds an intent but opens nothing.
        if (basicInfo != null) {
            intent.putExtra("key_status",
                    basicInfo.getStatus());
            startActivityForResult(intent, 111);
        }
    }

    /**
     * bind views
     */
    private void bindViews() {
        // basic info
        basicInfoView = findView(R.id.root1);
        // Views are grouped by the numeric suffix of their ids (1 basic, 11 quotation, 2 prepay, 3
        // assign, 6 settle, 7 delete). This must run after setContentView, or every lookup returns
        // null.
        basicTitleText = (TextView) findView(R.id.title1);
        basicCreateTimeText = (TextView) findView(R.id.ctime1);
        basicTypeText = (TextView) findView(R.id.type1);
        orderNumText = (TextView) findView(R.id.order_num1);
        customerNameText = (TextView) findView(R.id.order_cname1);
        addressText = (TextView) findView(R.id.order_caddr1);
        serviceTimeText = (TextView) findView(R.id.order_time1);
        descText = (TextView) findView(R.id.order_about1);
        deviceList = (ListView) findView(R.id.order_device_lv1);
        // Slot order matters: index i of the picture list goes to workImages[i].
        workImages[0] = (ImageView) findView(R.id.work_iv1);
        workImages[1] = (ImageView) findView(R.id.work_iv2);
        workImages[2] = (ImageView) findView(R.id.work_iv3);
        // quotation view
        quotationView = findView(R.id.root11);
        quotationTitleText = (TextView) findView(R.id.title11);
        quotationTimeText = (TextView) findView(R.id.ctime11);
        quotationBodyView = findView(R.id.body_view_group11);
        quotationPayModeText = (TextView) findView(R.id.order_pay1);
        quotationMoneyText = (TextView) findView(R.id.order_money1);
        // prepay view
        prepayView = findView(R.id.root2);
        prepayBodyView = findView(R.id.body_view_group2);
        prepayTitleText = (TextView) findView(R.id.title2);
        prepayTimeText = (TextView) findView(R.id.ctime2);
        // The pay button sits inside the prepay group; showPrepayInfo sets its text, style and
        // listener.
        goPayButton = (TextView) findView(R.id.go_pay);
        prepayNameText = (TextView) findView(R.id.order_name2);
        prepayDescText = (TextView) findView(R.id.order_about2);
        // assign view
        assignTitleText = (TextView) findView(R.id.title3);
        assignTimeText = (TextView) findView(R.id.ctime3);
        assignPersonList = (ListView) findView(R.id.order_person_lv);
        assignView = findView(R.id.root3);
        assignBodyView = findView(R.id.body_vg3);
        // process
        processList = (ListView) findView(R.id.order_work_lv);
        // settle view
        settleView = findView(R.id.root6);
        settleTimeText = (TextView) findView(R.id.ctime6);
        settleNameText = (TextView) findView(R.id.name6);
        settlePrepayText = (TextView) findView(R.id.money6_1);
        settleActualText = (TextView) findView(R.id.money6_2);
        settleSupplementText = (TextView) findView(R.id.money6_3);
        settleBalanceText = (TextView) findView(R.id.money6_4);
        payModeList = (ListView) findView(R.id.lv6);
        settleBodyView = findView(R.id.vg_body6);
        settleTitleText = (TextView) findView(R.id.title6);
        // delete view
        deleteTitleText = (TextView) findView(R.id.title7);
        deleteTimeText = (TextView) findView(R.id.ctime7);
        deleteReasonText = (TextView) findView(R.id.tv_reason);
        deleteView = findView(R.id.root7);
    }

    private void loadOrderInfo() {
        // Shows the waiting dialog; both callbacks close it, so an error leaves the screen as it
        // was before the call.
        showLoading(true);
        ApiRequest.requestServiceBusinessP(this, orderId,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onError() {
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject response, int resultCode,
                                          String message, String orderNum) {
                        Logger.warn("xxx",response.toString());
                        closeDialog();
                        if (resultCode == 0) {
                            // Every section is parsed again on each load, replacing the previous
                            // objects. Gson returns null for an empty string, and optString gives
                            // "" for a missing key, so an absent section ends up as a null field
                            // that the show methods test.
                            basicInfo = new Gson().fromJson(response.optString("basic_info"),OrderInfoBasic.class);
                            quotationInfo = new Gson().fromJson(response.optString("quotations_info"),OrderInfoQuotations.class);
                            preInfo = new Gson().fromJson(response.optString("pre_info"),OrderInfoPre.class);
                            assignInfo = new Gson().fromJson(response.optString("assign_info"),OrderInfoAssign.class);
                            processInfos = new Gson().fromJson(response.optString("process_info"),new TypeToken<List<OrderInfoProcess>>(){}.getType());
                            settleInfo = new Gson().fromJson(response.optString("settle_info"),OrderInfoSettle.class);
                            final JSONObject data = response;
                            if (basicInfo != null) {
                                // 基础信息可用
                                showBasicInfo();
                                // Statuses below 8 reveal sections cumulatively. For example, 1
                                // shows quotation only; 2 adds prepay; 3 adds assign; 4 to 6 add
                                // process; 7 adds settle as well. Status 0 shows basic info alone.
                                int status = basicInfo.getStatus();
                                if (status == 8) {
                                    // delete_info is read only on this branch, so deleteInfo keeps
                                    // its value from an earlier load otherwise.
                                    deleteInfo = new Gson().fromJson(data.optString("delete_info"),OrderDeleteReason.class);
                                    showDeletedOrder();
                                } else {

                                    // 报价信息可用
                                    if (status > 0) {
                                        showQuotationInfo();
                                    }

                                    // 订金信息可用
                                    if (status > 1) {
                                        showPrepayInfo();
                                    }

                                    // 分配信息可用
                                    if (status > 2) {
                                        showAssignInfo();
                                    }

                                    // 工程信息可用
                                    if (status > 3) {
                                        showProcessInfo();
                                    }

                                    // 清结信息可用
                                    if (status == 7) {
                                        showSettleInfo();
                                    }

                                    // The status is captured once, on the first successful load
                                    // that is not status 8, for finish to compare against. If the
                                    // first load is already status 8, originalStatus keeps its
                                    // default 0, so finish sees 0 against 8 and posts the event.
                                    if (firstLoad) {
                                        originalStatus = basicInfo.getStatus();
                                        firstLoad = false;
                                    }
                                }

                            }
                        }
                    }
                }, ""
        );
    }

    /**
     * 显示已删除信息
     */
    private void showDeletedOrder() {
        // Nothing is shown when delete_info is missing. Otherwise the delete group appears, and
        // the other sections are shown only if their data arrived. With status 8, the show methods
        // take their non-initial branches: quotation skips the status 1 case and assign skips the
        // status 3 case.
        if (deleteInfo != null) {
            deleteView.setVisibility(View.VISIBLE);
            String t = getString(R.string.text_title1ss,
                    deleteInfo.getCname(), deleteInfo.getName());
            deleteTitleText.setText(t);
            deleteTimeText.setText(deleteInfo.getTime());
            deleteReasonText.setText(deleteInfo.getCancle_reason());
            findView(R.id.delete_tv).setVisibility(View.VISIBLE);
            // 其他视图显示隐藏
            if (quotationInfo != null) {
                showQuotationInfo();
            } else {
                quotationView.setVisibility(View.GONE);
            }
            // The prepay group is shown when either prepay or quotation data exists.
            // showPrepayInfo itself returns early when quotationInfo is null.
            if (preInfo != null) {
                showPrepayInfo();
            } else {
                if (quotationInfo != null) {
                    showPrepayInfo();
                } else {
                    prepayView.setVisibility(View.GONE);
                }
            }
            if (assignInfo != null) {
                showAssignInfo();
            } else {
                assignView.setVisibility(View.GONE);
            }
            if (processInfos != null) {
                showProcessInfo();
            } else {
                processList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 清结信息
     */
    private void showSettleInfo() {
        // Needs both basic and settle data; either one missing leaves the settle group as it was.
        if (basicInfo == null) {
            return;
        }
        if (settleInfo == null) {
            return;
        }
        settleView.setVisibility(View.VISIBLE);
        // 时间
        String t = settleInfo.getDate_time() == null ? "" : settleInfo.getDate_time();
        settleTimeText.setText(t);
        // Settle status 1 shows only the alternate title with the body hidden; any other value
        // fills the amounts.
        if (settleInfo.getStatus() == 1) {
            settleTitleText.setText(getString(R.string.text_order_view6_title_no));
            settleBodyView.setVisibility(View.GONE);
        } else {
            settleTitleText.setText(getString(R.string.text_order_view6_title));
            settleBodyView.setVisibility(View.VISIBLE);
            //清结人姓名
            settleNameText.setText(
                    settleInfo.getName() == null ?
                            "" : settleInfo.getName()
            );
            // 预付
            settlePrepayText.setText(formatCash(settleInfo.getPrepay()));
            // 实际金额
            settleActualText.setText(formatCash(settleInfo.getActual_amount()));
            // 补退款金额
            settleSupplementText.setText(formatCash(settleInfo.getSupplement()));
            TextView txt = (TextView) findView(R.id.money_back_title);
            // A negative supplement is shown as its absolute value under the alternate label. For
            // example, -1500 is formatted from 1500, which is 15.0 after formatCash divides by
            // 100.
            if (settleInfo.getSupplement() >= 0) {
                settleSupplementText.setText(formatCash(settleInfo.getSupplement()));
                txt.setText(R.string.text_order_view6_tv4);
            } else {
                settleSupplementText.setText(formatCash(Math.abs(settleInfo.getSupplement())));
                txt.setText(R.string.text_order_view6_tv4s);
            }
            // 余额
            settleBalanceText.setText(formatCash(settleInfo.getBalance()));
            // Basic pay mode 2 hides two amount rows and lists the single label text_pay2; the
            // per-entry list in the last branch is not used here.
            if (basicInfo.getPay_mode() == 2) {
                findView(R.id.money_vg_1).setVisibility(View.GONE);
                findView(R.id.money_vg_2).setVisibility(View.GONE);
                List<Map<String, Object>> ll = new ArrayList<>();
                Map<String, Object> m = new HashMap<>();
                m.put("key", getString(R.string.text_pay2));
                ll.add(m);
                SimpleAdapter a = new SimpleAdapter(
                        this, ll,
                        R.layout.view_order_info_pay_item,
                        new String[]{"key"},
                        new int[]{R.id.tv}
                );
                payModeList.setAdapter(a);
            } else if (basicInfo.getPay_mode() == 1) {
                // Basic pay mode 1 hides the third amount row, its divider and the second row, and
                // lists the single label text_pay1.
                findView(R.id.money_3_vg).setVisibility(View.GONE);
                findView(R.id.money_3_vg_line).setVisibility(View.GONE);
                findView(R.id.money_vg_2).setVisibility(View.GONE);
                List<Map<String, Object>> ll = new ArrayList<>();
                Map<String, Object> m = new HashMap<>();
                m.put("key", getString(R.string.text_pay1));
                ll.add(m);
                SimpleAdapter a = new SimpleAdapter(
                        this, ll,
                        R.layout.view_order_info_pay_item,
                        new String[]{"key"},
                        new int[]{R.id.tv}
                );
                payModeList.setAdapter(a);
            } else {
                // 付款方式
                List<OrderInfoSettle.PayModeListBean> payModeListBeens = settleInfo.getPay_mode_list();
                if (payModeListBeens != null) {
                    // Finds the last entry of type 2 and removes only that one from settleInfo's
                    // own list. For example, types [1,2,3,2] become [1,2,3]; a list with no type 2
                    // is left unchanged.
                    int lastType2Index = -1;
                    for (int i = 0; i < payModeListBeens.size(); i++) {
                        if (payModeListBeens.get(i).getType() == 2) {
                            lastType2Index = i;
                        }
                    }
                    if (lastType2Index != -1) {
                        payModeListBeens.remove(lastType2Index);
                    }
                    String[] payModes = new String[payModeListBeens.size()];
                    for (int i = 0; i < payModeListBeens.size(); i++) {
                        // Types 1 to 5 get their own label; any other type gets an empty label,
                        // followed by the amount.
                        int payMode = payModeListBeens.get(i).getType();
                        String str = "";
                        if (payMode == 1) {
                            str = getString(R.string.text_order_view6_pay_1);
                        } else if (payMode == 2) {
                            str = getString(R.string.text_order_view6_pay_2);
                        } else if (payMode == 3) {
                            str = getString(R.string.text_order_view6_pay_3);
                        } else if (payMode == 4) {
                            str = getString(R.string.text_order_view6_pay_4);
                        } else if (payMode == 5) {
                            str = getString(R.string.text_order_view6_pay_5);
                        }
                        // The amount is cast to long and formatted as cents by formatCash. If the
                        // formatted text contains "¥", its first occurrence becomes "¥-".
                        str += formatCash((long) payModeListBeens.get(i).getCash()).replaceFirst("¥", "¥-");
                        payModes[i] = str;
                    }
                    // 付款方式数据适配
                    List<Map<String, Object>> ll = new ArrayList<>();
                    for (String payMode : payModes) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("key", payMode);
                        ll.add(m);
                    }
                    SimpleAdapter a = new SimpleAdapter(
                            this, ll,
                            R.layout.view_order_info_pay_item,
                            new String[]{"key"},
                            new int[]{R.id.tv}
                    );
                    payModeList.setAdapter(a);
                }
            }
        }
    }

    /**
     * 显示工程信息
     */
    private void showProcessInfo() {
        // Always makes the list visible and replaces its adapter with one built over the current
        // processInfos.
        processList.setVisibility(View.VISIBLE);
        ProcessAdapter processAdapter = new ProcessAdapter(this, processInfos);
        processList.setAdapter(processAdapter);
    }

    /**
     * 显示派单信息
     */
    private void showAssignInfo() {
        // Status 3 uses the prepay record's date and time and is filled only when preInfo exists.
        // Any other status uses the assign record's name, date and time. In both cases the
        // engineer body is visible only when the engineer list is non-empty.
        if (basicInfo == null) {
            return;
        }
        assignView.setVisibility(View.VISIBLE);
        if (basicInfo.getStatus() == 3) {
            assignTitleText.setText(getString(R.string.text_order_view3_title1));
            if (preInfo != null) {
                String t = preInfo.getDate() == null ?
                        "" : preInfo.getDate();
                t += " ";
                t += preInfo.getTime() == null ?
                        "" : preInfo.getTime();
                assignTimeText.setText(t);
                // Hidden first, so the body stays hidden when preInfo exists but assignInfo is
                // null.
                assignBodyView.setVisibility(View.GONE);
                if (assignInfo != null) {
                    List<OrderInfoAssign.EngineerListBean> engineerList = assignInfo.getEngineer_list();
                    if (engineerList == null || engineerList.size() == 0) {
                        assignBodyView.setVisibility(View.GONE);
                    } else {
                        assignBodyView.setVisibility(View.VISIBLE);
                    }
                    EngineerListAdapter engineerListAdapter = new EngineerListAdapter(this, engineerList);
                    assignPersonList.setAdapter(engineerListAdapter);
                }
            }
        } else {
            if (assignInfo != null) {
                String t = getString(
                        R.string.text_order_title3_1,
                        assignInfo.getAssign_name() == null ? "" : assignInfo.getAssign_name());
                assignTitleText.setText(t);
                if (assignInfo != null) {
                    String x = assignInfo.getDate() == null ?
                            "" : assignInfo.getDate();
                    x += " ";
                    x += assignInfo.getTime() == null ?
                            "" : assignInfo.getTime();
                    assignTimeText.setText(x);
                    List<OrderInfoAssign.EngineerListBean> engineerList = assignInfo.getEngineer_list();
                    if (engineerList == null || engineerList.size() == 0) {
                        assignBodyView.setVisibility(View.GONE);
                    } else {
                        assignBodyView.setVisibility(View.VISIBLE);
                    }
                    EngineerListAdapter engineerListAdapter = new EngineerListAdapter(this, engineerList);
                    assignPersonList.setAdapter(engineerListAdapter);
                }
            }
        }
    }

    /**
     * 显示订金信息
     */
    private void showPrepayInfo() {
        // Pay modes 1 and 2 hide the whole prepay group and stop. Any other mode makes the group
        // visible, even when quotation data is missing.
        if (basicInfo == null) {
            return;
        }
        if (basicInfo.getPay_mode() == 2 || basicInfo.getPay_mode() == 1) {
            prepayView.setVisibility(View.GONE);
            return;
        }
        basicInfo.getStatus();
        prepayView.setVisibility(View.VISIBLE);
        if (quotationInfo == null) {
            return;
        }
        // Without prepay data, the group shows the quotation's time and hides the body. The pay
        // button appears only if the current user in the local database reports hasPayAccQual.
        if (preInfo == null) {
            prepayTitleText.setText(getString(R.string.text_order_title2_2));
            if (quotationInfo != null) {
                String x = quotationInfo.getDate() == null ?
                                "" : quotationInfo.getDate();
                x += " ";
                x += quotationInfo.getTime() == null ?
                        "" : quotationInfo.getTime();
                prepayTimeText.setText(x);
                prepayBodyView.setVisibility(View.GONE);
                if (DatabaseHelper.getInstance().getMessageTable().getCurrentUser().hasPayAccQual()) {
                    goPayButton.setVisibility(View.VISIBLE);
                    goPayButton.setText(getString(R.string.text_go_pay));
                    goPayButton.setTextColor(
                            getResources().getColor(R.color.prints_white)
                    );
                    goPayButton.setBackgroundResource(
                            R.drawable.bg_btn_create_order_selector
                    );
                    // The pay button gets its listener only here; the paid branch below restyles
                    // the button but never sets a listener.
                    goPayButton.setOnClickListener(this::onPayClick);

                } else {
                    goPayButton.setVisibility(View.GONE);
                }
                prepayNameText.setVisibility(View.GONE);
                findView(R.id.order_name2_line).setVisibility(View.GONE);
                prepayDescText.setText(quotationInfo.getPrompt_fat());
            }
        } else {
            // With prepay data, the group shows the prepay time, the payer name line and the
            // prepay prompt. The button is given the finished-payment text and style.
            prepayTitleText.setText(getString(R.string.text_order_title2_2s));
            String x = preInfo.getDate() == null ?
                    "" : preInfo.getDate();
            x += " ";
            x += preInfo.getTime() == null ?
                    "" : preInfo.getTime();
            prepayTimeText.setText(x);
            goPayButton.setText(getString(R.string.text_go_pay_over));
            goPayButton.setTextColor(
                    getResources().getColor(R.color.prints_theme)
            );
            goPayButton.setBackgroundResource(
                    R.drawable.bg_btn_pay_over_selector
            );
            prepayNameText.setVisibility(View.VISIBLE);
            findView(R.id.order_name2_line).setVisibility(View.VISIBLE);
            prepayNameText.setText(
                    getString(R.string.text_order_title2_1, preInfo.getName()));
            prepayDescText.setText(preInfo.getPrompt_fat());

        }
    }

    /**
     * 显示报价信息
     */
    private void showQuotationInfo() {
        // Pay mode 2 hides the quotation money row. Status 1 shows only the initial title with the
        // body hidden; other statuses need quotationInfo to fill the body.
        if (basicInfo == null) {
            return;
        }
        if (basicInfo.getPay_mode() == 2) {
            findView(R.id.money_vg1).setVisibility(View.GONE);
        }
        quotationView.setVisibility(View.VISIBLE);
        if (basicInfo.getStatus() == 1) {
            quotationBodyView.setVisibility(View.GONE);
            quotationTitleText.setText(
                    getString(R.string.text_order_title1_1)
                    );
        } else {
            if (quotationInfo == null) {
                return;
            }
            quotationBodyView.setVisibility(View.VISIBLE);
            String t = (quotationInfo.getCalias() == null ? "" : quotationInfo.getCalias())
                    + " " + (quotationInfo.getName() == null ? "" : quotationInfo.getName());
            quotationTitleText.setText(
                    getString(R.string.text_order_title1_2, t)
                    );
            String x = quotationInfo.getDate() == null ?
                    "" : quotationInfo.getDate();
            x += " ";
            x += quotationInfo.getTime() == null ?
                    "" : quotationInfo.getTime();
            quotationTimeText.setText(x);
            // Quotation pay modes 0 to 2 pick a label; any other value leaves the text view
            // unchanged.
            switch (quotationInfo.getPay_mode()) {
                case 0:
                    quotationPayModeText.setText(R.string.text_pay0);
                    break;

                case 1:
                    quotationPayModeText.setText(R.string.text_pay1);
                    break;
                case 2:
                    quotationPayModeText.setText(R.string.text_pay2);
                    break;
                default:
                    break;
            }
            // The prepay amount is in cents, for example 5000 is shown from 50.0.
            quotationMoneyText.setText(formatCash(quotationInfo.getPrepay()));
        }
    }

    /**
     * 显示基础信息
     */
    private void showBasicInfo() {
        // The title format depends on whether initiator is 0. Null strings become "" before they
        // are joined, so missing date or time fields produce " " rather than "null".
        if (basicInfo == null) {
            return;
        }
        if (basicInfo.getPay_mode() == 2) {
            // The order-number row is hidden for pay mode 2, and also below whenever the order
            // number is empty.
            findView(R.id.num_vg).setVisibility(View.GONE);
        }
        basicInfoView.setVisibility(View.VISIBLE);
        String t;
        if (basicInfo.getInitiator() == 0) {
            t = getString(R.string.text_title1s,
                    basicInfo.getCalias() == null ? "" : basicInfo.getCalias(),
                    basicInfo.getName() == null ? "" : basicInfo.getName());
        } else {
            t = getString(R.string.text_title1, basicInfo.getCalias() == null
                    ? "" : basicInfo.getCalias(), basicInfo.getName()
                    == null ? "" : basicInfo.getName());
        }
        basicTitleText.setText(t);

        String x = basicInfo.getDate() == null ?
                "" : basicInfo.getDate();
        x += " ";
        x += basicInfo.getTime() == null ?
                "" : basicInfo.getTime();
        basicCreateTimeText.setText(x);
        basicTypeText.setText(basicInfo.getService_type());
        String orderNum = basicInfo.getOrder_num();
        if (TextUtils.isEmpty(orderNum)) {
            findView(R.id.num_vg).setVisibility(View.GONE);
        } else {
            orderNumText.setText(orderNum);
        }
        customerNameText.setText(basicInfo.getCname() == null ?
                "" : basicInfo.getCname());
        addressText.setText(basicInfo.getAddress() == null ?
                "" : basicInfo.getAddress());
        String y = basicInfo.getSvr_date() == null ?
                "" : basicInfo.getSvr_date();
        y += " ";
        y += basicInfo.getSvr_time() == null ?
                "" : basicInfo.getSvr_time();
        serviceTimeText.setText(y);
        descText.setText(basicInfo.getDesc() == null ?
                "" : basicInfo.getDesc());

        // Each device row is "name model". An empty or null list hides the whole device group
        // instead of showing an empty list.
        List<OrderInfoBasic.ObjectListBean> objectList = basicInfo.getObject_list();
        if (objectList != null && objectList.size() > 0) {
            String[] objects = new String[objectList.size()];
            for (int i = 0; i < objectList.size(); i++) {
                objects[i] = objectList.get(i).getObject_name() + " " + objectList.get(i).getObject_model();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this,
                    R.layout.view_order_info_device_tv,
                    objects
            );
            deviceList.setAdapter(adapter);
        } else {
            findView(R.id.device_vg).setVisibility(View.GONE);
        }
        List<String> pictures = basicInfo.getPic();
        // All three slots are set INVISIBLE first, so unused slots keep their space. For example,
        // with 2 pictures, slots 0 and 1 load images and slot 2 stays invisible.
        if (pictures != null && pictures.size() > 0) {
            findViewById(R.id.work_iv_vg).setVisibility(View.VISIBLE);
            for (int i = 0; i < workImages.length; i++) {
                workImages[i].setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < Math.min(pictures.size(), workImages.length); i++) {
                workImages[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(pictures.get(i), workImages[i]);
                // Copied into a final local so each click lambda opens the viewer at its own
                // slot's index.
                final int index = i;
                workImages[i].setOnClickListener(v -> openImageViewer(pictures, index, v));
            }
        } else {
            findViewById(R.id.work_iv_vg).setVisibility(View.GONE);
        }
    }

    /**
     * Amounts are stored in cents: 12345 becomes 123.45 before MoneyFormat formats it into
     * text_cc_cash_format.
     */
    public String formatCash(final long cash) {
        return getString(
                R.string.text_cc_cash_format,
                MoneyFormat.formatMoney(cash / 100.0)
        );
    }

    /**
     * Filled by loadOrderInfo and read by the show methods and finish; a null value means that
     * section was absent from the last reply.
     */
    private OrderInfoBasic basicInfo;
    private OrderInfoQuotations quotationInfo;
    private OrderInfoPre preInfo;
    private OrderInfoAssign assignInfo;
    private List<OrderInfoProcess> processInfos;
    private OrderInfoSettle settleInfo;

    /**
     * 删除信息
     */
    private OrderDeleteReason deleteInfo;

    /**
     * handleIntent runs before the layout is set, and bindViews runs after setContentView, because
     * the view lookups need the inflated layout.
     */
    protected void setupActivity() {
        // handle before settings
        handleIntent(getIntent());
        // content and title
        setContentView(R.layout.activity_order_info);
        setTitleRes(R.string.text_order_info_title);
        // next button
        setNextButton_Image(R.drawable.icon_more_selecotr,
                this::onMoreClick);
        bindViews();
    }

    /**
     * Besides the title, this wires the back area, so it also depends on setContentView having run
     * first.
     */
    protected void setTitleRes(final int titleResid) {
        setPrintsTitle(titleResid);
        // back_layout
        findViewById(R.id.back_layout).setOnClickListener(this::onBackClick);
    }

    /**
     * The flag is passed on to showDialog; the callbacks in loadOrderInfo close the dialog with
     * closeDialog.
     */
    protected void showLoading(final boolean isShow) {
        showDialog(R.string.text_dialog_waiting, isShow);
    }

    protected View findView(final int resId) {
        return findViewById(resId);
    }

    /**
     * Called once from onCreate after setupActivity; later reloads call loadOrderInfo directly.
     */
    protected void loadData() {
        loadOrderInfo();
    }

    /**
     * finish does not return from the caller, so setupActivity carries on after this toast.
     */
    protected void showErrorAndExit() {
        ToastUtils.showToastRes(R.string.text_extra_error);
        finish();
    }

    @Override
    public void finish() {
        // Posts MessageEvent(12) only when an order was loaded and its status differs from
        // originalStatus. With basicInfo still null, no event is posted.
        if (basicInfo != null) {
            if (originalStatus != basicInfo.getStatus()) {
                // 状态发生变化
                EventBus.getDefault().post(new MessageEvent(12));
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Code 111 comes from both the pay and "more" screens. It reloads and posts the event
        // regardless of resultCode; other codes go only to super.
        switch (requestCode) {
            // 支付或更多页面返回
            case 111: {
                loadOrderInfo();
                EventBus.getDefault().post(new MessageEvent(12));
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setupActivity must finish binding views before loadData, because the load's callback
        // writes into those views.
        super.onCreate(savedInstanceState);
        setupActivity();
        loadData();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the id and reloads without binding views again. firstLoad is not reset, so
        // originalStatus still holds the status from the first load.
        handleIntent(intent);
        loadOrderInfo();
    }

    /**
     * The body is empty, so a MessageEvent delivered to this method has no effect on the screen.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
    }
}
