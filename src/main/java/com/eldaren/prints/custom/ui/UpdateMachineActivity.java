/*
 * Edits one machine that arrives as a serialized MachineModel extra: its alias, its brand, or
 * deletion. A logged-in user from the local message table is required before any view is set up.
 * The brand comes back from ChooseActivity and the alias from an edit screen through
 * onActivityResult, and both are written into the machine object in memory. Save sends the whole
 * object with updateMachineInfo. Delete asks for confirmation first. A successful save or delete
 * finishes with RESULT_OK, and delete also adds the "return_extra_is_delete" flag.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 更新 设备 Activity
 */
public class UpdateMachineActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    public static final String TAG = UpdateMachineActivity.class.getSimpleName();
    private ConfirmDialog deleteConfirmDialog;

    private TextView aliasView;
    private TextView companyNameView;
    private TextView snView;
    private TextView brandView;
    private ImageView machineIconView;
    private MachineModel machine;
    private UserModel currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_machine);

        // The user check comes before initViews, because initViews reads the user's company name.
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showToastRes(R.string.text_user_not_exists);
            finish();
            return;
        }

        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing machine extra leaves the views in their initial state, since bindMachine
            // ignores null.
            machine = (MachineModel) intent.getSerializableExtra("extra_machine_model");
            bindMachine(machine);
        }
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_update_machine_info_title);
        setNextButton_Button(R.string.text_save, this);
        machineIconView = (ImageView) findViewById(R.id.machine_icon_iv);
        companyNameView = (TextView) findViewById(R.id.machine_s_company_tv);
        snView = (TextView) findViewById(R.id.machine_s_sn_tv);
        brandView = (TextView) findViewById(R.id.text_machine_s_brand_tv);
        aliasView = (TextView) findViewById(R.id.machine_alias_name_tv);
        findViewById(R.id.machine_alias_name_layout).setOnClickListener(this);
        findViewById(R.id.machine_brand_layout).setOnClickListener(this);
        // The user's company is only a default. bindMachine overwrites it when the machine carries
        // its own company name.
        companyNameView.setText(currentUser.getCompanyname());

        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    private void showDeleteConfirm(int machineId) {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = ConfirmDialog.newInstance(this);
        }
        // The dialog is reused, and each showing rebinds the positive button to the id passed in.
        deleteConfirmDialog.setMessage(R.string.text_delete_machine_confirm).setPositiveListener(view -> deleteMachine(machineId, view));
        deleteConfirmDialog.show();
    }

    final void deleteMachine(int machineId, View dialogView) {
        try {
            deleteConfirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deletion answer comes back through onSuccess under "delete_machine".
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.deleteMachine(this, machineId, this, "delete_machine");
    }


    private void bindMachine(MachineModel machineModel) {
        if (machineModel != null) {
            // The same default icon serves as both the loading placeholder and the error image.
            ImageLoader.getInstance().loadImage(machineModel.getAvatar(), machineIconView, R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
            snView.setText(machineModel.getSn());
            //品牌
            String mfname = machineModel.getMfname();
            // Null fields keep whatever text the layout or earlier binding already shows.
            if (mfname != null) {
                brandView.setText(mfname);
            }
            //单位
            String companyname = machineModel.getCompanyname();
            if (companyname != null) {
                companyNameView.setText(companyname);
            }

            if (machineModel.getAlias() != null) {
                aliasView.setText(machineModel.getAlias());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // The alias view is kept in step with machine through result case 2, so this
                // re-copy sends what is displayed.
                String aliasName = aliasView.getText().toString();
                machine.setAlias(aliasName);
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.updateMachineInfo(this, machine, this, "update_machine_info");
                break;
            case R.id.delete_btn:
                showDeleteConfirm(machine.getDevid());
                break;
            case R.id.machine_brand_layout:
                Intent intent = new Intent(this, ChooseActivity.class);
                // Type 4 selects the list that ChooseActivity returns as a MachineBrandModel.
                // Request code 1 is handled in onActivityResult.
                intent.putExtra("extra_type", 4);
                startActivityForResult(intent, 1);
                break;
            case R.id.machine_alias_name_layout:
                String s = getString(R.string.text_add_machine_alias_title);
                ActivityNavigator.openEdit(this, machine.getAlias(), 0, s, s, 0, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int error, String msg, String url) {
        closeDialog();
        if (error == 0) {
            if ("update_machine_info".equals(url)) {
                ToastUtils.showToastRes(R.string.text_update_successful);
                setResult(RESULT_OK);
                finish();
            } else if ("delete_machine".equals(url)) {
                ToastUtils.showToastRes(R.string.text_delete_machine_success);
                // Only a deletion returns the extra, so the caller can tell a removed machine from
                // an edited one. Both cases return RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("return_extra_is_delete", true));
                finish();
            }
        } else {
            if ("update_machine_info".equals(url)) {
                int errorRes;
                // Here -2 maps to the no-qualification message. The delete branch below gives -3
                // and -4 their own meanings.
                switch (error) {
                    case -1:
                        errorRes = R.string.text_extra_error;
                        break;
                    case -2:
                        errorRes = R.string.text_update_failed_no_qual;
                        break;
                    default:
                        errorRes = R.string.text_update_failed;
                        break;
                }
                ToastUtils.showToastRes(errorRes);
            } else if ("delete_machine".equals(url)) {
                int errorRes;
                switch (error) {
                    case -1:
                        errorRes = R.string.text_extra_error;
                        break;
                    case -2:
                        errorRes = R.string.text_delete_machine_failed_no_qual;
                        break;
                    case -3:
                        errorRes = R.string.text_delete_machine_failed_has_work;
                        break;
                    case -4:
                        errorRes = R.string.text_delete_machine_failed_no_machine;
                        break;
                    default:
                        errorRes = R.string.text_delete_machine_failed;
                        break;
                }
                ToastUtils.showToastRes(errorRes);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    MachineBrandModel m =
                            (MachineBrandModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                    if (m != null) {
                        String mfname = m.getName();
                        brandView.setText(mfname);
                        machine.setMfname(mfname);
                        machine.setMfid(m.getId());
                    }
                    break;
                case 2:
                    // The new alias comes back under "extra_edit_value" and updates both the label
                    // and the machine.
                    String newAlias = data.getStringExtra("extra_edit_value");
                    aliasView.setText(newAlias);
                    machine.setAlias(newAlias);
                    break;
            }
        }
    }
}
