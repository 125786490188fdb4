/*
 * A reusable picker screen whose mode comes from the integer "extra_type" in the launching intent:
 * levels (1), companies (2), machines (3), brands (4), machine types (5) with a second level of
 * subtypes (6), and group members (7). Each onResume calls loadData, which sends one ApiRequest
 * tagged for the mode. onSuccess parses the response for that tag with Gson into dataList, or into
 * machines for mode 3, and hands it to the matching adapter. A list tap or the adapter's choose
 * callback ends in finishWithItem, which puts the chosen model under returnExtraKey and finishes
 * with RESULT_OK. In mode 5 it instead switches in place to mode 6 using typeMap, and going back
 * from mode 6 returns to mode 5 instead of closing.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ChooseAdapter;
import com.eldaren.prints.custom.adapter.MachineAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.CompanyModel;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineGroupModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;
import com.eldaren.prints.custom.models.PrintsShareModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChooseAdapter.OnChooseListener, ApiClient.ResponseCallback {

    public static final String logTag = ChooseActivity.class.getSimpleName();

    /**
     * The result intent carries the chosen model under this key in every mode that finishes with a
     * selection.
     */
    public static String returnExtraKey = "return_extra";

    /**
     * Current mode, 1 to 7. At runtime it only changes between 5 and 6. A value of 0 means the
     * intent gave none, and onCreate then closes the screen.
     */
    private int type;
    private String title;
    private ChooseAdapter chooseAdapter;
    /**
     * The parsed list for modes 1, 4, 5 and 7, replaced on each response. In mode 6 it still holds
     * the top-level types, so goBack can show them again.
     */
    private List<?> dataList = new ArrayList<>();
    /**
     * Subtypes of the type tapped in mode 5, taken from typeMap. Positions in mode 6 index into
     * this list.
     */
    private List<?> subItems = new ArrayList<>();
    /**
     * Maps a machine type id (getTid) to its subtypes. It is rebuilt on every machine type
     * response.
     */
    private HashMap<Integer, List<?>> typeMap = new HashMap<>();

    /**
     * Read from the intent in mode 3. When true, the bound machine list is requested and its count
     * fields pick the empty-state text. When false, the machines of companyId are requested.
     */
    private boolean isGetBindingMachine;
    private int companyId;
    /**
     * The machines from every devlist group, flattened in response order. Positions in mode 3
     * index into this list, not into dataList.
     */
    private List<MachineModel> machines = new ArrayList<>();
    private MachineAdapter machineAdapter;
    private int groupId;
    private int groupType;
    private PrintsShareModel shareInfo;

    /**
     * In mode 3 the screen switches between dataLayout and noMachineLayout. followButton's tag
     * decides in onClick where the button leads.
     */
    private View noMachineLayout;
    private View dataLayout;
    private Button followButton;
    private TextView followTipText;

    /**
     * Used only in mode 7: false removes the signed-in user (AppPrefs uid) from the member list.
     */
    private boolean hasSelf = true;
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    /**
     * Called from onCreate after type and title are read, because the adapter bound to the list
     * depends on type. Mode 3 binds machineAdapter and shows the letter SideBar; every other mode
     * binds chooseAdapter. Both adapters are built in every mode.
     */
    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);

        // A missing extra_title leaves title null, so setPrintsTitle gets an empty string instead.
        if (title == null) {
            title = "";
        }

        setPrintsTitle(title);

        ListView listView = (ListView) findViewById(R.id.data_list_view);
        chooseAdapter = new ChooseAdapter(this, dataList, type);
        chooseAdapter.setChooseListener(this);
        machineAdapter = new MachineAdapter(this, machines);
        machineAdapter.setOnMachineClickListener(ChooseIndexListener.create(this));

        if (type == 3) {
            // 侧边栏索引
            TextView indexTv = (TextView) findViewById(R.id.index_tv);
            SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
            sideBar.setTextView(indexTv);
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setOnTouchingLetterChangedListener(ChooseSideBarListener.create(this, listView));
            listView.setAdapter(machineAdapter);
        } else {
            listView.setAdapter(chooseAdapter);
        }

        listView.setOnItemClickListener(this);
        noMachineLayout = findViewById(R.id.no_machine_layout);
        dataLayout = findViewById(R.id.data_layout);
        followButton = (Button) findViewById(R.id.btn_follow_machine);
        followButton.setOnClickListener(this);
        followTipText = (TextView) findViewById(R.id.tv_follow_machine);
    }

    /**
     * Jumps the list to the position machineAdapter reports for the first character of letter. A
     * result of -1 means there is no such section and leaves the list where it is. letter must be
     * non-empty, or charAt(0) throws.
     */
    final void scrollToSection(ListView list, String letter) {
        // 通过 getPositionForSection() 获取当前 letter 对应的位置
        int position = machineAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            // ListView 直接跳转到 position 的位置
            list.setSelection(position);
        }
    }

    /**
     * Sends the request for the current mode and shows a waiting dialog that onSuccess or onError
     * closes. The tag given as the last argument routes the response in onSuccess. This runs on
     * every onResume and after a successful add-machine result.
     */
    private void loadData() {
        // Subtypes come with the machine type response, so mode 6 has nothing to request.
        if (type == 6) {
            return;
        }

        showDialog(getString(R.string.text_dialog_waiting), false);

        switch (type) {
            case 1:
                ApiRequest.requestLevelList(this, this, "get_level_list");
                break;
            case 2:
                ApiRequest.requestCompanyList(this, this, "get_company_list");
                break;
            case 3:
                if (isGetBindingMachine) {
                    ApiRequest.requestBindingMachineList(this, this, "get_machine_list");
                } else {
                    ApiRequest.requestMachineList(this, companyId, this, "get_machine_list");
                }
                break;
            case 4:
                ApiRequest.requestBrandList(this, 0, this, "get_brand_list");
                break;
            case 5:
                ApiRequest.requestMachineTypeList(this, this, "get_machine_type_list");
                break;
            case 7:
                ApiRequest.requestGroupMemberList(this, groupId, groupType, this, "get_group_member_list");
                break;
            default:
                break;
        }
    }

    /**
     * position indexes dataList in modes 1, 2, 4, 5 and 7, subItems in mode 6 and machines in mode
     * 3. In every mode but 5, the model goes into a new intent under returnExtraKey and the
     * activity finishes with RESULT_OK.
     */
    private void finishWithItem(int position) {
        Intent intent = new Intent();

        switch (type) {
            case 1:
                intent.putExtra(returnExtraKey, (LevelModel) dataList.get(position));
                break;
            case 2:
                intent.putExtra(returnExtraKey, (CompanyModel) dataList.get(position));
                break;
            case 3:
                intent.putExtra(returnExtraKey, machines.get(position));
                break;
            case 4:
                intent.putExtra(returnExtraKey, (MachineBrandModel) dataList.get(position));
                break;
            case 5:
                // 换到二级类型菜单
                try {
                    MachineTypeModel model = (MachineTypeModel) dataList.get(position);

                    // An empty typeMap means no subtype matched any type. When the map is not
                    // empty, typeMap.get still gives null for a type id that has no subtypes.
                    if (typeMap != null && typeMap.size() != 0) {
                        type = 6;
                        subItems = typeMap.get(model.getTid());
                        chooseAdapter.setData(type, subItems);
                    } else {
                        ToastUtils.showToastRes(R.string.text_no_machine_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns instead of breaking, so no result is set and the screen stays up for the
                // subtype choice.
                return;
            case 6:
                intent.putExtra(returnExtraKey, (MachineSubTypeModel) subItems.get(position));
                break;
            case 7:
                intent.putExtra(returnExtraKey, (UserModel) dataList.get(position));
                break;
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shared by the back button and the back key. From mode 6 it restores mode 5 with the kept
     * dataList. In every other mode it finishes without setting a result, so the caller gets
     * RESULT_CANCELED.
     */
    private void goBack() {
        if (type == 6) {
            type = 5;
            chooseAdapter.setData(type, dataList);
        } else {
            finish();
        }
    }

    /**
     * Lets code outside this class pick a row by position the same way a list tap does.
     */
    final void selectItem(int position) {
        finishWithItem(position);
    }

    /**
     * title and type are read before initViews because initViews picks the adapter by type. Mode 3
     * also starts the share-info request and reads companyId and isGetBindingMachine. Mode 7 reads
     * the group id, the group type and hasSelf. The list itself is loaded in onResume, after these
     * fields are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_layout);

        arrowDownDrawable = getResources().getDrawable(R.mipmap.icon_report_trouble_arror_down);
        arrowUpDrawable = getResources().getDrawable(R.mipmap.icon_report_trouble_arror_up);

        Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra("extra_title");
            type = intent.getIntExtra("extra_type", 0);
            initViews();

            switch (type) {
                case 3:
                    // No waiting dialog is opened for this request. onSuccess only stores its info
                    // in shareInfo, and a failed reply shows nothing.
                    ApiRequest.requestShareInfo(this, 2, this, "getShareInfo");
                    companyId = intent.getIntExtra("extra_company_id", 0);
                    isGetBindingMachine = intent.getBooleanExtra("extra_is_get_binding_machine", false);
                    UserModel model = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();

                    if (model != null) {
                        if (model.hasDevQual()) {
                            hideNextButton();
                        } else {
                            hideNextButton();
                        }
                    } else {
                        hideNextButton();
                    }

                    setPrintsTitle(title);
                    break;
                case 7:
                    groupId = intent.getIntExtra("extra_get_contact_group_id", 0);
                    groupType = intent.getIntExtra("extra_get_contact_group_type", 0);
                    hasSelf = intent.getBooleanExtra("extra_get_contact_has_self", true);
                    break;
            }
        }

        // getIntExtra returns 0 when extra_type is absent, so a missing mode ends here with an
        // error toast. onResume also skips loading when type is 0.
        if (intent == null || type == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    /**
     * Request code 1 matches onActivityResult, which reloads the list when the add screen returns
     * RESULT_OK.
     */
    private void openAddMachine() {
        ActivityNavigator.openAddMachine(this, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (type != 0) {
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * next_step_layout only acts in mode 3. back_layout returns early through goBack, and unknown
     * ids return at once. Only next_step_layout and the follow button reach the tag check below.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.next_step_layout:
                switch (type) {
                    case 3:
                        openAddMachine();
                        break;
                }
                break;
            case R.id.back_layout:
                goBack();
                return;
            case R.id.btn_follow_machine:
                break;
            default:
                return;
        }

        // onSuccess sets followButton's tag to "add" or "follow". "add" opens the add-machine
        // screen with request code 1; any other non-null tag opens MachineListActivity.
        Object tag = v.getTag();

        if (tag != null) {
            if ("add".equals(tag.toString())) {
                ActivityNavigator.openAddMachine(this, 1);
            } else {
                startActivity(new Intent(this, MachineListActivity.class));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finishWithItem(position);
    }

    @Override
    public void onChoose(int position) {
        finishWithItem(position);
    }

    /**
     * Routes each reply by its tag. Share info is stored without touching the dialog. Every other
     * tag first closes the dialog, then parses its array field with Gson and passes it to the
     * adapter. A JSONException from a missing field is only logged, and the adapter keeps what it
     * already showed.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        if (code == 0) {
            if ("getShareInfo".equals(tag)) {
                if (jsonObject.has("info")) {
                    try {
                        shareInfo = new Gson().fromJson(jsonObject.getString("info"), PrintsShareModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                closeDialog();

                try {
                    if ("get_level_list".equals(tag)) {
                        dataList = new Gson().fromJson(jsonObject.getString("level"), new TypeToken<List<LevelModel>>() {
                        }.getType());
                        chooseAdapter.setData(1, dataList);

                        if (dataList == null || dataList.size() == 0) {
                            ToastUtils.showToastRes(R.string.text_no_level);
                        }
                    } else if ("get_company_list".equals(tag)) {
                        // 公司列表不做处理
                    } else if ("get_machine_list".equals(tag)) {
                        // Cleared first, so a reload after adding a machine does not append the
                        // same machines again.
                        machines.clear();

                        if (jsonObject.has("devlist")) {
                            List<MachineGroupModel> machineGroups = new Gson().fromJson(jsonObject.getString("devlist"),
                                    new TypeToken<List<MachineGroupModel>>() {
                                    }.getType());

                            if (machineGroups != null) {
                                // Each group adds its machines in order. Only the first machine of
                                // a group carries the group name, and every machine carries the
                                // group's index letter from IndexLetterResolver. For example, a
                                // group of three gives three entries, and only the first is named.
                                for (MachineGroupModel model : machineGroups) {
                                    String groupName = model.getDev_type();
                                    String groupIndexLetter = IndexLetterResolver.getInstance().getIndexLetter(groupName);

                                    List<MachineModel> list = model.getList();

                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == 0) {
                                            list.get(i).setGroupName(groupName);
                                        }

                                        list.get(i).setNamePinyin(groupIndexLetter);
                                        machines.add(list.get(i));
                                    }
                                }
                            }
                        }

                        machineAdapter.setMachines(machines);

                        // Binding mode decides from counts rather than from the list size, and
                        // optInt gives 0 for a missing key. With num > 0 and focus_service_num > 0
                        // the list shows. Otherwise the empty layout shows the follow prompt when
                        // service_num > 0, and the add prompt when it is not. For example, num 4,
                        // focus 0, service 2 gives the follow prompt with tag "follow".
                        if (isGetBindingMachine) {
                            int deviceNum = jsonObject.optInt("num");
                            int followDeviceNum = jsonObject.optInt("service_num");
                            int careDeviceNum = jsonObject.optInt("focus_service_num");

                            dataLayout.setVisibility(View.GONE);
                            noMachineLayout.setVisibility(View.VISIBLE);

                            if (deviceNum > 0) {
                                if (careDeviceNum > 0) {
                                    dataLayout.setVisibility(View.VISIBLE);
                                    noMachineLayout.setVisibility(View.GONE);
                                } else {
                                    if (followDeviceNum > 0) {
                                        followTipText.setText(R.string.text_rt_no_machine);
                                        followButton.setText(R.string.text_rt_follow_machine);
                                        followButton.setTag("follow");
                                    } else {
                                        followTipText.setText(R.string.text_rt_no_machine_1);
                                        followButton.setText(R.string.text_rt_add_machine);
                                        followButton.setTag("add");
                                    }
                                }
                            } else {
                                followTipText.setText(R.string.text_rt_no_machine_1);
                                followButton.setText(R.string.text_rt_add_machine);
                                followButton.setTag("add");
                            }
                        } else {
                            // Outside binding mode the list shows exactly when at least one
                            // machine was parsed.
                            if (machines != null && machines.size() > 0) {
                                dataLayout.setVisibility(View.VISIBLE);
                                noMachineLayout.setVisibility(View.GONE);
                            } else {
                                dataLayout.setVisibility(View.GONE);
                                noMachineLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("get_brand_list".equals(tag)) {
                        dataList = new Gson().fromJson(jsonObject.getString("mflist"), new TypeToken<List<MachineBrandModel>>() {
                        }.getType());
                        chooseAdapter.setData(4, dataList);

                        if (dataList == null || dataList.size() == 0) {
                            ToastUtils.showToastRes(R.string.text_no_brand);
                        }
                    } else if ("get_machine_type_list".equals(tag)) {
                        dataList = new Gson().fromJson(jsonObject.getString("tlist"), new TypeToken<List<MachineTypeModel>>() {
                        }.getType());
                        chooseAdapter.setData(5, dataList);

                        if (dataList == null || dataList.size() == 0) {
                            ToastUtils.showToastRes(R.string.text_no_machine_type);
                        }

                        // The nlist subtypes are grouped below by tid against the types in
                        // dataList. A subtype whose tid matches no type is left out.
                        List<MachineSubTypeModel> subTypeList = new Gson().fromJson(jsonObject.getString("nlist"),
                                new TypeToken<List<MachineSubTypeModel>>() {
                                }.getType());

                        typeMap.clear();
                        ArrayList<MachineSubTypeModel> subTypes;

                        // For each type, every subtype with the same tid is appended to that
                        // type's list, keeping nlist order. For example, types 1 and 2 with
                        // subtypes (1,a), (2,b), (1,c) give {1:[a,c], 2:[b]}. A type with no
                        // subtypes gets no key.
                        for (MachineTypeModel typeModel : (List<MachineTypeModel>) dataList) {
                            int typeId = typeModel.getTid();

                            for (MachineSubTypeModel subTypeModel : subTypeList) {
                                if (subTypeModel.getTid() == typeId) {
                                    if (typeMap.containsKey(typeId)) {
                                        if (typeMap.get(typeId) == null) {
                                            subTypes = new ArrayList<>();
                                        } else {
                                            subTypes = (ArrayList<MachineSubTypeModel>) typeMap.get(typeId);
                                        }

                                        subTypes.add(subTypeModel);
                                        typeMap.put(typeId, subTypes);
                                    } else {
                                        subTypes = new ArrayList<>();
                                        subTypes.add(subTypeModel);
                                        typeMap.put(typeId, subTypes);
                                    }
                                }
                            }
                        }
                    } else if ("get_group_member_list".equals(tag)) {
                        dataList = new Gson().fromJson(jsonObject.getString("mlist"), new TypeToken<List<UserModel>>() {
                        }.getType());

                        // Removes the first member whose uid equals the signed-in uid. The break
                        // right after remove ends the loop, so the list is not walked again after
                        // it changes.
                        if (!hasSelf) {
                            int uid = AppPrefs.getUid();

                            for (Object object : dataList) {
                                try {
                                    if (object instanceof UserModel) {
                                        if (((UserModel) object).getUid() == uid) {
                                            dataList.remove(object);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // An empty member list leaves nothing to choose, so the screen closes with
                        // a toast instead of showing an empty list.
                        if (dataList == null || dataList.size() == 0) {
                            ToastUtils.showToastRes(R.string.text_no_contact_can_choose);
                            finish();
                        } else {
                            chooseAdapter.setData(7, dataList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Share-info failures stay silent. Other failures close the dialog and show the server
            // msg, or a generic error when msg is empty.
            if (!"getShareInfo".equals(tag)) {
                closeDialog();

                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToastRes(R.string.text_server_error);
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        }
    }

    /**
     * Closes the waiting dialog after a failed request. No toast is shown, and the list keeps its
     * last content.
     */
    @Override
    public void onError() {
        closeDialog();
    }
}
