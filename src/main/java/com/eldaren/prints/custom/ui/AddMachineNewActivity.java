/*
 * Walks the user through adding a machine in steps: a type list fetched on start, then the
 * sub-types grouped under the chosen type, then a brand list fetched for the chosen sub-type, then
 * a form for model, serial number and alias. One ListView and one adapter serve the three list
 * steps, and the adapter's flag (5 types, 6 sub-types, 4 brands) tells onItemClick which model to
 * cast the tapped item to. The three selected fields record how far the user got, and backOneStep
 * clears them newest first. Every network reply comes back to onSuccess and is routed by its tag
 * string.
 */
package com.eldaren.prints.custom.ui;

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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.MachineListAdapter;
import com.eldaren.prints.custom.adapter.ModelNameAdapter;
import com.eldaren.prints.custom.net.ApiClient;
import com.eldaren.prints.custom.request.callback.ApiCallback;
import com.eldaren.prints.custom.util.StatisticsUtil;
import com.eldaren.prints.custom.util.ToastUtil;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版添加机器
 */
public class AddMachineNewActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {

    // data
    private MachineTypeModel selectedType;
    /**
     * Selection state for the steps: selectedType is set first, then selectedSubType, then
     * selectedBrand. backOneStep relies on that order and clears the last non-null one.
     */
    private MachineSubTypeModel selectedSubType;
    private MachineBrandModel selectedBrand;

    // view
    private ListView dataListView;
    private ScrollView infoScrollView;
    private View nullBrandView;
    private TextView typeTextView;
    private TextView brandTextView;
    private AutoCompleteTextView modelEdit;
    private EditText snEdit;
    private EditText aliasEdit;
    private ImageView clearModelView;
    private ImageView clearSnView;
    private ImageView clearAliasView;

    // adapter
    private MachineListAdapter machineAdapter;
    private ModelNameAdapter modelAdapter;

    /**
     * Type list parsed from the tlist field of the first reply; it is reused when stepping back to
     * the first list, so no second request is needed.
     */
    private List<MachineTypeModel> typeList = new ArrayList<>();
    /**
     * Sub-types keyed by their parent type id, rebuilt from nlist in the same reply, so picking a
     * type needs no further request.
     */
    private HashMap<Integer, List<MachineSubTypeModel>> subTypeMap = new HashMap<>();
    private List<MachineSubTypeModel> subTypeList = new ArrayList<>();
    private List<MachineBrandModel> brandList = new ArrayList<>();

    /**
     * Autocomplete suggestions for the model field; each select_model_name reply replaces them,
     * and a null result is turned into an empty array.
     */
    private String[] modelNames = new String[]{};
    private int modelTextLength;

