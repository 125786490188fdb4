/*
 * Collects a company name, a person's name and a level, then passes them to an address step that
 * is started for a result. The current user is read from the local database when the view is
 * created, and it prefills the account text, the name field and the avatar. Each change in the
 * company field sends a name lookup. Its reply, tagged "select_company_name", comes back to
 * onSuccess and rebuilds the suggestion adapter. The level comes back from a chooser in
 * onActivityResult, and the next button is switched on and off according to whether all three
 * inputs are non-blank.
 */
package com.eldaren.prints.custom.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter2;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.CompanyAuthAddressInfoActivity;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.utils.MoneyFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and as the callback for both API requests it sends, telling the
 * replies apart by their tag string.
 */
public class CommonAuthFragment extends BaseFragment implements View.OnClickListener, ApiClient.ResponseCallback {
    private TextView phoneView;
    private ImageView clearCompanyNameView;
    private AutoCompleteTextView companyNameInput;
    private Button levelButton;
    private UserModel user;
    private LevelModel level;
    private AutoCompleteAdapter2 companyNameAdapter;

    /**
     * Holds the length of the company field after its latest change; the watcher uses it only to
     * skip the lookup when the field is empty.
     */
    private int companyNameLength;
    private Button nextButton;
    private EditText nameInput;

    /**
     * Current suggestion list; it starts empty so the first adapter has data, and each lookup
     * reply replaces it with a non-null array.
     */
    private String[] companyNames = new String[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common_auth, container, false);

        // Read before initViews, which uses it to prefill the fields; it may be null, and each use
        // below checks for that.
        user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        initViews(view);

