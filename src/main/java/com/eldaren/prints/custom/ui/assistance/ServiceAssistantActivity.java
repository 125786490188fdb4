/*
 * Service-assistant home screen. On creation it fetches a menu of help items, a banner image and a
 * customer phone number, and shows the items in a grid whose taps open each item's page in
 * AssistanceWebActivity. Two requests share this one onSuccess callback and are told apart by tag:
 * "get_service_assistance_item" fills the screen, and "get_service_assistant" opens a chat for the
 * returned group id. An onError from either request swaps the content for the no-network layout,
 * whose reload button repeats the item request.
 */
package com.eldaren.prints.custom.ui.assistance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.function.FunctionAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.assistance.ServiceItemHelperModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAssistantActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    private MyGridView gridView;
    private FunctionAdapter adapter;
    /**
     * The adapter is built on this same list and clicks index into it, so it is cleared and
     * refilled in place rather than replaced, keeping grid positions and models aligned.
     */
    private List<ServiceItemHelperModel> modelList = new ArrayList<>();
    private View normalLayout, noNetworkLayout;
    /**
     * Starts true and nothing in this class assigns it, so each call to requestServiceItems sends
     * the request.
     */
    private boolean onStart = true;
    private ImageView topIv;
    private int groupId;
    /**
     * Stays null until an item response carries "cus_phone"; the phone button passes whatever it
     * holds at the moment of the tap.
     */
    private String cusPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_assistant);
        initViews();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_service_assistance);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.service_assistance_online_btn).setOnClickListener(this);
        findViewById(R.id.service_assistance_phone_btn).setOnClickListener(this);
        findViewById(R.id.reload_data_btn).setOnClickListener(this);
        noNetworkLayout = findViewById(R.id.no_network_layout);
        normalLayout = findViewById(R.id.service_assistance_normal_layout);
        adapter = new FunctionAdapter(this, modelList);
        gridView = (MyGridView) findViewById(R.id.my_gv);
        topIv = (ImageView) findViewById(R.id.service_assistant_iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topIv.getLayoutParams();
        // Banner height is a third of the screen width, e.g. 1080 pixels wide gives 360 pixels
        // tall.
        lp.height = SystemInfoUtils.getScreenMetrics(this).widthPixels / 3;
        topIv.setLayoutParams(lp);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        requestServiceItems(onStart);
    }

    private void requestServiceItems(boolean flag) {
        if (flag) {
            // The waiting dialog opened here is closed by both onSuccess and onError.
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.getServiceAssistanceItems(this, this, "get_service_assistance_item");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_data_btn:
                requestServiceItems(onStart);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.service_assistance_phone_btn:
                PhoneCallUtils.callPhone(this, cusPhone);
                break;
            case R.id.service_assistance_online_btn:
                ApiRequest.getServiceAssistant(this, 0, 0, 0, null, this, "get_service_assistant");
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
        normalLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ServiceAssistantActivity.this, AssistanceWebActivity.class);
        // The grid position indexes modelList directly. The model goes out under the "assis" key
        // that AssistanceWebActivity reads.
        intent.putExtra("assis", modelList.get(position));
        startActivity(intent);
    }

    @Override
    public void onSuccess(JSONObject json, int status, String ret, String tag) {
        // Any response, whatever its status or tag, restores the normal layout, including a failed
        // chat lookup.
        closeDialog();
        noNetworkLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        if (status == 0) {
            if ("get_service_assistance_item".equals(tag)) {
                List<ServiceItemHelperModel> itemList = null;
                try {
                    if (json.has("menu_list")) {
                        // Gson reads the "menu_list" array as a list of ServiceItemHelperModel;
                        // without that key itemList stays null.
                        itemList = new Gson().fromJson(json.get("menu_list").toString(), new TypeToken<List<ServiceItemHelperModel>>() {
                        }.getType());
                    }
                    if (json.has("top_pic")) {
                        ImageLoader.getInstance().loadImage(json.getString("top_pic"), topIv);
                    }
                    if (json.has("cus_phone")) {
                        cusPhone = json.getString("cus_phone");
                    }
                } catch (JSONException e) {
                    // Parsing stops and the error is logged, but a list parsed before the failure
                    // is still applied and the grid still refreshes below.
                    e.printStackTrace();
                }
                // A null or empty list keeps the previous items, so a reload that returns no menu
                // does not blank the grid.
                if (itemList != null && !itemList.isEmpty()) {
                    modelList.clear();
                    modelList.addAll(itemList);
                }
                adapter.setFunctions(modelList);
            }
            if ("get_service_assistant".equals(tag)) {
                try {
                    if (json.has("group_id")) {
                        groupId = json.getInt("group_id");
                        // Chat opens only when "group_id" is present.
                        ActivityNavigator.openChatByRecvInfoFromContext((Context) this, groupId, 1, 4, groupId, (String) null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Toasts appear only for the chat request; a failed item request leaves the grid as it
            // was, with no message. Status -1 and -2 each have their own message, and any other
            // non-zero status shows the generic server error.
            if ("get_service_assistant".equals(tag)) {
                if (status == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (status == -2) {         //没有找到指定的服务主任
                    ToastUtils.showToastRes(R.string.text_service_no_assistant);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
            }
        }
    }


}
