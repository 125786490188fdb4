/*
 * Shows the company's list of PowerModel entries loaded from the server and opens SetPowerActivity
 * for the tapped entry. The list is fetched when the screen is created and fetched again whenever
 * an opened screen returns RESULT_OK. powerList is the one list shared with the adapter, and
 * server replies replace its contents in place.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.PowerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.models.PowerModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PowerListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ApiClient.ResponseCallback{

    private ListView listView;
    private PowerAdapter powerAdapter;
    /**
     * Passed to the adapter in onCreate, so clearing and refilling it keeps the adapter and this
     * field pointing at the same data.
     */
    private List<PowerModel> powerList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child returning RESULT_OK causes a reload.
        if(RESULT_OK == resultCode){
            requestPowerList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                this.finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_list);
        setPrintsTitle(R.string.text_company_power_title);

        findViewById(R.id.back_layout).setOnClickListener(this);
        powerAdapter = new PowerAdapter(this,powerList);
        listView = (ListView) findViewById(R.id.power_lv);
        listView.setAdapter(powerAdapter);
        listView.setOnItemClickListener(this);
        requestPowerList();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the model from the adapter rather than powerList, and passes it to
        // SetPowerActivity with request code 0.
        PowerModel powerModel = (PowerModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(PowerListActivity.this, SetPowerActivity.class);
        intent.putExtra("extra_power",powerModel);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onEvent(this, "custom_power_setting_view_count");
    }

    @Override
    public void onSuccess(JSONObject response, int action, String msg, String tag) {
        closeDialog();
        if (action == 0) {
            if ("get_power_list".equals(tag)) {
                try {
                    // Any failure, such as a missing role_acc_list key or JSON that does not fit
                    // the type, is caught and only logged, leaving the current rows on screen.
                    List<PowerModel> powerModels = new Gson().fromJson(response.getString("role_acc_list"), new TypeToken<List<PowerModel>>() {
                    }.getType());
                    // An empty or null list is ignored rather than clearing the screen, so entries
                    // from an earlier load stay visible.
                    if(powerModels != null && !powerModels.isEmpty()){
                        powerList.clear();
                        powerList.addAll(powerModels);
                        powerAdapter.setPowers(powerList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            if ("get_power_list".equals(tag)) {
                // Error -1 shows a message, -2 closes the screen with no message, and any other
                // code shows the generic mall error.
                if (action == -1) {
                    ToastUtils.showToastRes(R.string.text_mall_error1);
                } else if (action == -2) {
                    finish();
                } else {
                    ToastUtils.showToastRes(R.string.text_mall_error19);
                }
            } else {
                ToastUtils.showToastRes(R.string.text_server_error);
            }
        }
    }

    private void requestPowerList(){
        // The waiting dialog is closed in onSuccess or onError, whichever the server reply
        // triggers.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getPowerList(this, this, "get_power_list");
    }

}
