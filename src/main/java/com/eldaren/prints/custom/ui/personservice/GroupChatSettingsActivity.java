/*
 * Settings screen for one conversation, which may be one of several kinds of group chat, a
 * community (bbs) chat or a one-to-one chat, chosen by the "extra_from_type" intent extra.
 * onCreate checks the extras, and initViews shapes the layout per type and links the mute and pin
 * switches to a locally stored RecvInfoModel row. onResume calls requestDetail, which sends one
 * network request; onSuccess parses the reply into groupDetailInfo, bbsChatInfo or chatDetailUser
 * and then calls refreshByType to fill the two member grids. The important-group switch is
 * confirmed by the server and flipped back on failure, with ignoreImportantChange keeping
 * programmatic flips from sending requests. Quitting goes through a confirm dialog and a quit
 * request, then deletes the local row and finishes with RESULT_OK.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.company_home.BBSChatInfoModel;
import com.eldaren.prints.custom.models.personservice.GroupDetailInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityDetailActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityManagerActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeAllActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.SwitchButton;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request made here passes this activity as its ApiClient.ResponseCallback together with a
 * tag string, so onSuccess tells replies apart by tag alone. The two grid adapters report add and
 * delete taps back through MemberActionListener.
 */
public class GroupChatSettingsActivity extends BaseActivity implements View.OnClickListener, GroupMemberAdapter.MemberActionListener, ApiClient.ResponseCallback {

    /**
     * Filled by onSuccess from the "group_info" object of the group detail reply and null until
     * then; refreshByType reads it for every fromType except 7 and 9.
     */
    private GroupDetailInfoModel groupDetailInfo;

    private TextView myGroupsTitleTv;

    private MyGridView myGroupsGv;

    private LinearLayout theOtherGroupsLayout;

    private TextView theOtherGroupCompanyTv;

    private MyGridView theOtherGroupsGv;

    private LinearLayout groupChatTitleLayout;

    private TextView groupChatTitleTv;

    private SwitchButton noDisturbSwitch; // 免打扰

    private SwitchButton pinnedChatSwitch; // 置顶聊天

    private SwitchButton importantGroupSwitch;  // 重要群组

    /**
     * Set to true just before code calls setChecked on importantGroupSwitch, so that
     * onImportantChanged consumes that callback without sending a request; onImportantChanged
     * resets it to false.
     */
    private boolean ignoreImportantChange = false;
    /**
     * Stays true until a reply first reports the chat as important; refreshByType then checks the
     * switch once and clears this, so later refreshes in onResume never override what the user
     * chose.
     */
    private boolean importantAutoSet = true;

    private Button quitGroupChatBtn;

    private LinearLayout checkAllMembersLayout;

    private TextView allMemberTv;
    private LinearLayout checkAllMembersInBrandLayout;
    private TextView allMemberInBrandTv;

    private LinearLayout serviceInfoLayout;
    private LinearLayout serviceInfoBtnLayout;
    private LinearLayout brandInfoLayout;
    private LinearLayout brandInfoBtnLayout;

    /**
     * Parsed from the community info reply (fromType 7) and read whenever gtype is 14 or fromType
     * is 7.
     */
    private BBSChatInfoModel bbsChatInfo;

    /**
     * 显示所有群成员
     */
    private boolean showAllMembers;

    /**
     * 来源类型
     */
    private int fromType;
    /**
     * 群组id
     */
    private int gid;
    /**
     * 群组类型
     */
    private int gtype;


    private int uid; // 从好友获取个人信息用到

    /**
     * Required for every type; together with talkType, gtype and gid it is the key of the local
     * contacts row that holds the mute and pin state.
     */
    private int talkId;

    private int talkType; // 0 = 个人会话, 1 = 群组会话

    /**
     * Read from the "extar_title" extra and used only as the screen title for fromType 6, and only
     * when non-empty.
     */
    private String extraTitle;

    /**
     * onSuccess compares requestTag against these constants with equals, so each value has to stay
     * distinct from the others.
     */
    private static final String REQUEST_GROUP_CHAT_DETAIL_INFO_TAG = "request_group_chat_detail_info";

    private static final String REQUEST_QUIT_GROUP_TAG = "request_quit_group";

    private static final String REQUEST_CHAT_DETAIL_INFO_TAG = "request_chat_detail_info";

    private static final String REQUEST_ADD_IMPORTANT_GROUP_INFO = "request_add_or_delete_important_group";

    private static final String REQUEST_BBS_CHAT_INFO_TAG = "request_get_bbs_chat_info";

