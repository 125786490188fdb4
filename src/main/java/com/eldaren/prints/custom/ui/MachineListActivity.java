/*
 * Lists the devices of the current user's company grouped by device type, with a letter side bar
 * for jumping and an inline alias editor. onCreate sets up the list, the side bar and the add
 * button, and requests share info. onResume fetches the device list under "get_machine_list" each
 * time the page becomes visible. onSuccess flattens the returned groups into the single machines
 * list held by the adapter and toggles between the list and the empty view. Alias edits go through
 * a reused dialog to saveAlias, and a successful update triggers a fresh list fetch.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.MachineListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.MachineGroupModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.PrintsShareModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MachineListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        MachineListAdapter.OnAliasClickListener, ApiClient.ResponseCallback {
    public static final String TAG = MachineListActivity.class.getSimpleName();

    /**
     * Shared with the adapter. It is cleared and refilled in place on each list response rather
     * than replaced.
     */
    private ArrayList<MachineModel> machines = new ArrayList<MachineModel>();
    private MachineListAdapter adapter;
    private View machineListLayout;
    private View emptyLayout;
    private ListView machineListView;

    private PrintsShareModel shareModel;

    /**
     * Company of the user found in onCreate, sent with every list request. It stays 0 when no user
     * is stored.
     */
    private int companyId;
    /**
     * Created on the first alias click and reused, with a new EditText inflated for each click.
     */
    private ConfirmDialog editDialog;

    private FuncModel funcModel;

    /**
     * Trims the typed text and returns without a request when it is blank or equal to the old
     * alias; for example, "  Lobby " against "Lobby" sends nothing. Otherwise the model's alias is
     * set in place before the update is sent, and the reply reloads the list.
     */
    final void saveAlias(EditText editText, String originalAlias, MachineModel model, View v) {
        try {
            editDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newAlias = editText.getText().toString();
        if (TextUtils.isEmpty(newAlias.trim()) || newAlias.trim().equals(originalAlias)) {
            return;
        }
        model.setAlias(newAlias.trim());
        ApiRequest.updateMachineInfo(this, model, this, "update_machine_info");
    }

    /**
     * 滑动ListView
     */
    void scrollToSection(String s) {
        // Only the first character of the letter is used. -1 means there is no section for it, so
        // the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            machineListView.setSelection(position);
        }
    }

    @Override
    public void onAliasClick(int position) {
        MachineModel model = machines.get(position);
        String originalAlias = model.getAlias();
        if (editDialog == null) {
            editDialog = ConfirmDialog.create((Context) this);
        }
        // A fresh EditText for each click, prefilled with the current alias when there is one and
        // focused after the dialog shows.
        EditText editText = (EditText) View.inflate(this, R.layout.view_dialog_edittext, null);
        if (originalAlias != null) {
            editText.setText(originalAlias);
        }
        editDialog.setView(editText, this);
        editDialog.setTitle(R.string.text_modify_machine_alias_title)
                .setMessage(R.string.text_modify_machine_alias_content)
                .setOnConfirmListener(MachineListClickListener.create(this, editText, originalAlias, model));
        editDialog.show();
        editText.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.next_step_layout:
                UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                // Adding is blocked only when a stored user has no company (id 0 or below). With
                // no stored user, the add screen still opens.
                if (userModel != null && userModel.getCompanyid() <= 0) {
                    // 用户无公司
                    ToastUtils.showToastRes(R.string.text_add_machine_no_company);
                    return;
                }
                // No result is handled here; the list is refetched in onResume when this page
                // returns.
                startActivityForResult(new Intent(MachineListActivity.this, AddMachineActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_list);
        // The guide is shown only when the caller passed a function model under this key.
        funcModel = (FuncModel) getIntent().getSerializableExtra("func_moudle");
        if(funcModel != null){
            showGuide(funcModel);
        }
        setPrintsTitle(R.string.text_company_machine_list);
        UserModel model = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (model != null) {
            companyId = model.getCompanyid();
            // Adding devices is offered only with the device qualification; a missing user also
            // hides the button.
            if(model.hasDevQual()) {
                setNextButton_Button(R.string.text_add_machine, this);
            }else{
                hideNextButton();
            }
        } else {
            hideNextButton();
        }
        ApiRequest.requestShareInfo(this, 2, this, "getShareInfo");
        findViewById(R.id.back_layout).setOnClickListener(this);
        machineListLayout = findViewById(R.id.machine_list_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        machineListView = (ListView) findViewById(R.id.machine_list_view);
        adapter = new MachineListAdapter(this, machines);
        adapter.setOnAliasClickListener(this);
        machineListView.setAdapter(adapter);
        machineListView.setOnItemClickListener(this);
        ((TextView) findViewById(R.id.empty_tv)).setText(R.string.text_no_machine);
        findViewById(R.id.btn_reload).setVisibility(View.GONE);
        TextView indexTv = (TextView) findViewById(R.id.index_tv);
        SideBar indexBar = (SideBar) findViewById(R.id.sidebar);
        indexBar.setTextView(indexTv);
        indexBar.setVisibility(View.VISIBLE);
        indexBar.setOnTouchingLetterChangedListener(MachineListSideBarListener.create(this));
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        AnalyticsUtils.onEvent(this, "custom_machine_list_view_count");
        super.onResume();
        showDialog(getString(R.string.text_dialog_waiting), false);
        // Runs on every resume, so the list reflects changes made on screens opened from here.
        ApiRequest.requestMachineList(this, companyId, this, "get_machine_list");
    }

    @Override
    public void onSuccess(JSONObject result, int responseCode, String msg, String requestTag) {
        closeDialog();
        if (responseCode == 0) {
            if ("getShareInfo".equals(requestTag)) {
                if (result.has("info")) {
                    try {
                        Gson gson = new Gson();
                        shareModel = gson.fromJson(result.getString("info"), PrintsShareModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if ("get_machine_list".equals(requestTag)) {
                        machines.clear();
                        Gson gson = new Gson();
                        // A reply without "devlist" parses from null, giving a null list and an
                        // empty page.
                        List<MachineGroupModel> machineGroups = gson.fromJson(result.has("devlist") ? result.getString("devlist") : null,
                                new TypeToken<List<MachineGroupModel>>() {
                                }.getType());
                        if (machineGroups != null) {
                            // Groups are flattened in order. Only the first item of each group
                            // gets the group name, while every item gets the index letter the
                            // resolver returns for that group name. For example, group A with two
                            // devices and group B with one give three rows: A's first with name A,
                            // A's second, then B's first with name B.
                            for (MachineGroupModel group : machineGroups) {
                                String groupName = group.getDev_type();
                                String letter = IndexLetterResolver.getInstance().getIndexLetter(groupName);
                                List<MachineModel> groupList = group.getList();
                                if (groupList != null) {
                                    for (int index = 0; index < groupList.size(); index++) {
                                        if (index == 0) {
                                            groupList.get(index).setGroupName(groupName);
                                        }
                                        groupList.get(index).setNamePinyin(letter);
                                        machines.add(groupList.get(index));
                                    }
                                }
                            }
                        }
                        adapter.setMachines(machines);
                        // Shows the list or the empty view depending on the flattened count.
                        if (machines == null || machines.size() == 0) {
                            machineListLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            machineListLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } else if ("update_machine_info".equals(requestTag)) {
                        // 编辑设备
                        showDialog(getString(R.string.text_dialog_waiting), false);
                        // After an alias update, the whole list is reloaded from the server.
                        ApiRequest.requestMachineList(this, companyId, this, "get_machine_list");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any failed request shows the server message when there is one, otherwise a generic
            // server error.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToastRes(R.string.text_server_error);
            } else {
                ToastUtils.showToast(msg);
            }
        }
    }
}
