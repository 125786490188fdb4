/*
 * Collects a cancellation reason for one order and sends the cancellation to the server. onCreate
 * reads the order id, sets up the reason list and a hidden 100-character text field, then loads
 * the reasons. The fetched list and selectedIndex are the state that every later step reads.
 * Tapping a row records its index and shows the text field only for reasons whose need_fill is 1.
 * The OK button validates the choice and opens a confirm dialog, whose confirm runs submitDelete;
 * a success state of 0 sets result 100 and closes the screen.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.CancelReasonAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.create_order.OrderDeleteModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class OrderDeleteActivity extends BaseActivity {

    /**
     * Order to cancel, taken from the "key_id" extra; stays 0 when the extra is absent.
     */
    private int orderId;

    private ListView         reasonListView;
    private EditText         reasonEdit;
    private CancelReasonAdapter reasonAdapter;
    private List<OrderDeleteModel> reasons;
    /**
     * Position in reasons of the picked row; -1 until the user taps one, and both onDeleteClick
     * and submitDelete treat -1 as no choice.
     */
    private int selectedIndex = -1;

    final void onBackClick(View v){
        finish();
    }

    /**
     * Works out the reason text, then calls cancelOrder behind a waiting dialog that both
     * callbacks close. Example: if the picked reason has need_fill 1 and the user typed "  late
     * ", the reason sent is "late"; otherwise the reason's own cancel_reason is sent.
     */
    private void submitDelete(){
        String reason = null;
        // When no reasons were loaded, the selection checks are skipped and the fallback text
        // below is sent.
        if(reasons!=null &&reasons.size()>0){
            if(selectedIndex==-1) {
                ToastUtils.showToastRes(R.string.text_order_delete_toast_no);
                return;
            }
            if(reasons.get(selectedIndex).getNeed_fill()==1) {
                reason = reasonEdit.getText().toString().trim();
                if(TextUtils.isEmpty(reason)){
                    ToastUtils.showToastRes(R.string.text_order_delete_toast_no);
                    return;
                }
            }else{
                reason = reasons.get(selectedIndex).getCancel_reason();
            }
        }
        // Also covers a selected reason whose cancel_reason is null.
        if(reason==null) {
            reason = getString(R.string.text_order_delete_other);
        }
        Logger.warn("xxx",orderId+"--"+reason);
        showWaitingDailog(true);
        ApiRequest.cancelOrder(this, orderId, reason, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(final JSONObject response, int state, final String message, String tag) {
                closeDialog();
                // Only state 0 closes the screen. States -1, -2 and -3 each show their own toast,
                // with -2 using error3 and -3 using error2. Any other state leaves the screen open
                // with no message.
                if (state == 0) {
                    // Result code 100 is the value OrderMoreActivity checks so that it closes as
                    // well.
                    setResult(100);
                    ToastUtils.showToastRes(R.string.text_order_delete_ok);
                    finish();
                }else if(state == -1){
                    ToastUtils.showToastRes(R.string.text_order_delete_error1);
                }else if(state == -2){
                    ToastUtils.showToastRes(R.string.text_order_delete_error3);
                }else if(state == -3){
                    ToastUtils.showToastRes(R.string.text_order_delete_error2);
                }
            }
        },"");
    }

    /**
     * Runs the same checks as submitDelete before asking for confirmation, so the dialog appears
     * only when a usable reason exists; the request itself is sent from onConfirm.
     */
    void onDeleteClick(View v){
        if(selectedIndex==-1){
            ToastUtils.showToastRes(R.string.text_order_delete_toast_no);
            return;
        }else if(reasons.get(selectedIndex).getNeed_fill()==1
                && TextUtils.isEmpty(reasonEdit.getText().toString().trim())){
            ToastUtils.showToastRes(R.string.text_order_delete_toast_no);
            return;
        }

        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setMessage(R.string.text_order_delete_dialog).setOnConfirmListener(view -> onConfirm(dialog, view)).show();
    }

    /**
     * Keeps the adapter's highlighted row in step with selectedIndex and shows or hides the
     * free-text field and its divider lines by the reason's need_fill flag.
     */
    final void onReasonItemClick(AdapterView<?> parent, View view, int position, long id){
        selectedIndex = position;
        reasonAdapter.setSelectedPosition(selectedIndex);
        if(reasons.get(selectedIndex).getNeed_fill()==1){
            reasonEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.line_bottom1).setVisibility(View.VISIBLE);
        }else{
            reasonEdit.setVisibility(View.GONE);
            findViewById(R.id.line_bottom).setVisibility(View.GONE);
            findViewById(R.id.line_bottom1).setVisibility(View.GONE);
        }
    }

    final void onConfirm(ConfirmDialog dialog,View v){
        dialog.dismiss();
        submitDelete();
    }

    /**
     * On a non-zero state the current reasons list is left unchanged.
     */
    private void loadReasons(boolean showDailog){
        if(showDailog) {
            showWaitingDailog(true);
        }
        ApiRequest.getCancelReasons(this, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(final JSONObject response, int state, final String message, String tag) {
                closeDialog();
                if (state == 0) {
                    // Replaces reasons with the parsed "reason_list" array and hands it to the
                    // adapter, so selectedIndex indexes into this list from now on.
                    reasons = new Gson().fromJson(response.optString("reason_list"), new TypeToken<List<OrderDeleteModel>>() {}.getType());
                    reasonAdapter.setReasons(reasons);
                }
            }
        },"");
    }

    @Override
    protected void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_order_delete);
        setPrintsTitle(R.string.text_order_delete);
        if(getIntent()!=null){
            orderId =  getIntent().getIntExtra("key_id", 0);
        }
        findViewById(R.id.back_layout).setOnClickListener(this::onBackClick);
        reasonListView = (ListView) findViewById(R.id.lv_list);
        // reasons is still null here; the adapter gets the loaded list through setReasons once
        // loadReasons succeeds.
        reasonAdapter = new CancelReasonAdapter(this, reasons);
        reasonListView.setAdapter(reasonAdapter);
        reasonEdit = (EditText) findViewById(R.id.et_body);
        reasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        reasonEdit.setVisibility(View.GONE);
        findViewById(R.id.line_bottom).setVisibility(View.GONE);
        reasonListView.setOnItemClickListener(this::onReasonItemClick);
        loadReasons(true);
        setNextButton_Button(R.string.text_ok, this::onDeleteClick);
    }

}
