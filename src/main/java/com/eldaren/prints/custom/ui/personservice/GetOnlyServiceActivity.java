/*
 * Shows one service's description and its scope grid, with a single button to claim the service.
 * The service text, a JSON array of scope entries, the ids and whether the service is already
 * claimed all come from intent extras; initView parses the scope JSON with Gson into the grid
 * adapter. Clicking the button while the service is unclaimed sends the claim request, and the
 * response switches the button to its claimed look and sets result code 100 for the caller.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.ServiceScopeGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class GetOnlyServiceActivity extends PersonActivity {
    private boolean isGet;
    private TextView serviceBodyView;
    private Button getOnlyButton;
    private GridView whereGrid;
    private ServiceScopeGridAdapter whereAdapter;
    private String serviceText;
    private String whereText;

    /**
     * -1 marks an id that was not passed in; readIntentExtras ends the screen when either one
     * stays -1.
     */
    private int serviceId = -1;
    private int groupId = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_get_only_service);
        readIntentExtras();
        initTitle(R.string.text_person_get_only_title);
        serviceBodyView = (TextView) findViewById(R.id.service_body);
        serviceBodyView.setText(serviceText);
        // whereText comes straight from the extra, so the grid shows whatever scope entries that
        // JSON array lists.
        List<PesonGroupInfoModel.SerScopeBean> beanList =
                new Gson().
                        fromJson(whereText, new TypeToken<List<PesonGroupInfoModel.SerScopeBean>>() {
                        }.getType());

        whereGrid = (GridView) findViewById(R.id.service_where_gv);
        whereAdapter = new ServiceScopeGridAdapter(this, beanList);
        whereGrid.setAdapter(whereAdapter);
        getOnlyButton = (Button) findViewById(R.id.get_only_bt);
        updateButton();
        getOnlyButton.setOnClickListener(GetOnlyServiceClickListener.create(this));
    }


    void onGetClick(View v) {
        // Once claimed, clicks are ignored, so no further request is sent while isGet is true.
        if (!isGet) {
            requestGetOnly();
        }
    }

    /**
     * Text, background and text colour all derive from isGet alone, so this must be called after
     * isGet changes to keep the button in step.
     */
    private void updateButton() {
        getOnlyButton.setText(isGet ?
                R.string.text_person_get_only_yes_get : R.string.text_person_get_only_no_get);
        getOnlyButton.setBackgroundResource(isGet ?
                R.drawable.bg_person_group_info_only_service_get :
                R.drawable.bg_msg_action_btn_blue_selector);
        getOnlyButton.setTextColor(isGet ?
                getResources().getColor(R.color.prints_theme_third_dark) :
                getResources().getColor(R.color.prints_white));

    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            isGet = getIntent().getBooleanExtra("isget", false);
            serviceId = getIntent().getIntExtra("sid", -1);
            groupId = getIntent().getIntExtra("gid", -1);
            serviceText = getIntent().getStringExtra("key_service");
            whereText = getIntent().getStringExtra("key_where");
        }
        if (groupId == -1 || serviceId == -1) {
            showErrorAndFinish();
        }
    }


    private void requestGetOnly() {
        showWaitingDialog(false);
        ApiRequest.requestSidGtype(this, serviceId, groupId, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int returnCode, String returnMsg, String requestTag) {
                closeDialog();
                // Return codes 0, -1 and -2 all mark the service as claimed; any other code leaves
                // isGet as it was, yet the toast, the button refresh and setResult(100) below
                // still run.
                if (returnCode == 0) {
                    getOnlyButton.setText(R.string.text_person_get_only_yes_get);
                    isGet = true;
                } else if (returnCode == -1) {
                    getOnlyButton.setText(R.string.text_person_get_only_yes_get);
                    isGet = true;
                } else if (returnCode == -2) {
                    getOnlyButton.setText(R.string.text_person_get_only_yes_get);
                    isGet = true;
                }
                ToastUtils.showToastRes(R.string.text_person_over_get);
                updateButton();
                setResult(100);
            }

            @Override
            public void onError() {
                // Only the waiting dialog is closed; isGet and the button stay unchanged.
                closeDialog();
            }
        }, "");
    }

    @Override
    protected void loadData() {
        //do nothing
    }
}
