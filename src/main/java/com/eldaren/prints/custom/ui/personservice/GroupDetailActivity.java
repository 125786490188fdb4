/*
 * Shows one service group and lets the user join it. initView reads gtype and sid from the
 * launching intent, and loadGroupData then requests the group with them. The reply's "group_info"
 * object is parsed into groupInfo, which fills the name, location, member grid, member count and
 * the state of the manager button. Both join actions send the same sid under the tag
 * "add_this_group", with type 2 from tv_go_msg and type 1 from the manager button. On success the
 * chat opens with the gtype and gid from the reply, and this screen closes. Every request shows a
 * waiting dialog, and both callbacks close it.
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
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.personservice.PesonGroupInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements ApiClient.ResponseCallback
        , AdapterView.OnItemClickListener {

    @BindView(R.id.person_group_gv)
    GridView person_group_gv;
    @BindView(R.id.tv_service_name)
    TextView tv_service_name;
    @BindView(R.id.tv_service_about)
    TextView tv_service_about;
    @BindView(R.id.tv_go_msg)
    TextView tv_go_msg;
    @BindView(R.id.tv_group_num)
    TextView tv_group_num;//服务团队人数
    @BindView(R.id.add_to_my_manager1)
    Button add_to_my_manager1;//加为店家管家
    @BindView(R.id.add_to_my_manager1_vg)
    View add_to_my_manager1_vg;
    @BindView(R.id.tv_cname)
    TextView tv_cname;

    /**
     * Both start at 0 and become -1 when the intent lacks the extra; they stay 0 if there is no
     * intent at all.
     */
    private int gtype;
    private int sid;


    private List<UserModel> users = new ArrayList<>();
    private GroupDetailAdapter memberAdapter;
    private PesonGroupInfoModel groupInfo;
    /**
     * Stays null until bindGroupInfo runs, so the grid starts with no member list.
     */
    private List<PesonGroupInfoModel.SteListBean> steList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_group_detail);
        // Binding must come before initView, which uses person_group_gv; initView must fill gtype
        // and sid before loadGroupData sends them.
        ButterKnife.bind(this);
        initView();
        loadGroupData();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            gtype = intent.getIntExtra("gtype_key", -1);
            sid = intent.getIntExtra("sid_key", -1);
        }
        setPrintsTitle(R.string.text_person_service_group_info);
        findViewById(R.id.back_layout).setOnClickListener(this::onBackClick);
        // steList is still null here; the real list arrives later through setSteList in
        // bindGroupInfo.
        memberAdapter = new GroupDetailAdapter(steList, this);
        person_group_gv.setAdapter(memberAdapter);
        person_group_gv.setOnItemClickListener(this);
        findViewById(R.id.tv_go_company_home).setOnClickListener(this::onCompanyHomeClick);
        findViewById(R.id.tv_go_msg).setOnClickListener(this::onAddGroupClick);
    }


    final void onBackClick(View v) {
        this.finish();
    }

    final void onCompanyHomeClick(View v) {
        if (groupInfo != null) {
            ActivityNavigator.openCompanyHome(this, groupInfo.getCompany_id(), false, 0);
        }
    }

    final void onAddGroupClick(View v) {
        showDialog(R.string.text_dialog_waiting, false);
        // Sends type 2 with the single id sid; the reply comes back to onSuccess under
        // "add_this_group".
        ApiRequest.requestAddGroup(this, 2, new int[]{sid},
                this, "add_this_group");
    }

    // Only joins when the group has not been added yet
    void onAddToManagerClick(View v) {
        // This listener is attached only in bindGroupInfo after groupInfo is set, so groupInfo is
        // non-null here; an added value of 0 means the group has not been joined yet.
        if (groupInfo.getAdded() == 0) {
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestAddGroup(this, 1, new int[]{sid},
                    this, "add_this_group");
        }
    }

    private void loadGroupData() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestGroupSid(this, gtype, sid,
                this, "get_group_data");
    }

    private void bindGroupInfo(JSONObject data) {
        // opt returns null for a missing key, and then groupInfo keeps whatever it held before.
        if (data != null && data.opt("group_info") != null) {
            groupInfo = new Gson().fromJson(data.opt("group_info").toString(), PesonGroupInfoModel.class);
        }
        if (groupInfo != null) {
            tv_service_name.setText(groupInfo.getCname());
            tv_service_about.setText(groupInfo.getLocation_desc());
            steList = groupInfo.getSte_list();
            memberAdapter.setSteList(steList);
            // len is 0 when the member list is null, so a group with 3 members shows the count 3
            // and a group with no list shows 0.
            int len = 0;
            if (groupInfo.getSte_list() != null)
                len = groupInfo.getSte_list().size();
            tv_group_num.setText(getString(R.string.text_person_sale_group_num, len));
            tv_cname.setText(groupInfo.getCname());

            // An added value of 1 shows a dimmed button at half alpha and attaches no listener in
            // this branch.
            if (groupInfo.getAdded() == 1) {
                add_to_my_manager1.setText(getString(R.string.text_person_add));
                add_to_my_manager1.setAlpha(0.5f);
            } else {
                add_to_my_manager1.setText(R.string.text_persom_group_add_my_manager);
                add_to_my_manager1.setAlpha(1.0f);
                add_to_my_manager1.setOnClickListener(this::onAddToManagerClick);
            }
        }
    }

    /**
     * 接口请求错误监听器
     */
    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject object, int flag,
                          String msg, String tag) {
        closeDialog();
        Logger.warn("group_data", object.toString());
        // A nonzero flag is ignored for both tags, and the dialog is already closed.
        if (flag == 0) {
            if (tag.equals("get_group_data")) {
                bindGroupInfo(object);
            } else if (tag.equals("add_this_group")) {
                // The chat title comes from groupInfo and is left null when the group data has
                // not been bound.
                ActivityNavigator.openChatByRecvInfoFromContext((Context) this, 0, 1,
                        object.optInt("gtype"), object.optInt("gid"),
                        groupInfo != null ? groupInfo.getCname() : null);
                this.finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Relies on the adapter returning SteListBean items; the uid of the tapped member goes
        // under "extra_key".
        PesonGroupInfoModel.SteListBean user = (PesonGroupInfoModel.SteListBean) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("extra_key", user.getUid());
        startActivity(intent);
    }
}