    /**
     * Binds views and listeners. The list adapter is not created here but only once the type list
     * arrives, so the list shows nothing until then.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_add_machine);
        findViewById(R.id.back_layout).setOnClickListener(this);

        dataListView = (ListView) findViewById(R.id.data_list_view);
        dataListView.setOnItemClickListener(this);

        nullBrandView = findViewById(R.id.null_brand_view);

        infoScrollView = (ScrollView) findViewById(R.id.machine_info_scroll_view);

        typeTextView = (TextView) findViewById(R.id.machine_type_tv);
        brandTextView = (TextView) findViewById(R.id.machine_brand_tv);

        snEdit = (EditText) findViewById(R.id.machine_sn_et);
        aliasEdit = (EditText) findViewById(R.id.machine_alias_et);

        clearModelView = (ImageView) findViewById(R.id.clear_machine_model_iv);
        clearSnView = (ImageView) findViewById(R.id.clear_machine_sn_iv);
        clearAliasView = (ImageView) findViewById(R.id.clear_machine_alias_iv);
        clearModelView.setOnClickListener(this);
        clearSnView.setOnClickListener(this);
        clearAliasView.setOnClickListener(this);

        modelEdit = (AutoCompleteTextView) findViewById(R.id.machine_model_et);
        // Each keystroke in the model field queries suggestions for the chosen brand, using the
        // full current text. Nothing is sent before a brand is chosen or while the field is empty.
        modelEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedBrand != null) {
                    int brandId = selectedBrand.getId();
                    String model = s.toString();
                    modelTextLength = s.length();
                    if (modelTextLength > 0) {
                        ApiClient.selectModelName(AddMachineNewActivity.this, brandId,
                                model, AddMachineNewActivity.this, "select_model_name");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text; the serial and alias
                // fields repeat the same pattern below.
                if (s.toString().length() > 0) {
                    clearModelView.setVisibility(View.VISIBLE);
                } else {
                    clearModelView.setVisibility(View.GONE);
                }
            }
        });
        // Starts with an empty suggestion array; each later reply builds a fresh adapter rather
        // than updating this one.
        modelAdapter = new ModelNameAdapter(this, modelNames);
        modelEdit.setAdapter(modelAdapter);
        snEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearSnView.setVisibility(View.VISIBLE);
                } else {
                    clearSnView.setVisibility(View.GONE);
                }
            }
        });
        aliasEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearAliasView.setVisibility(View.VISIBLE);
                } else {
                    clearAliasView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 返回上一步；已返回时为 true，已在第一步时为 false
     */
    private boolean backOneStep() {
        // 是否返回了上一步
        boolean backOneStepVisible = true;
        // Steps are undone newest first. With a brand chosen, the screen leaves the form for the
        // brand list (flag 4), hides the commit button and resets the brand header to its prompt.
        if (selectedBrand != null) {
            // 当前正在选取品牌;
            selectedBrand = null;
            // 设置机器品牌数据集
            machineAdapter.setData(4,
                    this.brandList);

            // 设置所有控件的显示状态
            dataListView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
            nullBrandView.setVisibility(View.GONE);
            hideNextButton();

            // 把选中的品牌清除；
            brandTextView
                    .setText(R.string.text_add_machine_sub_title_choose_brand);
            brandTextView.setTextColor(getResources().getColor(
                    R.color.prints_theme_dark));
            brandTextView
                    .setBackgroundResource(R.mipmap.bg_arrow_middle_nor);
        } else if (selectedSubType != null) {
            // 当前正在选取机器型号;
            selectedSubType = null;

            // 设置机器型号的数据集
            List<MachineSubTypeModel> mTypeList = this.subTypeMap
                    .get(selectedType.getTid());
            // With a sub-type chosen but no brand, the list goes back to the sub-types of the
            // still-selected type, read from the map rather than requested again. The type header,
            // set when the sub-type was picked, is reset.
            machineAdapter.setData(6,
                    mTypeList);
            dataListView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
            nullBrandView.setVisibility(View.GONE);
            hideNextButton();

            // 把选中的机器类型清除；
            typeTextView
                    .setText(R.string.text_add_machine_sub_title_choose_machine_type);
            typeTextView.setTextColor(getResources().getColor(
                    R.color.prints_theme_dark));
            typeTextView
                    .setBackgroundResource(R.mipmap.bg_arrow_left_nor);

        } else if (selectedType != null) {
            // 当前正在选取机器类型;
            selectedType = null;
            // 设置机器类型的数据集；
            machineAdapter.setData(5,
                    typeList);
            // With only a type chosen, the full type list is restored. The header reset repeats
            // the one above because the type header changes only when a sub-type is picked.
            dataListView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
            nullBrandView.setVisibility(View.GONE);
            hideNextButton();

            // 把选中的机器类型清除；
            typeTextView
                    .setText(R.string.text_add_machine_sub_title_choose_machine_type);
            typeTextView.setTextColor(getResources().getColor(
                    R.color.prints_theme_dark));
            typeTextView
                    .setBackgroundResource(R.mipmap.bg_arrow_left_nor);
        }
        else {
            // 已在第一步，无法再返回；
            backOneStepVisible = false;
        }
        // Callers read false as "already at the first list": onClick then finishes, and onKeyDown
        // lets the default back handling run.
        return backOneStepVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_machine_model_iv:
                modelEdit.setText("");
                break;
            case R.id.clear_machine_sn_iv:
                snEdit.setText("");
                break;
            case R.id.clear_machine_alias_iv:
                aliasEdit.setText("");
                break;
            case R.id.back_layout:
                if (!backOneStep()) {
                    finish();
                }
                break;

            // Submit from the form step. Model and serial number are checked in that order, and
            // each empty one gives its own hint toast; the alias may be empty.
            case R.id.next_step_layout:
                String model = modelEdit.getText().toString();
                if (TextUtils.isEmpty(model)) {
                    ToastUtil.show(R.string.text_add_machine_model_hint);
                } else {
                    String sn = snEdit.getText().toString();
                    if (TextUtils.isEmpty(sn)) {
                        ToastUtil.show(R.string.text_add_machine_sn_hint);
                    } else {
                        String alias = aliasEdit.getText().toString();
                        // The request is tagged add_machine. Success finishes with RESULT_OK, and
                        // failure shows a code-specific toast in onSuccess.
                        ApiClient.addMachine(this,
                                this.selectedSubType.getNid(),
                                this.selectedBrand.getId(), model, sn,
                                alias, this, "add_machine");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine_new);
        initViews();

        // The waiting dialog is closed in onSuccess or onError, whichever handles the type list
        // reply.
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiClient.getMachineTypeList(AddMachineNewActivity.this,
                AddMachineNewActivity.this, "get_machine_type_list");
    }

    @Override
    public void onError() {
        // A failed request only closes the waiting dialog; the current step and its selections
        // stay as they were.
        closeDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id){
        // The adapter's flag, set with each setData call, says which step the list is showing and
        // so which model type each item holds.
        switch (machineAdapter.getFlag()) {
            case 5:
                // 选中某个机器类型；
                try {
                    selectedType = (MachineTypeModel) parent.getAdapter()
                            .getItem(position);
                    // The tapped type is kept even when no sub-types loaded at all; in that case a
                    // toast is shown and the list stays on types.
                    if (subTypeMap == null || subTypeMap.size() == 0) {
                        ToastUtil.show(R.string.text_no_machine_type);
                    } else {
                        // 设置型号列表数据集,其父类型为选取的类型
                        machineAdapter
                                .setData(6,
                                        subTypeMap.get(selectedType.getTid()));
                        // 显示型号列表
                        dataListView.setVisibility(View.VISIBLE);
                        infoScrollView.setVisibility(View.GONE);
                        nullBrandView.setVisibility(View.GONE);
                        hideNextButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // 选中某个机器型号；
                try {
                    selectedSubType = (MachineSubTypeModel) parent.getAdapter()
                            .getItem(position);
                    // Picking a sub-type does not switch the list itself. The brand reply does
                    // that, so the sub-type list stays visible until the request returns.
                    if (selectedSubType != null) {
                        // 获取机器品牌列表
                        ApiClient
                                .getBrandList(AddMachineNewActivity.this,
                                        this.selectedSubType.getNid(),
                                        AddMachineNewActivity.this,
                                        "get_brand_list");

                        // 更改已选中；
                        String text = this.selectedSubType.getText();
                        // The type header shows the chosen sub-type's text, not the type's; it
                        // keeps its previous text when that text is null.
                        if (text != null) {
                            typeTextView.setText(text);
                        }
                        typeTextView.setTextColor(getResources().getColor(
                                R.color.prints_white));
                        typeTextView
                                .setBackgroundResource(R.mipmap.bg_arrow_left_sel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // 选中某个机器品牌
                try {
                    selectedBrand = (MachineBrandModel) parent.getAdapter()
                            .getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 点击某品牌之后,切换到机器信息输入页；
                // 设置所有控件显示状态
                nullBrandView.setVisibility(View.GONE);
                dataListView.setVisibility(View.GONE);
                infoScrollView.setVisibility(View.VISIBLE);

                // 显示下一步按钮
                setNextButton_Button(0, R.string.text_commit,
                        AddMachineNewActivity.this);
                // 更改已选中；
                if (this.selectedBrand != null) {
                    String text = this.selectedBrand.getName();
                    if (text != null) {
                        this.brandTextView.setText(text);
                    }
                }
                this.brandTextView.setTextColor(getResources().getColor(
                        R.color.prints_white));
                this.brandTextView
                        .setBackgroundResource(R.mipmap.bg_arrow_middle_sel);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key steps back through the lists first and falls through to the default
            // handling only at the first list.
            return backOneStep() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts each time the screen comes to the front, not only when it is first created.
        StatisticsUtil.onEvent(this, "custom_add_machine_count");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(JSONObject jsonObject, int errCode, String msg, String what) {
        // The dialog is closed for every reply, including the model-suggestion replies fired while
        // typing.
        closeDialog();
        if (errCode == 0) {
            if ("get_machine_type_list".equals(what)) {
                try {
                    String type = jsonObject.getString("tlist");
                    typeList = new Gson().fromJson(type,
                            new TypeToken<List<MachineTypeModel>>() {
                            }.getType());
                    // The adapter starts on the type list with flag 5 and is reused for every
                    // later step through setData.
                    machineAdapter = new MachineListAdapter(this,
                            typeList, 5);
                    dataListView.setAdapter(machineAdapter);

                    if (typeList == null || typeList.size() == 0) {
                        ToastUtil.show(R.string.text_no_machine_type);
                    }

                    String subType = jsonObject.getString("nlist");
                    subTypeList = new Gson().fromJson(subType,
                            new TypeToken<List<MachineSubTypeModel>>() {
                            }.getType());
                    // The map is cleared before regrouping so that a repeated reply does not
                    // append duplicates.
                    subTypeMap.clear();

                    // Each sub-type is filed under the type whose tid it matches. With types 1 and
                    // 2 and sub-types tagged 1, 1, 2 and 3, the map becomes 1 to two entries and 2
                    // to one entry, and the sub-type tagged 3 is dropped because no type has that
                    // id. Order within each list follows nlist.
                    for (MachineTypeModel typeModel : typeList) {
                        int typeId = typeModel.getTid();

                        for (MachineSubTypeModel subTypeModel : subTypeList) {
                            if (subTypeModel.getTid() == typeId) {
                                if (subTypeMap.containsKey(typeId)) {
                                    List<MachineSubTypeModel> list;
                                    if (subTypeMap.get(typeId) == null) {
                                        list = new ArrayList<>();
                                    } else {
                                        list = subTypeMap.get(typeId);
                                    }
                                    list.add(subTypeModel);
                                    subTypeMap.put(typeId, list);
                                } else {
                                    List<MachineSubTypeModel> list = new ArrayList<>();
                                    list.add(subTypeModel);
                                    subTypeMap.put(typeId, list);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("get_brand_list".equals(what)) {
                try {
                    // A null sub-type means the user stepped back before the brand reply arrived.
                    // The reply is then ignored rather than replacing the list the user returned
                    // to.
                    if (selectedSubType == null) {
                        return;
                    }
                    String type = jsonObject.getString("mflist");
                    brandList = new Gson().fromJson(type,
                            new TypeToken<List<MachineBrandModel>>() {
                            }.getType());
                    // The adapter switches to brands (flag 4) even when the list is empty; the
                    // empty view then stands in for the list.
                    machineAdapter.setData(4,
                            brandList);

                    // 品牌数据集为空时显示空提示，不显示列表；否则显示品牌列表
                    if (brandList == null || brandList.size() == 0) {
                        nullBrandView.setVisibility(View.VISIBLE);
                        dataListView.setVisibility(View.GONE);
                        infoScrollView.setVisibility(View.GONE);
                    } else {
                        dataListView.setVisibility(View.VISIBLE);
                        infoScrollView.setVisibility(View.GONE);
                        nullBrandView.setVisibility(View.GONE);
                        hideNextButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("add_machine".equals(what)) {
                // Finishes with RESULT_OK so that the calling screen can tell a machine was added.
                ToastUtil.show(R.string.text_add_machine_success);
                this.setResult(RESULT_OK);
                finish();
            } else if ("select_model_name".equals(what)) {
                try {
                    // A missing model_list and a null parse both end as an empty array, so the
                    // adapter never receives null.
                    if (jsonObject.has("model_list")) {
                        String modelNamesStr = jsonObject.getString("model_list");
                        modelNames = new Gson().fromJson(modelNamesStr, String[].class);
                    } else {
                        modelNames = null;
                    }
                    if (modelNames == null) {
                        modelNames = new String[]{};
                    }
                    modelAdapter = new ModelNameAdapter(this, modelNames);
                    // The adapter gets the characters in the field when the reply arrives, which
                    // may differ from the text sent with the request.
                    modelAdapter.setInputChars(modelEdit.getText().toString().toCharArray());
                    modelEdit.setAdapter(modelAdapter);
                    modelAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only add_machine failures show a message; other failed replies just close the
            // dialog. Codes outside -4 to -1 keep the generic failure text.
            if ("add_machine".equals(what)) {
                int failedInfo = R.string.text_add_machine_failed;
                switch (errCode) {
                    case -4:
                        failedInfo = R.string.text_add_machine_failed_no_qual;
                        break;
                    case -3:
                        failedInfo = R.string.text_add_machine_failed_sn_is_exists;
                        break;
                    case -2:
                        failedInfo = R.string.text_add_machine_failed_sn_is_null;
                        break;
                    case -1:
                        failedInfo = R.string.text_extra_error;
                        break;
                }
                ToastUtil.show(failedInfo);
            }
        }
    }
}
