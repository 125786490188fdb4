/*
 * Picks community administrators from a contact list, either adding new ones or removing existing
 * ones, and sends the chosen uids to the server. The intent gives the mode, the target id and the
 * current admins. In add mode the full person list for the user's company is fetched and current
 * admins are marked as already chosen; delete mode lists only the current admins. Taps toggle a
 * user's selected flag, toggleSelection keeps selectedUsers and the selected grid in step, and the
 * confirm button posts the uids with the mode and target id. Both mode lists are sorted by
 * PinyinComparator on the index letter.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.contacts.ContactListAdapter;
import com.eldaren.prints.custom.contacts.SelectedContactAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAdminActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    private ListView contactsList;
    private ContactListAdapter contactsAdapter;
    /**
     * Holds the list the list view shows. onItemClick uses the clicked position to index into it,
     * so its order must match the adapter's.
     */
    private ContactsModel contacts = new ContactsModel();

    private TextView emptyTipView;

    private MyGridView selectedGrid;

    private SelectedContactAdapter selectedAdapter;

    /**
     * Users picked on this screen, kept unique by uid. Its size drives the confirm label and the
     * add-mode limit.
     */
    private List<UserModel> selectedUsers = new ArrayList<>();

    private UserModel currentUser;

    private int companyId;

    /**
     * 1 means add mode, which is also the default when the extra is missing; any other value is
     * delete mode.
     */
    private int isAddMode;
    private int targetId;
    /**
     * Current admins passed in through key_data. It is replaced by an empty list when that extra
     * is absent.
     */
    private List<UserModel> members;

    private void initData() {
        if (getIntent() != null) {
            isAddMode = getIntent().getIntExtra("key_is_add", 1);
            targetId = getIntent().getIntExtra("key_id", 0);
            members = (List<UserModel>) getIntent().getSerializableExtra("key_data");
            if (members == null) {
                members = new ArrayList<>();
            }
        }
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        // companyId stays 0 when there is no current user.
        if (isAddMode == 1) {
            //加管员界面，显示所有人
            if (currentUser != null) {
                companyId = currentUser.getCompanyid();
            }
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestAssignedPersonList(this, companyId, 0, this, "code_assigned_person_list");
            setPrintsTitle(R.string.text_community_add_admin);
        } else {
            //删管员界面，显示现有管员
            setPrintsTitle(R.string.text_community_delete_admin);
            for (UserModel user : members) {
                String name = user.getName();
                user.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));
                // The inner loop always finds at least the user itself, so every listed admin ends
                // with its chosen flag at 0 and can be tapped.
                for (int i = 0; i < members.size(); i++) {
                    if (user.getUid() == members.get(i).getUid()) {
                        user.setChoosed(0);
                    }
                }
            }
            Collections.sort(members, new PinyinComparator());
            // Relies on initViews having already created contactsAdapter.
            setContacts(members);
        }
    }

    private void updateConfirmButton(int count) {
        // Example: 0 selected shows the plain OK label, and 3 selected shows the count format
        // filled with 3. This activity is passed as the click listener.
        if (count <= 0) {
            setNextButton_Button(getString(R.string.text_ok), R.color.prints_theme, this);
        } else {
            setNextButton_Button(getString(R.string.text_ok_count_format, count), R.color.prints_theme, this);
        }
    }

    private void toggleSelection(UserModel user) {
        if (user == null) {
            return;
        }
        // The caller has already flipped the selected flag, so this mirrors the new state. A
        // selected user is added if not yet present; otherwise the first entry with the same uid
        // is dropped.
        if (user.isSelected()) {
            boolean isExist = false;
            for (UserModel u : selectedUsers) {
                if (u.getUid() == user.getUid()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                selectedUsers.add(user);
            }
        } else {
            for (UserModel u : selectedUsers) {
                if (u.getUid() == user.getUid()) {
                    // Removing inside the for-each works only because the loop breaks right after.
                    selectedUsers.remove(u);
                    break;
                }
            }
        }
        selectedAdapter.setUsers(selectedUsers);
        int count = selectedUsers.size();
        if (count == 0) {
            selectedGrid.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            selectedGrid.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.GONE);
        }
        updateConfirmButton(count);
    }

    private void scrollToLetter(String str) {
        // Only the first character of the sidebar letter is used. A result of -1 means no section
        // starts with it, so the list stays where it is.
        int pos = contactsAdapter.getPositionForSection(str.charAt(0));
        if (pos != -1) {
            contactsList.setSelection(pos);
        }
    }

    private void setContacts(List<UserModel> results) {
        // A null list is ignored and the current contacts stay shown.
        if (results != null) {
            contacts.setContactList(results);
            contactsAdapter.setContacts(contacts);
        }
    }

    private void initViews() {
        emptyTipView = (TextView) findViewById(R.id.select_contact_tv);
        findViewById(R.id.back_layout).setOnClickListener(this);
        contactsList = (ListView) findViewById(R.id.my_list);
        selectedGrid = (MyGridView) findViewById(R.id.selected_contact_gv);
        selectedAdapter = new SelectedContactAdapter(this);
        selectedGrid.setAdapter(selectedAdapter);
        contactsAdapter = new ContactListAdapter(this, 4);
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(this);
        SideBar sidebarContacts = (SideBar) findViewById(R.id.sidebar_my_friends);
        sidebarContacts.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onLetterChanged(String str) {
                scrollToLetter(str);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                Intent data = new Intent();
                List<UserModel> users = new ArrayList<>();
                users.addAll(selectedUsers);
                int[] teams = new int[users.size()];
                JSONArray uid = new JSONArray();
                for (int i = 0; i < teams.length; i++) {
                    teams[i] = users.get(i).getUid();
                    uid.put(users.get(i).getUid());
                }
                // The reply is handled in onSuccess under code_commit_person_list, which shows a
                // toast and closes the screen on success.
                ApiRequest.requestCommitPersonList(this, isAddMode, targetId, uid, this, "code_commit_person_list");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_admin);
        // initViews must come first because initData may call setContacts, which uses
        // contactsAdapter.
        initViews();
        initData();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel com = (UserModel) parent.getAdapter().getItem(position);
        // Users already marked chosen, which are the existing admins in add mode, ignore taps.
        if (com.hasChoosed()) {
            return;
        }
        if (isAddMode == 1) {
            // Limit of 8 across existing and newly picked admins. Example: with 5 admins and 3
            // picked, a further pick is ignored, but deselecting still works since the check
            // applies only to unselected users.
            if (!com.isSelected() && selectedUsers.size() + members.size() == 8) {
                //达到上限，不可再选
                return;
            }
        }
        contacts.getItem(position).setSelected(!com.isSelected());
        contactsAdapter.notifyDataSetChanged();
        toggleSelection(contacts.getItem(position));
        // Copies the new flag to every other entry with the same uid, so duplicates in the list
        // stay in step.
        if (contacts != null) {
            if (contacts.getContactsCount() != 0) {
                for (int i = 0; i < contacts.getContactsCount(); i++) {
                    if (contacts.getItem(i).getUid() == com.getUid()) {
                        contacts.getItem(i).setSelected(com.isSelected());
                    }
                }
                contactsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject json, int status, String msg, String tag) {
        Logger.warn("xxx", json.toString());
        closeDialog();
        if (status == 0) {
            if ("code_assigned_person_list".equals(tag)) {
                try {
                    try {
                        // Throws JSONException when mlist is missing; the exception is printed and
                        // the shown list stays as it was.
                        JSONArray arr = json.getJSONArray("mlist");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UserModel>>() {
                        }.getType();
                        List<UserModel> results = gson.fromJson(arr.toString(), type);
                        if (results != null) {
                            for (UserModel user : results) {
                                String name = user.getName();
                                user.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));
                                if (isAddMode == 1) {
                                    //进行状态过滤，将已经添加了的人变为已经选中
                                    for (int i = 0; i < members.size(); i++) {
                                        // Existing admins get chosen flag 1, so onItemClick
                                        // ignores them.
                                        if (user.getUid() == members.get(i).getUid()) {
                                            user.setChoosed(1);
                                        }
                                    }
                                }
                            }
                            Collections.sort(results, new PinyinComparator());
                        }
                        setContacts(results);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                }
            } else if (tag.equals("code_commit_person_list")) {
                ToastUtils.showToast(getString(R.string.text_work_choose_ok));
                finish();
            }
        } else if (status == -1) {
            ToastUtils.showToast(getString(R.string.text_community_admin_error_toast1));
        } else if (status == -2) {
            ToastUtils.showToast(getString(R.string.text_community_admin_error_toast2));
        }
    }

    /**
     * Orders users by their index letter, with @ before everything and # after everything; other
     * letters compare as strings. Example: @ vs A gives -1, # vs Z gives 1, B vs A gives a
     * positive value, and equal letters give 0.
     */
    public class PinyinComparator implements Comparator {

        public int comparePinyin(UserModel o1, UserModel o2) {
            int ret;
            if (o1.getNamePinyin().equals(o2.getNamePinyin())) {
                ret = 0;
            } else if (o1.getNamePinyin().equals("@")
                    || o2.getNamePinyin().equals("#")) {
                ret = -1;
            } else if (o1.getNamePinyin().equals("#")
                    || o2.getNamePinyin().equals("@")) {
                ret = 1;
            } else {
                ret = o1.getNamePinyin().compareTo(o2.getNamePinyin());
            }
            return ret;
        }

        /**
         * This is a raw Comparator, so any element that is not a UserModel throws
         * ClassCastException here.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePinyin((UserModel) lhs, (UserModel) rhs);
        }
    }
}
