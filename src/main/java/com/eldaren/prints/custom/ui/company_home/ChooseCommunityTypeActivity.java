/*
 * Lets the user pick between two community types and hands the choice back. The types are stored
 * as 0, shown by the public button, and 1, shown by the private button. onCreate reads the
 * starting type, whether the community already exists, and its id; initViews wires the two layouts
 * and the confirm button. On confirm, an existing community is updated through the server before
 * the screen closes, while a new one simply returns the type in the result intent.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class ChooseCommunityTypeActivity extends BaseActivity {

    /**
     * 0 selects the public button. updateSelection treats every other value as private, but only
     * an exact 1 can be switched back to 0.
     */
    private int communityType;

    private View publicBtn;
    private View privateBtn;

    private boolean isExist;

    /**
     * Defaults to -1 when the extra is missing, which onCreate treats as an error for an existing
     * community.
     */
    private int communityId;

    private void initViews() {
        setPrintsTitle(R.string.text_community_type);
        findViewById(R.id.back_layout).setOnClickListener(this::onBack);
        setNextButton_Button(R.string.text_confirm, this::onConfirm);
        publicBtn = findViewById(R.id.type_choose_public_btn);
        privateBtn = findViewById(R.id.type_choose_private_btn);
        // Must run after both buttons are looked up, since updateSelection dereferences them.
        updateSelection();

        findViewById(R.id.type_choose_public_layout).setOnClickListener(this::onChoosePublic);
        findViewById(R.id.type_choose_private_layout).setOnClickListener(this::onChoosePrivate);
    }

    final void onChoosePrivate(View view) {
        if (communityType == 0) {    // 当前为公有
            communityType = 1;
            updateSelection();
        }
    }

    /**
     * Keeps exactly one of the two buttons in the selected state.
     */
    private void updateSelection() {
        if (communityType == 0) {
            publicBtn.setSelected(true);
            privateBtn.setSelected(false);
        } else {
            publicBtn.setSelected(false);
            privateBtn.setSelected(true);
        }
    }

    final void onChoosePublic(View view) {
        if (communityType == 1) {     // 当前为私有
            communityType = 0;
            updateSelection();
        }
    }

    final void onConfirm(View view) {
        if (isExist) {  // 已经存在的社区 请求接口修改
            showWaitingDailog(false);
            ApiRequest.requestSetPrivate(this, communityId, communityType, new ApiClient.ResponseCallback() {
                @Override
                public void onError() {
                    closeDialog();
                }

                @Override
                public void onSuccess(JSONObject json, int status, String msg, String tag) {
                    closeDialog();
                    // The OK result for an existing community carries no extra data, unlike the
                    // new-community path below.
                    if (status == 0) {
                        ToastUtils.showToastRes(R.string.text_order_set_ok);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }
                }
            }, "");
        } else { // 新建社区 直接返回
            Intent intent = new Intent();
            // The caller reads the chosen type from extra_community_type.
            intent.putExtra("extra_community_type", communityType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_community_type);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the type at 0, so the public button starts selected.
            communityType = intent.getIntExtra("extra_community_type", 0);
            isExist = intent.getBooleanExtra("extra_community_is_exist", false);
            communityId = intent.getIntExtra("extra_community_id", -1);
        }
        if (isExist && communityId == -1){
            ToastUtils.showToastRes(R.string.text_error_extra_error);
            finish();
        }
        initViews();
    }
}
