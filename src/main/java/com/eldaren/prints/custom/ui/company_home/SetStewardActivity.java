/*
 * Lets the user pick engineers from a letter-indexed list and submit them as additions to or
 * removals from a company's business group, as chosen by the set-type and member-type extras.
 * onCreate validates the extras, builds the views and calls loadBusinessGroup. The activity is its
 * own ResponseCallback and tells replies apart by the tags request_business_group_list and
 * request_set_business_group. Selection lives as flags on the users inside contacts: onItemClick
 * flips a flag, and toggleSelection mirrors it into selectedUsers for the grid and the next
 * button. The next button gathers the flagged users and shows a confirmation, then submitSelection
 * sends their uids; success finishes with RESULT_OK.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.EngineerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetStewardActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {

    private MyGridView selectedEngineerGrid;
    private ListView engineerListView;
    private LinearLayout engineerDataLayout;
    private LinearLayout emptyLayout;
    private TextView selectEngineerTv;

    private EngineerAdapter selectedEngineerAdapter;
    private ContactsAdapter contactListAdapter;
    private ConfirmDialog confirmDialog;

    /**
     * Only member type 0 has titles, hints and requests below; other values pass the extra checks
     * but send no request.
     */
    private int memberType;
    private int companyId;
    private int setType;//0:删除 1:添加

    /**
     * Holds the loaded users with their selected and chosen flags; onItemClick, onNextStepClick
     * and the adapter all read these flags, so it is the source of truth for selection.
     */
    private ContactsModel contacts = new ContactsModel();
    private List<UserModel> engineerList = new ArrayList<>();
    /**
     * Mirror of the flagged users, kept unique by uid, that feeds the selected grid and the count
     * on the next button.
     */
    private List<UserModel> selectedUsers = new ArrayList<>();

    /**
     * Upper bound on selected plus already chosen users; it is replaced by the server's maxnum
     * when the list reply carries one.
     */
    private int maxSelectCount = 1000;

    private void initViews() {
        // The title is set only for member type 0: set type 0 uses the delete title and set type 1
        // uses the add page title.
        switch (setType) {
            case 0:
                switch (memberType) {
                    case 0:
                        setPrintsTitle(R.string.text_set_delete_business_manager_dialog_title);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (memberType) {
                    case 0:
                        setPrintsTitle(R.string.text_set_add_business_manager_page_title);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        findViewById(R.id.back_layout).setOnClickListener(this);
        engineerDataLayout = (LinearLayout) findViewById(R.id.engineer_data_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        findViewById(R.id.btn_reload).setOnClickListener(this);
        selectedEngineerGrid = (MyGridView) findViewById(R.id.selected_engineer_gv);
        selectEngineerTv = (TextView) findViewById(R.id.select_engineer_tv);
        switch (memberType) {
            case 0:
                selectEngineerTv.setText(R.string.text_set_business_manager_choose_hint);
                break;
            default:
                break;
        }
        selectedEngineerAdapter = new EngineerAdapter(this);
        selectedEngineerGrid.setAdapter(selectedEngineerAdapter);

        engineerListView = (ListView) findViewById(R.id.engineer_list);
        contactListAdapter = new ContactsAdapter(this);
        engineerListView.setAdapter(contactListAdapter);
        engineerListView.setOnItemClickListener(this);

        TextView dialog = (TextView) findViewById(R.id.index_tv);
        SideBar sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(SetStewardLetterListener.create(this));

        // Starts with a count of zero, so the next button shows gray before any reply arrives.
        updateNextButton(0);
    }

    /**
     * Renders the next button from the count. Zero or less gives the plain gray delete or OK
     * label, and a positive count is formatted into the label with the theme color; for example,
     * two users in delete mode give the delete format with 2. Other set types leave the button as
     * it is.
     */
    private void updateNextButton(int selectedCount) {
        switch (setType) {
            case 0:
                if (selectedCount <= 0) {
                    setNextButton_Button(R.string.text_delete,
                            R.color.prints_theme_gray, this);
                } else {
                    setNextButton_Button(getString(R.string.text_set_steward_next_step_delete_text_format, selectedCount),
                            R.color.prints_theme, this);
                }
                break;
            case 1:
                if (selectedCount <= 0) {
                    setNextButton_Button(R.string.text_ok,
                            R.color.prints_theme_gray, this);
                } else {
                    setNextButton_Button(getString(R.string.text_set_steward_next_step_ok_text_format, selectedCount),
                            R.color.prints_theme_new, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Syncs one user's flag into selectedUsers by uid: a selected user is added once and an
     * unselected one is removed. The grid, hint and button then follow the new size. A null user
     * changes nothing.
     */
    private void toggleSelection(UserModel user) {
        if (user != null) {
            if (user.isSelected()) {
                boolean contained = false;
                for (UserModel u : selectedUsers) {
                    if (u.getUid() == user.getUid()) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    selectedUsers.add(user);
                }
            } else {
                for (UserModel u : selectedUsers) {
                    if (u.getUid() == user.getUid()) {
                        // The removal inside the loop is followed straight by break, so the
                        // iterator is not advanced after the list changes.
                        selectedUsers.remove(u);
                        break;
                    }
                }
            }
            selectedEngineerAdapter.setUsers(selectedUsers);
            int size = selectedUsers.size();
            // An empty selection hides the grid and shows the choose hint in its place.
            if (size == 0) {
                selectedEngineerGrid.setVisibility(View.GONE);
                selectEngineerTv.setVisibility(View.VISIBLE);
            } else {
                selectedEngineerGrid.setVisibility(View.VISIBLE);
                selectEngineerTv.setVisibility(View.GONE);
            }
            updateNextButton(size);
        }
    }

    /**
     * Maps a section label to the first list row for its first character; -1 means no row starts
     * with it, and the list then stays where it is.
     */
    final void scrollToSection(String section) {
        int p = contactListAdapter.getPositionForSection(section.charAt(0));
        if (p != -1) {
            engineerListView.setSelection(p);
        }
    }

    /**
     * Runs from the confirm button. It dismisses the dialog, copies each user's uid into an int
     * array in list order, and sends them with setType so the request adds or removes. The reply
     * arrives in onSuccess under request_set_business_group.
     */
    final void submitSelection(final List<UserModel> users, View view) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showDialog(R.string.text_dialog_waiting, false);
        int[] uids = new int[users.size()];
        for (int index = 0; index < users.size(); index++) {
            uids[index] = users.get(index).getUid();
        }
        showDialog(R.string.text_dialog_waiting, false);
        switch (memberType) {
            case 0:
                ApiRequest.setBusinessGroup(this, setType, companyId, uids, this, "request_set_business_group");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the confirmation for member type 0, picking the delete title for set type 0 and the
     * add title otherwise, with a message formatted from the joined names.
     */
    private void showConfirmDialog(List<UserModel> users) {
        int title = 0;
        switch (memberType) {
            case 0:
                switch (setType) {
                    case 0:
                        title = R.string.text_set_delete_business_manager_dialog_title;
                        break;
                    default:
                        title = R.string.text_set_add_business_manager_dialog_title;
                        break;
                }
                break;
            default:
                break;
        }

        StringBuffer namesBuffer = new StringBuffer();
        int size = users.size();
        // Names are joined with 、 and no separator follows the last one, so A, B and C give A、B、C,
        // and a single user gives just the name.
        for (int index = 0; index < size; index++) {
            namesBuffer.append(users.get(index).getName());
            if (index != size - 1) {
                namesBuffer.append("、");
            }
        }

        String content = "";
        switch (setType) {
            case 0:
                switch (memberType) {
                    case 0:
                        content = getString(R.string.text_set_delete_business_manager_dialog_msg_format, namesBuffer);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (memberType) {
                    case 0:
                        content = getString(R.string.text_set_add_business_manager_dialog_msg_format, namesBuffer);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // The dialog is created once and reused; each show sets a confirm listener that captures
        // the current users list.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        confirmDialog.withTitle(title).
                withMessage(content).withConfirmListener(v -> submitSelection(users, v)).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                loadBusinessGroup();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                onNextStepClick();
                break;
            default:
                break;
        }
    }

    /**
     * Passes setType and companyId, and tags the reply request_business_group_list so onSuccess
     * can tell it apart from a set reply.
     */
    private void loadBusinessGroup() {
        showDialog(R.string.text_dialog_waiting, false);
        switch (memberType) {
            case 0:
                ApiRequest.requestCompanyType(this, setType, companyId, this, "request_business_group_list");
                break;
            default:
                break;
        }
    }

    /**
     * Gathers users from the selected flags in contacts rather than from the selectedUsers field,
     * which this local list shadows. With none selected, a toast asks the user to choose people to
     * delete or add; otherwise the confirmation opens.
     */
    private void onNextStepClick() {
        int stringRes = 0;
        List<UserModel> selectedUsers = new ArrayList<>();
        ContactsModel contactsModel = contacts;
        int size = contactsModel.getContactsCount();
        for (int index = 0; index < size; index++) {
            UserModel user = contactsModel.getItem(index);
            if (user.isSelected()) {
                selectedUsers.add(user);
            }
        }
        if (selectedUsers.size() == 0) {
            switch (setType) {
                case 0:
                    switch (memberType) {
                        case 0:
                            stringRes = R.string.text_set_business_manager_choose_delete;
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToastRes(stringRes);
                    break;
                case 1:
                    switch (memberType) {
                        case 0:
                            stringRes = R.string.text_set_business_manager_choose_add;
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToastRes(stringRes);
                    break;
                default:
                    break;
            }
        } else {
            showConfirmDialog(selectedUsers);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_steward);
        Intent intent = getIntent();
        // A missing extra shows an error toast and returns before initViews and loadBusinessGroup,
        // leaving the layout without handlers or data.
        if (intent == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            return;
        } else {
            setType = intent.getIntExtra("extra_set_type", -1);
            memberType = intent.getIntExtra("extra_member_type", -1);
            if (setType == -1 || memberType == -1) {
                ToastUtils.showToastRes(R.string.text_extra_error);
                return;
            }
            // The company id is required only for member type 0, the only type that sends
            // requests.
            switch (memberType) {
                case 0:
                    companyId = intent.getIntExtra("extra_company_id", -1);
                    if (companyId == -1) {
                        ToastUtils.showToastRes(R.string.text_extra_error);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        initViews();
        loadBusinessGroup();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * Taps on users whose chosen flag is set are ignored. Before selecting, every user that is
     * selected or chosen counts against maxSelectCount. With a limit of 3, two chosen users and
     * one selected user give a count of 3, so a toast names the limit and nothing changes.
     * Deselecting skips this check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final UserModel user = contacts.getItem(position);
        if (!user.hasChoosed()) {
            if (!user.isSelected()) {
                int chooseCount = 0;
                for (int index = 0; index < contacts.getContactsCount(); index++) {
                    UserModel model = contacts.getItem(index);
                    if (model.isSelected() || model.hasChoosed()) {
                        chooseCount++;
                    }
                }
                if (chooseCount >= maxSelectCount) {
                    int stringRes = 0;
                    switch (memberType) {
                        case 0:
                            stringRes = R.string.text_set_business_manager_add_max_size;
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToast(getString(stringRes, maxSelectCount));
                    return;
                }
            }
            // The flag flips on the stored model first, so the adapter redraws it and
            // toggleSelection sees the new value.
            contacts.getItem(position).setSelected(!user.isSelected());
            contactListAdapter.notifyDataSetChanged();
            toggleSelection(contacts.getItem(position));
        }
    }

    @Override
    public void onSuccess(JSONObject result, int statusCode, String message, String taskCallback) {
        closeDialog();
        if (statusCode == 0) {
            if ("request_business_group_list".equals(taskCallback)) {
                // A fresh list resets both the loaded users and the selected mirror, so selections
                // from an earlier load do not linger.
                engineerList.clear();
                selectedUsers.clear();
                if (result != null && result.has("maxnum")) {
                    try {
                        maxSelectCount = result.getInt("maxnum");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Without engineer_list, the views keep their current visibility.
                if (result != null && result.has("engineer_list")) {
                    try {
                        JSONArray engineerArray = result.getJSONArray("engineer_list");
                        Gson gson = new Gson();
                        List<UserModel> users = gson.fromJson(engineerArray.toString(),
                                new TypeToken<List<UserModel>>() {
                                }.getType());
                        if (users != null) {
                            // Each user's index letter from IndexLetterResolver is stored with
                            // setNamePinyin for the letter sections.
                            for (UserModel user : users) {
                                String name = user.getName();
                                user.setNamePinyin(IndexLetterResolver
                                        .getInstance().getIndexLetter(name));
                            }
                        }
                        if (users != null) {
                            engineerList.addAll(users);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (engineerList == null || engineerList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        engineerDataLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        engineerDataLayout.setVisibility(View.VISIBLE);
                        // In delete mode the chosen flag is cleared on every user, so no user is
                        // locked against tapping in onItemClick and none counts toward the limit.
                        if (setType == 0) {
                            for (UserModel userModel : engineerList) {
                                userModel.setChoosed(0);
                            }
                        }
                        contacts.setContactList(engineerList);
                        contactListAdapter.setContacts(contacts);
                    }
                }
            } else if ("request_set_business_group".equals(taskCallback)) {
                // A successful change ends the screen with RESULT_OK for the caller.
                ToastUtils.showToastRes(R.string.text_do_successful);
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            if ("request_set_business_group".equals(taskCallback)) {
                int stringRes = 0;
                // A failed change shows the extra error for status -1 and a generic server error
                // for any other code; a failed list request shows the server message when it has
                // text.
                switch (statusCode) {
                    case -1:
                        stringRes = R.string.text_extra_error;
                        break;
                    default:
                        stringRes = R.string.text_error_server_error;
                        break;
                }
                ToastUtils.showToastRes(stringRes);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        }
    }
}
