/*
 * Lets the user tick members and delete them, either from a list the caller passes in (local mode)
 * or from a group's member list fetched from the server. onCreate reads the intent extras, then
 * initViews builds the title, the selected-members grid, the letter-indexed contact list and its
 * sidebar, with wording chosen by useIn, themeMemberType, groupType and isLocal. Each tap flips a
 * contact's flag, and toggleMember keeps selectedMembers, the grid, the tip and the delete button
 * in step. Confirming the delete runs deleteMembers, which either returns a list through setResult
 * or sends a request whose reply onSuccess handles.
 */
package com.eldaren.prints.custom.ui.select_contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.contacts.ContactListAdapter;
import com.eldaren.prints.custom.contacts.SelectedContactAdapter;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteChatContractActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    /**
     * Members picked for deletion, kept unique by uid in toggleMember; this list drives the grid,
     * the count on the button and the names in the confirm message.
     */
    private List<UserModel> selectedMembers = new ArrayList<>();
    /**
     * Members passed in by the caller; in local mode this is the source of the shown list and of
     * the list returned on delete.
     */
    private List<UserModel> memberList;
    private MyGridView selectedGridView;
    private SelectedContactAdapter selectedAdapter;
    /**
     * Holds the list that contactAdapter shows; onItemClick assumes a list view position is also a
     * valid index here.
     */
    private ContactsModel contactsModel = new ContactsModel();
    private ContactListAdapter contactAdapter;
    private ListView contactListView;
    private TextView tipView;
    private ConfirmDialog dialog;
    /**
     * Uid of the logged-in user, left at 0 if none is stored; matching entries are left out of the
     * shown list.
     */
    private int myUid;
    /**
     * Like talkGid and groupType, this falls back to -1 when the extra is absent, and outside
     * local mode any -1 closes the screen in onCreate.
     */
    private int companyId;
    private int talkGid;
    private int groupType;
    /**
     * True when the caller supplies the members and takes the result back, so no server request is
     * made.
     */
    private boolean isLocal;
    /**
     * In local mode, true keeps the current user in the list so they can be picked for deletion
     * too.
     */
    private boolean ensureDelMine;
    private String themeMemberType;    //主题成员类型

    private int useIn;//使用者：1:业务经理人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_chat_member);

        // 初始化参数
        Intent intent = getIntent();
        if (intent != null) {
            talkGid = intent.getIntExtra("extra_talk_gid", -1);
            companyId = intent.getIntExtra("extra_company_id", -1);
            // The cast is unchecked for the element type; a null extra just leaves memberList
            // null.
            memberList = (List<UserModel>) intent.getSerializableExtra("extra_member_list");
            isLocal = intent.getBooleanExtra("extra_is_local", false);

            themeMemberType = intent.getStringExtra("extra_theme_member_type");
            ensureDelMine = intent.getBooleanExtra("extra_ensure_del_mine", false);

            groupType = intent.getIntExtra("extra_gtype", -1);

            useIn = intent.getIntExtra("extra_use_in", -1);
        }

        // Remote mode needs all three ids to fetch and delete members; if any is missing, an error
        // toast shows and the screen closes before any view is built.
        if (!isLocal) {
            if (talkGid == -1 || companyId == -1 || groupType == -1) {
                ToastUtils.showToastRes(R.string.text_extra_error);
                finish();
                return;
            }
        }

        // The login user's uid lets both list builders skip the current user.
        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getLoginUser();
        if (userModel != null) {
            myUid = userModel.getUid();
        }

        // Reset before loadContacts so that no entry starts out ticked.
        if (memberList != null && memberList.size() != 0) {
            // 清除选中状态
            for (UserModel userModel1 : memberList) {
                userModel1.setSelected(false);
            }
        }

        initViews();

        // Local mode shows the passed list at once; otherwise the list arrives later in onSuccess.
        if (isLocal) {
            loadContacts(memberList);
        } else {
            requestMemberList();
        }

        // 清除选中状态
        if (memberList != null && memberList.size() != 0) {
            // loadContacts keeps these same UserModel objects, so in local mode this also clears
            // the flags of the displayed entries.
            for (UserModel userModel1 : memberList) {
                userModel1.setSelected(false);
            }
        }

    }

    private void initViews() {
        // Title precedence: useIn 1, then useIn 2, then the theme customer list type, then
        // groupType 14, and last local versus remote.
        if (useIn == 1) {
            setPrintsTitle(R.string.text_delete_business_manager);
        } else if (useIn == 2) {
            setPrintsTitle(R.string.text_delete_bbs_manager);
        } else if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
            setPrintsTitle(R.string.text_delete_colleague_please_theme);
        } else if (groupType == 14) {
            setPrintsTitle(R.string.text_delete_community_member_title);
        } else {
            if (isLocal) {
                setPrintsTitle(R.string.text_add_chat_choose_customer_delete);
            } else {
                setPrintsTitle(R.string.text_add_chat_choose_contact_delete);
            }
        }

        findViewById(R.id.back_layout).setOnClickListener(this);
        setBackButtonText(R.string.text_cancel);

        // Nothing is selected yet, so the button starts with the grey label and no count.
        updateNextButton(0);

        tipView = (TextView) findViewById(R.id.select_contact_tv);
        selectedGridView = (MyGridView) findViewById(R.id.selected_contact_gv);
        selectedAdapter = new SelectedContactAdapter(this);
        selectedGridView.setAdapter(selectedAdapter);

        // 同事列表
        contactListView = (ListView) findViewById(R.id.my_colleague_list);
        contactAdapter = new ContactListAdapter(this, 4);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(this);

        TextView textView = (TextView) findViewById(R.id.my_colleague_index_tv);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar_my_colleague);
        sideBar.setTextView(textView);
        // A touched letter jumps the list to the first contact filed under it.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onLetterChanged(String s) {
                scrollToLetter(s);
            }
        });

        // The tip follows the same order as the title but has no groupType 14 case.
        if (useIn == 1) {
            tipView.setText(R.string.text_choose_delete_business_members_please);
        } else if (useIn == 2) {
            tipView.setText(R.string.text_choose_delete_bbs_manager_please);
        } else if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
            tipView.setText(R.string.text_choose_colleague_please_theme);
        } else {
            if (isLocal) {
                tipView.setText(R.string.text_choose_delete_customer_please);
            } else {
                tipView.setText(R.string.text_choose_delete_members_please);
            }
        }
    }

    /**
     * Zero or less gives the grey plain label; otherwise a white label with the count, e.g. 3
     * selected fills text_delete_count_format with 3.
     */
    private void updateNextButton(int size) {
        if (size <= 0) {
            setNextButton_Button(getString(R.string.text_delete), R.color.prints_theme_gray, this);
        } else {
            setNextButton_Button(getString(R.string.text_delete_count_format, size), R.color.prints_white, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Delete with nothing selected only shows a tip worded for the mode; otherwise the confirm
        // dialog runs the deletion.
        switch (v.getId()) {
            case R.id.next_step_layout:
                if (selectedMembers == null || selectedMembers.size() == 0) {
                    if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                        ToastUtils.showToastRes(R.string.text_choose_colleague_please_theme);
                    } else {
                        if (useIn == 1) {
                            ToastUtils.showToastRes(R.string.text_choose_delete_business_members_please);
                        } else if (useIn == 2) {
                            ToastUtils.showToastRes(R.string.text_choose_delete_bbs_manager_please);
                        } else {
                            ToastUtils.showToastRes(R.string.text_choose_contact_please);
                        }

                    }
                } else {
                    // 删除
                    showDeleteConfirm();
                }

                break;
            case R.id.back_layout:
                // Back closes without setting a result.
                finish();
        }
    }

    private void deleteMembers(View v) {
        try {
            // A failure while dismissing is only logged, so the deletion still goes ahead.
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The uid array is only sent in remote mode; local mode works on the UserModel lists.
        int[] uids = new int[selectedMembers.size()];
        for (int i = 0; i < selectedMembers.size(); i++) {
            uids[i] = selectedMembers.get(i).getUid();
        }

        if (isLocal) {
            // Copy of memberList without any entry whose uid matches a selected member; removing
            // from the copy while walking memberList leaves the walked list unchanged. Example:
            // members 1, 2, 3 with 2 selected leaves 1, 3.
            List<UserModel> list = new ArrayList<>();
            list.addAll(memberList);
            for (UserModel userModel : memberList) {
                for (UserModel userModel1 : selectedMembers) {
                    if (userModel.getUid() == userModel1.getUid()) {
                        list.remove(userModel);
                    }
                }
            }

            Intent i = new Intent();
            // useIn 1 returns the selected members themselves; every other mode returns the
            // members that remain.
            if (useIn == 1) {
                i.putExtra("custom_member_list", (Serializable) selectedMembers);
            } else {
                i.putExtra("custom_member_list", (Serializable) list);
            }
            setResult(RESULT_OK, i);

            finish();
        } else {
            // The progress dialog stays up until onSuccess or onError calls closeDialog.
            showDialog(R.string.text_deleting_members, false);
            // groupType 14 goes to the bbs deletion call and every other type to the chat group
            // call; the command string tags the reply for onSuccess.
            if (groupType == 14) {
                ApiRequest.deleteMembersFromBbs(this, talkGid, uids, this, "delete_members_from_bbs");
            } else {
                ApiRequest.requestInform(this, talkGid, uids, this, "delete_members_from_chat_group");
            }
        }

    }

    @Override
    public void onSuccess(JSONObject object, int errCode, String errMsg, String cmd) {
        // The progress dialog closes for every command, whether or not it succeeded.
        closeDialog();

        if (errCode == 0) {

            if ("get_chat_group_member_list".equals(cmd)) {
                // Member list reply: the current user is dropped, each name gets its index letter,
                // and the result replaces what the adapter shows.
                if (object.has("mlist")) {
                    try {
                        List<UserModel> list = new Gson().fromJson(object.get("mlist").toString(),
                                new TypeToken<List<UserModel>>() {
                                }.getType());
                        if (list != null) {
                            List<UserModel> models1 = new ArrayList<>();
                            for (UserModel userModel : list) {
                                if (myUid == userModel.getUid()) {
                                    continue;
                                }
                                String name = userModel.getName();
                                userModel.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));

                                models1.add(userModel);
                            }

                            contactsModel.setContactList(models1);
                            contactAdapter.setContacts(contactsModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("delete_members_from_chat_group".equals(cmd)) {
                // Chat group deletion reports RESULT_OK to the caller; bbs deletion only finishes,
                // so its caller gets the default cancelled result.
                setResult(RESULT_OK);
                finish();
            } else if ("delete_members_from_bbs".equals(cmd)) {
                finish();
            }
        } else {
            // Only the list request reports a failure; a failed delete closes the dialog and
            // leaves the screen open.
            if ("get_chat_group_member_list".equals(cmd)) {
                ToastUtils.showToastRes(R.string.text_get_chat_group_members_list_failed);
            }
        }
    }

    @Override
    public void onError() {
        // A network failure only closes the progress dialog; nothing is retried or shown.
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item comes from the adapter, but the flag is flipped on contactsModel's entry
        // at the same position, so both must index the same list.
        UserModel temp = (UserModel) parent.getAdapter().getItem(position);

        // 已选中的同事不能再去勾选
        if (temp.hasChoosed()) {
            return;
        }

        // Only the contact list has this listener, so other ids do nothing.
        switch (parent.getId()) {
            case R.id.my_colleague_list:
                // The flag is flipped first, and toggleMember then reads the new value to decide
                // between add and remove.
                contactsModel.getItem(position).setSelected(!temp.isSelected());
                contactAdapter.notifyDataSetChanged();

                toggleMember(contactsModel.getItem(position));
                break;
        }
    }

    /**
     * Matches by uid, so a member is never added twice. Example: tapping uid 7 twice adds it and
     * then removes it, so the size goes back to 0, which hides the grid, shows the tip and greys
     * the button.
     */
    private void toggleMember(UserModel userModel) {
        if (userModel != null) {
            if (userModel.isSelected()) {
                boolean isExist = false;
                for (UserModel model : selectedMembers) {
                    if (model.getUid() == userModel.getUid()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    selectedMembers.add(userModel);
                }
            } else {
                for (UserModel model : selectedMembers) {
                    if (model.getUid() == userModel.getUid()) {
                        selectedMembers.remove(model);

                        // Stopping right after remove avoids going on with an iteration over a
                        // list that has just changed.
                        break;
                    }
                }
            }
            // The grid adapter gets the same list object every time.
            selectedAdapter.setUsers(selectedMembers);

            // 更新按钮
            int size = selectedMembers.size();
            if (size == 0) {
                selectedGridView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                selectedGridView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            }

            updateNextButton(size);
        }
    }

    private void scrollToLetter(String s) {
        // Only the first character counts; an empty string would throw here, and -1 from the
        // adapter means no contact is filed under that letter, so the list stays put.
        char firstChar = s.charAt(0);
        int position = contactAdapter.getPositionForSection(firstChar);
        if (position != -1) {
            contactListView.setSelection(position);
        }
    }

    /**
     * A null list leaves the display empty; otherwise the current user is skipped unless
     * ensureDelMine is set, and each member gets an index letter before the adapter receives the
     * list.
     */
    private void loadContacts(List<UserModel> models) {
        if (models != null) {
            List<UserModel> models1 = new ArrayList<>();
            for (UserModel userModel : models) {
                if (!ensureDelMine) {
                    if (myUid == userModel.getUid()) {
                        continue;
                    }
                }
                String name = userModel.getName();
                userModel.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));

                models1.add(userModel);
            }

            contactsModel.setContactList(models1);
            contactAdapter.setContacts(contactsModel);
        }
    }

    private void requestMemberList() {
        showDialog(R.string.text_dialog_waiting, false);
        // The reply comes back tagged get_chat_group_member_list, and onSuccess fills the list
        // from it.
        ApiRequest.requestFeedback(this, talkGid, groupType, companyId, this, "get_chat_group_member_list");
    }

    private void showDeleteConfirm() {
        // Joins the selected names with an ideographic comma and none after the last, so A, B and
        // C become A、B、C.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, length = selectedMembers.size(); i < length; i++) {
            stringBuffer.append(selectedMembers.get(i).getName());
            if (i != length - 1) {
                stringBuffer.append("、");
            }
        }
        String msg;
        // Message and title use the same order: useIn 1, then useIn 2, then the theme customer
        // list, then groupType 14, and last local versus remote.
        if (useIn == 1) {
            msg = getString(R.string.text_delete_business_manager_dialog_msg_format, stringBuffer);
        } else if (useIn == 2) {
            msg = getString(R.string.text_delete_bbs_manager_dialog_msg_format, stringBuffer);
        } else {
            if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                msg = getString(R.string.text_delete_chat_customer_dialog_msg_format_theme, stringBuffer);
            } else {
                if (groupType == 14) {
                    msg = getString(R.string.text_delete_community_member_format, stringBuffer);
                } else {
                    if (isLocal) {
                        msg = getString(R.string.text_delete_chat_customer_dialog_msg_format, stringBuffer);
                    } else {
                        msg = getString(R.string.text_delete_chat_group_member_dialog_msg_format, stringBuffer);
                    }
                }
            }
        }

        String title;
        if (useIn == 1) {
            title = getString(R.string.text_delete_business_manager_dialog_title);
        } else if (useIn == 2) {
            title = getString(R.string.text_delete_bbs_manager_dialog_title);
        } else {
            if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                title = getString(R.string.text_delete_chat_customer_dialog_title_theme);
            } else {
                if (groupType == 14) {
                    title = getString(R.string.text_delete_community_member_title);
                } else {
                    if (isLocal) {
                        title = getString(R.string.text_delete_chat_customer_dialog_title);
                    } else {
                        title = getString(R.string.text_delete_chat_group_member_dialog_title);
                    }
                }
            }
        }

        // The dialog is created once and reused; title, message and listener are set again on
        // every show.
        if (dialog == null) {
            dialog = ConfirmDialog.create(this);
        }

        dialog.setTitle(title)
                .setMessage(msg)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMembers(v);
                    }
                })
                .show();
    }
}
