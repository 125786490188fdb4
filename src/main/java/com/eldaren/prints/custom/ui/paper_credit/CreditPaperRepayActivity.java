/*
 * Repays a paper credit ticket, using what the company account can cover and sending any remaining
 * cash through a payment-mode screen. Each resume asks for the ticket's account figures, and the
 * response fills in the balance, the repayment amount and the cash still due. Pressing pay either
 * submits the repayment at once or, when cash is due, opens the chooser and submits once it
 * returns RESULT_OK for request 1. Both the back row and the back key ask for confirmation through
 * one shared dialog, whose two listeners call back into this activity. A successful repayment
 * shows a toast and finishes; a refused one shows a toast for its code and queries the account
 * again.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 纸信用还款
 */
public class CreditPaperRepayActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Read from the launch intent and sent with both requests; it stays -1 when the extra is
     * absent.
     */
    private int ticketId;
    private long payAmount;                             // 还款金额
    private long accountBalance;                        // 公司余额
    /**
     * Cash still owed after the balance deduction; its sign decides which path the pay button
     * takes in onClick.
     */
    private long dueAmount;                             // 应付现金 > 0
    /**
     * Formatted text of dueAmount, set only when dueAmount is nonzero, and handed to the chooser
     * for display.
     */
    private String payAmountDesc;                       // 还款
    private Button payButton;
    private TextView payAmountText;                     // 本次需要支付
    private TextView companyAccountText;                // 公司余额
    private TextView companyAccountUseText;             // 公司余额抵扣
    private View companyAccountLayout;                  // 公司余额布局
    private TextView prepayAmountText;                  // 还款金额
    /**
     * Created on first use and then kept, so later quit prompts reuse the same dialog.
     */
    private ConfirmDialog confirmDialog;                // 退出确认弹窗

    private void initViews() {
        setPrintsTitle(R.string.text_credit_paper_repay_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.order_num_layout).setVisibility(View.GONE);
        payButton = (Button) findViewById(R.id.pay_instant_btn);
        payButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.prepay_amount_title_tv)).setText(R.string.text_credit_paper_repay_amount);
        companyAccountText = (TextView) findViewById(R.id.company_account_tv);
        companyAccountUseText = (TextView) findViewById(R.id.company_account_use_tv);
        payAmountText = (TextView) findViewById(R.id.pay_amount_tv);
        companyAccountLayout = findViewById(R.id.company_account_layout);
        prepayAmountText = (TextView) findViewById(R.id.prepay_amount_tv);
    }

    private void queryCompanyAccount() {
        // Blocking wait dialog; onSuccess and onError both close it, whatever the outcome.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getCompanyAccountCash(this, ticketId, this, "get_company_account_cash");
    }

    private void submitRepayment() {
        showDialog(R.string.text_dialog_waiting, false);
        // Sends whatever payAmount the last account query stored, which is 0 if none has succeeded
        // yet.
        ApiRequest.repayCreditPaper(this, ticketId, payAmount, this, "repay_credit_paper");
    }

    private void showQuitDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        // Texts and both listeners are applied again on every show, and the message is cleared.
        confirmDialog.setTitleText(R.string.text_credit_paper_quit_dialog_title)
                .setMessageText("")
                .setCancelButtonText(R.string.text_credit_paper_quit_dialog_btn_continue)
                .setConfirmButtonText(R.string.text_credit_paper_quit_dialog_btn_quit)
                .setCancelButtonListener(CancelQuitListener.create(this))
                .setConfirmButtonListener(ConfirmQuitListener.create(this));
        confirmDialog.show();
    }

    /**
     * Called from CancelQuitListener; a failure to dismiss is logged and ignored, and the screen
     * stays open.
     */
    final void onQuitCancelled(View v) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from ConfirmQuitListener; finish runs even if dismissing throws.
     */
    final void onQuitConfirmed(View v) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the pay button uses for the chooser, so a cancelled chooser or
        // any other request submits nothing. Android delivers this before onResume, so on return
        // the account query in onResume runs as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    submitRepayment();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; only the dialog's quit button finishes the screen.
        showQuitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                showQuitDialog();
                break;
            case R.id.pay_instant_btn:
                // Example: with pay 700 from the server, the chooser opens with the formatted 700
                // text and the amount 700; with pay 0 the repayment is submitted straight away,
                // because the balance covers it.
                if (dueAmount > 0) {
                    Intent intent = new Intent(this, PayModeSelectMergeActivity.class);
                    intent.putExtra("str_pay_amount", payAmountDesc);
                    intent.putExtra("pay_amount", dueAmount);
                    startActivityForResult(intent, 1);
                } else {
                    submitRepayment();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        Intent intent = getIntent();
        if (intent != null) {
            ticketId = intent.getIntExtra("extra_ticket_id", -1);
        }
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, so the figures reflect any change made while the screen was
        // away.
        queryCompanyAccount();
    }

    @Override
    public void onSuccess(JSONObject obj, int code, String resultString, String method) {
        closeDialog();
        // The method tag given with each request tells which call this response answers.
        if (code == 0) {
            if ("get_company_account_cash".equals(method)) {
                try {
                    if (obj.has("account_balance")) {
                        accountBalance = obj.getLong("account_balance");
                        // The balance row is hidden when the balance is not positive, but its text
                        // is still updated.
                        if (accountBalance > 0) {
                            companyAccountLayout.setVisibility(View.VISIBLE);
                        } else {
                            companyAccountLayout.setVisibility(View.GONE);
                        }
                        String accountStr = MoneyFormat.formatCashLongText(this, accountBalance);
                        companyAccountText.setText(getString(R.string.text_pay_way_desc_account2, accountStr));
                    }

                    // Read before pay because the pay branch shows payAmount.
                    if (obj.has("pay_amount")) {
                        payAmount = obj.getLong("pay_amount");
                    }

                    if (obj.has("pay")) {
                        dueAmount = obj.getLong("pay");
                        // Example: account_balance 300, pay_amount 1000, pay 700 shows a deduction
                        // of 300, the pay-now label and 700 due. With pay 0, the deduction shows
                        // the full 1000 and the amount due shows 0.
                        if (dueAmount == 0) {
                            companyAccountUseText.setText(MoneyFormat.formatChargeText(this, payAmount));
                            payButton.setText(R.string.text_commit_pay);
                            payAmountText.setText(MoneyFormat.formatCashLongText(this, 0));
                            dueAmount = 0;
                        } else {
                            companyAccountUseText.setText(MoneyFormat.formatChargeText(this, accountBalance));
                            payButton.setText(R.string.text_pay_now);
                            payAmountDesc = MoneyFormat.formatCashLongText(this, dueAmount);
                            payAmountText.setText(payAmountDesc);
                        }
                        // refresh prepay amount
                        prepayAmountText.setText(MoneyFormat.formatCashLongText(this, payAmount));
                    }
                } catch (Exception e) {
                    // If parsing fails partway, the fields and views keep whatever was already
                    // set.
                    e.printStackTrace();
                }
            } else if ("repay_credit_paper".equals(method)) {
                ToastUtils.showToastRes(R.string.text_credit_paper_repay_success);
                finish();
            }
        } else {
            if ("get_company_account_cash".equals(method)) {
                companyAccountText.setText(getString(R.string.text_cc_get_cash_failed));
            } else if ("repay_credit_paper".equals(method)) {
                // Each listed code gets its own toast resource and any other nonzero code shows
                // none. In every case the account is queried again, so the screen shows current
                // amounts.
                switch (code) {
                    case -5:
                        ToastUtils.showToastRes(R.string.text_credit_paper_repay_no_pay_qual);
                        break;
                    case -1:
                        ToastUtils.showToastRes(R.string.text_credit_paper_repay_account_short);
                        break;
                    case -4:
                        ToastUtils.showToastRes(R.string.text_credit_paper_repay_amount_wrong);
                        break;
                    case -2:
                        ToastUtils.showToastRes(R.string.text_credit_paper_repay_info_not_found);
                        break;
                    case -3:
                        ToastUtils.showToastRes(R.string.text_credit_paper_repay_out_of_date);
                        break;
                }
                queryCompanyAccount();
            } else {
                // A nonzero code for any other method shows the server's text if there is any.
                if (!TextUtils.isEmpty(resultString)) {
                    ToastUtils.showToast(resultString);
                }
            }
        }
    }
}
