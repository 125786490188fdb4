/*
 * Lets the user pick people from an alphabetically indexed contact list and submits their uids for
 * a work item. onCreate builds the views, then loadAssignedPersons requests the candidate list.
 * onSuccess tells replies apart by request tag; for the list reply it parses the people,
 * pre-selects those the server already marks, sorts them by index letter and hands them to the
 * adapter. Row clicks and pre-selection both go through toggleSelection, which keeps
 * selectedUsers, the selected-people grid and the OK button count in step. The commit request
 * sends the ids in selectedUsers with the values read from the intent, and a successful reply
 * closes the screen.
 */
package com.eldaren.prints.custom.ui.create_work;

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
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePersonActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    private TextView selectContactTv;
    private ListView contactListView;
    private ContactListAdapter contactAdapter;
    /**
     * Backs the contact list adapter; onItemClick uses a row position as an index into this model,
     * so both must hold the same order.
     */
    private ContactsModel contactsModel = new ContactsModel();
    /**
     * People currently picked, kept free of duplicate uids by toggleSelection; their order is the
     * order of the ids sent on commit.
     */
    private List<UserModel> selectedUsers = new ArrayList();
    private MyGridView selectedGridView;
    private SelectedContactAdapter selectedAdapter;
    /**
     * status, personId and myCompanyFlag are read from the intent in loadAssignedPersons and sent
     * unchanged with the requests; a myCompanyFlag of 1 also switches the title in initViews.
     */
    private int status;
    private int personId;
    private int myCompanyFlag = 0;

    /**
     * Must run after initViews, because a reply with pre-chosen people calls toggleSelection,
     * which uses the grid and its adapter; the waiting dialog opened here is closed in onSuccess
     * or onError.
     */
    private void loadAssignedPersons() {
        if (getIntent() != null) {
            status = getIntent().getIntExtra("key_status", 0);
            personId = getIntent().getIntExtra("key_id", 0);
            myCompanyFlag = getIntent().getIntExtra("key_is_my_company", 0);
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestTaskByCompany(this, personId, myCompanyFlag, this, "code_assigned_person_list");
        }
    }

    /**
     * Zero or fewer picks show the plain OK text, and otherwise the count format, so 3 picks fill
     * text_ok_count_format with 3; this activity is passed as the listener, so presses arrive in
     * onClick.
     */
    private void updateNextButton(int selectedCount) {
        if (selectedCount <= 0) {
            setNextButton_Button(getString(R.string.text_ok),
                    this);
        } else {
            setNextButton_Button(getString(R.string.text_ok_count_format,
                    selectedCount), this);
        }
    }

    /**
     * Brings selectedUsers in line with the contact's selected flag, which the caller must set
     * first; a null contact changes nothing.
     */
    private void toggleSelection(UserModel contact) {
        if (contact != null) {
            // A selected contact is added only if no entry has the same uid, so repeated calls for
            // one person leave a single entry.
            if (contact.isSelected()) {
                boolean isExist = false;
                for (UserModel con : selectedUsers) {
                    if (con.getUid() == contact.getUid()) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    selectedUsers.add(contact);
                }
            } else {
                // Removes the first uid match and stops; the break also ends the for-each right
                // after the list is modified, which would otherwise throw
                // ConcurrentModificationException.
                for (UserModel con : selectedUsers) {
                    if (con.getUid() == contact.getUid()) {
                        selectedUsers.remove(con);
                        break;
                    }
                }
            }
            selectedAdapter.setUsers(selectedUsers);
            int count = selectedUsers.size();
            // An empty selection hides the grid and shows the prompt text; any selection does the
            // reverse.
            if (count == 0) {
                selectedGridView.setVisibility(View.GONE);
                selectContactTv.setVisibility(View.VISIBLE);
            } else {
                selectedGridView.setVisibility(View.VISIBLE);
                selectContactTv.setVisibility(View.GONE);
            }
            updateNextButton(count);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel item = (UserModel) parent.getAdapter().getItem(position);
        // Rows for which hasChoosed is true are ignored, so they cannot be toggled here.
        if (item.hasChoosed()) {
            return;
        }
        // Flips the flag on the model entry at the same position and passes that entry on to the
        // selection update.
        UserModel contact = contactsModel.getItem(position);
        contact.setSelected(!item.isSelected());
        contactAdapter.notifyDataSetChanged();
        toggleSelection(contactsModel.getItem(position));
        // Copies the clicked row's flag onto every entry sharing its uid, so a person listed more
        // than once shows one state.
        if (contactsModel != null && contactsModel.getContactsCount() != 0) {
            for (int i = 0; i < contactsModel.getContactsCount(); i++) {
                if (contactsModel.getItem(i).getUid() == item.getUid()) {
                    contactsModel.getItem(i).setSelected(item.isSelected());
                }
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    void scrollToSection(String section) {
        // Only the first character of the SideBar letter is used, so an empty string throws
        // StringIndexOutOfBoundsException; -1 means no section matches and the list does not
        // scroll.
        int section1 = contactAdapter.getPositionForSection(section.charAt(0));
        if (section1 != -1) {
            contactListView.setSelection(section1);
        }
    }



    private void showContacts(List<UserModel> contacts) {
        // A null list leaves the model and adapter as they were.
        if (contacts != null) {
            contactsModel.setContactList(contacts);
            contactAdapter.setContacts(contactsModel);
        }
    }

    private void initViews() {
        setPrintsTitle(R.string.text_work_info_add_person);
        if (getIntent() != null && getIntent().getIntExtra("key_is_my_company", 0) == 1) {
            setPrintsTitle(R.string.text_add_chat_add_colleague_out);
        }
        selectContactTv = (TextView) findViewById(R.id.select_contact_tv);
        findViewById(R.id.back_layout).setOnClickListener(this);

        contactListView = (ListView) findViewById(R.id.my_list);
        selectedGridView = (MyGridView) findViewById(R.id.selected_contact_gv);
        selectedAdapter = new SelectedContactAdapter(this);
        selectedGridView.setAdapter(selectedAdapter);
        contactAdapter = new ContactListAdapter(this, 4);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(this);

        final SideBar sideBar = (SideBar) findViewById(R.id.sidebar_my_friends);
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                Intent intent = new Intent();
                List<UserModel> temp = new ArrayList<>();
                temp.addAll(selectedUsers);
                // Copies the uids of selectedUsers in order; with nothing selected an empty array
                // is sent, and the reply comes back to onSuccess tagged "code_commit_person_list".
                int[] pids = new int[temp.size()];
                for (int i = 0; i < pids.length; i++) {
                    pids[i] = temp.get(i).getUid();
                }
                ApiRequest.requestCommitPersons(this,personId,status,pids,myCompanyFlag,this,"code_commit_person_list");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_choose_person);
        initViews();
        loadAssignedPersons();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int statusCode, String msg, String tag) {
        Logger.warn("xxx",json.toString());
        closeDialog();
        // Replies with a non-zero statusCode are dropped after the dialog closes, with no message
        // to the user.
        if(statusCode == 0){
            if("code_assigned_person_list".equals(tag)){
                try{
                    // A missing "uid_list" throws JSONException, which is only printed, so the
                    // list stays empty.
                    JSONArray array = json.getJSONArray("uid_list");
                    Gson gson = new Gson();
                    List<UserModel> models = null;
                    models = gson.fromJson(array.toString(),
                            new TypeToken<List<UserModel>>() {
                            }.getType());
                    if (models != null) {
                        for (UserModel contact : models) {
                            String curName = contact.getName();
                            // Each contact gets its index letter before sorting, because the
                            // comparator reads namePinyin.
                            String pinyinName = IndexLetterResolver.getInstance().getIndexLetter(curName);
                            contact.setNamePinyin(pinyinName);
                            // People the server marks as chosen have the flag reset with
                            // setChoosed(0), are marked selected and are added through
                            // toggleSelection before the list is shown, so they start in the grid
                            // and in the button count.
                            if (contact.hasChoosed()) {
                                contact.setChoosed(0);
                                contact.setSelected(true);
                                toggleSelection(contact);
                            }
                        }
                        Collections.sort(models, new PinyinComparator());
                    }
                    showContacts(models);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }else if(tag.equals("code_commit_person_list")){
                ToastUtils.showToast(getString(R.string.text_work_choose_ok));
                finish();
            }
        }
    }

    // Orders by pinyin, with "@" entries first and "#" entries last
    public class PinyinComparator implements Comparator {

        /**
         * Raw Comparator: every element must be a UserModel, or the cast throws
         * ClassCastException.
         */
        @Override
        public int compare(Object o, Object o2) {
            return compareByPinyin((UserModel) o, (UserModel) o2);
        }

        /**
         * Equal letters give 0. If contact1 is "@" or contact2 is "#" the result is -1, so "@" vs
         * "A" and "A" vs "#" are both -1. Otherwise, if contact1 is "#" or contact2 is "@" the
         * result is 1. All other pairs use String order, so "B" vs "A" is positive. A null
         * namePinyin throws NullPointerException.
         */
        public int compareByPinyin(UserModel contact1, UserModel contact2) {
            if (contact1.getNamePinyin().equals(contact2.getNamePinyin())) {
                return 0;
            }
            if (!contact1.getNamePinyin().equals("@")
                    && !contact2.getNamePinyin().equals("#")) {
                if (contact1.getNamePinyin().equals("#")
                        || contact2.getNamePinyin().equals("@")) {
                    return 1;
                } else {
                    return contact1.getNamePinyin().compareTo(
                            contact2.getNamePinyin());
                }
            } else {
                return -1;
            }
        }
    }
}
