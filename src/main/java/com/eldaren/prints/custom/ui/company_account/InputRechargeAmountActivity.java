/*
 * Collects a recharge amount, typed into a field or picked from preset radio buttons, and keeps
 * the two in step. The recharge button validates the text, stores it in rechargeAmount and
 * requests the pay-way list. onSuccess parses that list with Gson and, when it is non-empty,
 * starts PayActivity with the amount and list under request code 1. A RESULT_OK coming back is
 * passed up to the caller and this screen closes. inputMethodManager is fetched in onCreate before
 * initViews, ahead of any preset pick that uses it.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.models.recharge.PayWayModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入充值金额
 */
public class InputRechargeAmountActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback, MyRadioGroup.OnCheckedChangeListener {
    /**
     * Written only after validation passes; onSuccess reads it later, so it holds the amount from
     * the latest recharge click.
     */
    private double rechargeAmount;  // 充值量

    private EditText amountEdit;

    private ImageView clearImageView;

    private MyRadioGroup amountRadioGroup;

    private InputMethodManager inputMethodManager;

    private void initViews() {
        // 界面标题
        setPrintsTitle(R.string.text_cc_input_recharge_amount_title);

        findViewById(R.id.back_layout).setOnClickListener(this);

        clearImageView = (ImageView) findViewById(R.id.clear_image_view);
        clearImageView.setOnClickListener(this);

        amountEdit = (EditText) findViewById(R.id.input_recharge_amount_edittext);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. For "12.345", the point sits at index
                // 2 and 6 - 1 - 2 = 3 > 2, so the text is cut to subSequence(0, 5) = "12.34" with
                // the cursor at the end. setText fires the watcher again, and the shortened text
                // passes untouched.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point at index 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point. "05" is cut back to "0", while
                // "0.5" is kept, so the integer part never carries extra leading zeros.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                // The clear icon shows only while the field holds any text.
                if (amount.length() > 0) {
                    clearImageView.setVisibility(View.VISIBLE);
                } else {
                    clearImageView.setVisibility(View.GONE);
                }

                // The watcher is attached before amountRadioGroup is assigned further down in
                // initViews, so an early text change looks the group up here instead of using a
                // null field.
                if (amountRadioGroup == null) {
                    amountRadioGroup = (MyRadioGroup) findViewById(R.id.choose_recharge_amount_rg);
                }

                // Only these six exact strings select a preset, so "1000.0" or "1000.5" leaves
                // every button unchecked. Any other text clears the check, and typing "3000"
                // checks amount_3000_btn.
                if ("1000".equals(amount) || "3000".equals(amount) || "5000".equals(amount) || "10000".equals(amount) || "20000".equals(amount) || "50000".equals(amount)) {
                    if ("1000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_1000_btn);
                    } else if ("3000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_3000_btn);
                    } else if ("5000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_5000_btn);
                    } else if ("10000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_10000_btn);
                    } else if ("20000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_20000_btn);
                    } else if ("50000".equals(amount)) {
                        amountRadioGroup.check(R.id.amount_50000_btn);
                    }
                } else {
                    amountRadioGroup.clearCheck();
                }
            }
        });

        findViewById(R.id.recharge_btn).setOnClickListener(this);

        amountRadioGroup = (MyRadioGroup) findViewById(R.id.choose_recharge_amount_rg);
        amountRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        // clearCheck reports -1, which names no button: nothing to copy then.
        if (view == null) {
            return;
        }
        // Each preset button carries its amount as the view tag. Writing it into the field runs
        // the watcher, which checks the same button again through the string match above.
        String amount = view.getTag().toString();
        amountEdit.setText(amount);
        amountEdit.setSelection(amount.length());
        // Hides the soft keyboard once a preset replaces typing.
        inputMethodManager.hideSoftInputFromWindow(group.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the PayActivity launch in onSuccess. On RESULT_OK, its data, when
        // present, is handed back to this screen's caller before finishing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_image_view:
                amountEdit.setText("");
                clearImageView.setVisibility(View.GONE);
                break;
            case R.id.recharge_btn:
                String amount = amountEdit.getText().toString();
                // Empty text stops here with the hint toast and sends no request.
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showToastRes(R.string.text_cc_input_recharge_amount_hint);
                    return;
                }

                // Text that fails to parse leaves number at 0, so it falls into the same too-small
                // toast below. "0." parses to 0.0 and is rejected the same way, while "0.01"
                // passes.
                double number = 0;
                try {
                    number = Double.valueOf(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (number < 0.01) {
                    ToastUtils.showToastRes(R.string.text_cc_input_recharge_amount_toast);
                    return;
                }

                rechargeAmount = number;
                // The dialog stays open until onError or onSuccess closes it.
                showDialog(R.string.text_dialog_waiting, false);
                // This tag is the one onSuccess checks to recognise the pay-way reply.
                ApiRequest.getPayWayList(this, this, "req_tag_get_pay_way_list");
                break;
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
        setContentView(R.layout.activity_input_recharge_amount);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();
    }

    @Override
    public void onError() {
        // A failed request only closes the dialog, with no toast.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int status, String msg, String TAG) {
        closeDialog();

        // Any non-zero status, whatever the tag, shows the pay-way failure toast.
        if (status == 0) {
            if ("req_tag_get_pay_way_list".equals(TAG)) {
                // 统计：“充值”button
                AnalyticsUtils.onEvent(this, "custom_click_recharge");

                // Stays null when the response has no "list" array and getJSONArray throws, so the
                // check below reports failure. An empty list gives the zero-ways toast instead,
                // and only a non-empty list opens PayActivity.
                ArrayList<PayWayModel> paymentList = null;

                try {
                    JSONArray array = response.getJSONArray("list");
                    Gson gson = new Gson();
                    paymentList = gson.fromJson(array.toString(), new TypeToken<List<PayWayModel>>() {
                    }.getType());

                    if (paymentList != null && paymentList.size() > 0) {
                        Intent intent = new Intent(this, PayActivity.class);
                        // PayActivity receives the amount validated at click time along with the
                        // parsed payment ways.
                        intent.putExtra("extra_recharge_amount", rechargeAmount);
                        intent.putExtra("extra_payment_list", paymentList);
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (paymentList == null) {
                    ToastUtils.showToastRes(R.string.text_cc_get_pay_way_failed);
                } else if (paymentList.size() == 0) {
                    ToastUtils.showToastRes(R.string.text_cc_get_pay_way_zero);
                }
            }
        } else {
            ToastUtils.showToastRes(R.string.text_cc_get_pay_way_failed);
        }
    }
}
