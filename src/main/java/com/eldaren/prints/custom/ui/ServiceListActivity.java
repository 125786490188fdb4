/*
 * Shows the customer service contact and a letter-indexed list of engineer contacts fetched from
 * the server, and opens a chat with whichever user is tapped. onCreate builds the views, shows a
 * waiting dialog and sends a request tagged "get_service_list"; onSuccess and onError both close
 * the dialog. onSuccess takes the first "slist" entry as serviceUser and parses "nlist" into
 * users, each given an index letter from its name. It then hands them to showServiceUsers, which
 * picks the title text and header visibility. The side bar scrolls the list to the first contact
 * under the touched letter.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ContactsAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseCallback {

    private TextView titleView;
    private RelativeLayout serviceInfoLayout;
    private ImageView serviceIconView;
    private TextView serviceNameView;
    private ListView memberListView;
    private ContactsAdapter adapter;
    /**
     * Backs the adapter through setContacts, and onItemClick indexes into this same model, so list
     * positions and click lookups agree.
     */
    private ContactsModel contacts = new ContactsModel();

    /**
     * Stays null until a non-empty "slist" arrives; the header click and header display both
     * depend on it.
     */
    private UserModel serviceUser;

    private void initViews() {
        setPrintsTitle(R.string.text_service);
        findViewById(R.id.back_layout).setOnClickListener(this);

        serviceInfoLayout = (RelativeLayout) findViewById(R.id.service_info_layout);
        serviceInfoLayout.setOnClickListener(this);
        serviceIconView = (ImageView) findViewById(R.id.service_icon_iv);
        ImageLoader.getInstance().loadCircleImage(null, serviceIconView,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        serviceNameView = (TextView) findViewById(R.id.service_name_tv);

        titleView = (TextView) findViewById(R.id.engineer_service_title_tv);
        titleView.setText(R.string.text_engineer_service);
        memberListView = (ListView) findViewById(R.id.engineer_service_member_list);
        adapter = new ContactsAdapter(this, 0);
        memberListView.setAdapter(adapter);
        memberListView.setOnItemClickListener(this);
        TextView indexTextView = (TextView) findViewById(R.id.index_tv);
        SideBar sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(indexTextView);
        // Each letter touched on the side bar is passed to scrollToSection.
        sidebar.setOnTouchingLetterChangedListener(letter -> scrollToSection(letter));
    }

    private void startChat(int uid) {
        ActivityNavigator.openStewardSetupDefault(this, uid, 0, false, 0);
    }

    /**
     * Only the first character is used. getPositionForSection returns -1 when no contact falls
     * under that letter, and in that case the list is left where it is.
     */
    void scrollToSection(String firstLetter) {
        char firstChar = firstLetter.charAt(0);
        int position = adapter.getPositionForSection(firstChar);
        if (position != -1) {
            memberListView.setSelection(position);
        }
    }

    /**
     * There are three outcomes. With no service user and no engineers, the title says there is no
     * customer service and the header is hidden. With only a service user, the header is shown and
     * the title says there are no engineers. With engineers, the title is reset and the list is
     * filled.
     */
    private void showServiceUsers(List<UserModel> userModels) {
        if (serviceUser != null || (userModels != null && userModels.size() != 0)) {
            if (serviceUser != null) {
                serviceInfoLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadCircleImage(serviceUser.getAv(), serviceIconView,
                        R.mipmap.icon_default_user_avatar,
                        R.mipmap.icon_default_user_avatar, true);
                String name = serviceUser.getName();
                // A missing name is shown as empty text.
                if (name == null) {
                    name = "";
                }
                serviceNameView.setText(name);
            }
            if (userModels == null || userModels.size() == 0) {
                titleView.setText(R.string.text_no_engineer_service);
                return;
            }
            titleView.setText(R.string.text_engineer_service);
            contacts.setContactList(userModels);
            adapter.setContacts(contacts);
            return;
        }
        titleView.setText(R.string.text_no_customer_service);
        serviceInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                startActivity(new Intent(this, AddContactActivity.class));
                break;
            case R.id.service_info_layout:
                // Taps on the header do nothing until a service user has been loaded.
                if (serviceUser != null) {
                    startChat(serviceUser.getUid());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        initViews();

        // The dialog is closed in both onSuccess and onError, so every outcome of the request
        // clears it.
        showDialog(R.string.text_dialog_waiting, false);
        // The tag is echoed back to onSuccess, which uses it to recognise this response.
        ApiRequest.requestServiceList(this, this, "get_service_list");
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserModel userModel = contacts.getItem(position);
        startChat(userModel.getUid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, not just on first creation.
        AnalyticsUtils.onEvent(this, "custom_service_assistant_view_count");
    }

    @Override
    public void onSuccess(JSONObject response, int result_code, String err_msg, String requestTag) {
        closeDialog();
        // A result_code of 0 means success. Otherwise the server's message is shown, or a generic
        // failure text is shown for this request.
        if (result_code == 0) {
            if ("get_service_list".equals(requestTag)) {
                try {
                    // Each array is read in its own try block, so a missing "slist" (getJSONArray
                    // throws JSONException) does not stop "nlist" from being read.
                    JSONArray slist = response.getJSONArray("slist");
                    Gson gson = new Gson();
                    List<UserModel> userModels = gson.fromJson(slist.toString(), new TypeToken<List<
                            UserModel>>() {
                    }.getType());
                    if (userModels != null && userModels.size() > 0) {
                        // Only the first entry is used. An empty array leaves any earlier
                        // serviceUser in place.
                        serviceUser = userModels.get(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stays null if "nlist" is missing, which showServiceUsers treats as having no
                // engineers.
                List<UserModel> userModels = null;
                try {
                    JSONArray nlist = response.getJSONArray("nlist");
                    Gson gson = new Gson();
                    userModels = gson.fromJson(nlist.toString(), new
                            TypeToken<List< UserModel>>() {
                    }.getType());
                    for (UserModel token : userModels) {
                        String name = token.getName();
                        // The index letter derived from the name is stored through setNamePinyin
                        // for the letter index.
                        String pinyin = IndexLetterResolver.getInstance().getIndexLetter(name);
                        token.setNamePinyin(pinyin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showServiceUsers(userModels);
            }
        } else {
            if (err_msg != null) {
                ToastUtils.showToast(err_msg);
            } else {
                if ("get_service_list".equals(requestTag)) {
                    ToastUtils.showToastRes(R.string.text_get_data_failed);
                }
            }
        }
    }
}
