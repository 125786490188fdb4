/*
 * Shows a brand's group details: name, description, an address or recommendation text and a grid
 * of its ste_list members. The brand is chosen by the "extra_mf_id" extra. onCreate rejects a
 * missing id, reads the current user's uid, builds the views and requests the info with tag
 * "request_original_info". onSuccess parses "group_info" into groupInfo, and bindData fills the
 * views from it. Grid taps open the current user's own info screen or another member's steward
 * screen. onSuccess also handles responses tagged "request_add_or_create_chat_group" by storing
 * the group conversation locally and opening its chat.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupDetailAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.UserInfoActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    private int mfId;

    private MyGridView groupGrid;
    private GroupDetailAdapter adapter;
    private PesonGroupInfoModel groupInfo;
    private TextView brandNameText;
    private TextView brandInfoText;
    private TextView managerText;

    private int currentUid;

    /**
     * Starts empty so the adapter and onItemClick have a list before any response arrives.
     */
    private List<PesonGroupInfoModel.SteListBean> steList = new ArrayList<>();

    private void initViews() {
        setPrintsTitle(R.string.text_person_group_info);
        findViewById(R.id.back_iv).setOnClickListener(BrandDetailBackClickListener.create(this));

        brandNameText = (TextView) findViewById(R.id.brand_name_tv);
        brandInfoText = (TextView) findViewById(R.id.brand_info_tv);
        groupGrid = (MyGridView) findViewById(R.id.brand_group_gv);
        managerText = (TextView) findViewById(R.id.manager_body);

        adapter = new GroupDetailAdapter(steList, this);
        groupGrid.setAdapter(adapter);
        groupGrid.setOnItemClickListener(this);

        findViewById(R.id.send_msg_btn).setOnClickListener(BrandDetailSendMessageClickListener.create(this));

        requestDetail();
    }

    /**
     * Does nothing until groupInfo has loaded.
     */
    final void onSendMessageClick(View v) {
        if (groupInfo == null) {
            return;
        }
        ActivityNavigator.openChatByRecvInfoFromContext(this, groupInfo.getGid(), 1, groupInfo.getGtype(),
                groupInfo.getGid(), null);
    }

    private void requestDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        // The response comes back to onSuccess under the tag "request_original_info".
        ApiRequest.requestGroupSid(this, 11, mfId, this, "request_original_info");
    }

    final void onBackClick(View v) {
        finish();
    }

    private void bindData() {
        if (groupInfo == null) {
            return;
        }
        // The field always takes the new list. The adapter is updated only when that list is
        // non-empty, otherwise it keeps its previous items.
        steList = groupInfo.getSte_list();

        if (steList != null && steList.size() != 0) {
            adapter.setSteList(steList);
        }

        brandNameText.setText(groupInfo.getCname());
        brandInfoText.setText(groupInfo.getSer_desc());
        managerText.setText(groupInfo.getAddrec_desc());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        Intent intent = getIntent();
        if (intent != null) {
            mfId = intent.getIntExtra("extra_mf_id", 0);
        }
        // 0 means the extra was missing. The screen shows an error and closes before any view is
        // wired.
        if (mfId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        // Read once here and compared in onItemClick to tell the user's own entry apart.
        currentUid = DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getUid();
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes steList, which bindData sets together with the adapter's list.
        if (steList.get(position).getUid() == currentUid) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else {
            ActivityNavigator.openStewardSetupDefault(this, steList.get(position).getUid(), 0, false, 0);
        }
    }

    @Override
    public void onSuccess(JSONObject jo, int resultCode, String response, String tag) {
        closeDialog();
        if (resultCode == 0) {
            if ("request_original_info".equals(tag)) {
                try {
                    if (jo.has("group_info")) {
                        // A JSONException is only printed. bindData still runs and returns early
                        // if groupInfo was never set.
                        groupInfo = new Gson().fromJson(jo.get("group_info").toString(),
                                new TypeToken<PesonGroupInfoModel>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                bindData();
            } else if ("request_add_or_create_chat_group".equals(tag)) {
                // A missing key gives -1, and both gtype and gid are needed to open the chat.
                int gtype = JsonUtils.getIntFromJsonObject(jo, "gtype", -1);
                int gid = JsonUtils.getIntFromJsonObject(jo, "gid", -1);
                if (gtype != -1 && gid != -1) {
                    // Store the group conversation locally if it is not known yet
                    RecvInfoModel recvInfoModel = DatabaseHelper.getInstance().getContactsInfoTable().queryRecvInfo(0, 1, gtype, gid);
                    if (recvInfoModel == null) {
                        recvInfoModel = new RecvInfoModel();
                        recvInfoModel.setGid(gid);
                        recvInfoModel.setgType(gtype);
                        recvInfoModel.setType(1);
                        recvInfoModel.setFromId(0);
                        // The update time is in milliseconds and the timestamp in seconds.
                        // Example: 12345678 ms gives 12345 s.
                        recvInfoModel.setUpdateTime(System.currentTimeMillis());
                        recvInfoModel.setTimestamp(System.currentTimeMillis() / 1000L);
                        DatabaseHelper.getInstance().getContactsInfoTable().insertRecvInfo(recvInfoModel);
                    }
                    ActivityNavigator.openChatByRecvInfoFromContext(this, 0, 1, gtype, gid, null);
                    // The caller receives RESULT_OK before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                }
            }
        } else {
            if ("request_original_info".equals(tag)) {
                // For the info request, code -1 shows the brand-not-belong message. Other codes
                // show the server's text when there is any.
                if (resultCode == -1) {
                    ToastUtils.showToastRes(R.string.text_brand_not_belong);
                } else {
                    if (!TextUtils.isEmpty(response)) ToastUtils.showToast(response);
                }
            }
        }
    }

}
