/*
 * Shows one paper credit ticket: its amount list, balance, amount due this period and validity
 * period, with buttons to open the account details or start repayment. The ticket id from the
 * launch intent drives the list request, which is made on create and again on every resume. The
 * response first sets status, then shows balance and pay_amount according to that status, and
 * stores ticket_id for the two buttons. Status, ticketId and payAmount are fields, so values from
 * an earlier response remain when a later one leaves a key out.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.papercredit.PaperCreditAmountAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.paper_credit.PaperCreditAmountModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * talk纸信用状态
 */
public class PaperCreditAmountActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseCallback {

    private ListViewInScrollView listView;
    private TextView balanceText;       // 额度
    private TextView amountText;        // 本期应还金额
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView serverTypeTitleText;
    private TextView nextStepButton;    // 下一步
    private FrameLayout payLayout;

    /**
     * Taken from the launch intent; defaults to 0, and then no request is ever made.
     */
    private int creditTicketId;
    /**
     * Set from the response; onClick needs it above 0 before it opens repayment.
     */
    private long payAmount;             // 还款金额
    /**
     * Taken from the response rather than the intent; both click actions wait until it is
     * positive.
     */
    private int ticketId;
    /**
     * -1 until a response carries status; the balance and pay_amount branches below read it.
     */
    private int status = -1;

    private PaperCreditAmountAdapter amountAdapter;

    private List<PaperCreditAmountModel> amountList = new ArrayList<>();

    private void initViews() {
        setPrintsTitle(R.string.text_paper_credit_amount_list_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.id_tv_amount);
        amountText = (TextView) findViewById(R.id.server_type_tv_amount);
        startTimeText = (TextView) findViewById(R.id.id_tv_time_from);
        endTimeText = (TextView) findViewById(R.id.id_tv_time_to);
        serverTypeTitleText = (TextView) findViewById(R.id.server_type_title_tv);
        nextStepButton = (TextView) findViewById(R.id.base_next_step_btn);
        findViewById(R.id.id_lay_can_use).setOnClickListener(this);
        payLayout = (FrameLayout) findViewById(R.id.id_lay_btn_pay_money);
        payLayout.setOnClickListener(this);
        listView = (ListViewInScrollView) findViewById(R.id.id_my_listView);
        amountAdapter = new PaperCreditAmountAdapter(this);
        listView.setAdapter(amountAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            creditTicketId = intent.getIntExtra("extra_talk_paper_credit_amount", 0);
        }
    }

