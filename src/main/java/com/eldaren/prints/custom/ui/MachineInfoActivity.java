/*
 * Loads a single device from the server and lets the current user edit it or bind and unbind it.
 * onCreate takes either a serialized MachineModel or a bare device id from the intent and requires
 * a logged-in user from the local database. It then always fetches fresh details under
 * "get_machine_info", and onSuccess replaces the machine field and redraws through
 * showMachineInfo. The user's qualifications decide whether the edit button and the bind controls
 * appear. Bind and unbind go through a confirm dialog, and each successful bind change, or return
 * from the edit screen, triggers another detail fetch.
 */
package com.eldaren.prints.custom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 设备详情界面
 */
public class MachineInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    public static final String TAG = MachineInfoActivity.class.getSimpleName();

    /**
     * Latest known device, replaced wholesale by each successful detail fetch. It is the source of
     * the id for bind, refresh and the screens opened from here.
     */
    private MachineModel machine;
    /**
     * Only used to pick the device for the first fetch when no model was passed.
     */
    private int machineId;
    /**
     * Read once in onCreate; its qualification checks decide which controls initViews and
     * showMachineInfo show.
     */
    private UserModel currentUser;
    private ImageView machineIconIv;
    private TextView machineNameTv;
    private TextView machineAliasNameTv;
    private TextView machineCompanyTv;
    private TextView machineBrandTv;
    private TextView machineModelTv;
    private Button bindMachineBtn;
    private Button unbindMachineBtn;

    private ConfirmDialog confirmDialog;

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_machine_info_title);
        // Editing is offered only to users with the device qualification.
        if(currentUser.hasDevQual()) {
            setNextButton_Button(R.string.text_edit, this);
        }else{
            hideNextButton();
        }

        bindMachineBtn = (Button) findViewById(R.id.bind_machine_btn);
        bindMachineBtn.setOnClickListener(this);
        unbindMachineBtn = (Button) findViewById(R.id.unbind_machine_btn);
        unbindMachineBtn.setOnClickListener(this);

        machineIconIv = (ImageView) findViewById(R.id.machine_icon_iv);
        machineNameTv = (TextView) findViewById(R.id.machine_name_tv);
        machineAliasNameTv = (TextView) findViewById(R.id.machine_alias_name_tv);
        machineCompanyTv = (TextView) findViewById(R.id.machine_s_company_tv);
        machineBrandTv = (TextView) findViewById(R.id.machine_s_brand_tv);
        machineModelTv = (TextView) findViewById(R.id.machine_model_tv);

        findViewById(R.id.machine_info_unresolved_layout).setOnClickListener(this);
        findViewById(R.id.machine_info_solved_layout).setOnClickListener(this);
        findViewById(R.id.machine_company_group_layout).setOnClickListener(this);
    }

    /**
     * Action 1 switches to the bind texts. Every other value, such as 0 from the unbind button,
     * keeps the unbind texts set as defaults. The dialog is created once and reused, and the
     * action is carried into its confirm listener.
     */
    private void showBindDialog(int action) {
        int titleId = R.string.text_unbind_machine_title;
        int msgId = R.string.text_unbind_machine_msg;
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        switch (action) {
            case 1:
                titleId = R.string.text_bind_machine_title;
                msgId = R.string.text_bind_machine_msg;
                break;
        }
        confirmDialog.setTitle(titleId).setMessage(msgId).setOnConfirmListener(MachineInfoClickListener.create(this, action));
        confirmDialog.show();
    }

    /**
     * Forwards the action unchanged with a one-element id array holding this device's id. The
     * dismiss is guarded so that a dialog which is already gone cannot stop the request.
     */
    final void submitBindOrUnbind(int action, View v) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.bindOrUnbindMachine(this, action, new int[]{machine.getDevid()}, this, "bind_or_unbind_machine");
    }

    /**
     * Does nothing until a machine is loaded. Null text fields show as empty, and the name row
     * shows the serial number. Bind controls appear only with the bind qualification, and then
     * exactly one of them: bind status 1 shows unbind, and any other status shows bind.
     */
    private void showMachineInfo() {
        if (machine != null) {
            ImageLoader.getInstance().loadImage(machine.getAvatar(), machineIconIv, R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
            machineNameTv.setText(machine.getSn());
            String companyName = machine.getCompanyname();
            machineCompanyTv.setText(companyName == null ? "" : companyName);
            String mfName = machine.getMfname();
            machineBrandTv.setText(mfName == null ? "" : mfName);
            String alias = machine.getAlias();
            machineAliasNameTv.setText(alias == null ? "" : alias);
            if(currentUser.hasBindQual()) {
                bindMachineBtn.setVisibility(View.VISIBLE);
                if (machine.getBindstatus() == 1) {
                    bindMachineBtn.setVisibility(View.GONE);
                    unbindMachineBtn.setVisibility(View.VISIBLE);
                } else {
                    bindMachineBtn.setVisibility(View.VISIBLE);
                    unbindMachineBtn.setVisibility(View.GONE);
                }
            }else{
                bindMachineBtn.setVisibility(View.GONE);
                unbindMachineBtn.setVisibility(View.GONE);
            }
            String model = machine.getModel();
            machineModelTv.setText(model == null ? "" : model);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is the edit screen started from onClick.
                case 0: {
                    // 修改设备信息返回
                    if (data != null && data.getBooleanExtra("return_extra_is_delete", false)) {
                        // A deleted device has no details left to show, so the page closes instead
                        // of refetching.
                        finish();
                    } else {
                        showDialog(getString(R.string.text_dialog_waiting), false);
                        ApiRequest.requestMachineInfo(this, machine.getDevid(), this, "get_machine_info");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout: {
                Intent nextStep = new Intent(MachineInfoActivity.this, UpdateMachineActivity.class);
                nextStep.putExtra("extra_machine_model", machine);
                startActivityForResult(nextStep, 0);
            }
            break;
            case R.id.bind_machine_btn: {
                showBindDialog(1);
            }
            break;
            case R.id.unbind_machine_btn: {
                showBindDialog(0);
            }
            break;
            case R.id.machine_info_unresolved_layout: {
                Intent intent = new Intent(MachineInfoActivity.this, TroubleListActivity.class);
                intent.putExtra("extra_page_title", getString(R.string.text_unresolved_trouble));
                intent.putExtra("extra_machine_model", machine);
                intent.putExtra("extra_trouble_list_type", 0);
                startActivity(intent);
            }
            break;
            case R.id.machine_info_solved_layout: {
                Intent intent = new Intent(MachineInfoActivity.this, TroubleListActivity.class);
                intent.putExtra("extra_page_title", getString(R.string.text_solved_trouble));
                intent.putExtra("extra_machine_model", machine);
                intent.putExtra("extra_trouble_list_type", 1);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_info);
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra is enough; the page needs at least one to know which device to load.
            machine = (MachineModel) intent.getSerializableExtra("extra_machine_model");
            machineId = intent.getIntExtra("extra_machine_model_id", 0);
        }
        if (machine == null && machineId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        // The user is required before initViews, because it reads the user's qualifications.
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        initViews();
        // A passed model wins over the id extra, so the fetch below uses the model's device id.
        if (machine != null) {
            machineId = machine.getDevid();
        }
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestMachineInfo(this, machineId, this, "get_machine_info");
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int responseCode, String msg, String requestTag) {
        closeDialog();
        if (responseCode == 0) {
            if ("get_machine_info".equals(requestTag)) {
                try {
                    Gson gson = new Gson();
                    // Parse errors are only logged, which leaves the previous machine and screen
                    // unchanged.
                    machine = gson.fromJson(result.toString(), MachineModel.class);
                    showMachineInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("bind_or_unbind_machine".equals(requestTag)) {
                // machine still holds the state from before the request, so status 0 means the
                // device was unbound and a bind was just done. For example, bindstatus 0 gives the
                // bind-success toast, and the refetch then redraws the buttons from the new
                // status.
                if (machine.getBindstatus() == 0) {
                    ToastUtils.showToastRes(R.string.text_bind_machine_success);
                } else {
                    ToastUtils.showToastRes(R.string.text_unbind_machine_success);
                }
                // This refetch runs without a waiting dialog.
                ApiRequest.requestMachineInfo(this, machine.getDevid(), this, "get_machine_info");
            }
        } else {
            if ("get_machine_info".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_get_data_failed);
            } else if ("bind_or_unbind_machine".equals(requestTag)) {
                // Same reasoning as the success branch: the status from before the request tells
                // which operation failed.
                if (machine.getBindstatus() == 0) {
                    ToastUtils.showToastRes(R.string.text_bind_machine_failed);
                } else {
                    ToastUtils.showToastRes(R.string.text_unbind_machine_failed);
                }
            }
        }
    }
}
