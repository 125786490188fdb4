/*
 * Edits which members hold a role: the PowerModel passed in the intent names the role, its members
 * are fetched grouped by level and shown in an ExpandableListView through PowerContactAdapter with
 * every group kept open, and changed selections are sent back as a JSON array after a confirm
 * dialog. Both server calls use this activity as their ResponseCallback, and onSuccess tells them
 * apart by the api tag string passed with each request. Dialog buttons and group clicks are
 * handled by small listener classes that call back into the package-private methods here, and a
 * waiting dialog brackets each request.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.PowerContactAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.PowerGroupModel;
import com.eldaren.prints.custom.models.PowerModel;
import com.eldaren.prints.custom.models.PowerOwnerModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetPowerActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Role being edited, read from the extra_power extra; onCreate finishes early when it is null,
     * so the later methods dereference it without checks.
     */
    private PowerModel powerModel = null;

    private ExpandableListView contactListView;

    private PowerContactAdapter adapter;

    /**
     * Parallel lists filled together in showPowerOwners: groups.get(i) names a level and
     * groupUsers.get(i) holds that level's users, so they must grow one entry at a time in step.
     */
    private List<PowerGroupModel> groups;
    private List<List<UserModel>> groupUsers;

    /**
     * Created on the first confirm and reused afterwards; each confirm resets its title, message
     * and both button listeners.
     */
    private ConfirmDialog dialog;
    /**
     * Cap on names spelled out in the confirm message; with more changed users the message
     * switches to a form that also states the total.
     */
    private final int maxDisplayNames = 10;

    /**
     * Lists are created here so showPowerOwners can append to them and the adapter gets non-null
     * lists even when no owners arrive.
     */
    public SetPowerActivity() {
        groups = new ArrayList<PowerGroupModel>();
        groupUsers = new ArrayList<List<UserModel>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_power);

        Intent intent = getIntent();
        if (intent != null) {
            powerModel = (PowerModel) intent.getSerializableExtra("extra_power");
        }
        // A missing intent or extra leaves powerModel null; the return stops the remaining setup,
        // which would dereference it.
        if (powerModel == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        setPrintsTitle(powerModel.getRole_acc_name());

        setNextButton_Button(R.string.text_ok, this);

        findViewById(R.id.back_layout).setOnClickListener(this);

        contactListView = (ExpandableListView) findViewById(R.id.contact_lv);

        loadPowerOwners();
    }

    private void loadPowerOwners() {
        // The waiting dialog is closed by closeDialog at the top of onSuccess and onError.
        showDialog(R.string.text_dialog_waiting, false);

        // The get_power_owner_list tag is what onSuccess matches to parse the member list.
        ApiRequest.requestRoleCompany(this, powerModel.getRole_acc_id(), this, "get_power_owner_list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only the first.
        AnalyticsUtils.onEvent(this, "custom_power_setting_commit_count");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout: {
                finish();
                break;
            }
            case R.id.next_step_layout: {
                confirmPowerChange();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called from the dialog's negative button; any exception from dismiss, including one from a
     * null dialog, is caught and printed.
     */
    void dismissDialog(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one group per owner, named by its levelname, with its level_list as the children; a
     * null or empty list still installs an adapter over the empty lists. For example, two owners
     * give groups 0 and 1, both expanded below.
     */
    private void showPowerOwners(List<PowerOwnerModel> powerOwners) {
        if (powerOwners != null && powerOwners.size() > 0) {
            for (int i = 0; i < powerOwners.size(); i++) {
                groups.add(new PowerGroupModel(powerOwners.get(i).getLevelname()));
                groupUsers.add(powerOwners.get(i).getLevel_list());
            }
        }
        adapter = new PowerContactAdapter(this, groups, groupUsers);
        contactListView.setAdapter(adapter);
        // Expanding every group, together with the consuming group click listener, keeps all users
        // visible.
        for (int i = 0; i < groups.size(); i++) {
            contactListView.expandGroup(i);
        }

        contactListView.setOnGroupClickListener(SetPowerGroupClickListener.getInstance());
    }

    // Consumes group clicks so the groups stay expanded.
    static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Sent with tag submit_power_owner_list, so a code 0 reply shows the success toast, sets
     * RESULT_OK and finishes.
     */
    private void submitPowerOwners(JSONArray array) {
        showDialog(R.string.text_dialog_waiting, false);

        ApiRequest.submitPowerOwnerList(this, powerModel.getRole_acc_id(), array, this, "submit_power_owner_list");
    }

    /**
     * Runs on the dialog's positive button with the array captured when the dialog was configured;
     * the dialog is dismissed first, with errors only printed, then the submit starts.
     */
    final void onSubmitConfirmed(JSONArray array, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitPowerOwners(array);
    }

    /**
     * Builds the submit payload from the adapter's selected users, keeping only those whose has
     * value differs from getOriginalHas; nothing happens while adapter is still null before the
     * list loads. Example: 12 changed users put 12 uid/has objects in the array, but only the
     * first 10 names reach namesText, so the second message form with count 12 is chosen.
     */
    private void confirmPowerChange() {
        if (adapter != null) {
            Map<Integer, UserModel> selected = adapter.getSelectedUsers();
            if (selected != null && selected.size() > 0) {
                StringBuffer namesText = new StringBuffer();
                JSONArray array = new JSONArray();
                int userCount = 0;
                for (Map.Entry<Integer, UserModel> entry : selected.entrySet()) {
                    UserModel model = entry.getValue();
                    if (model.getHas() != model.getOriginalHas()) {
                        userCount++;
                        if (userCount <= maxDisplayNames) {
                            // Each name is written as levelname-name followed by a full-width
                            // comma separator.
                            namesText.append(model.getLevelname()).append("-").append(model.getName()).append("，");
                        }

                        // On a fresh object accumulate stores a single value per key, so each
                        // entry is {uid, has}; if it throws, that user is left out of the array
                        // though still counted.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.accumulate("uid", model.getUid());
                            jsonObject.accumulate("has", model.getHas());
                            array.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A non-empty array means at least one user was counted, so the userCount branch
                // below runs whenever this one does.
                if (array != null && array.length() > 0) {
                    String msg = getString(R.string.text_company_set_power_no_person);
                    if (userCount > 0) {
                        // Drops the trailing separator: with two names, "A-x，B-y，" becomes
                        // "A-x，B-y" and then gets " 2" appended.
                        namesText = namesText.replace(namesText.length() - 1, namesText.length(), "");
                        if (userCount <= maxDisplayNames) {
                            namesText.append(" ").append(String.valueOf(userCount));
                            msg = getString(R.string.text_company_power_submit_msg, namesText.toString(), powerModel.getRole_acc_name());
                        } else {
                            msg = getString(R.string.text_company_power_submit_msg1, namesText.toString(), String.valueOf(userCount), powerModel.getRole_acc_name());
                        }
                    }

                    // Reconfiguring on each confirm means the positive listener carries the newest
                    // array.
                    if (dialog == null) {
                        dialog = ConfirmDialog.create((Context) this);
                    }
                    dialog.setTitle(R.string.text_company_auth_commit_btn_text)
                            .setMessage(msg)
                            .setPositiveText(R.string.text_confirm)
                            .setNegativeText(R.string.text_cancel)
                            .setPositiveListener(SetPowerSubmitClickListener.create(this, array))
                            .setNegativeListener(SetPowerDismissClickListener.create(this));
                    dialog.show();
                } else {
                    // Users were selected but none changed from their original state.
                    ToastUtils.showToastRes(R.string.text_company_power_no_person);
                }
            } else {
                // The adapter reported no selected users at all.
                ToastUtils.showToastRes(R.string.text_company_power_no_person);
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response, int responseCode, String message, String api) {
        // Closes the waiting dialog before any branch so no outcome leaves it open.
        closeDialog();
        // Code 0 is success; -1, -2, -3 and any other code map to a toast chosen by api tag, with
        // text_server_error for an unrecognised tag.
        switch (responseCode) {
            case 0: {
                if ("get_power_owner_list".equals(api)) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PowerOwnerModel>>() {
                        }.getType();
                        // mem_list is read as a JSON string and parsed by Gson into owner models;
                        // any parse error is printed and no adapter is installed.
                        List<PowerOwnerModel> powers = gson.fromJson(response.getString("mem_list"), type);
                        showPowerOwners(powers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("submit_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_company_power_commit_success);
                    // RESULT_OK tells the calling screen the role owners were changed before this
                    // one closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
            case -1:
                if ("get_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if ("submit_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
                break;
            case -2:
                if ("get_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error18);
                } else if ("submit_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error18);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
                break;
            // For -3 the submit call gets its own message instead of one shared with the load
            // call.
            case -3:
                if ("submit_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_company_power_lastone);
                } else if ("get_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error19);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
                break;
            default:
                if ("get_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error19);
                } else if ("submit_power_owner_list".equals(api)) {
                    ToastUtils.showToastRes(R.string.text_mall_error19);
                } else {
                    ToastUtils.showToastRes(R.string.text_server_error);
                }
                break;
        }
    }

    @Override
    public void onError() {
        // Only the waiting dialog is closed; no toast is shown and the screen stays as it was.
        closeDialog();
    }
}
