/*
 * Edits a community's name or its introduction, depending on the "key_type" extra. onCreate reads
 * the type, the community id and the current text from the intent, binds the views, then sets the
 * title, hint and maximum length for that type before filling the field. The save button calls
 * onSaveClick, which sends the trimmed text through ApiRequest.editCommunity; on status 0 the
 * screen returns result 100 and closes. Back closes the screen without setting a result.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;

import org.json.JSONObject;

/**
 * 群设置
 */

public class CommunitySetActivity extends BaseActivity {
    @BindView(R.id.remark_et)
    EditText remark_et;
    /**
     * type defaults to 1 when the extra is missing, so the screen then acts as the name editor; id
     * defaults to 0.
     */
    private int type, id;//type：1为群名  2 为简介
    private String body;

    final void onSaveClick(View v) {
        String text = remark_et.getText().toString().trim();
        // Empty or whitespace-only text sends nothing and shows no message; the waiting dialog
        // shown next is closed in both callbacks.
        if (!TextUtils.isEmpty(text)) {
            showWaitingDailog(true);
            ApiRequest.editCommunity(CommunitySetActivity.this, type, id, text, text, new ResponseCallback() {
                @Override
                public void onError() {
                    closeDialog();
                }

                @Override
                public void onSuccess(JSONObject js, int status, String msg, String tag) {
                    closeDialog();
                    Logger.warn("xxx", js.toString());
                    if (status == 0) {
                        // Result code 100 tells the caller the edit was accepted.
                        setResult(100);
                        finish();
                    }
                }
            }, "edit_about");
        }

    }

    final void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_set);
        findViewById(R.id.back_layout).setOnClickListener(v -> onBackClick(v));
        if (getIntent() != null) {
            type = getIntent().getIntExtra("key_type", 1);
            id = getIntent().getIntExtra("key_id", 0);
            body = getIntent().getStringExtra("key_body");

        }
        // Binding runs after setContentView and before remark_et is used below, because the field
        // is only assigned by this call.
        ButterKnife.bind(this);
        setNextButton_Button(R.string.text_save, v -> {
            onSaveClick(v);
        });
        //1为群名  2 为简介
        if (type == 1) {
            setPrintsTitle(R.string.text_community_info_name);
            remark_et.setHint(R.string.text_community_edit_name_hint);
            remark_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (type == 2) {
            setPrintsTitle(R.string.text_community_info_about);
            remark_et.setHint(R.string.text_community_edit_about_hint);
            remark_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            remark_et.setLines(5);
        }
        remark_et.setText(body);

    }
}
