/*
 * Lets the user pick contacts from a friends page and a colleague page, then either hands the
 * picks back to the calling screen or asks the server to add them to a chat, or create one.
 * onCreate reads the intent extras and the current user, initView builds the pager pages and
 * adapters, and loadContacts starts requests whose replies all arrive in onSuccess, routed by tag.
 * A tap on a list toggles the flag on the backing ContactsModel entry and copies it to the other
 * list's entry with the same uid. refreshSelected then rebuilds selectedUsers, the grid at the top
 * and the count on the OK button. The OK button leads to submit, and the add reply in onSuccess
 * either opens the newly created chat or just closes the screen.
 */
package com.eldaren.prints.custom.ui.select_contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.contacts.ContactListAdapter;
import com.eldaren.prints.custom.contacts.SelectedContactAdapter;
import com.eldaren.prints.custom.contacts.ViewPagerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChatContractActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback {
    /**
     * Picks from both pages together, with at most one entry per uid; refreshSelected is what
     * keeps it that way, and its size drives the grid, the hint and the OK label.
     */
    private List<UserModel> selectedUsers = new ArrayList<>();
    /**
     * Backing data for the friends page; onItemClick indexes it with the list's click position, so
     * its order must match what friendsAdapter shows.
     */
    private ContactsModel friendsContacts = new ContactsModel();
    /**
     * Backing data for the colleague page, filled by either the colleague reply or the
     * customer-theme reply; it is indexed by click position like friendsContacts.
     */
    private ContactsModel colleagueContacts = new ContactsModel();
    /**
     * When this is 0, submit sends request type 1 and puts shieldUid first, and the loaded lists
     * mark that uid as already chosen; any other value sends type 2.
     */
    private int talkType;
    private int talkGroupType;
    private int talkGid;
    /**
     * Arrives as -1 when the extra is absent; it is compared with selfCompanyId to choose between
     * the colleague and member titles, and it is passed to the colleague request.
     */
    private int companyId;
    /**
     * Arrives as -1 when absent; it only matters when talkType is 0.
     */
    private int shieldUid;
    /**
     * Only changes the hint text shown while nothing is selected.
     */
    private boolean isPrivate = false;
    private int selfCompanyId;
    /**
     * Decides whether the friends page exists at all and whether the friends list is requested;
     * without it the pager holds only the colleague page.
     */
    private boolean canAddFriends;

    private MyGridView selectedContactGrid;
    private SelectedContactAdapter selectedContactAdapter;
    private String title;
    private MyViewPager pager;
    private TextView selectContactText;
    private ContactListAdapter friendsAdapter;
    private ListView friendsList;
    private ContactListAdapter colleagueAdapter;
    private ListView colleagueList;
    private UserModel selfUser;
    /**
     * When true, submit returns the picks to the caller as the activity result and makes no server
     * call.
     */
    private boolean isLocal;
    /**
     * Members the caller has already picked; in local mode they are shown as already chosen and
     * placed ahead of the new picks in the result.
     */
    private List<UserModel> localSelectedList;
    private String themeMemberType;//成员列表类型
    private int themeMemberSize;//话题成员列表大小
    /**
     * Arrives as -1 when absent, which turns off the cap check in onItemClick.
     */
    private int maxNum;//成员列表最大数量
    /**
     * Counts the current user as one slot toward both caps, and stops onSuccess from adding the
     * current user to the colleague list.
     */
    private boolean hasSelf;
    /**
     * Apart from the hint text, it only changes the toast shown when OK is pressed with nothing
     * selected.
     */
    private int useIn;//从哪里添加群成员  3为选择社区管理员

    /**
     * Must run after the extras are read, because the hint, the page set and the adapter modes all
     * depend on them.
     */
    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        // Starts on page 0 with a greyed, count-free OK button, because nothing is selected yet.
        updateTitle(0);
        updateNextButton(0);

        selectContactText = (TextView) findViewById(R.id.select_contact_tv);
        // Only one hint is chosen, checked in this order: community manager mode, then customer
        // theme, then private invite, then the friends-or-colleagues wording.
        if (useIn == 3) {
            selectContactText.setText(R.string.text_choose_delete_bbs_manager_please);
        } else if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
            selectContactText.setText(R.string.text_choose_colleague_please_theme);
        } else if (isPrivate) {
            selectContactText.setText(R.string.text_choose_private_invite);
        } else {
            selectContactText.setText(canAddFriends ? R.string.text_choose_colleague_or_friends_please
                    : R.string.text_choose_colleague_please);
        }

        selectedContactGrid = (MyGridView) findViewById(R.id.selected_contact_gv);
        selectedContactAdapter = new SelectedContactAdapter(this);
        selectedContactGrid.setAdapter(selectedContactAdapter);

        View friendView = View.inflate(this, R.layout.layout_my_friends, null);
        View colleagueView = View.inflate(this, R.layout.layout_my_colleague, null);

        List<View> viewList = new ArrayList<>();

        // The row that leads to the colleague page sits inside the friends page; onClick answers
        // it by moving the pager to page 1.
        friendView.findViewById(R.id.my_colleague_layout).setOnClickListener(this);

        // With friends disabled the colleague page becomes position 0, and updateTitle's case 0
        // then falls back to the colleague-style titles.
        if (canAddFriends) {
            viewList.add(friendView);
        }
        viewList.add(colleagueView);

        friendsList = (ListView) friendView.findViewById(R.id.my_friends_list);
        colleagueList = (ListView) colleagueView.findViewById(R.id.my_colleague_list);

        friendsAdapter = new ContactListAdapter(this, 4);
        // In customer-theme mode the colleague page uses the same adapter mode as the friends
        // page.
        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
            colleagueAdapter = new ContactListAdapter(this, 4);
        } else {
            colleagueAdapter = new ContactListAdapter(this, 5);
        }

        friendsList.setAdapter(friendsAdapter);
        colleagueList.setAdapter(colleagueAdapter);
        friendsList.setOnItemClickListener(this);
        colleagueList.setOnItemClickListener(this);

        TextView friendsSton = (TextView) friendView.findViewById(R.id.index_friends_tv);
        SideBar friendsSideBar = (SideBar) friendView.findViewById(R.id.sidebar_my_friends);
        // The sidebar shows the touched letter in this text view, and the callback scrolls the
        // matching list.
        friendsSideBar.setTextView(friendsSton);
        friendsSideBar.setOnTouchingLetterChangedListener(letter -> scrollFriendsToSection(letter));

        TextView collegoSton = (TextView) colleagueView.findViewById(R.id.my_colleague_index_tv);
        SideBar colleagueSideBar = (SideBar) colleagueView.findViewById(R.id.sidebar_my_colleague);
        colleagueSideBar.setTextView(collegoSton);
        colleagueSideBar.setOnTouchingLetterChangedListener(letter -> scrollColleagueToSection(letter));

        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        pager = (MyViewPager) findViewById(R.id.pager);
        // Only page selection matters here; it retitles the screen and switches the back label.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        pager.setAdapter(adapter);
    }

    /**
     * A non-empty title from the intent always wins. Otherwise page 0 offers the theme, community
     * (group type 14) or choose-contact titles when friends are allowed, and otherwise the same
     * colleague-or-member titles as page 1. Those depend on whether the chat's company is the
     * user's own.
     */
    private void updateTitle(int index) {
        switch (index) {
            case 0:
                if (TextUtils.isEmpty(title)) {
                    if (canAddFriends) {
                        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                            setPrintsTitle(R.string.text_add_chat_add_customer_theme);
                        } else if (talkGroupType == 14) {
                            setPrintsTitle(R.string.text_add_community_member_title);
                        } else {
                            setPrintsTitle(R.string.text_add_chat_choose_contact);
                        }
                    } else {
                        if (companyId == selfCompanyId) {
                            if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                                setPrintsTitle(R.string.text_add_chat_add_customer_theme);
                            } else {
                                setPrintsTitle(R.string.text_add_chat_add_colleague);
                            }
                        } else {
                            if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                                setPrintsTitle(R.string.text_add_chat_add_customer_theme);
                            } else {
                                setPrintsTitle(R.string.text_add_chat_add_member);
                            }
                        }
                    }
                } else {
                    setPrintsTitle(title);
                }
                // Page 0 reads Cancel because back closes the screen from there; page 1 reads Back
                // because back first returns to page 0.
                setBackButtonText(R.string.text_cancel);
                break;
            case 1:
                if (TextUtils.isEmpty(title)) {
                    if (companyId == selfCompanyId) {
                        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                            setPrintsTitle(R.string.text_add_chat_add_customer_theme);
                        } else {
                            setPrintsTitle(R.string.text_add_chat_add_colleague);
                        }
                    } else {
                        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                            setPrintsTitle(R.string.text_add_chat_add_customer_theme);
                        } else {
                            setPrintsTitle(R.string.text_add_chat_add_member);
                        }
                    }
                } else {
                    setPrintsTitle(title);
                }

                setBackButtonText(R.string.text_back);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the entry's new selected flag. If set, the entry is appended unless an entry with the
     * same uid is already listed. If cleared, the first entry with that uid is removed. Example:
     * uid 7 picked on friends and then shown as selected on colleagues is still stored once.
     */
    private void refreshSelected(UserModel userModel) {
        if (userModel != null) {
            if (userModel.isSelected()) {
                boolean isExit = false;
                for (UserModel user : selectedUsers) {
                    if (user.getUid() == userModel.getUid()) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    selectedUsers.add(userModel);
                }
            } else {
                for (UserModel user : selectedUsers) {
                    if (user.getUid() == userModel.getUid()) {
                        // Breaking straight after the remove keeps the for-each from touching its
                        // iterator again, which would otherwise throw
                        // ConcurrentModificationException.
                        selectedUsers.remove(user);
                        break;
                    }
                }
            }
            selectedContactAdapter.setUsers(selectedUsers);
            int selected = selectedUsers.size();
            // The grid and the hint text share the same spot, so exactly one of them is visible:
            // the hint at zero picks and the grid otherwise.
            if (selected == 0) {
                selectedContactGrid.setVisibility(View.GONE);
                selectContactText.setVisibility(View.VISIBLE);
            } else {
                selectedContactGrid.setVisibility(View.VISIBLE);
                selectContactText.setVisibility(View.GONE);
            }
            updateNextButton(selected);
        }
    }

    /**
     * Uses only the first character of the touched letter; a result of -1 means no section starts
     * with it, so the list stays where it is.
     */
    void scrollColleagueToSection(String indexLetter) {
        char firstChar = indexLetter.charAt(0);
        int position = colleagueAdapter.getPositionForSection(firstChar);
        if (position != -1) {
            colleagueList.setSelection(position);
        }
    }

    /**
     * The waiting dialog is shown once, but every onSuccess and onError call closes it, so it goes
     * away when the first reply arrives, even if two requests are pending.
     */
    private void loadContacts() {
        showDialog(R.string.text_dialog_waiting, false);
        if (canAddFriends) {
            ApiRequest.getFriendsList(this, talkType, talkGroupType, talkGid, this, "get_friends_list");
        }
        // In customer-theme mode the colleague page is filled from the theme member request,
        // tagged theme_add_list, instead of the colleague list.
        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
            ApiRequest.requestSpType(this, talkGroupType, talkGid, 0, this, "theme_add_list");
        } else {
            ApiRequest.getColleagueList(this, talkType, talkGroupType, talkGid, companyId, this, "get_colleague_list");
        }
    }

    /**
     * The button stays clickable when nothing is selected; onClick shows the toast. With 3 picks
     * the label is the OK-count format with 3 filled in.
     */
    private void updateNextButton(int selected) {
        if (selected <= 0) {
            setNextButton_Button(getString(R.string.text_ok), R.color.prints_theme_gray, this);
        } else {
            setNextButton_Button(getString(R.string.text_ok_count_format, selected), R.color.prints_white, this);
        }
    }

    void scrollFriendsToSection(String indexLetter) {
        char firstChar = indexLetter.charAt(0);
        int position = friendsAdapter.getPositionForSection(firstChar);
        if (position != -1) {
            friendsList.setSelection(position);
        }
    }

    /**
     * Builds the uid list. Example: talkType 0, shieldUid 12, picks 5 and 9 give type 1 and uids
     * [12, 5, 9]; a group talk with the same picks gives type 2 and [5, 9].
     */
    private void submit() {
        List<Integer> users = new ArrayList<>();

        int type;
        if (talkType == 0) {
            type = 1;
            users.add(shieldUid);
        } else {
            type = 2;
        }

        for (UserModel userModel : selectedUsers) {
            users.add(userModel.getUid());
        }

        // In local mode shieldUid is not included; the result list is localSelectedList followed
        // by the new picks, as UserModel objects.
        if (isLocal) {
            Intent intent = new Intent();
            List<UserModel> userModels = new ArrayList<>();
            if (localSelectedList != null && localSelectedList.size() != 0) {
                userModels.addAll(localSelectedList);
            }
            userModels.addAll(selectedUsers);
            intent.putExtra("custom_member_list", (Serializable) userModels);
            intent.putExtra("custom_member_list", (Serializable) userModels);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            int uids[] = new int[users.size()];
            for (int i = 0; i < users.size(); i++) {
                uids[i] = users.get(i).intValue();
            }
            showDialog(R.string.text_adding_members, false);
            // Group type 14 goes to the community chat call, which takes no type; every other
            // group goes to the add-or-create call. Both replies come back through onSuccess.
            if (talkGroupType == 14) {
                ApiRequest.addToBbsChat(this, talkGid, uids, this, "add_to_bbs_chat");
            } else {
                ApiRequest.addOrCreateChatGroup(this, type, uids, talkGroupType, talkGid, this, "add_or_create_chat_group");
            }
        }
    }

    /**
     * Returns true when the caller should let the screen close; on page 1 it moves to page 0 and
     * returns false.
     */
    private boolean switchToFirstPage() {
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only page 0 contains this row, so this always goes forward from the friends page.
            case R.id.my_colleague_layout: {
                pager.setCurrentItem(1);
                break;
            }
            case R.id.back_layout: {
                // Back from page 1 only returns to page 0; from page 0 it closes the screen
                // without a result.
                boolean isFinish = switchToFirstPage();
                if (isFinish)
                    finish();
                break;
            }
            case R.id.next_step_layout: {
                // With nothing selected a toast explains what to pick, and no request is sent.
                if (selectedUsers == null || selectedUsers.size() == 0) {
                    if (useIn == 3) {
                        ToastUtils.showToastRes(R.string.text_choose_community_manager_please);
                    } else if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                        ToastUtils.showToastRes(R.string.text_add_chat_add_customer_tost_theme);
                    } else {
                        ToastUtils.showToastRes(R.string.text_choose_contact_please);
                    }
                } else {
                    submit();
                }

                break;
            }
        }
    }

    /**
     * Missing extras fall back to 0 or false, or to -1 for companyId, shieldUid, maxNum and useIn.
     * selfCompanyId stays 0 when no current user is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chat_member);
        Intent intent = getIntent();
        if (intent != null) {
            talkType = intent.getIntExtra("extra_talk_type", 0);
            talkGroupType = intent.getIntExtra("extra_talk_g_type", 0);
            talkGid = intent.getIntExtra("extra_talk_gid", 0);
            companyId = intent.getIntExtra("extra_talk_company_id", -1);
            canAddFriends = intent.getBooleanExtra("extra_can_add_friends", false);
            shieldUid = intent.getIntExtra("extra_shield_uid", -1);
            isPrivate = intent.getBooleanExtra("extra_is_private", false);
            isLocal = intent.getBooleanExtra("extra_is_local", false);
            localSelectedList = (List<UserModel>) intent.getSerializableExtra("extra_local_selected_list");
            themeMemberType = intent.getStringExtra("extra_theme_member_type");
            themeMemberSize = intent.getIntExtra("extra_theme_member_size", 0);
            maxNum = intent.getIntExtra("extra_max_num", -1);
            title = intent.getStringExtra("extra_title");
            hasSelf = intent.getBooleanExtra("extra_has_self", false);
            useIn = intent.getIntExtra("extra_use_in", -1);
        }
        // The current user is read before initView, because the titles compare its company, and
        // onSuccess may add this user to the colleague list.
        selfUser = DatabaseHelper.getInstance().getMessageTable()
                .getCurrentUser();
        if (selfUser != null) {
            selfCompanyId = selfUser.getCompanyid();
        }
        initView();
        // Runs after initView because the replies write into the adapters it creates.
        loadContacts();
    }

    /**
     * A failed request only closes the dialog; the lists stay empty and no toast is shown.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Entries marked as chosen are members already, or the shielded or caller-picked users, so
        // taps on them do nothing.
        UserModel item = (UserModel) adapterView.getAdapter().getItem(i);

        if (item.hasChoosed()) {
            return;
        }

        switch (adapterView.getId()) {
            case R.id.my_friends_list: {
                // The copy to the other list reads item.isSelected() after this toggle, so it
                // carries the new state only when the adapter returns the same object that
                // friendsContacts holds.
                friendsContacts.getItem(i).setSelected(!item.isSelected());
                friendsAdapter.notifyDataSetChanged();
                refreshSelected(friendsContacts.getItem(i));

                // Keeps the two pages consistent when the same uid appears on both, so the person
                // looks selected or unselected in both places.
                if (colleagueContacts != null && colleagueContacts.getContactsCount() != 0) {
                    for (int j = 0; j < colleagueContacts.getContactsCount(); j++) {
                        if (colleagueContacts.getItem(j).getUid() == item.getUid()) {
                            colleagueContacts.getItem(j).setSelected(item.isSelected());
                        }
                    }
                    colleagueAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.my_colleague_list: {
                //成员数量上限
                if (maxNum != -1 && !item.isSelected()) {
                    // The cap is checked only when selecting, never when unselecting. It counts
                    // the current user when hasSelf is set plus colleague entries that are
                    // selected or chosen; friend picks are not counted. Example: maxNum 5,
                    // hasSelf, 2 chosen and 2 selected give 5, so the tap is refused.
                    int size = hasSelf ? 1 : 0;
                    for (int j = 0; j < colleagueContacts.getContactsCount(); j++) {
                        UserModel contactsItem = colleagueContacts.getItem(j);
                        if (contactsItem.isSelected() || contactsItem.hasChoosed()) {
                            size++;
                        }
                    }
                    if (size >= maxNum) {
                        ToastUtils.showToast(getString(R.string.text_set_business_add_max_size, maxNum));
                        return;
                    }
                }

                // Customer-theme mode adds a fixed limit of 3 counted the same way, so with
                // hasSelf set and 2 picked, a third pick is refused.
                if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                    if (!item.isSelected()) {
                        int size = hasSelf ? 1 : 0;
                        for (int j = 0; j < colleagueContacts.getContactsCount(); j++) {
                            UserModel contactsItem = colleagueContacts.getItem(j);
                            if (contactsItem.isSelected() || contactsItem.hasChoosed()) {
                                size++;
                            }
                        }
                        if (size >= 3) {
                            ToastUtils.showToast(getString(R.string.text_set_business_add_max_size, 3));
                            return;
                        }
                    }
                }

                colleagueContacts.getItem(i).setSelected(!item.isSelected());
                colleagueAdapter.notifyDataSetChanged();
                refreshSelected(colleagueContacts.getItem(i));

                // Same cross-page copy as in the friends branch, only in the other direction.
                if (friendsContacts != null && friendsContacts.getContactsCount() != 0) {
                    for (int j = 0; j < friendsContacts.getContactsCount(); j++) {
                        if (friendsContacts.getItem(j).getUid() == item.getUid()) {
                            friendsContacts.getItem(j).setSelected(item.isSelected());
                        }
                    }
                    friendsAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * The hardware back key follows the same rule as the back button: from page 1 it returns to
     * page 0 and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (switchToFirstPage())
                return super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the dialog before anything else for every tag. Status 0 is success and is handled per
     * tag; other statuses show a failure toast chosen by tag, and the screen stays open.
     */
    @Override
    public void onSuccess(JSONObject result, int statusCode, String message, String tag) {
        closeDialog();
        if (statusCode == 0) {
            if ("get_friends_list".equals(tag)) {
                if (result.has("friend_list")) {
                    try {
                        Gson gson = new Gson();
                        // result.get throws JSONException, which is caught below and only logged,
                        // leaving that page empty.
                        List<UserModel> myFriends = gson.fromJson(result.get("friend_list").toString(), new TypeToken<List<UserModel>>() {
                        }.getType());

                        if (myFriends != null) {
                            for (UserModel item : myFriends) {
                                // In a one-to-one talk the other party is already in the chat, so
                                // the entry is marked as chosen and cannot be tapped.
                                if (talkType == 0) {
                                    if (item.getUid() == shieldUid) {
                                        item.setChoosed(1);
                                    }
                                }

                                String key = item.getName();
                                // The index letter is stored on each item so the sidebar can find
                                // sections; unlike the colleague list, the friends list is not
                                // sorted here.
                                String pinyin = IndexLetterResolver.getInstance().getIndexLetter(key);
                                item.setNamePinyin(pinyin);
                            }
                            friendsContacts.setContactList(myFriends);
                            friendsAdapter.setContacts(friendsContacts);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("get_colleague_list".equals(tag)) {
                if (result.has("mlist")) {
                    try {
                        Gson gson = new Gson();
                        List<UserModel> colleagues = gson.fromJson(result.get("mlist").toString(), new TypeToken<List<UserModel>>() {
                        }.getType());

                        if (colleagues != null) {
                            // The current user is added only when hasSelf is false and the screen
                            // title equals the community-manager connection string. The user gets
                            // an index letter first so that sorting works.
                            if (!hasSelf && selfUser != null && getResources().getString(R.string.text_add_bbs_manager_connection).equals(title)) {
                                //如果成员列表里没有自己则添加到成员列表
                                String name = selfUser.getName();
                                String pinyin = IndexLetterResolver.getInstance().getIndexLetter(name);
                                selfUser.setNamePinyin(pinyin);
                                colleagues.add(selfUser);
                            }

                            for (UserModel item : colleagues) {
                                // In local mode the caller's earlier picks are marked as chosen
                                // instead of shieldUid; the shieldUid check runs only outside
                                // local mode.
                                if (isLocal && localSelectedList != null && localSelectedList.size() != 0) {
                                    for (UserModel userModel : localSelectedList) {
                                        if (userModel.getUid() == item.getUid()) {
                                            item.setChoosed(1);
                                            break;
                                        }
                                    }
                                } else {
                                    if (talkType == 0) {
                                        if (item.getUid() == shieldUid) {
                                            item.setChoosed(1);
                                        }
                                    }
                                }

                                String key = item.getName();
                                String pinyin = IndexLetterResolver.getInstance().getIndexLetter(key);
                                item.setNamePinyin(pinyin);
                            }
                            // Sorting after every item has an index letter keeps each letter's
                            // entries together, which the sidebar jump relies on; the comparator
                            // would fail on a missing letter.
                            Collections.sort(colleagues, new PinyinComparator());
                            colleagueContacts.setContactList(colleagues);
                            colleagueAdapter.setContacts(colleagueContacts);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("theme_add_list".equals(tag)) {
                // The customer-theme reply is handled like the colleague reply, except that it
                // adds no current user and does no sorting.
                if (result.has("mem_list")) {
                    try {
                        Gson gson = new Gson();
                        List<UserModel> colleagues = gson.fromJson(result.get("mem_list").toString(), new TypeToken<List<UserModel>>() {
                        }.getType());

                        if (colleagues != null) {
                            for (UserModel item : colleagues) {
                                if (isLocal && localSelectedList != null && localSelectedList.size() != 0) {
                                    for (UserModel userModel : localSelectedList) {
                                        if (userModel.getUid() == item.getUid()) {
                                            item.setChoosed(1);
                                            break;
                                        }
                                    }
                                } else {
                                    if (talkType == 0) {
                                        if (item.getUid() == shieldUid) {
                                            item.setChoosed(1);
                                        }
                                    }
                                }

                                String key = item.getName();
                                String pinyin = IndexLetterResolver.getInstance().getIndexLetter(key);
                                item.setNamePinyin(pinyin);
                            }
                            colleagueContacts.setContactList(colleagues);
                            colleagueAdapter.setContacts(colleagueContacts);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("add_or_create_chat_group".equals(tag)) {
                // is_create 1 means the server made a new group. Any other value means members
                // were added to the existing chat, and the screen closes without a result.
                int isCreated = JsonUtils.getIntFromJsonObject(result, "is_create", -1);
                if (isCreated == 1) {
                    // new group
                    int toType = JsonUtils.getIntFromJsonObject(result, "gtype", -1);
                    int toId = JsonUtils.getIntFromJsonObject(result, "gid", -1);
                    // Both gtype and gid must be present. A receive record is written only if none
                    // exists yet, then the new chat opens and the caller gets RESULT_OK.
                    if (toType != -1 && toId != -1) {
                        // save recv info table
                        RecvInfoModel infoModel = DatabaseHelper.getInstance().getContactsInfoTable()
                                .queryRecvInfo(0, 1, toType, toId);
                        if (infoModel == null) {
                            infoModel = new RecvInfoModel();
                            infoModel.setGid(toId);
                            infoModel.setgType(toType);
                            infoModel.setType(1);
                            infoModel.setFromId(0);
                            // updateTime is stored in milliseconds and timestamp in seconds.
                            infoModel.setUpdateTime(System.currentTimeMillis());
                            infoModel.setTimestamp(System.currentTimeMillis() / 1000);
                            DatabaseHelper.getInstance().getContactsInfoTable()
                                    .insertRecvInfo(infoModel);
                        }
                        ActivityNavigator.openChatByRecvInfoFromContext(this, 0, 1, toType, toId, null);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                            ToastUtils.showToastRes(R.string.text_add_chat_add_member_error_theme);
                        } else {
                            ToastUtils.showToastRes(R.string.text_add_chat_add_member_error);
                        }
                        finish();
                    }
                } else {
                    finish();
                }
            } else if ("add_to_bbs_chat".equals(tag)) {
                // The community chat reply is not inspected; any success closes the screen without
                // a result.
                finish();
            }
        } else if ("get_friends_list".equals(tag)) {
            ToastUtils.showToastRes(R.string.text_get_friends_list_failed);
        } else if ("get_colleague_list".equals(tag) || "theme_add_list".equals(tag)) {
            ToastUtils.showToastRes(R.string.text_get_colleague_list_failed);
        } else if ("add_or_create_chat_group".equals(tag) || "add_to_bbs_chat".equals(tag)) {
            if (themeMemberType != null && themeMemberType.equals("theme_add_customer_list")) {
                ToastUtils.showToastRes(R.string.text_add_chat_add_member_error_theme);
            } else {
                ToastUtils.showToastRes(R.string.text_add_chat_add_member_error);
            }
        }
    }

    /**
     * Orders contacts by index letter, with "@" first and "#" last, so that each letter's entries
     * form one block.
     */
    public class PinyinComparator implements Comparator<UserModel> {
        @Override
        public int compare(UserModel o1, UserModel o2) {
            return comparePinyin(o1, o2);
        }

        public int comparePinyin(UserModel contactsInfo,
                                 UserModel contactsInfo2) {
            // Equal letters return 0. A left "@" or a right "#" returns -1, and the mirrored case
            // returns 1. Anything else falls back to string order. Examples: "@" vs "A" gives -1,
            // "#" vs "Z" gives 1, and "B" vs "A" gives a positive value.
            if (contactsInfo.getNamePinyin().equals(contactsInfo2.getNamePinyin())) {
                return 0;
            }
            if (contactsInfo.getNamePinyin().equals("@")
                    || contactsInfo2.getNamePinyin().equals("#")) {
                return -1;
            }
            if (contactsInfo.getNamePinyin().equals("#")
                    || contactsInfo2.getNamePinyin().equals("@")) {
                return 1;
            }
            return contactsInfo.getNamePinyin().compareTo(contactsInfo2.getNamePinyin());
        }
    }
}
