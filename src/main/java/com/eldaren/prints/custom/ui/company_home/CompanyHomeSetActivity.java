/*
 * Edits a company's introduction. onCreate reads the company id, the current introduction and the
 * company name from the intent, fills the views, wires the save button, and makes a tap on the
 * root view hide the keyboard. onSaveClick checks the trimmed text: empty or unchanged text shows
 * a toast, and anything else opens a confirm dialog. The dialog's confirm listener calls
 * saveAbout, which sends the update; on status 0 the screen returns result 222 and closes.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.ViewUtils;

import org.json.JSONObject;

public class CompanyHomeSetActivity extends BaseActivity {
    @BindView(R.id.et_about)
    EditText mEtAbout;
    @BindView(R.id.tv_cname)
    TextView mTvCname;
    private int companyId;
    /**
     * originalAbout is kept so that saving unchanged text can be detected.
     */
    private String originalAbout, companyName;

    final void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home_set);
        if (getIntent() != null) {
            companyId = getIntent().getIntExtra("key_c_id", 0);
            originalAbout = getIntent().getStringExtra("key_c_about");
            companyName = getIntent().getStringExtra("key_c_name");
        }
        // Binding must run before mTvCname and mEtAbout are used below.
        ButterKnife.bind(this);
        findViewById(R.id.back_layout).setOnClickListener(v -> onBackClick(v));
        setPrintsTitle(R.string.text_edit);
        mTvCname.setText(companyName);
        mEtAbout.setText(originalAbout);
        setNextButton_Button(R.string.text_save, CompanyHomeSetSaveClickListener.create(this));
        findViewById(R.id.root).setOnClickListener(CompanyHomeSetHideKeyboardClickListener.create());
    }

    final void onSaveClick(View v) {
        String about = mEtAbout.getText().toString().trim();
        if (TextUtils.isEmpty(about)) {
            ToastUtils.showToastRes(R.string.text_set_null_toast);
        } else {
            // The comparison uses the trimmed text, so the original "abc" entered as " abc "
            // counts as unchanged; a missing original never matches, so any non-empty text goes on
            // to the confirm dialog.
            if (about.equals(originalAbout)) {
                ToastUtils.showToastRes(R.string.text_set_toast1);
            } else {
                ConfirmDialog confirmDialog = ConfirmDialog.create(this);
                confirmDialog.setMessage(R.string.text_really_update).setOnConfirmListener(CompanyHomeSetSaveAboutClickListener.create(this, about, confirmDialog)).show();
            }
        }
    }

    /**
     * Static, so the root-view listener can hide the keyboard without referring to the activity.
     */
    static void hideKeyboard(View v) {
        ViewUtils.hideKeyboard(v);
    }

    /**
     * 保存公司介绍
     */
    final void saveAbout(String about, ConfirmDialog confirmDialog, View view) {
        showWaitingDailog(true);
        ApiRequest.updateCompanyIntroduce(CompanyHomeSetActivity.this, companyId, about, new ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject js, int status, String msg, String tag) {
                closeDialog();
                if (status == 0) {
                    // Result code 222 marks a successful update for the caller.
                    setResult(222);
                    finish();
                }
            }
        }, "");
        // The confirm dialog is dismissed right after the request is sent, before any response
        // arrives.
        confirmDialog.dismiss();
    }
}
