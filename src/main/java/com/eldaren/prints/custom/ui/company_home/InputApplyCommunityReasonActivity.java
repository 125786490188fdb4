/*
 * Collects a free-text reason for joining a community and submits it as a join application.
 * onCreate reads the community id from the launching intent and wires the views only when one
 * arrives. The send button then calls onSendClick, which posts the id and the typed text and, on
 * success, replaces this screen with the confirmation screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class InputApplyCommunityReasonActivity extends BaseActivity {

    private EditText reasonEditText;

    /**
     * Id of the community to join; -1 when the launching intent did not carry
     * "extra_community_id".
     */
    private int communityId;

    private void initViews() {
        setPrintsTitle(R.string.text_community_apply_review_title);
        findViewById(R.id.root).setOnClickListener(CompanyHomeHideKeyboardClickListener.create());
        findViewById(R.id.back_layout).setOnClickListener(InputReasonBackClickListener.create(this));
        setNextButton_Button(R.string.text_send, InputReasonSendClickListener.create(this));
        reasonEditText = (EditText) findViewById(R.id.reason_et);
    }

    /**
     * The text is sent exactly as typed, including an empty string; no length check happens here,
     * and the request tag is an empty string.
     */
    final void onSendClick(View view) {
        showWaitingDailog(false);
        ApiRequest.applyJoinCommunity(this, communityId, reasonEditText.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result, int mErrorCode, String errorMessage, String mRequestTag) {
                // The waiting dialog is closed before branching, so it is gone in both outcomes.
                closeDialog();
                if (mErrorCode == 0) {
                    startActivity(new Intent(InputApplyCommunityReasonActivity.this, SendApplyCommunitySuccessActivity.class));
                    // Finishing removes this screen from the back stack, so Back from the success
                    // screen does not return to the reason form.
                    finish();
                } else {
                    // A failure with an empty message gives no feedback beyond the closed dialog.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToast(errorMessage);
                    }
                }
            }

            @Override
            public void onError() {
                // A network failure only closes the dialog; the typed reason stays in place for
                // another try.
                closeDialog();
            }
        }, "");
    }


    final void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_add_comunity_reason);

        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
        } else {
            communityId = intent.getIntExtra("extra_community_id", -1);
            // initViews runs only for a real id, so the send listener is never wired while the -1
            // default is held.
            if (communityId == -1) {
                ToastUtils.showToastRes(R.string.text_extra_error);
            } else {
                initViews();
            }
        }
    }

}
