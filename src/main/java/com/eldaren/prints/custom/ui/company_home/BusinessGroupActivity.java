/*
 * Shows the members of a company's business group, lets the user add or remove them, and can open
 * a group chat with that company. onCreate reads the company id and power flag from the intent.
 * initViews builds the member grid and starts the first load, and onResume loads again each time
 * the screen comes back. Every request passes this activity as the callback together with a tag,
 * and onSuccess branches on that tag: member data is parsed into group and drawn by
 * refreshMembers, while the send-message reply opens the chat. Each request shows the waiting
 * dialog first, and both callbacks close it.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.BusinessGroupModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BusinessGroupActivity extends BaseActivity implements View.OnClickListener, GroupMemberAdapter.MemberActionListener, ApiClient.ResponseCallback {
    private GroupMemberAdapter memberAdapter;
    private int companyId;
    /**
     * Set from the intent. It chooses the adapter mode passed in refreshMembers: 1 or 2 when true,
     * 0 when false.
     */
    private boolean isPower;
    /**
     * Last parsed group. It stays null until a member reply holding group_info arrives, and
     * refreshMembers does nothing while it is null.
     */
    private BusinessGroupModel group;
    private Button btnSendMsg;
    /**
     * True when the shown company differs from the session's company id.
     */
    private boolean isNotSelfCompany = false;

    private void initViews() {
        setPrintsTitle(R.string.text_business_connection);
        findViewById(R.id.back_layout).setOnClickListener(this);
        btnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        btnSendMsg.setOnClickListener(this);

        MyGridView memberGrid = (MyGridView) findViewById(R.id.member_gv);
        memberAdapter = new GroupMemberAdapter(this, null);
        memberGrid.setAdapter(memberAdapter);
        memberAdapter.setListener(this);

        loadMembers();
    }

    /**
     * The result arrives in onSuccess under tag_get_member. This is called from initViews and
     * again on every onResume.
     */
    private void loadMembers() {
        showWaitingDailog(true);
        ApiRequest.requestGroupMembers(this, companyId, this, "tag_get_member");
    }

    private void refreshMembers() {
        if (group == null){
            return;
        }
        List<UserModel> members = group.getEngineer_list();
        if (members == null) {
            return;
        }
        // Mode example: power flag set with no members gives 1, power flag set with members gives
        // 2, and no power flag gives 0 either way.
        if (members.size() == 0) {
            if (isPower) {
                memberAdapter.setMembers(members, 1);
            } else {
                memberAdapter.setMembers(members, 0);
            }
        } else {
            if (isPower) {
                memberAdapter.setMembers(members, 2);
            } else {
                memberAdapter.setMembers(members, 0);
                if (isNotSelfCompany){
                    btnSendMsg.setVisibility(View.VISIBLE);
                }
            }
        }
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        int myCompanyId = dbHelper.getMessageTable().getCurrentUser().getCompanyid();
        // This check runs last and sets the button's final visibility, whatever the branches above
        // did. Example: viewing company 42 while the current user is in company 7 with 3 members
        // shows the button. Viewing company 7 itself hides it, and so does a user company id of 0,
        // an empty member list or a company id above 100000.
        if (companyId > 100000 ||
                myCompanyId == 0 ||
                myCompanyId == companyId ||
                members.size() == 0) {
            btnSendMsg.setVisibility(View.GONE);
        } else {
            btnSendMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdd() {
        // onAdd and onDelete open the same settings screen and differ only in the first argument:
        // 1 here and 0 in onDelete.
        ActivityNavigator.openStewardSettings(this, 1, companyId, true, 1);
    }

    @Override
    public void onDelete() {
        ActivityNavigator.openStewardSettings(this, 0, companyId, true, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // Only an OK result for request code 1 is passed on as this activity's own OK
                // result. Other request codes and non-OK results are ignored.
                if (requestCode == 1) {
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.btn_send_msg:
                showWaitingDailog(true);
                // The reply comes back in onSuccess under tag_send_msg and supplies the chat's
                // gtype and gid.
                ApiRequest.requestTeamType(this, 1, companyId, this, "tag_send_msg");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_connection);
        Intent intent = getIntent();
        if (intent != null) {
            companyId = intent.getIntExtra("extra_company_id", 0);
            isPower = intent.getBooleanExtra("extra_is_power", false);
        }
        // Without a company id the screen shows an error and skips initViews, so none of the click
        // listeners or the grid adapter are set up.
        if (companyId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            return;
        }
        if (companyId != UserSessionUtils.getCompanyId()) {
            isNotSelfCompany = true;
        }
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int status, String msg, String tag) {
        closeDialog();
        // Any non-zero status ends handling here. For the send-message tag only -1 gets a message
        // and other codes stay silent; for every other tag the server's msg is shown when it is
        // not empty.
        if (status != 0) {
            if ("tag_send_msg".equals(tag)) {
                if (status == -1) {
                    ToastUtils.showToastRes(R.string.text_no_company_connet);
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
            return;
        }
        if ("tag_get_member".equals(tag)) {
            // If group_info is absent, the earlier group is kept and refreshMembers redraws from
            // it.
            if (json.has("group_info")) {
                Gson gson = new Gson();
                Type type = new TypeToken<BusinessGroupModel>() {
                }.getType();
                group = gson.fromJson(json.optString("group_info"), type);
            }
            refreshMembers();
        } else if ("tag_send_msg".equals(tag)) {
            // Opens the chat with the group type and id from the reply; optInt gives 0 for a
            // missing key.
            ActivityNavigator.openChatByRecvInfoFromContext((Context) this, 0, 1, json.optInt("gtype"), json.optInt("gid"), "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMembers();
    }
}
