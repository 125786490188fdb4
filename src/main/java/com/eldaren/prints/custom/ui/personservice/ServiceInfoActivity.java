/*
 * Shows a service's members and business statistics and lets the user apply for it, open its group
 * chat or open a related screen. gtype and sid come from the intent and drive requestSidType. The
 * reply is parsed into ServiceInfoModel, and the same model is handed to both grid adapters and
 * the apply button. gtype 7, 8 and 13 pick the title texts and where the more button leads.
 * Screens opened with request code 110 can close this one by returning 100. info is null until the
 * first successful load, and the click handlers check it before use.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.ServiceBusinessAdapter;
import com.eldaren.prints.custom.adapters2.ServiceStepAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.personservice.ServiceInfoModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.create_order.OrderListActivity;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class ServiceInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,ResponseCallback {

    private ServiceStepAdapter groupAdapter;
    private GridView groupListView;
    private GridView workListView;
    private TextView groupNumView;
    private TextView serviceNameView;
    private TextView goMsgView;
    private ServiceBusinessAdapter workAdapter;
    private TextView goOnlyView;

    /**
     * Set from the intent in onCreate and defaulting to 0, except serviceName, which stays null
     * when the extra is missing.
     */
    private int gtype;
    private int sid;
    private String serviceName;
    private boolean onlyFlag;

    /**
     * Filled only by bindInfo and read by every handler. It also serves as the shared data source
     * of both grid adapters.
     */
    private ServiceInfoModel info;
    @BindView(R.id.iv_group_empty)
    View iv_group_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_info);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            gtype = getIntent().getIntExtra("key_gtype", 0);
            sid = getIntent().getIntExtra("key_sid", 0);
            serviceName = getIntent().getStringExtra("key_name");
            onlyFlag = getIntent().getBooleanExtra("key_only", false);
        }
        setPrintsTitle(R.string.text_service_info_title);
        findViewById(R.id.back_layout).setOnClickListener(ServiceInfoBackClickListener.create(this));
        setNextButton_Image(R.drawable.icon_more_selecotr,ServiceInfoNextClickListener.create(this));
        initViews();
        loadData(true);
        // Any other gtype keeps the title texts from the layout. These fields are usable here
        // because ButterKnife.bind has already run, even though they are declared further down.
        if (gtype == 7) {
            tv_service_title.setText(R.string.text_service_name1);
            tv_group_title.setText(R.string.text_group_list1);
        } else if (gtype == 8) {
            tv_service_title.setText(R.string.text_service_name2);
            tv_group_title.setText(R.string.text_group_list);
        } else if (gtype == 13) {
            tv_service_title.setText(R.string.text_service_name2);
            tv_group_title.setText(R.string.text_group_list1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (info != null) {
            // Both grids share this listener, so the parent's id tells which list the position
            // indexes. The position is used directly on info's lists, so each adapter must show
            // its list in the same order.
            switch (parent.getId()) {
                case R.id.gv_grou_list:
                    Intent intent = new Intent(this, PersonDetailActivity.class);
                    intent.putExtra("extra_key", info.getSte_list().get(position).getUid());
                    startActivity(intent);
                    break;
                case R.id.gv_work_list:
                    // Only business entries of type 1 lead to the order list. Other entries ignore
                    // the click.
                    if (info.getBusiness_stat().get(position).getType() == 1) {
                        Intent completeIntent = new Intent(this, OrderListActivity.class);
                        completeIntent.putExtra("key_company_id", info.getServicer_id());
                        completeIntent.putExtra("key_g_id", info.getGid());
                        completeIntent.putExtra("key_g_type", gtype);
                        startActivity(completeIntent);
                    }
                    break;
            }
        }
    }

    private void initViews() {
        goOnlyView = (TextView) findViewById(R.id.tv_go_only);
        serviceNameView = (TextView) findViewById(R.id.tv_service_name);
        serviceNameView.setText(serviceName);
        groupNumView = (TextView) findViewById(R.id.tv_group_num);
        goMsgView = (TextView) findViewById(R.id.tv_go_msg);
        goMsgView.setOnClickListener(ServiceInfoGroupChatClickListener.create(this));
        groupListView = (GridView) findViewById(R.id.gv_grou_list);
        // info is still null here. Both adapters start empty and get the model through setInfo in
        // bindInfo.
        groupAdapter = new ServiceStepAdapter(this, info);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(this);
        workListView = (GridView) findViewById(R.id.gv_work_list);
        workAdapter = new ServiceBusinessAdapter(this, info);
        workListView.setAdapter(workAdapter);
        workListView.setOnItemClickListener(this);
    }

    /**
     * Requires info to be bound, since it is dereferenced straight away. Once applied is 1 the
     * method returns without a request, which blocks duplicate applications.
     */
    void applyForService(View view) {
        if (info.getApplied() != 1) {
            showWaitingDailog(true);
            info.getSid();
            // This local shadows the field, so the service's own gtype from the model decides the
            // id sent, not the one from the intent.
            int gtype = info.getGtype();
            // For gtype 7 the service's sid is sent, and otherwise its servicer id.
            ApiRequest.requestSidGtype(this, gtype == 7 ? info.getSid() : info.getServicer_id(), gtype, new ResponseCallback() {
                @Override
                public void onError() {
                    closeDialog();
                }

                @Override
                public void onSuccess(JSONObject response, int type, String message, String tag) {
                    closeDialog();
                    // On 0 the button is updated at once and applied is set to 1 locally, with no
                    // reload. -1 and -2 each show their own toast, and any other code shows
                    // nothing.
                    if (type == 0) {
                        ToastUtils.showToastRes(R.string.text_toast_get_only1);
                        goOnlyView.setText(R.string.text_person_get_only_yes_get);
                        goOnlyView.setCompoundDrawables(null, null, null, null);
                        info.setApplied(1);
                    } else if (type == -1) {
                        ToastUtils.showToastRes(R.string.text_toast_get_only2);
                    } else if (type == -2) {
                        ToastUtils.showToastRes(R.string.text_toast_get_only3);
                    }
                }
            }, "");
        }
    }

    private void bindInfo(JSONObject response) {
        // A JsonParseException leaves info with its earlier value, because the assignment never
        // completes.
        try {
            Gson gson = new Gson();
            info = gson.fromJson(response.optString("group_info"), ServiceInfoModel.class);
        } catch (JsonParseException e) {
            Logger.warn("xxx","json数据类型异常");
        }
        if (info != null) {
            serviceNameView.setText(info.getCname());
            int size = info.getSte_list() == null ? 0 : info.getSte_list().size();
            String local = String.valueOf(size);
            // The count is passed as a string. An empty or null member list gives "0", and the
            // placeholder image below is then shown instead of the grid.
            groupNumView.setText(getString(R.string.text_group_num, local));
            List<ServiceInfoModel.SteListBean> ste_list = info.getSte_list();
            if (ste_list != null && ste_list.size() > 0) {
                iv_group_empty.setVisibility(View.GONE);
            } else {
                iv_group_empty.setVisibility(View.VISIBLE);
            }
            groupAdapter.setInfo(info);
            workAdapter.setInfo(info);
            // The button is rebuilt on every successful load, so it always reflects the latest
            // applied and exclusive values.
            updateGoOnlyButton();
        }
    }

    /**
     * show only decides whether the waiting dialog opens. The reply is routed back to onSuccess by
     * the http_get_data tag.
     */
    private void loadData(boolean show) {
        if (show) {
            showWaitingDailog(true);
        }
        ApiRequest.requestSidType(this, gtype, sid, this, "http_get_data");
    }

    private void updateGoOnlyButton() {
        // onlyFlag from the intent hides the button.
        if (onlyFlag) {
            goOnlyView.setVisibility(View.GONE);
        } else {
            goOnlyView.setVisibility(View.VISIBLE);
        }
        if (info.getApplied() == 1) {
            goOnlyView.setText(R.string.text_person_get_only_yes_get);
            goOnlyView.setCompoundDrawables(null, null, null, null);
        } else {
            goOnlyView.setText(R.string.text_persom_group_only_service1);
        }
        // Checked last, so an exclusive service hides the button even when onlyFlag is false.
        if (info.getExclusive() == 1) {
            goOnlyView.setVisibility(View.GONE);
        }
        goOnlyView.setOnClickListener(ServiceInfoRefreshClickListener.create(this));
    }

    final void openGroupChat(View view) {
        //打开群聊
        if (info != null) {
            // The chat title comes from the intent's key_name extra, not from the model's cname.
            ActivityNavigator.openChatByRecvInfoFromContext((Context) this, 0, 1, gtype, info.getGid(), serviceName);
        }
    }

    final void onNextClick(View view) {
        if (info != null) {
            // For gtype 7, ServiceDetailActivity gets the same gtype and sid under the keys it
            // reads. For 8 and 13, the company home is opened with the servicer id, and 13 also
            // passes the group id and the delete flag. Every branch uses request code 110, so a
            // result of 100 finishes this screen.
            if (gtype == 7) {
                Intent intent = new Intent(this, ServiceDetailActivity.class);
                intent.putExtra("gtype_key", gtype);
                intent.putExtra("sid_key", sid);
                startActivityForResult(intent, 110);
            } else if (gtype == 8) {
                Intent intent = new Intent(this, CompanyHomeActivity.class)
                        .putExtra("key_c_id", info.getServicer_id())
                        .putExtra("key_hide_bt", true);
                startActivityForResult(intent, 110);
            } else if (gtype == 13){
                Intent intent = new Intent(this, CompanyHomeActivity.class)
                        .putExtra("key_c_id", info.getServicer_id())
                        .putExtra("key_has_delete",true)
                        .putExtra("key_gid",info.getGid())
                        .putExtra("key_hide_bt", true);
                startActivityForResult(intent, 110);
            }
        }
    }

    /**
     * Bound by the ButterKnife.bind call in onCreate, like the field declared near the top.
     */
    @BindView(R.id.tv_group_title)
    TextView tv_group_title;
    @BindView(R.id.tv_service_title)
    TextView tv_service_title;

    final void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(JSONObject response, int type, String message, String tag) {
        Logger.warn("xxx", response.toString());
        closeDialog();
        // Only the main data request comes through this callback. The apply request uses its own
        // anonymous callback.
        if (type == 0) {
            if (tag.equals("http_get_data")) {
                bindInfo(response);
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // the opened detail screen reports 100 after the group was deleted
        if (requestCode == 110 && resultCode == 100) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
