/*
 * Read-only view of a service group. The gtype and sid extras drive requestGroupSid, and the JSON
 * is parsed into PesonGroupInfoModel to fill the name, description, company name, member count and
 * member grid. It has no delete action. Each click is routed through a small listener class made
 * by a static create method, and the load reply comes to an anonymous callback, not to the
 * activity. The company-home link waits until groupInfo has been loaded.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupDetailAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class ServiceIntroductionActivity extends BaseActivity {


    @BindView(R.id.tv_service_name)
    TextView tv_service_name;
    @BindView(R.id.person_group_gv)
    GridView person_group_gv;
    @BindView(R.id.tv_service_about)
    TextView tv_service_about;
    @BindView(R.id.tv_group_num)
    TextView tv_group_num;
    @BindView(R.id.tv_cname)
    TextView tv_cname;

    private int gtype;
    private int sid;
    private PesonGroupInfoModel groupInfo;
    private GroupDetailAdapter adapter;
    private List<PesonGroupInfoModel.SteListBean> steList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras leave -1, and a missing intent leaves 0. Both are sent to the server as
        // they are.
        if (intent != null) {
            gtype = intent.getIntExtra("gtype_key", -1);
            sid = intent.getIntExtra("sid_key", -1);
            Logger.warn("xxx",gtype+"  "+sid);
        }
        setContentView(R.layout.activity_person_group_detail_more);
        ButterKnife.bind(this);
        // Views must be bound and the adapter created before loadData, because bindGroupInfo
        // writes to both.
        initTitle();
        initGroupGrid();
        loadData();
    }

    private void initGroupGrid() {
        // steList is null until the first reply, so the grid starts empty and is filled through
        // setSteList.
        adapter = new GroupDetailAdapter(steList, this);
        person_group_gv.setAdapter(adapter);
        person_group_gv.setOnItemClickListener(ServiceIntroductionItemClickListener.create(this));
        findViewById(R.id.tv_go_company_home).setOnClickListener(ServiceIntroductionDetailClickListener.create(this));
    }

    private void initTitle() {
        setPrintsTitle(R.string.text_persom_service_introduction_title);
        findViewById(R.id.back_layout).setOnClickListener(ServiceIntroductionClickListener.create(this));
    }

    private void loadData() {
        showDialog(R.string.text_dialog_waiting, false);
        // The empty tag is never checked, because this callback only serves this one request.
        // Non-zero types just close the dialog.
        ApiRequest.requestGroupSid(this, gtype, sid, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int type,String message, String tag) {
                Logger.warn("xxx",response.toString());
                closeDialog();
                if (type == 0) {
                    bindGroupInfo(response);
                }
            }

            @Override
            public void onError() {
                closeDialog();
            }
        }, "");
    }


    final void onBackClick(View view) {
        finish();
    }

    final void onGroupItemClick(AdapterView parent, View view, int position, long id) {
        // The grid's item at the position is a SteListBean. Its uid is passed to
        // PersonDetailActivity under extra_key.
        PesonGroupInfoModel.SteListBean steListBean = (PesonGroupInfoModel.SteListBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("extra_key", steListBean.getUid());
        startActivity(intent);
    }

    void openCompanyHome(View view) {
        // The company id comes from the loaded group, so a tap before loading does nothing.
        // key_hide_bt is set to true.
        if (groupInfo != null) {
            Intent intent = new Intent(this, CompanyHomeActivity.class)
                    .putExtra("key_c_id", groupInfo.getCompany_id())
                    .putExtra("key_hide_bt", true);
            startActivity(intent);
        }
    }

    private void bindGroupInfo(JSONObject response) {
        // When group_info is absent, the earlier groupInfo stays and the views are refilled from
        // it.
        if (response != null && response.opt("group_info") != null) {
            Gson gson = new Gson();
            groupInfo = gson.fromJson(response.opt("group_info").toString(), PesonGroupInfoModel.class);
        }
        if (groupInfo != null) {
            tv_service_name.setText(groupInfo.getLocation_name());
            tv_service_about.setText(groupInfo.getLocation_desc());
            steList = groupInfo.getSte_list();
            adapter.setSteList(steList);
            // A null member list counts as 0. With 5 members the count string is formatted with 5.
            int size = groupInfo.getSte_list() == null ? 0 : groupInfo.getSte_list().size();
            tv_group_num.setText(getString(R.string.text_person_sale_group_num, size));
            tv_cname.setText(groupInfo.getCname());
        }
    }

}
