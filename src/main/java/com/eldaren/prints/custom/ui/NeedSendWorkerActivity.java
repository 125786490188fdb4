/*
 * Collects whether a worker must be dispatched for a trouble record, plus a free-text description,
 * and submits them as a status update. The record id comes from an intent extra, and the screen
 * closes at once without it. The radio group keeps needSendWork in step with the chosen option.
 * The commit button sends the request with this activity as callback and a fixed tag. The response
 * closes the waiting dialog and then either returns the server's new status to the caller with
 * RESULT_OK or shows an error toast.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedSendWorkerActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ResponseCallback {
    public static final String TAG = NeedSendWorkerActivity.class.getSimpleName();

    private RadioGroup chooseRadioGroup;
    /**
     * Defaults to true, and the first radio button is also checked in onCreate; true sends code 7
     * in the update request and false sends 3.
     */
    private boolean needSendWork = true;
    private EditText descEdit;
    /**
     * Zero is treated as missing, so the activity never reaches the commit step with id 0.
     */
    private int troubleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_need_send_work);
        Intent intent = getIntent();
        if (intent != null) {
            troubleId = intent.getIntExtra("extra_trouble_id", 0);
        }
        // Catches both a null intent and an absent extra, since getIntExtra falls back to 0.
        if (troubleId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            findViewById(R.id.back_layout).setOnClickListener(this);
            setNextButton_Button(R.string.text_commit, this);

            chooseRadioGroup = (RadioGroup) findViewById(R.id.choose_need_send_work_rg);
            descEdit = (EditText) findViewById(R.id.unresolved_desc_ed);

            // The listener is registered before the first child is checked, so that initial check
            // is reported through onCheckedChanged too.
            chooseRadioGroup.setOnCheckedChangeListener(this);
            ((RadioButton) chooseRadioGroup.getChildAt(0)).setChecked(true);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves needSendWork at its previous value.
        switch (checkedId) {
            case R.id.need_rb:
                needSendWork = true;
                break;

            case R.id.do_not_need_rb:
                needSendWork = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.next_step_layout:
                // The description is sent as typed, even when empty.
                String messageContent = descEdit.getText().toString();

                // The dialog stays up until onSuccess or onError closes it.
                showDialog(getString(R.string.text_dialog_waiting), false);
                // The tag passed here is what onSuccess compares against to route this response.
                ApiRequest.updateTroubleStatus(this, troubleId,
                        needSendWork ? 7 : 3, messageContent, this, "update_trouble_status");
                break;
        }
    }

    @Override
    public void onError() {
        // On a network error only the dialog closes; the user stays on the screen with no message.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int status, String message, String tag) {
        closeDialog();

        // Status 0 means success; every other value is handled as a failure below.
        if (status == 0) {
            if ("update_trouble_status".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_update_trouble_status_successful);
                // Stays -1 if the response has no integer "status" field, and the caller then
                // receives -1.
                int troubleStatus = -1;
                try {
                    troubleStatus = result.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // The caller reads the updated status from the "status" extra of the result
                // intent.
                intent.putExtra("status", troubleStatus);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            if ("update_trouble_status".equals(tag)) {
                int messageId = R.string.text_update_trouble_status_failed;
                // Statuses other than -1, -4 and -3 fall back to the generic failure text.
                switch (status) {
                    case -1:
                        messageId = R.string.text_error_extra_error;
                        break;

                    case -4:
                        messageId = R.string.text_error_no_qual;
                        break;

                    case -3:
                        messageId = R.string.text_update_trouble_status_failed_updated;
                        break;
                }
                ToastUtils.showToastRes(messageId);
            } else {
                // Responses with other tags show the server message only when it is not empty.
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showToast(message);
            }
        }
    }
}
