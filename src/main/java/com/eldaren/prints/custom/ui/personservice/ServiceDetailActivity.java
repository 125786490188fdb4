/*
 * Shows one service group and lets the user delete it. The gtype and sid intent extras drive a
 * group request whose JSON is parsed into PesonGroupInfoModel and bound to the name, description,
 * cname, member count and member grid. One ResponseCallback, this activity, serves both the load
 * request and the delete request, and the tag string picks the branch. A successful delete returns
 * result 100 and finishes, which ServiceInfoActivity watches for. groupInfo stays null until the
 * first successful load, so the delete and company-home actions do nothing before then.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupDetailAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
    @BindView(R.id.tv_service_name)
    TextView tv_service_name;
    @BindView(R.id.person_group_gv)
    GridView person_group_gv;
    @BindView(R.id.tv_service_about)
    TextView tv_service_about;
    @BindView(R.id.tv_group_num)
    TextView tv_group_num;
    @BindView(R.id.delete_to_my_manager)
    Button delete_to_my_manager;
    @BindView(R.id.tv_cname)
    TextView tv_cname;

    /**
     * Both stay 0 when there is no intent, or become -1 when the extra is missing, and they are
     * sent to the server unchanged.
     */
    private int gtype;
    private int sid;
    private PesonGroupInfoModel groupInfo;
    private List<PesonGroupInfoModel.SteListBean> steList;
    private GroupDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        ButterKnife.bind(this);
        // initViews must run first: it reads gtype and sid for the request and creates the adapter
        // that bindGroupInfo later fills.
        initViews();
        loadGroupData();
    }

    @Override
    public void onSuccess(JSONObject response, int type, String message, String tag) {
        closeDialog();
        Logger.warn("group_data", response.toString());
        // Only a zero type counts as success; any other code only closes the waiting dialog. The
        // tags match the strings passed to loadGroupData and confirmDeleteGroup.
        if (type == 0) {
            if (tag.equals("get_group_data")) {
                bindGroupInfo(response);
            } else if (tag.equals("delete_this_group")) { //delete group
                // ServiceInfoActivity finishes itself when it gets 100 for its request code 110,
                // so the deleted group's screen is not left open.
                setResult(100);
                finish();
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    final void confirmDeleteGroup(ConfirmDialog confirmDialog, View v) {
        // Dismissal errors are caught and logged so the delete request is still sent.
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No gid is known before the group data has loaded, so the request is skipped.
        if (groupInfo == null) {
            return;
        }
        showDialog(R.string.text_dialog_waiting, false);
        // Sends a one-element gid array. The reply comes back to onSuccess tagged
        // delete_this_group.
        ApiRequest.deleteGroups(this, 1, new int[]{groupInfo.getGid()}, 7, this, "delete_this_group");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.delete_to_my_manager:
                // Deletion only goes ahead after the user confirms; the confirm listener is built
                // around this dialog so it can be dismissed.
                final ConfirmDialog confirmDialog = ConfirmDialog.create((Context) this);
                confirmDialog.setTitleText(R.string.text_persom_delete_title).setMessageText(R.string.text_persom_delete_msg);
                confirmDialog.setConfirmListener(ServiceDetailDialogClickListener.create(this, confirmDialog));
                confirmDialog.show();
                break;
        }
    }

    private void bindGroupInfo(JSONObject response) {
        // If the response has no group_info, groupInfo keeps its earlier value, and the views
        // below are refilled from that.
        if (response != null && response.opt("group_info") != null) {
            Gson gson = new Gson();
            groupInfo = gson.fromJson(response.opt("group_info").toString(), PesonGroupInfoModel.class);
        }
        if (groupInfo != null) {
            tv_service_name.setText(groupInfo.getLocation_name());
            tv_service_about.setText(groupInfo.getLocation_desc());
            steList = groupInfo.getSte_list();
            adapter.setSteList(steList);
            // A null member list counts as 0, so the count reads 0 rather than failing. Three
            // members format the string with 3.
            int size = groupInfo.getSte_list() == null ? 0 : groupInfo.getSte_list().size();
            tv_group_num.setText(getString(R.string.text_person_sale_group_num, size));
            tv_cname.setText(groupInfo.getCname());
        }
    }

    private void loadGroupData() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestGroupSid(this, gtype, sid, this, "get_group_data");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            gtype = intent.getIntExtra("gtype_key", -1);
            sid = intent.getIntExtra("sid_key", -1);
        }
        setPrintsTitle(R.string.text_person_service_info);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // steList is still null here. The adapter starts empty and gets the list through
        // setSteList once data arrives.
        adapter = new GroupDetailAdapter(steList, this);
        person_group_gv.setAdapter(adapter);
        person_group_gv.setOnItemClickListener(this);
        delete_to_my_manager.setOnClickListener(this);
        findViewById(R.id.tv_go_company_home).setOnClickListener(ServiceDetailClickListener.create(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's item is the SteListBean the adapter holds at that position. Its uid goes to
        // PersonDetailActivity under extra_key.
        PesonGroupInfoModel.SteListBean steListBean = (PesonGroupInfoModel.SteListBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("extra_key", steListBean.getUid());
        startActivity(intent);
    }

    void openCompanyHome(View view) {
        // Does nothing until the group has loaded, because the company id comes from groupInfo.
        if (groupInfo != null) {
            ActivityNavigator.openCompanyHome(this, groupInfo.getCompany_id(), false, 0);
        }
    }
}
