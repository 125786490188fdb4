/*
 * Walks the user through adding a machine in three steps: pick a sub-type from a grouped type
 * list, pick a brand from a grid, then enter model, serial number and alias and submit. Every
 * server reply arrives in onSuccess, which dispatches on the tag string passed with each request.
 * The step field and the selected indices decide what the next-step button and back handling do.
 * The type list loads in onCreate. The brand list is requested when leaving step 1, and step only
 * becomes STATE_BRAND once that reply arrives. Model suggestions are requested on each edit of the
 * model field once a brand is chosen.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter2;
import com.eldaren.prints.custom.adapter.MachineTypeAdapter;
import com.eldaren.prints.custom.adapter.MachineTypeGroupAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加机器界面
 * 
 */
public class AddMachineActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MachineTypeGroupAdapter.OnSubItemClickListener,
        ApiClient.ResponseCallback {

    /** 布局管理 */
    private RelativeLayout dataLayout;
    /**
     * Panels switched per step: dataLayout wraps the type list (step 1) and the brand grid (step
     * 2), and machineInfoLayout holds the input form (step 3).
     */
    private LinearLayout dataGridViewLayout;
    private ListView dataListView;
    private RelativeLayout machineInfoLayout;
    /** 数据列表 */
    private MyGridView dataGridView;
    /**
     * machineTypeTv and machineBrandTv act as a breadcrumb: each switches to the white, selected
     * background once its step is passed, and handleBack resets the brand one.
     */
    private TextView machineTypeTv;
    private TextView machineBrandTv;
    private TextView dataTitleTv;
    /**
     * Shown instead of the grid when the brand reply holds no brands.
     */
    private View nullBrandView;

    /** 机型输入框 */
    private AutoCompleteTextView machineModelEt;
    /**
     * Replaced by a new adapter on every select_model_name reply.
     */
    private AutoCompleteAdapter2 modelAdapter;
    /** 机型输入长度 */
    private int modelInputLength;
    /** 机型 下拉列表数据源 */
    private String[] modelNames = new String[0];
    /** 机器SN */
    private EditText machineSnEt;
    /** 机器别名 */
    private EditText machineAliasEt;
    /** 清除机器型号 */
    private ImageView clearModelIv;
    /** 清除SN */
    private ImageView clearSnIv;
    /** 清除别名 */
    private ImageView clearAliasIv;

    /** 当前步骤 (1:选择类型 , 2:选择品牌 , 3:添加机器) */
    private final int STATE_TYPE = 1;
    /**
     * STATE_BRAND is entered only from the get_brand_list reply or by going back from STATE_INFO;
     * STATE_INFO is entered only from the next-step button in STATE_BRAND.
     */
    private final int STATE_BRAND = 2;
    private final int STATE_INFO = 3;
    /**
     * 当前步骤 (1:选择类型 , 2:选择品牌 , 3:添加机器)
     */
    private int step = STATE_TYPE;

    /**
     * Replaced wholesale by the get_machine_type_list reply, after which each entry's sub-type
     * list is filled from the separate sub-type list.
     */
    private List<MachineTypeModel> typeList = new ArrayList<MachineTypeModel>();
    private MachineTypeGroupAdapter machineTypeAdapter;
    /**
     * Created in mode 4 when brands arrive. The grid has no items before then, so brandAdapter is
     * set whenever onItemClick can fire.
     */
    private MachineTypeAdapter brandAdapter;
    private List<MachineBrandModel> brandList = new ArrayList<MachineBrandModel>();

    /**
     * selectedSubType and selectedBrand are resolved from the indices when leaving steps 1 and 2.
     * Their ids go into the add request, and a non-null selectedBrand is what enables model
     * suggestion requests.
     */
    private MachineSubTypeModel selectedSubType;
    private MachineBrandModel selectedBrand;

    /**
     * -1 means nothing picked; the next-step button refuses to advance while the relevant index is
     * -1, and each list reload resets it.
     */
    private int selectedTypeIndex = -1;
    private int selectedSubTypeIndex = -1;
    private int selectedBrandIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine);
        initViews();
        // The waiting dialog is closed by onSuccess or onError, whichever the type list request
        // triggers.
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestMachineTypeList(this, this, "get_machine_type_list");
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        setPrintsTitle(R.string.text_add_machine_title_1);
        // 返回
        findViewById(R.id.back_layout).setOnClickListener(this);
        // 增加机型
        setNextButton_Button(R.string.text_add_new_type, this);

        // 机器类型和品牌 列表
        dataListView = (ListView) findViewById(R.id.data_list_view);
        dataGridViewLayout = (LinearLayout) findViewById(R.id.data_grid_view_layout);
        dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
        dataGridView = (MyGridView) findViewById(R.id.data_grid_view);
        // Brand taps in the grid go to onItemClick; type taps arrive through onSubItemClick from
        // the group adapter.
        dataGridView.setOnItemClickListener(this);
        nullBrandView = findViewById(R.id.null_brand_view);

        // 填写机器信息
        machineInfoLayout = (RelativeLayout) findViewById(R.id.machine_info_layout);
        machineTypeTv = (TextView) findViewById(R.id.machine_type_tv);
        machineBrandTv = (TextView) findViewById(R.id.machine_brand_tv);
        dataTitleTv = (TextView) findViewById(R.id.data_title_tv);
        machineSnEt = (EditText) findViewById(R.id.machine_sn_et);
        machineAliasEt = (EditText) findViewById(R.id.machine_alias_et);
        clearModelIv = (ImageView) findViewById(R.id.clear_machine_model_iv);
        clearSnIv = (ImageView) findViewById(R.id.clear_machine_sn_iv);
        clearAliasIv = (ImageView) findViewById(R.id.clear_machine_alias_iv);
        clearModelIv.setOnClickListener(this);
        clearSnIv.setOnClickListener(this);
        clearAliasIv.setOnClickListener(this);

        machineModelEt = (AutoCompleteTextView) findViewById(R.id.machine_model_et);
        // Each change to the model text may send a request, so suggestions follow the text as the
        // user types.
        machineModelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 获取机型列表
                if (selectedBrand != null) { // 已选一个品牌
                    int brandId = selectedBrand.getId();
                    String name = s.toString();
                    modelInputLength = s.length();
                    // Clearing the field sends nothing, leaving the last suggestions in the
                    // adapter.
                    if (modelInputLength > 0) {
                        // 发送请求
                        ApiRequest.requestModelName(AddMachineActivity.this, brandId, name,
                                AddMachineActivity.this, "select_model_name");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text; the SN and alias
                // watchers below follow the same rule.
                if (s.toString().length() > 0) {
                    clearModelIv.setVisibility(View.VISIBLE);
                } else {
                    clearModelIv.setVisibility(View.GONE);
                }
            }
        });
        // Initial adapter over the empty array; onSuccess swaps in a new one per reply.
        modelAdapter = new AutoCompleteAdapter2(this, modelNames);
        machineModelEt.setAdapter(modelAdapter);

        machineSnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearSnIv.setVisibility(View.VISIBLE);
                } else {
                    clearSnIv.setVisibility(View.GONE);
                }
            }
        });

        machineAliasEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearAliasIv.setVisibility(View.VISIBLE);
                } else {
                    clearAliasIv.setVisibility(View.GONE);
                }
            }
        });

        // next_step_btn22 drives steps 1→2 and 2→3, and add_machine_btn submits the form.
        findViewById(R.id.next_step_btn22).setOnClickListener(this);
        findViewById(R.id.add_machine_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_machine_model_iv:
                machineModelEt.setText("");
                break;
            case R.id.clear_machine_sn_iv:
                machineSnEt.setText("");
                break;
            case R.id.clear_machine_alias_iv:
                machineAliasEt.setText("");
                break;
            case R.id.back_layout:
                // handleBack returns false only in STATE_TYPE, so the back control closes the
                // screen only from the first step.
                if (!handleBack()) {
                    finish();
                }
                break;
            case R.id.next_step_layout:
                // Opens the new-type screen without waiting for a result; the type list here is
                // not reloaded on return.
                startActivity(new Intent(this, AddMachineTypeActivity.class));
                break;
            case R.id.next_step_btn22:
                if (step == STATE_TYPE) { // 当前 选择机器类型
                    // Both indices are needed because a sub-type is addressed as
                    // typeList[typeIndex].subTypeList[subTypeIndex].
                    if (selectedTypeIndex != -1 && selectedSubTypeIndex != -1) {
                        setPrintsTitle(R.string.text_add_machine_title_2);

                        try {
                            // Any index or null error is caught and only logged, leaving step
                            // unchanged.
                            selectedSubType = typeList.get(selectedTypeIndex).getSubTypeList()
                                    .get(selectedSubTypeIndex);
                            if (selectedSubType != null) {
                                // Step stays STATE_TYPE here; the get_brand_list reply switches
                                // panels and sets STATE_BRAND.
                                ApiRequest.requestBrandList(AddMachineActivity.this,
                                        selectedSubType.getNid(), this, "get_brand_list");
                                String name = selectedSubType.getText();
                                if (name != null) {
                                    machineTypeTv.setText(name);
                                }
                                // Marks the type breadcrumb as done.
                                machineTypeTv.setTextColor(getResources().getColor(
                                        R.color.prints_white));
                                machineTypeTv.setBackgroundResource(R.mipmap.bg_arrow_left_sel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToastRes(R.string.text_add_machine_choose_machine_type_toast);
                    }
                } else if (step == STATE_BRAND) { // 当前 选择品牌
                    if (selectedBrandIndex == -1) { // 没有选择品牌
                        ToastUtils.showToastRes(R.string.text_add_machine_choose_machine_brand_toast);
                    } else { // 已经选择品牌
                        setPrintsTitle(R.string.text_add_machine_title_3);

                        try {
                            // A failed lookup leaves selectedBrand at its previous value, which
                            // the null check below tolerates.
                            selectedBrand = brandList.get(selectedBrandIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nullBrandView.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        machineInfoLayout.setVisibility(View.VISIBLE);
                        if (selectedBrand != null) {
                            String name = selectedBrand.getName();
                            if (name != null) {
                                machineBrandTv.setText(name);
                            }
                        }
                        machineBrandTv.setTextColor(getResources().getColor(R.color.prints_white));
                        machineBrandTv.setBackgroundResource(R.mipmap.bg_arrow_middle_sel);
                        // From here add_machine_btn reads the form; back returns to STATE_BRAND.
                        step = STATE_INFO;
                    }
                }
                break;
            case R.id.add_machine_btn:
                // Model and SN must be non-empty; alias may be empty and is sent as is.
                String model = machineModelEt.getText().toString();
                if (TextUtils.isEmpty(model)) {
                    ToastUtils.showToastRes(R.string.text_add_machine_model_hint);
                    return;
                }
                String sn = machineSnEt.getText().toString();
                if (TextUtils.isEmpty(sn)) {
                    ToastUtils.showToastRes(R.string.text_add_machine_sn_hint);
                    return;
                }
                String alias = machineAliasEt.getText().toString();
                // Relies on selectedSubType and selectedBrand having been set on the way through
                // steps 1 and 2.
                ApiRequest.requestAddMachine(this, selectedSubType.getNid(), selectedBrand.getId(),
                        model, sn, alias, this, "add_machine");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only mode 4, the mode this screen creates the brand adapter with, changes the selection;
        // any other mode just redraws.
        switch (brandAdapter.getMode()) {
            case 4:
                // Single selection: every flag is cleared, then the tapped one is set. For
                // example, tapping item 2 after item 0 clears item 0's flag, sets item 2's and
                // makes selectedBrandIndex 2.
                selectedBrandIndex = arg2;
                if (brandList != null) {
                    for (MachineBrandModel model : brandList) {
                        model.setIsSelected(false);
                    }
                    brandList.get(arg2).setIsSelected(true);
                }
                break;
        }
        brandAdapter.notifyDataSetChanged();
    }

    /** 按子项点击 */
    @Override
    public void onSubItemClick(int typeIndex, int itemIndex) {
        // Any sub-type tap puts the flow back in the type step.
        step = STATE_TYPE;
        // Flags are cleared across every group, so at most one sub-type in the whole list is
        // marked.
        for (int i = 0; i < typeList.size(); i++) {
            List<MachineSubTypeModel> subTypeList = typeList.get(i).getSubTypeList();
            if (subTypeList != null) {
                for (MachineSubTypeModel model : subTypeList) {
                    model.setIsSelected(false);
                }
            }
        }

        MachineTypeModel typeModel = typeList.get(typeIndex);
        MachineSubTypeModel subTypeModel = typeModel.getSubTypeList().get(itemIndex);
        subTypeModel.setIsSelected(true);

        selectedTypeIndex = typeIndex;
        selectedSubTypeIndex = itemIndex;
        if (machineTypeAdapter != null) {
            machineTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String tag) {
        // Every reply closes the dialog first, whatever its tag or code.
        closeDialog();
        // Code 0 means success; non-zero codes produce a message only for add_machine.
        if (code == 0) {
            if ("get_machine_type_list".equals(tag)) { // 获取机器类型列表成功
                dataTitleTv.setText(R.string.text_add_machine_choose_machine_type);
                try {
                    // Types come from tlist and sub-types from nlist, then are grouped by tid. A
                    // type with tid 3 gets every sub-type whose tid is 3, and a sub-type whose tid
                    // matches no type is dropped.
                    typeList = new Gson().fromJson(response.getString("tlist"),
                            new TypeToken<List<MachineTypeModel>>() {
                            }.getType());
                    if (typeList != null && typeList.size() != 0) {
                        List<MachineSubTypeModel> subTypeList = new Gson().fromJson(
                                response.getString("nlist"),
                                new TypeToken<List<MachineSubTypeModel>>() {
                                }.getType());
                        // Without sub-types no adapter is set, and the list stays empty.
                        if (subTypeList != null && subTypeList.size() != 0) {
                            for (MachineTypeModel typeModel : typeList) {
                                int typeId = typeModel.getTid();
                                List<MachineSubTypeModel> typeSubList = new ArrayList<MachineSubTypeModel>();
                                for (MachineSubTypeModel subTypeModel : subTypeList) {
                                    if (subTypeModel.getTid() == typeId) {
                                        typeSubList.add(subTypeModel);
                                    }
                                }
                                typeModel.setSubTypeList(typeSubList);
                            }

                            machineTypeAdapter = new MachineTypeGroupAdapter(this, typeList, this);
                            dataListView.setAdapter(machineTypeAdapter);

                            // The new adapter invalidates any earlier indices.
                            selectedTypeIndex = -1;
                            selectedSubTypeIndex = -1;
                            step = STATE_TYPE;
                        } else {
                            ToastUtils.showToastRes(R.string.text_no_machine_type);
                        }
                    } else {
                        ToastUtils.showToastRes(R.string.text_no_machine_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("get_brand_list".equals(tag)) { // 获取机器品牌列表成功
                try {
                    // Brands come from mflist.
                    brandList = new Gson().fromJson(response.getString("mflist"),
                            new TypeToken<List<MachineBrandModel>>() {
                            }.getType());
                    brandAdapter = new MachineTypeAdapter(this, brandList, 4);
                    dataGridView.setAdapter(brandAdapter);
                    // A new brand list invalidates the previous choice, so the next-step button
                    // demands a fresh pick.
                    selectedBrandIndex = -1;

                    // With brands, the grid replaces the type list. With none, dataLayout is
                    // hidden and nullBrandView shown.
                    if (brandList != null && brandList.size() != 0) {
                        dataLayout.setVisibility(View.VISIBLE);
                        dataListView.setVisibility(View.GONE);
                        dataGridViewLayout.setVisibility(View.VISIBLE);
                        machineInfoLayout.setVisibility(View.GONE);
                        nullBrandView.setVisibility(View.GONE);
                    } else {
                        nullBrandView.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        dataListView.setVisibility(View.VISIBLE);
                        dataGridViewLayout.setVisibility(View.GONE);
                        machineInfoLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Step becomes STATE_BRAND even if the list is empty or parsing threw.
                step = STATE_BRAND;
            } else if ("add_machine".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_add_machine_success);
                // RESULT_OK tells the caller a machine was added.
                setResult(RESULT_OK);
                finish();
            } else if ("select_model_name".equals(tag)) {// 筛选型号
                try {
                    // A missing model_list or a null parse leaves an empty suggestion array.
                    if (response.has("model_list")) {
                        modelNames = new Gson().fromJson(response.getString("model_list"),
                                String[].class);
                    } else {
                        modelNames = null;
                    }
                    if (modelNames == null) {
                        modelNames = new String[0];
                    }
                    modelAdapter = new AutoCompleteAdapter2(this, modelNames);
                    String modelStr = machineModelEt.getText().toString();
                    // The current text is passed as characters to highlight in the suggestions.
                    modelAdapter.setHighlightChars(modelStr.toCharArray());
                    machineModelEt.setAdapter(modelAdapter);
                    modelAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if ("add_machine".equals(tag)) {
                int msgResId;
                // -2, -3, -4 and -1 map to specific messages; any other code gets the generic
                // failure text.
                switch (code) {
                    case -2:
                        msgResId = R.string.text_add_machine_failed_sn_is_null;
                        break;
                    case -3:
                        msgResId = R.string.text_add_machine_failed_sn_is_exists;
                        break;
                    case -4:
                        msgResId = R.string.text_add_machine_failed_no_qual;
                        break;
                    case -1:
                        msgResId = R.string.text_extra_error;
                        break;
                    default:
                        msgResId = R.string.text_add_machine_failed;
                        break;
                }
                ToastUtils.showToastRes(msgResId);
            }
        }
    }

    @Override
    public void onError() {
        // Network errors only close the dialog; the step and selections stay as they were.
        closeDialog();
    }

    /** 返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back first tries to step back; only in STATE_TYPE does it fall through to
            // the default handling, which closes the screen.
            return handleBack() || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回键处理
     * 
     * @return true 本界面负责处理返回键， 否则不该本界面负责处理返回键
     */
    private boolean handleBack() {
        boolean handleBack = false;
        // Info → brand: the grid returns and the brand breadcrumb reverts to its prompt.
        // selectedBrandIndex and the typed model, SN and alias are not cleared.
        if (step == STATE_INFO) {
            step = STATE_BRAND;
            setPrintsTitle(R.string.text_add_machine_title_2);
            dataLayout.setVisibility(View.VISIBLE);
            dataGridViewLayout.setVisibility(View.VISIBLE);
            dataListView.setVisibility(View.GONE);
            machineInfoLayout.setVisibility(View.GONE);
            nullBrandView.setVisibility(View.GONE);
            machineBrandTv.setText(R.string.text_add_machine_sub_title_choose_brand);
            machineBrandTv.setTextColor(getResources().getColor(R.color.prints_theme_dark));
            machineBrandTv.setBackgroundResource(R.mipmap.bg_arrow_middle_nor);
            handleBack = true;
        } else if (step == STATE_BRAND) {
            // Brand → type: the type list returns and its selection flags and indices are kept.
            step = STATE_TYPE;
            setPrintsTitle(R.string.text_add_machine_title_1);
            dataLayout.setVisibility(View.VISIBLE);
            dataListView.setVisibility(View.VISIBLE);
            dataGridViewLayout.setVisibility(View.GONE);
            machineInfoLayout.setVisibility(View.GONE);
            nullBrandView.setVisibility(View.GONE);
            handleBack = true;
        } else if (step == STATE_TYPE) {
            handleBack = false;
        }
        return handleBack;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts an analytics event on every resume, including returns from other screens.
        AnalyticsUtils.onEvent(this, "custom_add_machine_count");
    }
}
