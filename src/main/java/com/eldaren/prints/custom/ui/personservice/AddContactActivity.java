/*
 * Lists recommended groups and companies the user has not yet added, filtered by a device type and
 * a trouble type chosen from two drop-down popups. loadData starts three requests together: the
 * device list, the trouble-type list and an unfiltered recommendation list. When the server
 * returns any items, each filter list gets an extra leading "all" entry with id -1. Picking an
 * entry in either popup records its position and id, then reloads recommendations with both
 * current filters; returning from a detail screen reloads with the last filters. Tapping a
 * recommendation opens either a group detail page or a company home page, depending on its gtype.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.DevicePpwAdapter;
import com.eldaren.prints.custom.adapters2.PersonGroupAdapter;
import com.eldaren.prints.custom.adapters2.TypeGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.personservice.DevicePpwModel;
import com.eldaren.prints.custom.models.personservice.PesonGroupModel;
import com.eldaren.prints.custom.models.personservice.TypePpwModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddContactActivity extends PersonActivity implements View.OnClickListener {

    private TextView deviceTypeText;
    private TextView typeText;
    private ListView contactListView;

    private GridView typeGridView;
    private ListView deviceListView;
    private PersonGroupAdapter contactAdapter;
    private DevicePpwAdapter deviceAdapter;
    private TypeGridAdapter typeAdapter;
    private List<TypePpwModel> typeList;
    private List<DevicePpwModel> deviceList;
    /**
     * Holds only recommendations whose added flag is 0; item clicks index into this list, so it
     * must match what the adapter shows.
     */
    private List<PesonGroupModel> recommendGroups;

    private PopupWindow typePopup;
    private PopupWindow deviceTypePopup;
    private View devicePopupView, typePopupView;
    private View emptyLayout;
    /**
     * Positions of the current selection in deviceList and typeList; position 0 is the prepended
     * "all" entry once a list has loaded.
     */
    private int selectedDeviceIndex = 0;
    private int selectedTypeIndex = 0;
    /**
     * Last filters sent with the recommendation request, where -1 means no filter;
     * onActivityResult reuses them to reload.
     */
    private int deviceTypeId = -1;
    private int mfId = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_first_add);
        initTitle(R.string.text_first_add_title);
        setupPopups();
        emptyLayout = findViewById(R.id.empty_layout);
        showEmptyText(R.string.text_person_empty_first);

        deviceTypeText = (TextView) findViewById(R.id.device_tv);
        deviceTypeText.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.type_tv);
        typeText.setOnClickListener(this);

        contactListView = (ListView) findViewById(R.id.addcontact_Lv);
        // The adapter is built before any recommendations arrive and gets them later through
        // setItems when the request returns.
        contactAdapter = new PersonGroupAdapter(this, recommendGroups);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(this::onRecommendItemClick);


        TextView searchTv = (TextView) findViewById(R.id.person_search_tv);
        searchTv.setOnClickListener(this);
    }


    @Override
    protected void loadData() {
        // Each of the three requests' callbacks closes the waiting dialog on its own response.
        showWaitingDialog(true);
        loadDevices();
        loadTypes(-1);
        loadRecommendations(-1, -1);
    }

    /**
     * A gtype of 7 opens the group detail screen; any other gtype opens the company home page
     * flagged as a search result. Both use request code 111, so coming back triggers a reload.
     */
    final void onRecommendItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PesonGroupModel recommend = recommendGroups.get(i);
        if (recommend.getGtype() == 7) {
            ActivityNavigator.openGroupDetail(this, recommend.getSid(), recommend.getGtype(), false, true, 111);
        } else {
            Intent intent = new Intent(AddContactActivity.this, CompanyHomeActivity.class);
            intent.putExtra("key_c_id", recommend.getSid());
            intent.putExtra("key_is_search", true);
            startActivityForResult(intent, 111);
        }

    }

    private void setupPopups() {
        initPopupViews();
    }

    /**
     * Both popups are sized to the screen, are not focusable and close on outside touches; tapping
     * the root view of either layout also dismisses it. Their adapters start from lists that are
     * filled in when the requests return.
     */
    private void initPopupViews() {
        devicePopupView = View.inflate(this, R.layout.view_first_add_device_ppw, null);
        devicePopupView.findViewById(R.id.device_root).setOnClickListener(this::dismissDevicePopup);
        deviceListView = (ListView) devicePopupView.findViewById(R.id.listView);
        deviceListView.setOnItemClickListener(this::onDeviceItemClick);
        deviceAdapter = new DevicePpwAdapter(this, deviceList);
        deviceListView.setAdapter(deviceAdapter);
        deviceTypePopup = new PopupWindow(devicePopupView, screenWidth, screenHeight);
        deviceTypePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        deviceTypePopup.setFocusable(false);
        deviceTypePopup.setOutsideTouchable(true);
        deviceTypePopup.setOnDismissListener(null);

        typePopupView = View.inflate(this, R.layout.view_first_add_type_ppw, null);
        typePopupView.findViewById(R.id.type_root).setOnClickListener(this::dismissTypePopup);
        typeGridView = (GridView) typePopupView.findViewById(R.id.gridView);
        typeGridView.setOnItemClickListener(this::onTypeItemClick);
        typeAdapter = new TypeGridAdapter(this, typeList);
        typeGridView.setAdapter(typeAdapter);
        typePopup = new PopupWindow(typePopupView, screenWidth, screenHeight);
        typePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        typePopup.setFocusable(false);
        typePopup.setOutsideTouchable(true);
        typePopup.setOnDismissListener(null);
    }

    private void loadDevices() {
        ApiRequest.getDeviceTypeList(this, new ApiClient.ResponseCallback() {

            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject obj, int status, String msg, String tag) {
                closeDialog();
                Logger.warn("data", obj.toString());
                if (status == 0) {
                    // Gson parses the server list. The "all" entry with type -1 is inserted at
                    // position 0 and marked chosen only when the list has items, so an empty list
                    // stays empty.
                    JSONArray array1 = obj.optJSONArray("list");
                    deviceList = new Gson().fromJson(array1.toString(), new TypeToken<List<DevicePpwModel>>() {
                    }.getType());
                    if (deviceList != null && deviceList.size() > 0) {
                        deviceList.add(0, new DevicePpwModel(-1, getString(R.string.text_all_trouble), true));
                    }
                    deviceAdapter.setDevices(deviceList);
                }
            }
        }, "");
    }

    private void loadTypes(int typeId) {
        ApiRequest.getTroubleTypeList(this, typeId, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject obj, int status, String msg, String tag) {
                closeDialog();
                if (status == 0) {
                    JSONArray array1 = obj.optJSONArray("list");
                    // Same pattern as the device list. The "all" entry has mf_id -1 and no icon
                    // and sits at position 0, which matches the starting selectedTypeIndex.
                    typeList = new Gson().fromJson(array1.toString(), new TypeToken<List<TypePpwModel>>() {
                    }.getType());
                    if (typeList != null && typeList.size() > 0) {
                        typeList.add(0, new TypePpwModel(-1, null, getString(R.string.text_all_trouble)));
                    }
                    typeAdapter.setItems(typeList);
                }
            }
        }, "");
    }

    /**
     * 加载“系统推荐”
     *
     * @param mainId 设备id
     * @param typeId 故障类型id
     */
    private void loadRecommendations(int mainId, int typeId) {
        showWaitingDialog(true);
        ApiRequest.getRecommendList(this, mainId, typeId, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject obj, int status, String msg, String tag) {
                Logger.warn("cnm", obj.toString());
                closeDialog();
                if (status == 0) {
                    // recommend_list is turned into text with String.valueOf and parsed by Gson.
                    // Only entries whose added flag is 0 are kept: five results with two already
                    // added leave three rows.
                    List<PesonGroupModel> result = new Gson().fromJson(
                            String.valueOf(obj.opt("recommend_list")), new TypeToken<List<PesonGroupModel>>() {}.getType()
                    );
                    if (result != null) {
                        List<PesonGroupModel> notAdded = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getAdded() == 0) {
                                notAdded.add(result.get(i));
                            }
                        }
                        recommendGroups = notAdded;
                        contactAdapter.setItems(recommendGroups);
                    }
                    // Visibility follows the final list. If parsing yields null, the previous list
                    // and adapter contents stay in place.
                    if (recommendGroups == null || recommendGroups.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                }
            }
        }, "");
    }

    /**
     * Clears the old selection, marks the tapped entry, closes the popup and reloads. The reload
     * uses the tapped device type plus the type filter at selectedTypeIndex, or -1 when no types
     * have loaded. Picking device type 4 while the type grid sits on position 0 sends (4, -1).
     */
    final void onDeviceItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        deviceList.get(selectedDeviceIndex).setChoose(false);
        selectedDeviceIndex = i;
        // Because the old entry was cleared first, tapping the entry that is already selected
        // still leaves it marked chosen.
        deviceList.get(selectedDeviceIndex).setChoose(!deviceList.get(i).isChoose());
        DevicePpwModel deviceTypeModel = (DevicePpwModel) adapterView.getItemAtPosition(i);
        toggleDevicePopup();
        deviceTypeText.setText(deviceTypeModel.getDevice_type_name());
        deviceTypeId = deviceTypeModel.getDevice_type();
        mfId = (typeList == null || typeList.isEmpty()) ? -1 : typeList.get(selectedTypeIndex).getMf_id();
        loadRecommendations(deviceTypeModel.getDevice_type(), mfId);

    }

    void dismissDevicePopup(View view) {
        if (deviceTypePopup != null && deviceTypePopup.isShowing()) {
            deviceTypePopup.dismiss();
        }
    }

    /**
     * Closes the type popup if it is open, then shows or hides the device popup below the
     * type_group bar. Returns true only when the popup has just been shown. toggleTypePopup
     * mirrors this, so only one of the two popups is open at a time.
     */
    private boolean toggleDevicePopup() {
        boolean showing = false;
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
        if (deviceTypePopup.isShowing()) {
            deviceTypePopup.dismiss();
        } else {
            deviceTypePopup.showAsDropDown(findViewById(R.id.type_group), 0, 0);
            showing = true;
        }
        return showing;
    }

    public boolean toggleTypePopup() {
        boolean showing = false;
        if (deviceTypePopup.isShowing()) {
            deviceTypePopup.dismiss();
        }
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            typePopup.showAsDropDown(findViewById(R.id.type_group), 0, 0);
            showing = true;
        }
        return showing;
    }

    /**
     * Stores the tapped position and its mf_id, and takes the device filter from the current
     * device selection, or -1 if no devices loaded. It then reloads, closes the popup and
     * refreshes the grid's highlighted item.
     */
    final void onTypeItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TypePpwModel ppwModel = (TypePpwModel) adapterView.getItemAtPosition(i);
        selectedTypeIndex = i;
        deviceTypeId = (deviceList == null || deviceList.isEmpty()) ? -1 : deviceList.get(selectedDeviceIndex).getDevice_type();
        mfId = ppwModel.getMf_id();
        loadRecommendations(deviceTypeId, ppwModel.getMf_id());
        toggleTypePopup();
        typeText.setText(ppwModel.getMf_name());
        typeAdapter.setItemsAndSelected(typeList, selectedTypeIndex);
    }


    void dismissTypePopup(View view) {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * Both request codes reload with the stored filters, whatever resultCode is. Code 111 is the
     * one used for recommendation clicks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            loadRecommendations(deviceTypeId, mfId);
        } else if (requestCode == 111) {
            loadRecommendations(deviceTypeId, mfId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_tv:
                toggleDevicePopup();
                break;

            case R.id.type_tv:
                toggleTypePopup();
                break;
            case R.id.person_search_tv:
                startActivity(new Intent(this, PersonSearchActivity.class));
                break;
        }


    }

}
