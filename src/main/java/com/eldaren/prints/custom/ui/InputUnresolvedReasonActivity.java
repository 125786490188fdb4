/*
 * Collects a free-text reason and sends it, together with a target status, for one trouble item,
 * then hands the server's reply back to the caller. onCreate reads the trouble id and the status
 * from the intent and closes at once if either is marked missing. It then picks the title and
 * button texts by status. The big button sends the reason under the "update_trouble_status" tag.
 * On success onSuccess copies status, hascont, hasprivi and order_num from the reply into a
 * RESULT_OK intent and finishes.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InputUnresolvedReasonActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    /**
     * Trouble id and target status are both read from the intent; -1 marks a missing extra and
     * stops the screen in onCreate.
     */
    private int troubleId;
    private int status;
    private EditText reasonEt;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.big_btn:
                // The text is sent as typed, an empty string included, since no length or blank
                // check is made.
                String inputStr = reasonEt.getText().toString();
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.requestTroubleStatus(this, troubleId, status, inputStr, this, "update_trouble_status");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_unresolved_reason);
        TextView tvTitle = (TextView) findViewById(R.id.reason_title_tv);
        reasonEt = (EditText) findViewById(R.id.reason_desc_ed);
        TextView bigBtnTv = (TextView) findViewById(R.id.big_btn_tv);
        findViewById(R.id.big_btn).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            troubleId = intent.getIntExtra("extra_trouble_id", -1);
            status = intent.getIntExtra("extra_set_status", -1);
        }
        // -1 is the default given to getIntExtra, so it means the extra was absent; the return
        // skips the rest of setup.
        if (status == -1 || troubleId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        // Statuses 3 and 8 get the pause work texts and 6 and 7 the need worker texts. Any other
        // status keeps the texts from the layout.
        switch (status) {
            case 3:
            case 8:
                setPrintsTitle(R.string.text_input_need_send_work_page_title_pause_work);
                tvTitle.setText(R.string.text_input_need_send_work_title_pause_work);
                bigBtnTv.setText(R.string.text_big_btn_pause_work);
                break;
            case 6:
            case 7:
                setPrintsTitle(R.string.text_input_need_send_work_page_title_need_worker);
                tvTitle.setText(R.string.text_input_need_send_work_title_need_worker);
                bigBtnTv.setText(R.string.text_big_btn_need_worker);
                break;
        }
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int code, String jsonString, String tag) {
        closeDialog();
        if (code == 0) {
            if ("update_trouble_status".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_update_trouble_status_successful);
                int newStatus;
                int hasCont;
                int hasPrivi;
                String curOrderNum;
                // Each field is read on its own, so one missing or malformed value does not lose
                // the others. A missing status throws and becomes -1, a missing hascont or
                // hasprivi becomes -1, and a missing order_num becomes null.
                try {
                    newStatus = response.getInt("status");
                } catch (JSONException e) {
                    newStatus = -1;
                    e.printStackTrace();
                }
                try {
                    if (response.has("hascont")) {
                        hasCont = response.getInt("hascont");
                    } else hasCont = -1;
                } catch (JSONException e) {
                    hasCont = -1;
                    e.printStackTrace();
                }

                try {
                    if (response.has("hasprivi")) {
                        hasPrivi = response.getInt("hasprivi");
                    } else hasPrivi = -1;
                } catch (JSONException e) {
                    hasPrivi = -1;
                    e.printStackTrace();
                }

                try {
                    if (response.has("order_num")) {
                        curOrderNum = response.getString("order_num");
                    } else curOrderNum = null;
                } catch (JSONException e) {
                    curOrderNum = null;
                    e.printStackTrace();
                }

                // The caller reads these four return_extra keys, where -1 and null mark fields the
                // reply lacked. For example, a reply with status 4 and no order_num returns status
                // 4 and a null order number.
                Intent intent = new Intent();
                intent.putExtra("return_extra_status", newStatus);
                intent.putExtra("return_extra_hascont", hasCont);
                intent.putExtra("return_extra_hasprivi", hasPrivi);
                intent.putExtra("return_extra_order_num", curOrderNum);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            if ("update_trouble_status".equals(tag)) {
                int strRes;
                // Each of -1 to -4 picks a message; -2 and unknown codes share the generic failure
                // text.
                switch (code) {
                    case -1: // 参数错误
                        strRes = R.string.text_error_extra_error;
                        break;
                    case -2:
                        strRes = R.string.text_update_trouble_status_failed;
                        break;
                    case -3:
                        strRes = R.string.text_update_trouble_status_failed_updated;
                        break;
                    case -4:
                        strRes = R.string.text_error_no_qual;
                        break;
                    default:
                        strRes = R.string.text_update_trouble_status_failed;
                        break;
                }
                ToastUtils.showToastRes(strRes);
            } else {
                // For any other tag the raw reply text is shown as the toast, unless it is empty.
                if (TextUtils.isEmpty(jsonString)) return;
                ToastUtils.showToast(jsonString);
            }
        }
    }
}