    /**
     * Skips the request, and its wait dialog, when no ticket id arrived.
     */
    private void loadAmountList() {
        if (creditTicketId > 0) {
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.getPaperCreditAmountList(this, creditTicketId, this, "get_paper_credit_amount_list");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            //可用额度
            case R.id.id_lay_can_use:
                // Before any response has supplied ticket_id, clicks on either button do nothing.
                if (ticketId > 0) {
                    Intent in = new Intent(this, PaperCreditInfoActivity.class);
                    in.putExtra("extra_talk_paper_credit_info", ticketId);
                    startActivity(in);
                }
                break;
            case R.id.id_lay_btn_pay_money:
                // The payAmount check applies even when the layout is enabled, for example with
                // status 1 and a pay_amount of 0.
                if (ticketId > 0 && payAmount > 0) {
                    ActivityNavigator.openCreditPaperRepay(this, ticketId, false, 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_credit_amount);
        initViews();
        // onResume follows onCreate, so the first launch sends two list requests.
        loadAmountList();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAmountList();
    }

    @Override
    public void onSuccess(JSONObject obj, int code, String resultString, String method) {
        closeDialog();
        if (code == 0) {
            if ("get_paper_credit_amount_list".equals(method)) {
                if (obj.has("details")) {
                    try {
                        Gson gson = new Gson();
                        String jsonGroup = obj.get("details").toString();
                        Type type = new TypeToken<List<PaperCreditAmountModel>>() {
                        }.getType();
                        // A parse failure leaves the previous list in place.
                        amountList = gson.fromJson(jsonGroup, type);
                        if (amountList != null) {
                            amountAdapter.setAmounts(amountList);
                            amountAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    amountAdapter.setAmounts(amountList);
                    amountAdapter.notifyDataSetChanged();
                }
                // Status is parsed before balance and pay_amount, because both branch on it. A
                // response without status reuses the previous value, or -1.
                if (obj.has("status")) {
                    try {
                        status = obj.getInt("status");
                        // Status 2 hides the pay area and the balance, and sets the title to a
                        // different label in gray.
                        if (status == 2) {
                            payLayout.setVisibility(View.GONE);
                            balanceText.setVisibility(View.GONE);
                            serverTypeTitleText.setText(R.string.text_paper_credit_detail_qian);
                            serverTypeTitleText.setTextColor(getResources().getColor(R.color.prints_theme_gray));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("balance")) {
                    try {
                        long balance = obj.getLong("balance");
                        // With status 2 the balance text is still set but stays hidden.
                        if (status == 2) {
                            balanceText.setVisibility(View.GONE);
                            if (balance >= 0) {
                                balanceText.setText(MoneyFormat.formatCashLongText(this, balance));
                            }
                        } else if (status == 3) {
                            payLayout.setVisibility(View.VISIBLE);
                            balanceText.setVisibility(View.VISIBLE);
                            nextStepButton.setText(R.string.text_paper_credit_info);
                            amountText.setVisibility(View.GONE);
                            payLayout.setEnabled(false);//不可点击
                            if (balance >= 0) {
                                balanceText.setText(MoneyFormat.formatCashLongText(this, balance));
                            }
                        } else {
                            if (balance >= 0) {
                                balanceText.setText(MoneyFormat.formatCashLongText(this, balance));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("ticket_id")) {
                    try {
                        // Kept for the two click handlers in onClick.
                        ticketId = obj.getInt("ticket_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("pay_amount")) {//还款金额
                    try {
                        payAmount = obj.getLong("pay_amount");
                        // Status -1 leaves the pay area untouched, and statuses 2 and 3 are not
                        // handled here.
                        if (status >= 0) {
                            // Example: status 0 with pay_amount 500 enables the repay button and
                            // shows 500. With pay_amount 0 it shows the info label, disabled, and
                            // a negative amount changes nothing.
                            if (status == 0) {
                                payLayout.setVisibility(View.VISIBLE);
                                if (payAmount > 0) {
                                    nextStepButton.setText(R.string.text_paper_credit_detail_huan);
                                    amountText.setVisibility(View.VISIBLE);
                                    payLayout.setEnabled(true);
                                    amountText.setText(MoneyFormat.formatCashLongText(this, payAmount));
                                } else if (payAmount == 0) {
                                    nextStepButton.setText(R.string.text_paper_credit_info);
                                    amountText.setVisibility(View.GONE);
                                    payLayout.setEnabled(false);//不可点击
                                }
                            } else if (status == 1) {
                                // Status 1 enables repayment whatever the amount, but onClick
                                // still needs payAmount above 0.
                                payLayout.setVisibility(View.VISIBLE);
                                nextStepButton.setText(R.string.text_paper_credit_detail_huan);
                                payLayout.setEnabled(true);
                                amountText.setVisibility(View.VISIBLE);
                                amountText.setText(MoneyFormat.formatCashLongText(this, payAmount));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (obj.has("start_time")) {
                    try {
                        String time = obj.getString("start_time");
                        if (time != null) {
                            // Start and end sit in two views, wrapped as "(A" and "B)", so
                            // together they read as one bracketed range.
                            startTimeText.setText("(" + time);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (obj.has("end_time")) {
                    try {
                        String time = obj.getString("end_time");
                        if (time != null) {
                            endTimeText.setText(time + ")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // Code -1 has its own toast; other nonzero codes show the server's text if there is
            // any.
            if(code == -1){
                ToastUtils.showToastRes(R.string.text_paper_credit_info_no);
            }else {
                if (!TextUtils.isEmpty(resultString)) {
                    ToastUtils.showToast(resultString);
                }
            }

        }
    }

}
