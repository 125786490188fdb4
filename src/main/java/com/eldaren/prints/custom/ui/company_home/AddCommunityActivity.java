/*
 * Screen that creates a community from a name, a description, a type and a member list, which
 * starts with only the current user. onCreate binds the views, wires the save button and the type
 * row, and fills the member grid. Saving validates the input and shows a confirmation dialog.
 * Confirming sends an add_community request carrying the members' uids and the type. Picker
 * results come back through onActivityResult: request code 1 replaces the member list and request
 * code 2 replaces the type. A successful reply opens either the community info screen or a chat
 * for the new gid, then closes this screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommunityActivity extends BaseActivity implements View.OnClickListener,
        GroupMemberAdapter.MemberActionListener, ResponseCallback {
    /**
     * Renders memberList in the grid; this activity receives its add and delete callbacks through
     * setListener in loadMembers.
     */
    private GroupMemberAdapter adapter;
    @BindView(R.id.et_community_desc)
    EditText mEtDesc;
    @BindView(R.id.et_community_name)
    EditText mEtName;
    @BindView(R.id.gv_community_member)
    GridView mGridView;
    @BindView(R.id.tv_community_type)
    TextView mTvType;
    /**
     * Starts as a one-element list holding the current user, is replaced wholesale by picker
     * results, and supplies the uids sent to the server.
     */
    private List<UserModel> memberList;
    private int companyId;
    private UserModel currentUser;
    /**
     * 0 is displayed as public and any other value as private; it is 0 until a type result
     * arrives.
     */
    private int communityType;

    /**
     * Hooked to the type row in initViews and passes the current type on to the chooser.
     */
    final void onChooseTypeClick(View view) {
        ActivityNavigator.openChooseCommunityType(this, this.communityType, false, 0, true, 2);
    }

    /**
     * The request is tagged "add_community", which onSuccess checks. The waiting dialog shown here
     * is closed in onSuccess or onError.
     */
    final void onConfirmAddCommunity(String name, String desc, JSONArray userids, ConfirmDialog dialog, View view) {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.add_community(this, name, desc, userids, this.communityType, this, "add_community");
        dialog.dismiss();
    }

    final void onSaveClick(View view) {
        validateAndSubmit();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_add_community);
        // Binding must come before updateTypeText, which writes to the bound mTvType, and before
        // loadMembers, which uses mGridView.
        ButterKnife.bind(this);
        setNextButton_Button(R.string.text_save, AddCommunityClickListener.create(this));
        updateTypeText();
        findViewById(R.id.choose_type_layout).setOnClickListener(AddCommunityTypeClickListener.create(this));
    }

    private void updateTypeText() {
        if (this.communityType == 0) {
            this.mTvType.setText(R.string.text_community_type_public);
        } else {
            this.mTvType.setText(R.string.text_community_type_private);
        }
    }

    private void initPlaceholder() {
    }

    /**
     * The same list instance is given to the adapter constructor and to setMembers, so later edits
     * to it reach the adapter.
     */
    private void loadMembers() {
        this.memberList = new ArrayList();
        this.currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        this.companyId = this.currentUser.getCompanyid();
        this.adapter = new GroupMemberAdapter(this, this.memberList);
        this.memberList.add(this.currentUser);
        this.adapter.setMembers(this.memberList, 2);
        this.mGridView.setAdapter(this.adapter);
        this.adapter.setListener(this);
    }

    /**
     * Checks run in order and stop at the first failure. The name is trimmed, so "   " counts as
     * empty. The trimmed description must be 15 to 300 characters: 14 characters is rejected and
     * 15 is accepted.
     */
    private void validateAndSubmit() {
        String name = this.mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastRes(R.string.text_tips_community_name_notnull);
        } else if (this.memberList == null || this.memberList.isEmpty()) {
            ToastUtils.showToastRes(R.string.text_tips_community_manager_notnull);
        } else {
            String desc = this.mEtDesc.getText().toString().trim();
            if (desc.length() < 15) {
                ToastUtils.showToastRes(R.string.text_tips_community_desc_less_than_15);
            } else if (desc.length() > 300) {
                ToastUtils.showToastRes(R.string.text_tips_community_desc_greater_than_300);
            } else {
                // uids are added in member-list order.
                JSONArray userids = new JSONArray();
                for (UserModel model : this.memberList) {
                    userids.put(model.getUid());
                }
                ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance((Context) this);
                // The confirm listener receives the validated name, the description, the uid array
                // and this dialog.
                mConfirmDialog.setContentText(R.string.text_add_community).setOnConfirmClickListener(CommunityAddClickListener.create(this, name, desc, userids, mConfirmDialog)).show();
            }
        }
    }

    @Override
    public void onAdd() {
        // contains relies on UserModel equality to tell the picker whether the current user is
        // still a member.
        boolean meInMember = this.memberList.contains(this.currentUser);
        ActivityNavigator.openAddChatContractForCompany(this, this.companyId, this.memberList, 8, getString(R.string.text_add_bbs_manager_connection), meInMember, 3, true, 1);
    }

    @Override
    public void onDelete() {
        ActivityNavigator.openDeleteChatContractForUse(this, this.memberList, true, 2, true, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored here but still passed on to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The member list is replaced by the returned extra and the adapter mode
                    // depends on its size. For example, a list of 8 members takes the second
                    // branch: mode 1 with footer mode 0. A list of 3 members gets mode 2.
                    this.memberList = (List) data.getSerializableExtra("custom_member_list");
                    if (this.memberList == null || this.memberList.size() == 0) {
                        this.adapter.setMembers(this.memberList, 1);
                        break;
                    } else if (this.memberList.size() >= 8) {
                        this.adapter.setMembers(this.memberList, 1);
                        this.adapter.setFooterMode(0);
                        break;
                    } else {
                        this.adapter.setMembers(this.memberList, 2);
                        break;
                    }
                case 2:
                    if (data != null) {
                        // Falls back to 0, shown as public, when the extra is missing.
                        this.communityType = data.getIntExtra("extra_community_type", 0);
                        updateTypeText();
                        break;
                    }
                    break;
            }
        }
        // Every result, including non-OK ones, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews binds views from it.
        setContentView(R.layout.activity_add_community);
        initViews();
        initPlaceholder();
        loadMembers();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int code, String message, String tag) {
        Logger.info("AddCommunityActivity", "json result-->" + result);
        closeDialog();
        if (code == 0 && "add_community".equals(tag)) {
            setResult(RESULT_OK);
            try {
                int in_community;
                if (result.has("in_community")) {
                    in_community = result.getInt("in_community");
                } else {
                    in_community = -1;
                }
                int gid;
                if (result.has("gid")) {
                    gid = result.getInt("gid");
                } else {
                    gid = -1;
                }
                // gid and in_community default to -1 when absent. If either is missing, the method
                // returns before finish, so the screen stays open with RESULT_OK already set.
                if (gid == -1 || in_community == -1) {
                    return;
                }
                // For example, {"gid":12,"in_community":0} opens the community info screen for 12,
                // while in_community 1 opens the chat for gid 12.
                if (in_community == 0) {
                    Intent intent = new Intent(this, CommunityInfoActivity.class);
                    intent.putExtra("key_community_id", gid);
                    startActivity(intent);
                } else {
                    ActivityNavigator.openChatByRecvInfoFromContext((Context) this, 0, 1, 14, gid, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after either navigation or a logged JSONException.
            finish();
        }
    }
}
