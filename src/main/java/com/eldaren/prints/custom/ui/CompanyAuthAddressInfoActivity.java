/*
 * Collects the company address as the second step of company authentication and submits it to the
 * server. onCreate reads the company name, level and person name from the intent, then asks the
 * server for the company's existing address; the "get_company_address" reply either fills the
 * address and hides the province/city picker, or shows the picker. The next-step button asks for
 * location permission and then shows a confirm dialog. After that, submitAuthInfo either submits
 * at once with zero coordinates or geocodes the chosen province/city, and onGetGeoCodeResult then
 * submits with the coordinates it found. Replies tagged "submit_auth_info" open dialogs or toasts,
 * and some of these lead back to MainActivity.
 */
package com.eldaren.prints.custom.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.CompanyModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAuthAddressInfoActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, ApiClient.ResponseCallback {

    private String companyName, address, personName;
    /**
     * A level of -1 means the intent carried no level. The province, city and district codes come
     * either from the picker result or, for province and city, from the server's company record.
     */
    private int level, provinceCode, cityCode, districtCode;
    private ConfirmDialog dialog, commitDialog, errorDialog;
    private GeoCoder geoCoder;
    private LinearLayout provinceCityLayout;
    private Button chooseProvinceCityButton, nextStepButton;
    private EditText addressEditText;
    /**
     * True only when the server reported act_people_count above 0 and its "info" parsed into a
     * non-null CompanyModel. It decides whether submitAuthInfo submits directly or geocodes first.
     */
    private boolean hasAuthInfo;
    private ImageView clearAddressIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth_address_info);

        Intent intent = getIntent();
        if (intent != null) {
            companyName = intent.getStringExtra("extra_company_name");
            level = intent.getIntExtra("extra_level", -1);
            personName = intent.getStringExtra("extra_name");
        }
        // Both extras are required; without them the screen closes before any view or GeoCoder is
        // set up.
        if (TextUtils.isEmpty(companyName) || level == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        initViews();

        // The GeoCoder is created only after the guard, so onDestroy must null-check it for the
        // early-finish case.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The waiting dialog stays up until onSuccess or onError closes it.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestCompanyAddress(this, companyName, this, "get_company_address");
    }

    private void initViews() {
        setPrintsTitle(R.string.text_company_auth_page_title);
        findViewById(R.id.back_layout).setOnClickListener(CompanyAuthAddressInfoActivity.this);

        dialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);

        provinceCityLayout = (LinearLayout) findViewById(R.id.province_city_info_layout);

        chooseProvinceCityButton = (Button) findViewById(R.id.choose_province_city_btn);
        chooseProvinceCityButton.setOnClickListener(this);

        addressEditText = (EditText) findViewById(R.id.input_address_et);
        clearAddressIcon = (ImageView) findViewById(R.id.clear_address_iv);
        clearAddressIcon.setOnClickListener(this);

        //输入框内容改变时调用
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is disabled while the picker is visible and no city has been chosen;
                // otherwise it is enabled exactly when the address is non-empty. For example, with
                // the picker hidden, typing one character enables it and deleting that character
                // disables it again.
                if (TextUtils.isEmpty(chooseProvinceCityButton.getText()) && provinceCityLayout.getVisibility() != View.GONE) {
                    nextStepButton.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        nextStepButton.setEnabled(false);
                    } else {
                        nextStepButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text.
                if (s.toString().length() > 0) {
                    clearAddressIcon.setVisibility(View.VISIBLE);
                } else {
                    clearAddressIcon.setVisibility(View.GONE);
                }
            }
        });

        nextStepButton = (Button) findViewById(R.id.address_next_step_btn);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 matches the SelectCityActivity launch in onClick.
                case 1:
                    if (data != null) {
                        String text = data.getStringExtra("return_extra_city_str");
                        // A missing city string becomes empty text, which keeps the next button
                        // disabled by the watcher's rule.
                        if (text == null) {
                            text = "";
                        }
                        chooseProvinceCityButton.setText(text);
                        if (!TextUtils.isEmpty(addressEditText.getText())) {
                            nextStepButton.setEnabled(true);
                        }
                        // Codes missing from the result default to 0.
                        provinceCode = data.getIntExtra("return_extra_province_code", 0);
                        cityCode = data.getIntExtra("return_extra_city_code", 0);
                        districtCode = data.getIntExtra("return_extra_district_code", 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder so that no result is delivered to a destroyed activity.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    @TargetApi(16)
    public void onSuccess(JSONObject json, int errCode, String errMsg, String tag) {
        closeDialog();
        if (errCode == 0) {
            if ("get_company_address".equals(tag)) {
                int size;
                try {
                    // A missing or unreadable count counts as 0, which means there is no auth info
                    // and the picker is shown.
                    if (json.has("act_people_count")) {
                        size = json.getInt("act_people_count");
                    } else {
                        size = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    size = 0;
                }
                if (size > 0) {
                    try {
                        if (json.has("info")) {
                            String jsonData = json.getString("info");
                            CompanyModel company = new Gson().fromJson(jsonData, CompanyModel.class);
                            if (company != null) {
                                hasAuthInfo = true;
                                String address = company.getAddr();
                                if (!TextUtils.isEmpty(address)) {
                                    addressEditText.setText(address);
                                }
                                // Only the province and city codes come from the server record;
                                // districtCode stays as it was.
                                provinceCode = company.getProvince();
                                cityCode = company.getCity();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    hasAuthInfo = false;
                }

                // An address already known to the server replaces the picker, so the button is
                // enabled without waiting for input.
                if (hasAuthInfo) {
                    provinceCityLayout.setVisibility(View.GONE);
                    nextStepButton.setEnabled(true);
                } else {
                    provinceCityLayout.setVisibility(View.VISIBLE);
                }
            } else if ("submit_auth_info".equals(tag)) {
                // A successful submit leaves the user with only the way back to the main page.
                dialog.setMessage(R.string.text_quick_auth_submit_success)
                        .setConfirmListener(this::returnToMainAfterJoined);
                dialog.show();
            }
        } else {
            if ("submit_auth_info".equals(tag)) {
                // Each server error code for a submit maps to its own response: -3 shows the
                // server's message in a dialog, or a toast if the message is empty; -4 and -6 show
                // dialogs that return to MainActivity; -2, -1 and any other code show toasts.
                switch (errCode) {
                    case -3:
                        if (!TextUtils.isEmpty(errMsg)) {
                            showErrorDialog(errMsg);
                        } else {
                            ToastUtils.showToastRes(R.string.text_company_auth_failed);
                        }
                        break;
                    case -2:
                        ToastUtils.showToastRes(R.string.text_company_auth_error_joined);
                        break;
                    case -4:
                        dialog.setMessage(R.string.text_authing_dialog)
                                .setConfirmListener(this::returnToMainAfterAuthing);
                        dialog.show();
                        break;
                    case -6:
                        dialog.setMessage(R.string.text_company_auth_error_joined)
                                .setConfirmListener(this::returnToMainAfterError);
                        dialog.show();
                        break;
                    case -1:
                        ToastUtils.showToastRes(R.string.text_extra_error);
                        break;
                    default:
                        ToastUtils.showToastRes(R.string.text_server_error);
                        break;
                }
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A failed lookup ends the submit here: the waiting dialog from submitAuthInfo closes and
        // nothing is sent.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            closeDialog();
            ToastUtils.showToastRes(R.string.text_company_address_error);
            return;
        }
        double longitude = result.getLocation().longitude;
        double latitude = result.getLocation().latitude;

        // The submitted address joins the picker text and the typed address with no separator; for
        // example, "X City" and "No. 5 Road" become "X CityNo. 5 Road".
        String text1 = chooseProvinceCityButton.getText().toString();
        address = addressEditText.getText().toString();

        // The waiting dialog shown in submitAuthInfo stays open until this request's onSuccess or
        // onError.
        ApiRequest.requestSubmitAuthInfo(this, companyName, level,
                provinceCode, cityCode, text1 + address,
                longitude, latitude, personName,
                this, "submit_auth_info");

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.address_next_step_btn:
                // The permission result arrives asynchronously in handleLocationPermission.
                RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::handleLocationPermission);
                break;

            case R.id.clear_address_iv:
                addressEditText.setText("");
                break;

            case R.id.choose_province_city_btn:
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }

    }

    /**
     * Granting permission opens the confirm dialog. Denial shows a hint dialog whose action does
     * nothing, so the user must tap next again after enabling the permission.
     */
    void handleLocationPermission(Boolean granted) {
        if (granted) {
            showCommitDialog();
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_location_permission, R.string.text_open_app_permission, () -> { });
        }
    }

    private void showCommitDialog() {
        // The dialog is created once and reused; its message, button text and listener are set
        // again on each show.
        if (commitDialog == null) {
            commitDialog = ConfirmDialog.create(this);
        }
        commitDialog.setMessage(R.string.text_company_auth_commit_msg)
                .setButtonText(R.string.text_company_auth_commit_btn_text)
                .setConfirmListener(this::submitAuthInfo);
        commitDialog.show();
    }

    // when submit auth info
    final void submitAuthInfo(View view) {
        // Dismissal is guarded so that a failure to dismiss still lets the submit go ahead.
        try {
            commitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog(R.string.text_dialog_waiting, false);
        // With known auth info the typed address is sent alone, with 0.0 coordinates and no
        // geocoding. Otherwise the chosen province/city text is geocoded with an empty city, and
        // the submit continues in onGetGeoCodeResult.
        if (hasAuthInfo) {
            address = addressEditText.getText().toString();
            ApiRequest.requestSubmitAuthInfo(CompanyAuthAddressInfoActivity.this, companyName,
                    level, provinceCode, cityCode, address, 0.0, 0.0, personName,
                    CompanyAuthAddressInfoActivity.this, "submit_auth_info");
        } else {
            String city = chooseProvinceCityButton.getText().toString();
            geoCoder.geocode(new GeoCodeOption().city("").address(city));
        }
    }

    // when the company is already joined, the button returns to the main page
    final void returnToMainAfterError(View view) {
        startActivity(new Intent(CompanyAuthAddressInfoActivity.this, MainActivity.class));
        // Close this activity and the ones below it in the task
        try {
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
            // If finishAffinity throws, only this activity is closed.
            finish();
        }
    }

    // when the submit succeeded, the button returns to the main page
    final void returnToMainAfterJoined(View view) {
        startActivity(new Intent(CompanyAuthAddressInfoActivity.this, MainActivity.class));
        // Close this activity and the ones below it in the task
        try {
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as above: only this screen closes.
            finish();
        }
    }

    // when authing, and click go to main page
    final void returnToMainAfterAuthing(View view) {
        startActivity(new Intent(CompanyAuthAddressInfoActivity.this, MainActivity.class));
        // Close this activity and the ones below it in the task
        try {
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as above: only this screen closes.
            finish();
        }
    }

    // shows the server's error message in a dialog
    private void showErrorDialog(String message) {
        // An empty message shows nothing. The dialog is created lazily and made non-cancelable, so
        // only its OK button, through dismissErrorDialog, closes it.
        if (!TextUtils.isEmpty(message)) {
            if (errorDialog == null) {
                errorDialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
            }
            errorDialog.setMessage(message)
                    .setButtonText(R.string.text_ok)
                    .setConfirmListener(this::dismissErrorDialog);
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    // when error dialog dismiss
    void dismissErrorDialog(View view) {
        try {
            errorDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
