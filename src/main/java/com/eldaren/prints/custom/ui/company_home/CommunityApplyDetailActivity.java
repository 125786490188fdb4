/*
 * Shows one community application passed in the intent and lets the reviewer approve or refuse it.
 * onCreate requires the application model; initViews then fills in the avatar, name, level,
 * company alias and reason and wires the two buttons. Both buttons go through reviewApply, which
 * sends the application id with 1 for agree or 2 for refuse. The screen closes when the server
 * accepts.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.company_home.CommunityApplyModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class CommunityApplyDetailActivity extends BaseActivity {

    /**
     * Set only in onCreate from extra_community_apply. initViews reads it without a null check, so
     * it must be set first.
     */
    private CommunityApplyModel applyModel;

    private void initViews() {
        setPrintsTitle(R.string.text_community_apply_review_title);
        findViewById(R.id.back_layout).setOnClickListener(this::onBack);
        ImageView avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        TextView nameTv = (TextView) findViewById(R.id.name_tv);
        TextView levelTv = (TextView) findViewById(R.id.level_tv);
        TextView companyTv = (TextView) findViewById(R.id.company_tv);
        TextView applyReasonTv = (TextView) findViewById(R.id.apply_reason_tv);
        ImageLoader.getInstance().loadCircleImage(applyModel.getAv(), avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        nameTv.setText(applyModel.getName());
        levelTv.setText(applyModel.getLevelname());
        companyTv.setText(applyModel.getCompany_alias());
        applyReasonTv.setText(applyModel.getDesc());
        findViewById(R.id.refuse_btn).setOnClickListener(this::onRefuseClick);
        findViewById(R.id.agree_btn).setOnClickListener(this::onAgreeClick);
    }

    private void reviewApply(int status) {
        showWaitingDailog(false);
        // Inside the callback, status refers to the server result and shadows this method's
        // argument.
        ApiRequest.requestRecordType(this, applyModel.getId(), status, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject json, int status, String msg, String tag) {
                closeDialog();
                if (status == 0) {
                    finish();
                } else if (status == -1) {
                    ToastUtils.showToastRes(R.string.text_apply_already_review);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        }, "");
    }

    private void onAgreeClick(View v) {
        reviewApply(1);
    }

    final void onRefuseClick(View v) {
        reviewApply(2);
    }

    final void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_apply_detail);
        Intent intent = getIntent();
        // With missing data the layout is still shown, but no listeners are set, so even the back
        // area does nothing.
        if (intent == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            return;
        }
        applyModel = (CommunityApplyModel) intent.getSerializableExtra("extra_community_apply");
        if (applyModel == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            return;
        }
        initViews();
    }
}
