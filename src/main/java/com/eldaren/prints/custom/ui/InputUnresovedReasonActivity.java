/*
 * Collects a free-text reason and sends it with a status change for one trouble record. The record
 * id and the target status arrive as intent extras, and both must be present. Statuses 6 or 7 and
 * statuses 8 or 3 select different titles. The OK button posts the update, and a successful reply
 * hands the new status and the hascont, hasprivi and order_num fields back to the caller before
 * finishing.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.net.ApiClient;
import com.eldaren.prints.custom.request.callback.ApiCallback;
import com.eldaren.prints.custom.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入故障未解决的原因
 */
public class InputUnresovedReasonActivity extends BaseActivity implements View.OnClickListener,
        ApiCallback {

    // data
    private int setStatus;
    /**
     * Both stay 0 until onCreate reads the extras, which use -1 to mark a missing value.
     */
    private int troubleId;

    // view
    private EditText reasonEdit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // The reason is sent exactly as typed; empty text is not rejected.
                String reason = reasonEdit.getText().toString();

                showDialog(getString(R.string.text_dialog_waiting), false);

                ApiClient.updateTroubleStatus(InputUnresovedReasonActivity.this,
                        this.troubleId, this.setStatus, reason, this, "update_trouble_status");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_unresolved_reason);
        TextView titleView = (TextView) findViewById(R.id.reason_title_tv);
        reasonEdit = (EditText) findViewById(R.id.reason_desc_ed);

        Intent intent = getIntent();
        if (intent != null) {
            this.troubleId = intent.getIntExtra("extra_trouble_id", -1);
            this.setStatus = intent.getIntExtra("extra_set_status", -1);
        }
        if (this.setStatus == -1 || this.troubleId == -1) {
            ToastUtil.show(R.string.text_extra_error);
            finish();
        } else {
            // Statuses other than 3, 6, 7 and 8 keep the title text from the layout.
            switch (setStatus) {
                case 6:
                case 7:
                    // 需要支援
                    setPrintsTitle(R.string.text_input_need_send_work_page_title_need_worker);
                    titleView.setText(R.string.text_input_need_send_work_title_need_worker);
                    break;
                case 8:
                case 3:
                    // 暂停终止维修
                    setPrintsTitle(R.string.text_input_need_send_work_page_title_pause_work);
                    titleView.setText(R.string.text_input_need_send_work_title_pause_work);
                    break;

            }

            // Listeners and the OK button are set only when the extras are valid; otherwise the
            // screen is already finishing.
            findViewById(R.id.back_layout).setOnClickListener(this);

            setNextButton_Button(0, R.string.text_ok,
                    InputUnresovedReasonActivity.this);
        }

    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String what) {
        closeDialog();
        if (code == 0) {
            if ("update_trouble_status".equals(what)) {
                ToastUtil.show(R.string.text_update_trouble_status_successful);

                // 处理返回
                int status = -1;
                // Each field is read on its own, so one missing or malformed field does not stop
                // the others. When absent, status, hascont and hasprivi default to -1 and
                // order_num to null.
                try {
                    status = jsonObject.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int hasCont = -1;
                try {
                    if (jsonObject.has("hascont")) {
                        hasCont = jsonObject.getInt("hascont");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int hasPrivi = -1;
                try {
                    if (jsonObject.has("hasprivi")) {
                        hasPrivi = jsonObject.getInt("hasprivi");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String orderNum = null;
                try {
                    if (jsonObject.has("order_num")) {
                        orderNum = jsonObject.getString("order_num");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Results go back under the return_extra keys for the caller to read in its
                // onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("return_extra_status", status);
                intent.putExtra("return_extra_hascont", hasCont);
                intent.putExtra("return_extra_hasprivi", hasPrivi);
                intent.putExtra("return_extra_order_num", orderNum);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Codes -4, -3 and -1 map to fixed messages, and any other code shows the generic
            // failure. Failed replies with other tags show the server message if there is one.
            if ("update_trouble_status".equals(what)) {
                int failedReason = R.string.text_update_trouble_status_failed;
                switch (code) {
                    case -4:
                        failedReason = R.string.text_error_no_qual;
                        break;
                    case -3:
                        failedReason = R.string.text_update_trouble_status_failed_updated;
                        break;
                    case -1:
                        failedReason = R.string.text_error_extra_error;
                        break;
                }
                ToastUtil.show(failedReason);
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showText(msg);
            }
        }
    }

}
