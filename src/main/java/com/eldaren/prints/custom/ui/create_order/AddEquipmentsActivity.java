/*
 * Lets the user pick machines belonging to one company and hands the picks back to the activity
 * that started it. onCreate binds a MachineSelectAdapter to machineList, then asks the server for
 * that company's machines, grouped by type. onSuccess flattens the groups into machineList. The
 * first machine of each group gets the group name, and every machine gets an index letter taken
 * from its group's type. A row tap selects the row through the adapter, and the confirm button
 * returns the adapter's selected machines with RESULT_OK and clears the selection.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.MachineSelectAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.MachineGroupModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.IndexLetterResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加选择某个企业的设备
 */
public class AddEquipmentsActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    /**
     * The adapter is built over this same list object; onSuccess clears and refills it before
     * handing it to setMachines.
     */
    private List<MachineModel> machineList = new ArrayList<>();
    private MachineSelectAdapter adapter;


    protected void initViews() {
        setContentView(R.layout.activity_add_equipments_type);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.next_step_layout).setOnClickListener(this);

        ListView listView_type = (ListView) findViewById(R.id.listView_select_type);
        adapter = new MachineSelectAdapter(this, machineList);
        setPrintsTitle(R.string.text_amount_shebei);
        setNextButton_Button(R.string.text_ok, this);
        setBackButtonText(R.string.text_cancel);
        listView_type.setAdapter(adapter);
        listView_type.setOnItemClickListener(this);
    }

    protected void loadMachines() {
        // A missing extra reads as 0, and then no request is sent, so the list stays empty.
        int companyId = getIntent().getIntExtra("return_extra_company_id", 0);
        if (companyId != 0) {
            showDialog(getString(R.string.text_dialog_waiting), false);
            // The "get_build_machine_list" tag comes back as optype in onSuccess, which is how
            // that response is recognised there.
            ApiRequest.requestGroupFlag(this, companyId, 1, this, "get_build_machine_list");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                submitSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadMachines();
    }

    @Override
    public void onError() {
        // Only the waiting dialog is closed; whatever the list held before is kept.
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows the adapter reports as unselected are toggled, so tapping a row that is
        // already selected does nothing.
        if (machineList != null && adapter.isUnselected(position)) {
            adapter.toggleSelection(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String optype) {
        closeDialog();
        if (code == 0) {
            if ("get_build_machine_list".equals(optype)) {
                // The list is emptied even when the response has no "devlist" key.
                machineList.clear();
                if (response.has("devlist")) {
                    List<MachineGroupModel> groupModelList = null;
                    try {
                        Gson gson = new Gson();
                        // devlist is read as a JSON string and parsed by Gson into groups; if
                        // getString throws, groupModelList stays null and nothing is added.
                        groupModelList = gson.fromJson(
                                response.getString("devlist"),
                                new TypeToken<List<MachineGroupModel>>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (groupModelList != null) {
                        for (MachineGroupModel machine : groupModelList) {
                            String dev_type = machine.getDev_type();
                            IndexLetterResolver indexResolver = IndexLetterResolver.getInstance();
                            // The letter is worked out once per group from its dev_type and shared
                            // by every machine in that group.
                            String letter = indexResolver.getIndexLetter(dev_type);
                            List<MachineModel> machines = machine.getList();
                            for (int i = 0; i < machines.size(); i++) {
                                // 区分显示首字母
                                if (i == 0) {
                                    // For example, a group of type "X" with three machines stores
                                    // "X" as group name on the first machine only, while all three
                                    // get the same index letter.
                                    machines.get(i).setGroupName(dev_type);
                                }
                                // 对名字建立索引
                                machines.get(i).setNamePinyin(letter);
                                machineList.add(machines.get(i));
                            }
                        }
                        adapter.setMachines(machineList);
                    }
                }
            }
        }
    }

    /**
     * 将当前选的model和sn返回
     */
    private void submitSelection() {
        Intent result = new Intent();
        // The same key is read back in OrderCreateActivity, which casts the extra to
        // List<MachineModel>.
        result.putExtra("return_extra_model_sn",
                (Serializable) adapter.getSelectedMachines());
        this.setResult(RESULT_OK, result);

        // 清除选择
        adapter.resetSelection();
        // resetSelection runs after the result intent has been filled, just before the screen
        // closes.
        this.finish();
    }
}