    private static final String REQUEST_QUIT_BBS_CHAT_INFO_TAG = "request_quit_bbs_chat";

    /**
     * Built field by field from the user info reply for fromType 9; refreshByType shows it as the
     * only member and onAdd passes its uid.
     */
    private UserModel chatDetailUser;

    /**
     * Created the first time the quit button is tapped and reused on later taps.
     */
    private ConfirmDialog quitDialog;


    private TextView allThemeNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_settings);
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("extra_from_type", -1);
            gid = intent.getIntExtra("extra_gid", -1);
            gtype = intent.getIntExtra("extra_gtype", -1);
            uid = intent.getIntExtra("extra_uid", -1);
            talkId = intent.getIntExtra("extra_talk_id", -1);

            extraTitle = intent.getStringExtra("extar_title");
        }
        // A missing talk id ends the screen before any view is set up; finish() inside onCreate
        // stops the activity before it resumes, so no request is sent.
        if (talkId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        // Which extras are required depends on the source type: types 0 to 8 need gid and gtype,
        // type 9 needs uid. Any other value, including the -1 default when the extra is absent, is
        // rejected.
        switch (fromType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                if (gid == -1 || gtype == -1) {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                    finish();
                    return;
                }
                break;
            case 9:
                if (uid == -1) {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                    finish();
                    return;
                }
                break;
            case 6:
            case 7:
                if (gid == -1 || gtype == -1) {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                    finish();
                    return;
                }
                break;
            default:
                ToastUtils.showToastRes(R.string.text_extra_error);
                finish();
                return;
        }
        // The current user is needed later for its company id, which requestDetail, onAdd,
        // onDelete and onClick send in place of or next to gid.
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }
        initViews();
    }

    private int myUid;

    /**
     * Binds the views, then adjusts title, visible sections, quit button text and talkType per
     * fromType; the member grids stay empty until the first reply reaches refreshByType.
     */
    private void initViews() {
        myGroupsTitleTv = (TextView) findViewById(R.id.my_groups_title_tv);
        myGroupsGv = (MyGridView) findViewById(R.id.my_groups_gv);
        theOtherGroupsLayout = (LinearLayout) findViewById(R.id.the_other_groups_layout);
        theOtherGroupCompanyTv = (TextView) findViewById(R.id.the_other_group_company_tv);
        theOtherGroupsGv = (MyGridView) findViewById(R.id.the_other_groups_gv);
        groupChatTitleLayout = (LinearLayout) findViewById(R.id.group_chat_title_layout);
        groupChatTitleTv = (TextView) findViewById(R.id.group_chat_title_tv);
        noDisturbSwitch = (SwitchButton) findViewById(R.id.no_disturb_switch);
        pinnedChatSwitch = (SwitchButton) findViewById(R.id.pinned_chat_switch);
        importantGroupSwitch = (SwitchButton) findViewById(R.id.set_important_group_switch);
        quitGroupChatBtn = (Button) findViewById(R.id.quit_group_chat_btn);
        checkAllMembersLayout = (LinearLayout) findViewById(R.id.check_all_members_layout);
        allMemberTv = (TextView) findViewById(R.id.all_member_tv);
        checkAllMembersInBrandLayout = (LinearLayout) findViewById(R.id.check_all_members_in_brand_layout);
        allMemberInBrandTv = (TextView) findViewById(R.id.all_member_in_brand_tv);
        serviceInfoLayout = (LinearLayout) findViewById(R.id.service_info_layout);
        serviceInfoBtnLayout = (LinearLayout) findViewById(R.id.service_info_btn_layout);
        brandInfoLayout = (LinearLayout) findViewById(R.id.brand_info_layout);
        brandInfoBtnLayout = (LinearLayout) findViewById(R.id.brand_info_btn_layout);

        serviceInfoLayout.setOnClickListener(this);
        checkAllMembersLayout.setOnClickListener(this);

        myUid = DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getUid();

        // Types 0 to 8 are group conversations (talkType 1) and type 9 is a one-to-one chat
        // (talkType 0). Types 0 and 8 hide the other party's grid and show the "check all members"
        // row instead, and type 7 shows the community topic section and turns the service info row
        // into a plain label.
        switch (fromType) {
            case 0:
                setPrintsTitle(R.string.text_set_group);
                myGroupsTitleTv.setVisibility(View.GONE);
                theOtherGroupsLayout.setVisibility(View.GONE);
                talkType = 1;
                checkAllMembersLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                break;
            case 2:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                break;
            case 3:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                break;
            case 4:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                break;
            case 5:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                break;
            case 6:
                if (!TextUtils.isEmpty(extraTitle)) {
                    setPrintsTitle(extraTitle);
                }
                talkType = 1;
                quitGroupChatBtn.setText(R.string.text_quit_brand_club);
                theOtherGroupCompanyTv.setText(R.string.text_group_member);
                break;
            case 7:
                setPrintsTitle(R.string.text_set_bbs);
                quitGroupChatBtn.setText(R.string.text_quit_bbs);
                talkType = 1;
                findViewById(R.id.theme_layout).setVisibility(View.VISIBLE);
                groupChatTitleLayout.setVisibility(View.GONE);
                myGroupsTitleTv.setText(R.string.text_manage_person);
                theOtherGroupCompanyTv.setText(R.string.text_bbs_member);

                findViewById(R.id.bbs_detail_layout).setOnClickListener(this);
                findViewById(R.id.all_theme_layout).setOnClickListener(this);
                serviceInfoLayout.setEnabled(false);
                serviceInfoBtnLayout.setVisibility(View.GONE);
                break;
            case 8:
                setPrintsTitle(R.string.text_set_group);
                talkType = 1;
                myGroupsTitleTv.setVisibility(View.GONE);
                theOtherGroupsLayout.setVisibility(View.GONE);
                groupChatTitleLayout.setVisibility(View.GONE);
                checkAllMembersLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                setPrintsTitle(R.string.text_chat_detail);
                myGroupsTitleTv.setVisibility(View.GONE);
                groupChatTitleLayout.setVisibility(View.GONE);
                theOtherGroupsLayout.setVisibility(View.GONE);
                quitGroupChatBtn.setVisibility(View.GONE);
                talkType = 0;
                findViewById(R.id.set_important_group_layout).setVisibility(View.GONE);
                break;
        }

        // The quit button starts hidden for every gtype except 10; refreshByType makes it visible
        // again for fromType 6, and for fromType 7 depending on the admin check.
        if (gtype != 10) {
            quitGroupChatBtn.setVisibility(View.GONE); // 不可见
        }

        findViewById(R.id.back_iv).setOnClickListener(this);
        groupChatTitleLayout.setOnClickListener(this);
        quitGroupChatBtn.setOnClickListener(this);
        {
            // The stored row supplies the starting mute and pin states; a value of 1 means on.
            RecvInfoModel recvInfoModel = DatabaseHelper.getInstance().getContactsInfoTable().getRecvInfo(talkId, talkType, gtype, gid);
            if (recvInfoModel != null) {
                if (recvInfoModel.getIsUnDisturb() == 1) {
                    noDisturbSwitch.setChecked(true);
                }
                if (recvInfoModel.getIsPinned() == 1) {
                    pinnedChatSwitch.setChecked(true);
                }
            } else {
                // With no stored row, a fresh one is saved with type 1, sender 0 and the current
                // time, so the switch listeners below always have a row object to update and save.
                recvInfoModel = new RecvInfoModel();
                recvInfoModel.setGid(gid);
                recvInfoModel.setgType(gtype);
                recvInfoModel.setType(1);
                recvInfoModel.setFromId(0);
                recvInfoModel.setUpdateTime(System.currentTimeMillis());
                DatabaseHelper.getInstance().getContactsInfoTable().save(recvInfoModel);
            }
            // The listeners are attached only after the starting states are set, so restoring
            // those states never writes the row back.
            noDisturbSwitch.setOnCheckedChangeListener(GroupChatSettingsUnDisturbCheckListener.create(recvInfoModel));
            pinnedChatSwitch.setOnCheckedChangeListener(GroupChatSettingsPinnedCheckListener.create(recvInfoModel));
        }
        // Both adapters start on the same empty list; later setMembers calls give them their real
        // lists, and case 9 of refreshByType refills this shared list.
        displayUsers = new ArrayList<>();
        myGroupsAdapter = new GroupMemberAdapter(this, displayUsers);
        theOtherGroupsAdapter = new GroupMemberAdapter(this, displayUsers);
        // Group id 2 is used for gtypes 7, 8, 9 and 13, and for gtype 10 unless the screen came
        // from type 0; every other case uses 0. For example, gtype 10 from fromType 0 gets 0,
        // while the same gtype from fromType 1 gets 2.
        if (gtype == 7 || gtype == 8 || gtype == 9 || gtype == 13 || (gtype == 10 && fromType != 0)) {
            myGroupsAdapter.setGroupId(2);
            theOtherGroupsAdapter.setGroupId(2);
        } else {
            myGroupsAdapter.setGroupId(0);
            theOtherGroupsAdapter.setGroupId(0);
        }
        myGroupsGv.setAdapter(myGroupsAdapter);
        theOtherGroupsGv.setAdapter(theOtherGroupsAdapter);
        importantGroupSwitch.setOnCheckedChangeListener(GroupChatSettingsCheckListener.create(this));
        myGroupsAdapter.setListener(this);
        theOtherGroupsAdapter.setListener(this);

        allThemeNumTv = (TextView) findViewById(R.id.all_theme_num_tv);
    }

    /**
     * Last state reported by the important switch; after a failed request the switch is set to the
     * opposite of this value.
     */
    private boolean importantChecked;

    /**
     * A change made by the user sends requestGroupType with 0 to mark the group important and 1 to
     * unmark it. A change made by code while ignoreImportantChange is set sends nothing and clears
     * the flag. For example, when a reply says the group is important, refreshByType sets the flag
     * and checks the switch; this method then sees the flag, clears it and sends no request.
     */
    final void onImportantChanged(CompoundButton buttonView, boolean isChecked) {
        importantChecked = isChecked;
        if (!ignoreImportantChange) {
            if (isChecked) { // 设为重要群组
                ApiRequest.requestGroupType(this, gtype, gid, 0, this, REQUEST_ADD_IMPORTANT_GROUP_INFO);
            } else { // 不是重要群组
                ApiRequest.requestGroupType(this, gtype, gid, 1, this, REQUEST_ADD_IMPORTANT_GROUP_INFO);
            }
        } else {
            ignoreImportantChange = false;
        }
    }

    /**
     * Works on the same RecvInfoModel object that initViews loaded or created. Turning the switch
     * on stores the current time as pinned time with flag 1; turning it off resets both to 0.
     * Every change is saved straight to the contacts table, with no server call.
     */
    static void onPinnedChanged(RecvInfoModel recvInfoModel, CompoundButton pinnedView, boolean isChecked) {
        if (isChecked) {
            recvInfoModel.setPinnedTime(System.currentTimeMillis());
            recvInfoModel.setIsPinned(1);
        } else {
            recvInfoModel.setPinnedTime(0);
            recvInfoModel.setIsPinned(0);
        }
        DatabaseHelper.getInstance().getContactsInfoTable().save(recvInfoModel);
    }

    /**
     * Like the pin handler, stores only a local 1 or 0 and saves the row at once.
     */
    static void onUnDisturbChanged(RecvInfoModel recvInfoModel, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            recvInfoModel.setIsUnDisturb(1);
        } else {
            recvInfoModel.setIsUnDisturb(0);
        }
        DatabaseHelper.getInstance().getContactsInfoTable().save(recvInfoModel);
    }

    /**
     * Runs from the confirm dialog's positive button. Dismissing is wrapped in a try so that a
     * failure there does not stop the quit request. Community chats (gtype 14) use their own quit
     * call, and both kinds of reply are handled by the same branch in onSuccess.
     */
    void quitGroup(View view) {
        try {
            quitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gtype == 14) {
            ApiRequest.requestQuitBbsChat(this, gid, this, REQUEST_QUIT_BBS_CHAT_INFO_TAG);
        } else {
            ApiRequest.requestQuitGroup(this, gtype, gid, this, REQUEST_QUIT_GROUP_TAG);
        }
    }

    /**
     * Sends exactly one request per source type: types 0 to 6 fetch group detail by gid, 7 fetches
     * community info, 8 fetches group detail with the current user's company id in place of gid,
     * and 9 fetches the peer's user info. The waiting dialog shown afterwards is closed in
     * onSuccess or onError.
     */
    private void requestDetail() {
        switch (fromType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ApiRequest.requestFromGroup(this, fromType, gtype, gid, this, REQUEST_GROUP_CHAT_DETAIL_INFO_TAG);
                break;
            case 7: // 帖子群
                ApiRequest.requestCommunityY(this, gid, this, REQUEST_BBS_CHAT_INFO_TAG);
                break;
            case 8:
                ApiRequest.requestFromGroup(this, fromType, gtype, currentUser.getCompanyid(), this, REQUEST_GROUP_CHAT_DETAIL_INFO_TAG);
                break;
            case 9:
                ApiRequest.requestUserInfo(this, uid, this, REQUEST_CHAT_DETAIL_INFO_TAG);
                break;

        }
        showDialog(R.string.text_dialog_waiting, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking again on every resume refreshes the grids and title after returning from screens
        // opened here, such as renaming the group or adding members.
        requestDetail();
    }

    private UserModel currentUser;

    private List<UserModel> displayUsers;

    private GroupMemberAdapter myGroupsAdapter;

    private GroupMemberAdapter theOtherGroupsAdapter;


    private int chatCompanyId;

    /**
     * 更新群组名字
     */
    private void updateGroupTitle() {
        // A flag of 0 means no name has been set, so the "unset" text is shown in place of gname.
        groupChatTitleTv.setText(groupDetailInfo.getFlag() == 0 ? getString(R.string.text_un_set) : groupDetailInfo.getGname());
    }

    /**
     * Called with fromType after every successful reply. It reads groupDetailInfo, or bbsChatInfo
     * when gtype is 14, without a null check, so it relies on the matching detail reply having
     * been parsed first. The int passed to setMembers is a display mode handed to the adapter and
     * varies by case.
     */
    private void refreshByType(int type) {
        if (fromType != 9) {
            boolean isImportant;
            if (gtype == 14) { // 帖子群
                isImportant = bbsChatInfo.isImportant();
            } else {
                isImportant = groupDetailInfo.isImportant();
            }
            // Only a server report of "important" checks the switch, and only once
            // (importantAutoSet); a report of "not important" never unchecks it.
            if (fromType != 9 && importantAutoSet && isImportant) {
                importantAutoSet = false;
                ignoreImportantChange = true;
                importantGroupSwitch.setChecked(true);
            }
        }
        switch (type) {
            case 0: // 推荐群组
                // Recommended groups: one member uses mode 1, up to ten use mode 2, and more than
                // ten drop the last two entries from a copy. For example, 12 members become a list
                // of 10. Copying leaves groupDetailInfo's own list unchanged.
                if (groupDetailInfo.getGroup_list() != null && groupDetailInfo.getGroup_list().size() != 0) {
                    allMemberTv.setText(getString(R.string.text_check_all_members, groupDetailInfo.getTotal_num()));
                    showAllMembers = true;
                    int count = groupDetailInfo.getGroup_list().size();
                    List<UserModel> models = groupDetailInfo.getGroup_list();
                    if (count == 1) {
                        myGroupsAdapter.setMembers(models, 1);
                    } else if (count > 10) {
                        // 超过10人时去掉最后两位再显示
                        List<UserModel> newModels = new ArrayList<>();
                        newModels.addAll(models);
                        newModels.remove(newModels.size() - 1);
                        newModels.remove(newModels.size() - 1);
                        myGroupsAdapter.setMembers(newModels, 2);
                    } else {
                        myGroupsAdapter.setMembers(models, 2);
                    }
                }
                theOtherGroupCompanyTv.setText(groupDetailInfo.getPeer_name());
                updateGroupTitle();
                break;
            case 1: // 品牌官方群组
            case 2: // 其他企业官方群组
            case 3: // 个人群组
            case 4: // 服务群组
            case 5: // 其他企业个人群组
                if (groupDetailInfo.getGroup_list() != null && groupDetailInfo.getGroup_list().size() != 0) {
                    showAllMembers = false;
                    // Mode 2 is used only when there is more than one member and gtype is 10; any
                    // other case, such as a single member or gtype 7, uses mode 1. The other
                    // party's members go into the second grid in mode 0.
                    if (groupDetailInfo.getGroup_list().size() != 1 && gtype == 10) {
                        myGroupsAdapter.setMembers(groupDetailInfo.getGroup_list(), 2);
                    } else {
                        myGroupsAdapter.setMembers(groupDetailInfo.getGroup_list(), 1);
                    }
                }
                updateGroupTitle();
                theOtherGroupCompanyTv.setText(groupDetailInfo.getPeer_name());
                if (groupDetailInfo.getPeer_list() != null && groupDetailInfo.getPeer_list().size() != 0) {
                    theOtherGroupsAdapter.setMembers(groupDetailInfo.getPeer_list(), 0);
                }
                break;
            case 6: // 品牌俱乐部
                // Brand club: managers go into the first grid in mode 0. Peer members under 12 are
                // shown as they are; from 12 up, the last entry is dropped from a copy, so 15
                // peers show 14. The rest of this case swaps the service row for the brand row,
                // always shows the quit button and hides the rename row.
                List<UserModel> groupMembers = groupDetailInfo.getGroup_list();
                if (groupMembers != null && groupMembers.size() != 0) {
                    myGroupsAdapter.setMembers(groupMembers, 0);
                }
                List<UserModel> peerMembers = groupDetailInfo.getPeer_list();
                if (peerMembers != null && peerMembers.size() != 0) {
                    List<UserModel> newModels;
                    if (peerMembers.size() < 12) {
                        theOtherGroupsAdapter.setMembers(peerMembers, 1);
                    } else {
                        newModels = new ArrayList<>();
                        newModels.addAll(peerMembers);
                        newModels.remove(newModels.size() - 1);
                        theOtherGroupsAdapter.setMembers(newModels, 1);
                    }
                    showAllMembers = false;
                }
                serviceInfoBtnLayout.setVisibility(View.GONE);
                serviceInfoLayout.setEnabled(false);
                brandInfoBtnLayout.setVisibility(View.VISIBLE);
                brandInfoLayout.setOnClickListener(this);
                myGroupsTitleTv.setText(R.string.text_manage_person);

                quitGroupChatBtn.setVisibility(View.VISIBLE);

                groupChatTitleLayout.setEnabled(false);
                findViewById(R.id.set_group_chat_name_arrow_iv).setVisibility(View.INVISIBLE);

                checkAllMembersInBrandLayout.setVisibility(View.VISIBLE);
                checkAllMembersInBrandLayout.setOnClickListener(this);
                groupChatTitleLayout.setVisibility(View.GONE);
                allMemberInBrandTv.setText(getString(R.string.text_check_all_members, groupDetailInfo.getTotal_num()));
                break;
            case 7: // 帖子群
                showAllMembers = true;
                List<UserModel> managers = bbsChatInfo.getAdmin_list();
                // An empty or missing manager list hides the first grid and shows the "no manager"
                // text instead.
                if (managers == null || managers.size() == 0) {
                    findViewById(R.id.no_manager_tv).setVisibility(View.VISIBLE);
                    myGroupsGv.setVisibility(View.GONE);
                } else {
                    myGroupsAdapter.setMembers(managers, 0);
                    findViewById(R.id.no_manager_tv).setVisibility(View.GONE);
                    myGroupsGv.setVisibility(View.VISIBLE);
                }
                if (bbsChatInfo.getMember_list() != null) {
                    int size = bbsChatInfo.getMember_list().size();
                    List<UserModel> newModels = bbsChatInfo.getMember_list();
                    // Admins see members in mode 2, except an empty list uses mode 1, and from 11
                    // members on the last two are dropped, so 11 show 9. Regular members use mode
                    // 1 and lose one entry from 12 up, so 12 show 11. Only admins get the manage
                    // button in the title bar.
                    if (bbsChatInfo.isAdmin()) { // 是管理员
                        List<UserModel> finalModels = newModels;
                        if (size == 0) {
                            theOtherGroupsAdapter.setMembers(finalModels, 1);
                        } else if (size < 11) {
                            theOtherGroupsAdapter.setMembers(finalModels, 2);
                        } else {
                            List<UserModel> fooModels = new ArrayList<>();
                            fooModels.addAll(finalModels);
                            fooModels.remove(fooModels.size() - 1);
                            fooModels.remove(fooModels.size() - 1);
                            theOtherGroupsAdapter.setMembers(fooModels, 2);
                        }
                        setNextButton_Image(R.drawable.icon_community_manage_selector, this);
                        if (managers != null) {
                            // This local uid comes from AppPrefs, not from the intent extra field
                            // of the same name. isFind stays true only when that uid is not among
                            // the managers, so an admin who is also listed as a manager cannot
                            // quit from here.
                            int uid = AppPrefs.getUid();
                            boolean isFind = true;
                            for (UserModel user : managers) {
                                if (user.getUid() == uid) {
                                    isFind = false;
                                    break;
                                }
                            }
                            if (isFind) {
                                quitGroupChatBtn.setVisibility(View.VISIBLE);
                            } else {
                                quitGroupChatBtn.setVisibility(View.GONE);
                            }
                        }
                    } else { // 普通群成员
                        if (size < 12) {
                            theOtherGroupsAdapter.setMembers(newModels, 1);
                        } else {
                            List<UserModel> fooModels = new ArrayList<>();
                            fooModels.addAll(newModels);
                            fooModels.remove(fooModels.size() - 1);
                            theOtherGroupsAdapter.setMembers(fooModels, 1);
                        }
                        quitGroupChatBtn.setVisibility(View.VISIBLE);
                        hideNextButton();
                    }
                }

                // The community's topic count goes into the "all topics" row shown by initViews
                // for type 7.
                allThemeNumTv.setText(getString(R.string.text_num2, bbsChatInfo.getTheme_num()));


                checkAllMembersInBrandLayout.setVisibility(View.VISIBLE);
                checkAllMembersInBrandLayout.setOnClickListener(this);
                allMemberInBrandTv.setText(getString(R.string.text_check_all_members, bbsChatInfo.getMember_num()));
                break;
            case 8: // 企业群组
                // Company groups fill only the first grid in mode 0; the second grid was hidden in
                // initViews.
                if (groupDetailInfo.getGroup_list() != null && groupDetailInfo.getGroup_list().size() != 0) {
                    showAllMembers = true;
                    myGroupsAdapter.setMembers(groupDetailInfo.getGroup_list(), 0);
                    allMemberTv.setText(getString(R.string.text_check_all_members, groupDetailInfo.getTotal_num()));
                }
                break;
            case 9: // 1v1会话
                // The one-to-one case reuses the shared displayUsers list, clearing it first so
                // repeated resumes never add the user twice.
                displayUsers.clear();
                displayUsers.add(chatDetailUser);
                myGroupsAdapter.setMembers(displayUsers, 1);
                showAllMembers = true;
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int status, String info, String requestTag) {
        closeDialog();
        if (status == 0) {
            if (REQUEST_GROUP_CHAT_DETAIL_INFO_TAG.equals(requestTag)) {
                if (response.has("group_info")) {
                    try {
                        // Only the "group_info" object is parsed. If the key is missing,
                        // groupDetailInfo keeps its previous value, or stays null on the first
                        // reply.
                        groupDetailInfo = new Gson().fromJson(response.get("group_info").toString(),
                                new TypeToken<GroupDetailInfoModel>() {
                                }.getType());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (REQUEST_CHAT_DETAIL_INFO_TAG.equals(requestTag)) {
                // Fields missing from the reply keep the defaults of a new UserModel; "cid" is
                // stored separately in chatCompanyId.
                chatDetailUser = new UserModel();
                try {
                    if (response.has("uid")) {
                        chatDetailUser.setUid(response.getInt("uid"));
                    }
                    if (response.has("name")) {
                        chatDetailUser.setName(response.getString("name"));
                    }
                    if (response.has("av")) {
                        chatDetailUser.setAv(response.getString("av"));
                    }
                    if (response.has("levelname")) {
                        chatDetailUser.setLevelname(response.getString("levelname"));
                    }
                    if (response.has("cid")) {
                        chatCompanyId = response.getInt("cid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (REQUEST_BBS_CHAT_INFO_TAG.equals(requestTag)) {
                if (response.has("group_info")) {
                    try {
                        bbsChatInfo = new Gson().fromJson(response.get("group_info").toString(),
                                new TypeToken<BBSChatInfoModel>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (REQUEST_QUIT_GROUP_TAG.equals(requestTag) || REQUEST_QUIT_BBS_CHAT_INFO_TAG.equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_quit_group_success);
                // Deletes the same local row that initViews loaded, using the same four-part key;
                // RESULT_OK tells the opening screen that the user left.
                DatabaseHelper.getInstance().getContactsInfoTable().delete(talkId, talkType, gtype, gid);
                setResult(RESULT_OK);
                finish();
            } else if (REQUEST_ADD_IMPORTANT_GROUP_INFO.equals(requestTag)) {

            }
            refreshByType(fromType);
        } else { // 失败
            if (REQUEST_GROUP_CHAT_DETAIL_INFO_TAG.equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_request_error);
            } else if (REQUEST_CHAT_DETAIL_INFO_TAG.equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_request_error);
            } else if (REQUEST_QUIT_GROUP_TAG.equals(requestTag) || REQUEST_QUIT_BBS_CHAT_INFO_TAG.equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_error_server_db_error);
            } else if (REQUEST_ADD_IMPORTANT_GROUP_INFO.equals(requestTag)) {
                // Status -1 also shows a "set repeatedly" toast. Every failure sets
                // ignoreImportantChange and flips the switch back, so the revert sends no new
                // request. For example, if the user checks the switch and the request fails,
                // importantChecked is true and the switch is set to unchecked.
                if (status == -1) {
                    ToastUtils.showToastRes(R.string.text_set_important_group_repeat);
                }

                ignoreImportantChange = true;
                importantGroupSwitch.setChecked(importantChecked ? false : true);
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onAdd() {
        if (gtype == 14) { // 帖子群
            if (bbsChatInfo != null) {
                ActivityNavigator.openAddChatContract(this, talkType, gtype, gid,
                        currentUser.getCompanyid(), showAllMembers,
                        (fromType == 9 ? chatDetailUser.getUid() : 0), bbsChatInfo.isPrivate() && !bbsChatInfo.isAdmin(), true, 1);
            }
        } else {
            ActivityNavigator.openAddChatContract(this, talkType, gtype, gid,
                    currentUser.getCompanyid(), showAllMembers,
                    (fromType == 9 ? chatDetailUser.getUid() : 0), false, true, 1);
        }
    }

    @Override
    public void onDelete() {
        // Type 0 passes company id 0; every other type passes the current user's company id.
        ActivityNavigator.openDeleteChatContract(this, gid, gtype, fromType == 0 ? 0 : currentUser.getCompanyid(), false, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: a RESULT_OK there is passed on to this screen's caller
        // and the screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.check_all_members_layout:
            case R.id.check_all_members_in_brand_layout:
                // Type 8 sends the company id in the gid slot, matching what requestDetail sends
                // for that type.
                if (fromType == 8) {
                    ActivityNavigator.openAllPersonForGroup(this, gtype, currentUser.getCompanyid(), fromType, false, 0);
                } else {
                    ActivityNavigator.openAllPersonForGroup(this, gtype, gid, fromType, false, 0);
                }
                break;
            case R.id.group_chat_title_layout:
                Intent intent = new Intent(this, ChangeGroupChatNameActivity.class);
                intent.putExtra("extra_gtype", gtype);
                intent.putExtra("extra_gid", gid);
                intent.putExtra("extra_talk_type", talkType);
                intent.putExtra("extra_talk_id", talkId);
                // The current name is handed to the rename screen only once detail has loaded and
                // a name is set (flag not 0).
                if (groupDetailInfo != null && groupDetailInfo.getFlag() != 0) {
                    intent.putExtra("extra_group_name", groupDetailInfo.getGname());
                }
                startActivity(intent);
                break;
            case R.id.quit_group_chat_btn:
                if (quitDialog == null) {
                    quitDialog = ConfirmDialog.create((Context) this);
                }
                // The confirm message depends on gtype: 12 uses the brand text, 14 the community
                // text, and any other value the generic group text. The listener is set again on
                // each tap.
                int title = R.string.text_confirm_quit_group_chat;
                if (gtype == 12) {
                    title = R.string.text_confirm_quit_brand_chat;
                } else if (gtype == 14) {
                    title = R.string.text_confirm_quit_bbs_chat;
                }
                quitDialog.setMessageRes(title).setPositiveRes(R.string.text_ok).setNegativeRes(R.string.text_cancel).setListener(view -> quitGroup(view));

                quitDialog.show();
                break;

            case R.id.service_info_layout: // 服务公司信息
                // Taps before the detail reply arrives are ignored. Service groups (gtype 7) open
                // the service introduction; all others open the company home, passing svr_id as
                // the company id.
                if (groupDetailInfo == null) {
                    break;
                }
                if (gtype == 7) { // 服务群组
                    Intent businessIntent = new Intent(this, ServiceIntroductionActivity.class);
                    businessIntent.putExtra("gtype_key", gtype);
                    businessIntent.putExtra("sid_key", groupDetailInfo.getSvr_id());
                    startActivity(businessIntent);
                } else {
                    Intent giveIntent = new Intent(this, CompanyHomeActivity.class);
                    giveIntent.putExtra("key_c_id", groupDetailInfo.getSvr_id());
                    giveIntent.putExtra("key_hide_bt", true);
                    startActivity(giveIntent);
                }
                break;
            case R.id.brand_info_layout: // 品牌简介
                Intent brandSimpleIntent = new Intent(this, BrandSimpleInfoActivity.class);
                brandSimpleIntent.putExtra("extra_mf_id", gid);
                startActivity(brandSimpleIntent);
                break;
            //帖子群
            case R.id.next_step_layout: // 管理
                {
                    Intent bbsIntent = new Intent(this, CommunityManagerActivity.class);
                    bbsIntent.putExtra("key_id", gid);
                    startActivity(bbsIntent);
                }
                break;
            case R.id.bbs_detail_layout: {
                Intent giveIntent = new Intent(this, CommunityDetailActivity.class);
                giveIntent.putExtra("key_community_id", gid);
                startActivity(giveIntent);
            }
            break;
            case R.id.all_theme_layout: {
                Intent giveIntent = new Intent(this, ThemeAllActivity.class);
                giveIntent.putExtra("extra_commiunt_id", gid);
                startActivity(giveIntent);
            }


        }
    }

}
