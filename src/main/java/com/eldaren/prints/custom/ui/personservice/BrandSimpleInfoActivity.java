/*
 * Shows a brand's description and round logo for the id passed as "extra_mf_id". onCreate rejects
 * a missing id and then builds the views, which at once request the group info with tag
 * "request_original_info". onSuccess parses "group_info" into groupInfo, and bindData fills the
 * views from it.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandSimpleInfoActivity extends BaseActivity implements ApiClient.ResponseCallback {

    private int mfId;

    private PesonGroupInfoModel groupInfo;
    private TextView nameText;
    private ImageView logoImage;
    private TextView infoText;

    private void initViews() {
        setPrintsTitle(R.string.text_brand_info_title);
        findViewById(R.id.back_iv).setOnClickListener(BrandSimpleInfoClickListener.create(this));
        nameText = (TextView) findViewById(R.id.brand_name_tv);
        infoText = (TextView) findViewById(R.id.brand_info_tv);
        logoImage = (ImageView) findViewById(R.id.brand_logo_iv);
        // The request is sent while the views are being built, so the waiting dialog shows right
        // away.
        requestInfo();
    }

    final void onBackClick(View v) {
        finish();
    }

    private void requestInfo() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestGroupSid(this, 11, mfId, this, "request_original_info");
    }

    /**
     * Does nothing when no "group_info" was parsed. The default company icon is passed for both of
     * the image's fallback arguments.
     */
    private void bindData() {
        if (groupInfo != null) {
            infoText.setText(groupInfo.getSer_desc());
            ImageLoader.getInstance().loadCircleImage(
                    groupInfo.getIcon(), logoImage, R.mipmap.icon_default_company, R.mipmap.icon_default_company, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_simple_info);
        Intent intent = getIntent();
        if (intent != null) {
            mfId = intent.getIntExtra("extra_mf_id", 0);
        }
        // 0 means the extra was missing. The screen shows an error and closes before any view is
        // wired or any request is sent.
        if (mfId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject jo, int resultCode, String response, String tag) {
        closeDialog();
        if (resultCode == 0) {
            if ("request_original_info".equals(tag)) {
                try {
                    if (jo.has("group_info")) {
                        groupInfo = new Gson().fromJson(jo.get("group_info").toString(),new TypeToken<PesonGroupInfoModel>(){}.getType());
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                bindData();
            }
        } else {
            // A failed info request shows the server's response text, or nothing when that text is
            // empty.
            if ("request_original_info".equals(tag)) {
                if (!TextUtils.isEmpty(response)) ToastUtils.showToast(response);
            }
        }
    }

}
