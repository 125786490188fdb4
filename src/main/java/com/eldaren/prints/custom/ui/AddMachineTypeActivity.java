/*
 * Lets the user propose a new machine type: pick a kind from a spinner filled from the server,
 * enter a name and a brand, and submit. The kinds load in onCreate. refreshKindSpinner puts a
 * placeholder at index 0, so spinner positions equal kindList indices, and selectedKind stays null
 * while the placeholder is chosen. The OK button refuses to submit without a kind and reloads the
 * kinds if none came in.
 */
package com.eldaren.prints.custom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.MachineKindModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增机型界面
 */
public class AddMachineTypeActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    /** 机型类型下拉框 */
    private Spinner kindSpinner;
    /** 机型名称输入框 */
    private EditText machineTypeEt;
    /** 品牌输入框 */
    private EditText machineBrandEt;

    /**
     * kindList and kindNames run in parallel: kindNames[i] is the name of kindList[i], including
     * the placeholder at 0.
     */
    private AutoCompleteAdapter kindAdapter;
    private List<MachineKindModel> kindList = new ArrayList<MachineKindModel>();
    private List<String> kindNames = new ArrayList<String>();

    /** 默认机型类型 */
    private MachineKindModel defaultKind;
    /** 当前选择的机型类型 */
    private MachineKindModel selectedKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_type);

        // The placeholder, with id -1 and a prompt as its name, must exist before any refresh
        // inserts it.
        defaultKind = new MachineKindModel(-1, getString(R.string.text_add_machine_type_choose_machine_type));

        initViews();
        loadMachineKinds();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        setPrintsTitle(R.string.text_add_new_type);

        // 返回
        findViewById(R.id.back_layout).setOnClickListener(this);

        // 机型类型
        kindSpinner = (Spinner) findViewById(R.id.spinner);
        machineTypeEt = (EditText) findViewById(R.id.machine_type_et);
        machineBrandEt = (EditText) findViewById(R.id.machine_brand_et);

        // 确定按钮
        findViewById(R.id.ok_btn).setOnClickListener(this);

        kindAdapter = new AutoCompleteAdapter(this);
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the placeholder, so it means no kind chosen; other
                // positions index kindList directly.
                if (position == 0) {
                    selectedKind = null;
                } else {
                    selectedKind = kindList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /** 从服务器获取 机型类型列表 */
    private void loadMachineKinds() {
        // The dialog is closed by the onSuccess or onError callback for this request.
        showDialog(R.string.text_dialog_waiting, false);
        // 发送请求
        ApiRequest.requestMachineKind(AddMachineTypeActivity.this, this, "get_machine_kind");
    }

    /** 刷新机型类型列表 */
    private void refreshKindSpinner() {
        // Callers clear both lists first. Otherwise names would be appended twice and a second
        // placeholder inserted.
        kindList.add(0, defaultKind);
        if (kindList != null && kindList.size() > 0) {
            for (MachineKindModel model : kindList) {
                kindNames.add(model.getName());
            }
        }
        kindAdapter.setItems(kindNames);
        if (kindNames != null && kindNames.size() > 0) {
            kindSpinner.setAdapter(kindAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ok_btn:
                // 检测输入是否有效
                if (selectedKind == null) {
                    ToastUtils.showToastRes(R.string.text_add_machine_type_choose_machine_type);
                    // A size of 1 or less means only the placeholder, or nothing, is loaded, so
                    // the kinds are fetched again.
                    if (kindList == null || kindList.size() <= 1) {
                        // 刷新机器类型列表
                        loadMachineKinds();
                    }
                    return;
                }
                // Trimming makes whitespace-only input count as empty.
                String type = machineTypeEt.getText().toString().trim();
                String brand = machineBrandEt.getText().toString().trim();
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showToastRes(R.string.text_add_machine_type_input_machine_type_name);
                    return;
                }
                if (TextUtils.isEmpty(brand)) {
                    ToastUtils.showToastRes(R.string.text_add_machine_type_input_machine_type);
                    return;
                }

                // 发送请求
                showDialog(R.string.text_dialog_waiting, false);
                // The chosen kind is sent by its dev_class value.
                ApiRequest.requestAddMachineType(this, selectedKind.getDev_class(), type, brand,
                        this, "add_new_machine_type");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
        // On a network error with no kinds loaded the spinner still gets the placeholder, so OK
        // keeps prompting for a kind.
        if (kindList.size() <= 1) {
            kindList.clear();
            kindNames.clear();
            refreshKindSpinner();
        }
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String tag) {
        closeDialog();
        if (code == 0) {
            if ("get_machine_kind".equals(tag)) {
                // Both lists are cleared before parsing. If dev_class_list is absent they stay
                // empty and the spinner is not refreshed.
                kindList.clear();
                kindNames.clear();
                if (response.has("dev_class_list")) {
                    try {
                        kindList = new Gson().fromJson(response.getString("dev_class_list"),
                                new TypeToken<List<MachineKindModel>>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null parse result becomes an empty list, so the spinner gets just the
                    // placeholder.
                    if (kindList == null) {
                        kindList = new ArrayList<MachineKindModel>();
                    }
                    refreshKindSpinner();
                }
            } else if ("add_new_machine_type".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_add_machine_type_success);
                finish(); // 关闭当前界面
            }
        } else {
            // Failures are reported only for the two known tags.
            if ("get_machine_kind".equals(tag)) {
                // 机型类型获取失败
                ToastUtils.showToastRes(R.string.text_add_machine_type_get_kind_failed);
            } else if ("add_new_machine_type".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_add_machine_type_failed);
            }
        }
    }
}
