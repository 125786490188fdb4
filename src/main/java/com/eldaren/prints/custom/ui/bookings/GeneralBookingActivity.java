/*
 * Shows a web page for one service before booking it. On start it asks the server for the default
 * brand data of the service type in the passed FuncModel. From the reply it loads the returned URL
 * into the web view and keeps the returned jump_type. The reserve button opens the submit screen
 * with that jump type under request code 0x02, and an OK result from that request ends this screen
 * with OK as well.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyWebView;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralBookingActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    /**
     * Required intent extra; its ext must be present because the service type sent to the server
     * comes from it.
     */
    private FuncModel funcModel;

    private MyWebView webView;

    /**
     * Stays 0 until a successful reply containing jump_type arrives, so a tap on reserve before
     * then passes 0.
     */
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_booking);

        // get extra
        Intent intent = getIntent();
        if (intent != null) {
            funcModel = (FuncModel) intent.getSerializableExtra("extra_func_model");
        }

        // ext is checked here as well because loadDefaultBrand reads its service type without a
        // null check.
        if (funcModel == null || funcModel.getExt() == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        initViews();
        loadDefaultBrand();
    }

    private void initViews() {
        String name = funcModel.getName();
        setPrintsTitle(name == null ? "" : name);
        findViewById(R.id.back_layout).setOnClickListener(this);

        findViewById(R.id.btn_reservation_now).setOnClickListener(this);

        webView = (MyWebView) findViewById(R.id.my_web_view);

    }

    private void loadDefaultBrand() {
        showDialog(R.string.text_dialog_waiting, false);
        // The tag lets onSuccess recognise this reply; onSuccess and onError both close the
        // waiting dialog opened just above.
        ApiRequest.requestServiceTypeE(this, funcModel.getExt().getSvr_type(), this, "get_def_brand");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x02:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reservation_now:
                // Passes null in the third position and the current jumpType; the result comes
                // back to onActivityResult under 0x02.
                ActivityNavigator.openGeneralBookingSubmit(this, funcModel, null, jumpType, true, 0x02);
                break;

            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int status, String msg, String tag) {
        closeDialog();
        // On a non-zero status nothing is loaded and jumpType keeps its current value.
        if (status != 0)
            return;

        if ("get_def_brand".equals(tag)) {
            if (response.has("jump_type")) {
                try {
                    jumpType = response.getInt("jump_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (response.has("url")) {
                try {
                    String url = response.getString("url");
                    // An empty URL leaves the web view as it is.
                    if (!TextUtils.isEmpty(url))
                        webView.loadPage(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
