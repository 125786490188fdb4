/*
 * Lists the service contracts in a grid and opens the detail screen for the one that is tapped.
 * Each onResume calls loadContracts, which opens a waiting dialog and sends the get_contract
 * request, and onSuccess or onError closes that dialog. On success, the reply's dev_num fills the
 * machine count text and its contract_list is parsed into the list that the adapter shows and
 * onItemClick indexes by position.
 */
package com.eldaren.prints.custom.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter2.ContractGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.contract.ContractModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务协议列表
 */
public class ContractActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    /**
     * Backing list shared with the adapter and read by onItemClick; onSuccess swaps in a new list
     * and then hands it to the adapter, which keeps the two in step.
     */
    private List<ContractModel> contracts = new ArrayList<>();
    private ContractGridAdapter adapter;
    private TextView machineCountTv;

    private void initViews() {
        setPrintsTitle(R.string.text_service_contract);
        hideNextButton();
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.machine_count_layout).setOnClickListener(this);
        MyGridView mgv = (MyGridView) findViewById(R.id.contract_grid_view);
        machineCountTv = (TextView) findViewById(R.id.machine_count_tv);
        adapter = new ContractGridAdapter(this, contracts);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(this);
    }

    private void loadContracts() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestContract(this, this, "get_contract");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContractModel cm = contracts.get(position);
        // Type -1 marks the placeholder row added when no contracts came back, so tapping it does
        // nothing; the detail screen also treats -1 as a missing extra.
        if (cm.getType() != -1) {
            Intent intent = new Intent(this, ContractDetailActivity.class);
            intent.putExtra("extra_contract_type", cm.getType());
            intent.putExtra("extra_contract_name", cm.getDesc());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the list and the count each time
        // the screen comes back to the front, for example after the detail screen closes.
        loadContracts();
    }

    @Override
    public void onSuccess(final JSONObject result, int errorCode, String errorMessage, String requestName) {
        closeDialog();
        // A reply with a nonzero code or another request name only closes the dialog and leaves
        // the grid unchanged.
        if (0 == errorCode && "get_contract".equals(requestName)) {
            try {
                if (result.has("dev_num")) {
                    String mcText = getString(R.string.text_machine_count_format, result.getInt("dev_num"));
                    machineCountTv.setText(mcText);
                } else {
                    machineCountTv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing first means that if parsing below throws, the old entries are gone and the
            // placeholder row replaces them instead of stale data.
            contracts.clear();

            try {
                Type type = new TypeToken<List<ContractModel>>() {
                }.getType();
                Gson gson = new Gson();
                contracts = gson.fromJson(result.get("contract_list").toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Catches a null result from Gson so that the size check and the adapter never get
            // null.
            if (contracts == null) {
                contracts = new ArrayList<>();
            }

            if (contracts.size() == 0) {
                ContractModel cm = new ContractModel();
                cm.setType(-1);
                cm.setDesc(getString(R.string.text_no_contract));
                contracts.add(cm);
            }

            adapter.setContracts(contracts);
        }
    }
}
