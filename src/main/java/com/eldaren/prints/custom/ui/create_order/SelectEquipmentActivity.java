/*
 * Fetches the list of order types from the server, shows it in a grid and returns the one the user
 * taps to the caller. onCreate sets the layout and sends a get_business_type request with this
 * activity as the callback. onSuccess parses svr_type_list with Gson into orderTypes and builds
 * the adapter, and only then attaches the item click listener. A tap puts the type's svr_name and
 * svr_type into the result with RESULT_OK and finishes.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.OrderCreateAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.order_create.orderCreateModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectEquipmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    private MyGridView gridView;
    /**
     * Null until the type list arrives; onItemClick indexes it directly by grid position.
     */
    private List<orderCreateModel> orderTypes;


    /**
     * Must run before loadOrderTypes, because onSuccess needs gridView to be set.
     */
    protected void initView(){
        setContentView(R.layout.activity_select_type);
        setPrintsTitle(R.string.text_approve_select_type);
        gridView = (MyGridView) findViewById(R.id.id_myGridView);

        findViewById(R.id.back_iv).setOnClickListener(this);
    }


    /**
     * 获取订单类型列表
     */
    protected void loadOrderTypes() {
        // Both onError and onSuccess close this progress dialog.
        showDialog(getString(R.string.text_dialog_waiting), false);
        // This activity serves as both the context and the callback; onSuccess uses funcId to
        // recognise the reply.
        ApiRequest.requestBasicHead(this, this, "get_business_type");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();

                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadOrderTypes();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap before the list has been parsed.
        if (orderTypes != null) {
            orderCreateModel type = orderTypes.get(position);
            Intent intent = new Intent();
            intent.putExtra("return_extra_model_svr_name", type.getSvr_name());
            intent.putExtra("return_extra_model_svr_type", type.getSvr_type());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject res, int retCode, String retInfo, String funcId) {
        closeDialog();
        if (retCode == 0) {
            if("get_business_type".equals(funcId)) {
                    if(res.has("svr_type_list")){
                        //订单类型列表
                        try {
                            // The list is turned back into text and parsed by Gson. A reply
                            // without svr_type_list leaves the grid empty with no click listener.
                            orderTypes = new Gson().fromJson(res.get("svr_type_list").toString(), new TypeToken<List<orderCreateModel>>() {
                            }.getType());
                            OrderCreateAdapter adapter = new OrderCreateAdapter(SelectEquipmentActivity.this, orderTypes);
                            gridView.setAdapter(adapter);
                            gridView.setOnItemClickListener(this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        } else {
            // A non-zero retCode shows the server's retInfo text as a toast.
            ToastUtils.showToast(retInfo);
        }
    }
}
