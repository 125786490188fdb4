/*
 * Handles the first step of company authentication: the user types a company name with
 * server-backed suggestions and picks a level in ChooseActivity, then moves on to
 * CompanyAuthAddressInfoActivity. Each change that leaves the name field non-empty sends a
 * "select_company_name" request, and onSuccess rebuilds the suggestion adapter from the reply.
 * Request code 1 is the level chooser and 2 is the address step; a RESULT_OK from step 2 also
 * finishes this screen. The user-name field is prefilled from the current user in the local
 * database.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter2;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAuthBaseInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private AutoCompleteTextView companyNameView;
    private Button chooseLevelButton;

    /**
     * Starts empty and is replaced by each suggestion reply; after onSuccess handles a reply it is
     * never null.
     */
    private String[] companyNames = {};
    private AutoCompleteAdapter2 companyNameAdapter;
    private UserModel user;
    private LevelModel level;
    private int inputLength;
    private ImageView clearCompanyNameIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth_info);

        // May be null; initViews then shows an empty user name.
        user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();

        initViews();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_company_auth_page_title);
        findViewById(R.id.back_layout).setOnClickListener(CompanyAuthBaseInfoActivity.this);

        clearCompanyNameIcon = (ImageView) findViewById(R.id.clear_company_name_iv);
        clearCompanyNameIcon.setOnClickListener(this);

        companyNameView = (AutoCompleteTextView) findViewById(R.id.input_company_name_actv);

        chooseLevelButton = (Button) findViewById(R.id.choose_level_btn);
        chooseLevelButton.setOnClickListener(this);

        // A threshold of 1 lets suggestions appear after the first typed character.
        companyNameView.setThreshold(1);
        //输入框内容改变时调用
        companyNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // request company names matching the input
                String name = s.toString();
                inputLength = s.length();
                // Empty text sends no request, so the adapter keeps the last suggestions it
                // received.
                if (inputLength > 0) {
                    ApiRequest.requestCompanyNames(CompanyAuthBaseInfoActivity.this, name, CompanyAuthBaseInfoActivity.this, "select_company_name");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearCompanyNameIcon.setVisibility(View.VISIBLE);
                } else {
                    clearCompanyNameIcon.setVisibility(View.GONE);
                }
            }
        });

        companyNameAdapter = new AutoCompleteAdapter2(this, companyNames);
        companyNameView.setAdapter(companyNameAdapter);

        EditText userNameView = (EditText) findViewById(R.id.input_user_name_et);
        String userName = "";
        if (user != null) {
            userName = user.getName();
        }
        // getName may return null, so this keeps setText from receiving null.
        if (userName == null) {
            userName = "";
        }
        userNameView.setText(userName);

        // next step
        findViewById(R.id.base_next_step_btn).setOnClickListener(CompanyAuthBaseInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The level is stored even when its title is empty; the button text changes
                    // only for a non-empty title.
                    level = (LevelModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                    if (level != null && !TextUtils.isEmpty(level.getTitle())) {
                        chooseLevelButton.setText(level.getTitle());
                    }
                    break;
                // RESULT_OK from the address step closes this screen as well.
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(JSONObject json, int errCode, String errMsg, String tag) {
        closeDialog();
        // Failed replies and other tags are ignored, and the old suggestions stay in place.
        if (errCode == 0) {
            if ("select_company_name".equals(tag)) {
                try {
                    if (json.has("list")) {
                        String jsonData = json.getString("list");
                        companyNames = new Gson().fromJson(jsonData, String[].class);
                    } else {
                        companyNames = null;
                    }
                    // A missing "list" or a null Gson result both become an empty array, so the
                    // adapter always gets an array.
                    if (companyNames == null) {
                        companyNames = new String[]{};
                    }
                    // A new adapter is built for each reply. The highlight characters come from
                    // the current text, so typing "ab" highlights 'a' and 'b' in the suggestions.
                    companyNameAdapter = new AutoCompleteAdapter2(this, companyNames);
                    companyNameAdapter.setHighlightChars(companyNameView.getText().toString().toCharArray());
                    companyNameView.setAdapter(companyNameAdapter);
                    companyNameAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.base_next_step_btn:
                String companyName = companyNameView.getText().toString();
                // Whitespace-only names are rejected, and the trimmed name is passed on; for
                // example, "  Acme " becomes "Acme".
                if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(companyName.trim())) {
                    ToastUtils.showToastRes(R.string.text_company_auth_company_name_toast);
                    return;
                }
                if (level == null) {
                    ToastUtils.showToastRes(R.string.text_company_auth_choose_level_toast);
                    return;
                }
                Intent intent1 = new Intent(this, CompanyAuthAddressInfoActivity.class);
                intent1.putExtra("extra_company_name", companyName.trim());
                // The address step treats a level of -1 as missing and closes.
                intent1.putExtra("extra_level", level.getLvl());
                startActivityForResult(intent1, 2);
                break;

            case R.id.clear_company_name_iv:
                companyNameView.setText("");
                break;

            case R.id.choose_level_btn:
                Intent intent = new Intent(this, ChooseActivity.class);
                // The type extra 1 tells ChooseActivity to return a LevelModel under
                // returnExtraKey.
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }

    }

}
