/*
 * Lists machine brands, grouped by type, for one booking module and returns the brand the user
 * taps. onCreate reads the module id, wires the list, the adapter and the letter side bar, then
 * requests the types. onSuccess parses "dv_type_list", gives each type an index letter from its
 * name, and links every brand back to its type before handing the list to the adapter. Touching a
 * letter on the side bar scrolls the list to that letter's section. Tapping a brand ends the
 * screen with RESULT_OK and the brand in "return_extra_machine_brand_model".
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.booking.BrandTypeAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineBrandTypeModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMachineBrandTypeActivity extends BaseActivity implements
        View.OnClickListener,
        BrandTypeAdapter.OnBrandSelectListener,
        ApiClient.ResponseCallback {

    private ListView listView;

    private BrandTypeAdapter adapter;

    /**
     * -1 when the extra is absent, which makes onCreate close the screen.
     */
    private int moduleId;

    private void initViews() {
        setPrintsTitle(R.string.text_booking_choose_machine_type);
        findViewById(R.id.back_layout).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.machine_brand_type_list);
        adapter = new BrandTypeAdapter(this, this);
        listView.setAdapter(adapter);
        TextView indexTv = (TextView) findViewById(R.id.index_tv);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
        // The side bar shows the touched letter in indexTv, and letter changes go through a
        // listener created against this activity.
        sideBar.setTextView(indexTv);
        sideBar.setOnTouchingLetterChangedListener(ChooseMachineBrandTypeLetterListener.create(this));
    }

    /**
     * Package-private, so other classes in this package can call it. The section number is the
     * first character's code, so "B" asks the adapter for section 66. A result of -1 means no row
     * has that section, and the list stays where it is. letter must be non-empty, or charAt
     * throws.
     */
    void scrollToSection(final String letter) {
        final int section = letter.charAt(0);
        int position = adapter.getPositionForSection(section);
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    private void requestBrandTypeList() {
        showDialog(R.string.text_dialog_waiting, false);
        // The same literal tag is checked in onSuccess, so the two must change together.
        ApiRequest.requestServiceType(this, moduleId, this, "get_booking_machine_type_list");
    }

    @Override
    public void onBrandSelected(MachineBrandModel brandModel) {
        if (brandModel != null) {
            setResult(RESULT_OK, new Intent().putExtra("return_extra_machine_brand_model", brandModel));
            finish();
        }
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
        setContentView(R.layout.activity_choose_machine_brand_type);
        Intent intent = getIntent();
        if (intent != null) {
            moduleId = intent.getIntExtra("extra_booking_module_id", -1);
        }
        if (moduleId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            requestBrandTypeList();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int resultCode, String message, String requestTag) {
        closeDialog();
        if (resultCode == 0) {
            if ("get_booking_machine_type_list".equals(requestTag)) {
                try {
                    // getJSONArray throws when the key is missing; the catch below logs it and the
                    // adapter's list stays unchanged.
                    JSONArray brandTypesArray = result.getJSONArray("dv_type_list");
                    List<MachineBrandTypeModel> models = new Gson()
                            .fromJson(brandTypesArray.toString(), new TypeToken<List<MachineBrandTypeModel>>() {}.getType());
                    if (models != null) {
                        for (MachineBrandTypeModel typeModel : models) {
                            String typeName = typeModel.getName();
                            // The index letter is worked out from the type name and is what
                            // section lookups match against.
                            String namePinyin = IndexLetterResolver.getInstance().getIndexLetter(typeName);
                            typeModel.setNamePinyin(namePinyin);
                            List<MachineBrandModel> brandModels = typeModel.getMf_list();
                            if (brandModels != null) {
                                for (MachineBrandModel brandModel : brandModels) {
                                    // Back-reference, so a brand returned on its own still carries
                                    // its type.
                                    brandModel.setMachineBrandTypeModel(typeModel);
                                }
                            }
                        }
                    }
                    // Called even when Gson gives null, so the adapter receives whatever was
                    // parsed.
                    adapter.setTypes(models);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any non-zero result code shows this toast, whatever the tag.
            ToastUtils.showToastRes(R.string.text_booking_choose_machine_type_failed);

        }
    }
}