        return view;
    }

    private void initViews(View root) {
        phoneView = (TextView) root.findViewById(R.id.auth_phone_tv);
        if(user != null) {
            phoneView.setText(user.getAccount());
        }
        clearCompanyNameView = (ImageView) root.findViewById(R.id.clear_company_name_iv);
        clearCompanyNameView.setOnClickListener(this);
        companyNameInput = (AutoCompleteTextView) root.findViewById(R.id.input_company_name_actv);
        levelButton = (Button) root.findViewById(R.id.choose_level_btn);
        levelButton.setOnClickListener(this);
        View helperView = root.findViewById(R.id.auth_assis_btn);
        helperView.setOnClickListener(this);
        // A threshold of 1 lets suggestions drop down after a single typed character.
        companyNameInput.setThreshold(1);
        companyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String companyName = s.toString();
                companyNameLength = s.length();
                if(companyNameLength > 0) {
                    // Sends one request per change with the full current text; the tag routes the
                    // reply to the suggestion branch of onSuccess.
                    ApiRequest.requestCompanyName(getContext(), companyName, CommonAuthFragment.this, "select_company_name");
                }
                // This watcher enables the next button when all three fields are non-blank and
                // disables it otherwise.
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim()) &&
                        !TextUtils.isEmpty(companyNameInput.getText().toString().trim()) &&
                        !TextUtils.isEmpty(levelButton.getText().toString().trim())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon while the field holds any text, whitespace included, and
                // hides it when the field is empty.
                if (s.toString().length() > 0) {
                    clearCompanyNameView.setVisibility(View.VISIBLE);
                } else {
                    clearCompanyNameView.setVisibility(View.GONE);
                }
            }
        });
        // Initial adapter over the empty array; onSuccess swaps in a new adapter for each reply
        // instead of updating this one.
        companyNameAdapter = new AutoCompleteAdapter2(getContext(), companyNames);
        companyNameInput.setAdapter(companyNameAdapter);

        nameInput = (EditText) root.findViewById(R.id.input_user_name_et);
        String name = "";
        if (user != null) {
            name = user.getName();
        }
        // getName may yield null, so it falls back to an empty string before setText.
        if (name == null) {
            name = "";
        }
        // Set before the watcher is attached, so the prefill does not run the button check.
        nameInput.setText(name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Like the company watcher, this one both enables and disables the next button,
                // based on all three fields.
                if (!TextUtils.isEmpty(s.toString().trim()) &&
                        !TextUtils.isEmpty(companyNameInput.getText().toString().trim()) &&
                        !TextUtils.isEmpty(levelButton.getText().toString().trim())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextButton = (Button) root.findViewById(R.id.base_next_step_btn);
        nextButton.setOnClickListener(this);

        ImageView avatarView = (ImageView) root.findViewById(R.id.avatar_iv);
        if (user != null) {
            ImageLoader.getInstance().loadCircleImage(user.getAv(), avatarView, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        }
    }

    /**
     * Stored from the latest assistant reply and passed twice to the chat opener.
     */
    private int groupId;
    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        // Closes any waiting dialog on every reply, whatever the code or tag; non-zero codes do
        // nothing else here.
        dismissDialog();
        if (code == 0) {
            if ("select_company_name".equals(tag)) {
                try {
                    // A reply without "list", or one whose list parses to null, ends as an empty
                    // array, so the adapter never gets null; for example {"list":["A Co","AB
                    // Ltd"]} gives two entries.
                    if(jsonObject.has("list")) {
                        Gson gson = new Gson();
                        companyNames = gson.fromJson(jsonObject.getString("list"), String[].class);
                    } else {
                        companyNames = null;
                    }
                    if(companyNames == null) {
                        companyNames = new String[0];
                    }
                    // A fresh adapter is built per reply, and the field's current text is passed
                    // as highlight characters; for example "ab" gives ['a','b'].
                    companyNameAdapter = new AutoCompleteAdapter2(getContext(), companyNames);
                    companyNameAdapter.setHighlightChars(companyNameInput.getText().toString().toCharArray());
                    companyNameInput.setAdapter(companyNameAdapter);
                    companyNameAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if("get_service_assistant".equals(tag)) {
                try {
                    if(jsonObject.has("group_id")) {
                        groupId = jsonObject.getInt("group_id");
                        // The chat opens only when the reply has a group id.
                        ActivityNavigator.openChatByRecvInfoFromContext(getContext(), groupId, 1, 4, groupId, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError() {
        dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so backing out of the chooser leaves the level and the
        // button unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 1 is the level chooser started from onClick.
            case 1:
                level = (LevelModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                // The level is stored even when its title is blank, but the button text and state
                // change only for a non-blank title; this branch can enable the next button but
                // never disables it.
                if (level != null && !TextUtils.isEmpty(level.getTitle().trim())) {
                    levelButton.setText(level.getTitle());
                    if (!TextUtils.isEmpty(companyNameInput.getText().toString().trim()) &&
                            !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                        nextButton.setEnabled(true);
                    }
                }
                break;
            // Request code 2 is the address step; when it returns OK, this screen's activity
            // finishes as well.
            case 2:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_company_name_iv:
                // Setting empty text also runs the company watcher, which hides the clear icon and
                // turns the next button off.
                companyNameInput.setText("");
                nextButton.setEnabled(false);
                break;
            case R.id.choose_level_btn:
                Intent chooseItemIntent = new Intent(getContext(), ChooseActivity.class);
                // Started with extra_type 1 and request code 1, which onActivityResult reads back
                // as the chosen level.
                chooseItemIntent.putExtra("extra_type", 1);
                startActivityForResult(chooseItemIntent, 1);
                break;
            case R.id.base_next_step_btn:
                // The address step starts only when the name passes MoneyFormat.validateNickname;
                // otherwise the click has no effect here. The company and the name are sent
                // trimmed, and the level is sent as its lvl value.
                if(MoneyFormat.validateNickname(nameInput.getText().toString())) {
                    Intent addressIntent = new Intent(getContext(), CompanyAuthAddressInfoActivity.class);
                    addressIntent.putExtra("extra_company_name", companyNameInput.getText().toString().trim());
                    addressIntent.putExtra("extra_level", level.getLvl());
                    addressIntent.putExtra("extra_name", nameInput.getText().toString().trim());
                    startActivityForResult(addressIntent, 2);
                }
                break;
            case R.id.auth_assis_btn:
                // The reply, tagged get_service_assistant, is handled in onSuccess.
                ApiRequest.requestServiceAssistant(getContext(), 0, 0,0, null, this, "get_service_assistant");
                break;
        }
    }
}
