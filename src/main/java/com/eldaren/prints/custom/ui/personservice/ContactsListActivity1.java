/*
 * Shows a contacts hub with entry rows for friends, colleagues, brand, search and a
 * featured-groups screen, plus a list of service groups cached in the local database. The list is
 * first filled from the cached table in initViews, then refreshed on every onResume by a
 * contact-list request whose reply replaces the table and redraws the list. The activity is its
 * own callback for several requests and tells them apart by request tag in onSuccess, where
 * company members and friends are also written to their own tables. A sticky header is shown once
 * the scroll offset passes the height of a section measured after the first layout.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.HouseKeeperListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.personservice.ContactModel;
import com.eldaren.prints.custom.models.personservice.HouseKeeperGroupModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.ui.view.ObservableScrollView;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ContactsListActivity1 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    private ListViewInScrollView teamList;
    private HouseKeeperListAdapter teamAdapter;
    private LinearLayout emptyLayout;
    private View topView;


    private View viewGroupT;
    /**
     * Height of the view_group_t section, filled by the one-shot layout listener in onCreate; it
     * stays 0 until that first layout pass.
     */
    private int topHeight;


    private ObservableScrollView scrollView;
    private UserModel currentUser;
    /**
     * Groups shown in the list; onSuccess reloads this from the database after each contact-list
     * refresh, so it mirrors the table rather than the raw response.
     */
    private List<HouseKeeperGroupModel> groups = new ArrayList<>();

    private void initViews() {
        setPrintsTitle(R.string.text_contact);
        findViewById(R.id.back_iv).setOnClickListener(this);
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        findViewById(R.id.my_friends_layout).setOnClickListener(this);
        findViewById(R.id.my_colleague_layout).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        findViewById(R.id.important_group_layout).setOnClickListener(this);
        findViewById(R.id.my_brand_layout).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        teamList = (ListViewInScrollView) findViewById(R.id.my_team_list);
        teamAdapter = new HouseKeeperListAdapter(this, 0);
        teamList.setAdapter(teamAdapter);
        teamList.setOnItemClickListener(this);
        findViewById(R.id.add_group).setOnClickListener(this);
        findViewById(R.id.add_group_top).setOnClickListener(this);
        // A company id of 0 hides only the lower add button; add_group_top stays clickable.
        if (currentUser.getCompanyid() == 0) {
            findViewById(R.id.add_group).setVisibility(View.GONE);
        }
        topView = findViewById(R.id.top_vg);
        // Groups come from the local table first, so the list shows cached data before any network
        // reply arrives.
        groups = DatabaseHelper.getInstance().getFileTable().getAll();
        findViewById(R.id.reload_data_btn).setOnClickListener(this);
        refreshContactList();
    }


    final void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

        // With topHeight 300, a scroll offset of 301 shows the top view and 300 hides it; before
        // the layout listener has run, topHeight is 0 and any downward scroll shows it.
        if (t > topHeight) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * Issues three requests in a row with different tags; onSuccess writes each reply to its own
     * table.
     */
    private void loadContacts() {        //获取名录列表,公司人员列表,好友列表
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestContactList(this, 0, this, "request_get_contacts_list");//获取名录列表
        ApiRequest.requestCompanyPage(this, currentUser.getCompanyid(), 0, this, "request_get_company_member_list");//获取公司人员列表
        ApiRequest.requestContactList(this, 1, this, "request_get_friends_list");//获取好友列表
    }

    private void refreshContactList() {
        // A null or empty list shows the empty layout instead; the adapter is not updated in that
        // case and keeps its previous groups.
        if (groups == null || groups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            teamList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            teamList.setVisibility(View.VISIBLE);
            teamAdapter.setGroups(groups);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:    //搜索
                // The requests only start here; the search screen below is opened with groups as
                // they stand now, not with the data those requests bring back.
                loadContacts();
                ActivityNavigator.openSearchFromList(this, groups, 1, false, 0);
                break;
            case R.id.important_group_layout: //重点关注
                // The target class is looked up by name at run time, so when it cannot be loaded a
                // toast is shown instead of opening the screen.
                try {
                    Class groupChatClazz = Class.forName("com.eldaren.prints.custom.ui.personservice.GroupMainActivity");
                    startActivity(new Intent(this, groupChatClazz));
                } catch (ClassNotFoundException e) {
                    ToastUtils.showToast("哦耶，阿明还没加过来,如果加了是可以点进去的，嘎嘎嘎");
                }
                break;
            case R.id.my_friends_layout:  //我的朋友
                ActivityNavigator.openContacts(this, 2);
                break;
            case R.id.my_colleague_layout:  //我的同事
                ApiRequest.requestUserAuth(this, new ApiClient.ResponseCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess(JSONObject object, int code, String msg, String data) {
                        // Auth value 0 or 3 opens re-authentication, 1 opens the pending-auth
                        // screen and 2 opens the colleague contacts; any other value, a null user
                        // or a non-zero code does nothing.
                        if (code == 0) {
                            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                            if (user != null) {
                                switch (user.getAuth()) {
                                    case 0:
                                        startActivity(new Intent(ContactsListActivity1.this, ReAuthActivity.class));
                                        break;
                                    case 1:
                                        startActivity(new Intent(ContactsListActivity1.this, AuthingActivity.class));
                                        break;
                                    case 2:
                                        ActivityNavigator.openContacts(ContactsListActivity1.this, 1);
                                        break;
                                    case 3:
                                        startActivity(new Intent(ContactsListActivity1.this, ReAuthActivity.class));
                                        break;
                                }
                            }
                        }
                    }
                }, "");
                break;
            case R.id.my_brand_layout:  //我的品牌
                startActivity(new Intent(this, MyPeerActivity.class));
                break;
            case R.id.add_group:
            case R.id.add_group_top:           //添加管家团
                startActivity(new Intent(this, AddContactActivity.class));
                break;
            case R.id.reload_data_btn:
                // Unlike the search path, this reload shows no waiting dialog; onSuccess still
                // redraws the list when the reply arrives.
                ApiRequest.requestContactList(this, 0, this, "request_get_contacts_list");
                //调用刷新联系人接口获取联系人列表并刷新联系人列表
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.next_step_layout:         //同添加管家团
                startActivity(new Intent(this, AddContactActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list1);
        initViews();
        viewGroupT = findViewById(R.id.view_group_t);
        // The height is only known after layout, so it is read in the first global layout
        // callback, and the listener removes itself so later layouts do not change topHeight
        // again.
        viewGroupT.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topHeight = viewGroupT.getHeight();
                Logger.warn("xx", topHeight + "");
                viewGroupT.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        // Scroll events reach onScrollChanged through the listener wrapper built from this
        // activity.
        scrollView.setScrollViewListener(ContactsScrollListener.create(this));
    }

    @Override
    public void onError() {
        // A failed request only closes the dialog; the list keeps what it already showed.
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseKeeperGroupModel group = (HouseKeeperGroupModel) parent.getAdapter().getItem(position);

        // A sap value of 1 is passed as true, any other value as false.
        ActivityNavigator.openServiceInfo(this, group.getSid(), group.getGtype(),
                group.getSap() == 1, group.getCname(), false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first display from the cached table is
        // followed by a network refresh, and the refresh repeats each time the screen returns to
        // the front.
        ApiRequest.requestContactList(this, 0, this, "request_get_contacts_list");
    }

    @Override
    public void onSuccess(JSONObject response, int returnCode, String returnMsg, String requestTag) {
        // The dialog is closed before the tag is checked, so the first of the three replies from
        // loadContacts closes it while the others may still be pending.
        closeDialog();
        if (returnCode == 0) {
            if ("request_get_contacts_list".equals(requestTag)) {
                if (response.has("contact_list")) {
                    //调用刷新联系人接口获取联系人列表并刷新联系人列表
                    DatabaseHelper.getInstance().getFileTable().deleteAll();
                    // The table has already been cleared above, so if parsing throws, the finally
                    // block reloads an empty table and the empty layout appears.
                    try {
                        ContactModel contactModel = new Gson().fromJson(response.
                                        get("contact_list").toString(),
                                new TypeToken<ContactModel>() {
                                }.getType());
                        if (contactModel != null) {
                            groups = contactModel.getGroup();
                            if (groups != null) {
                                for (HouseKeeperGroupModel houseKeeper : groups) {
                                    DatabaseHelper.getInstance().getFileTable().insertGroup(houseKeeper);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Re-reading from the table rather than keeping the parsed list keeps the
                        // view consistent with what was stored.
                        groups = DatabaseHelper.getInstance().getFileTable().getAll();
                        refreshContactList();
                    }
                }
            }
            if ("request_get_company_member_list".equals(requestTag)) {
                // Company members fully replace the previous rows; each member is given an index
                // letter from its name before being inserted.
                DatabaseHelper.getInstance().getRecvInfoTable().deleteAll();
                try {
                    //更新公司人员列表
                    JSONArray array = response.getJSONArray("mlist");
                    List<UserModel> companyMembers = new Gson().fromJson(array.toString(), new TypeToken<List<UserModel>>() {
                    }.getType());
                    if (companyMembers != null) {
                        for (UserModel member : companyMembers) {
                            String namePinyin = IndexLetterResolver.getInstance().getIndexLetter(member.getName());
                            member.setNamePinyin(namePinyin);
                            DatabaseHelper.getInstance().getRecvInfoTable().insertUser(member);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("request_get_friends_list".equals(requestTag)) {
                // Unlike the contact-list branch, this one does not check for the contact_list key
                // first; if it is missing, the JSONException is caught and the friends table stays
                // empty because it was cleared here.
                DatabaseHelper.getInstance().getReplaceTable().deleteAll();
                try {
                    //更新好友列表
                    ContactModel contactModel = new Gson().fromJson(response.get("contact_list").toString(), new TypeToken<ContactModel>() {
                    }.getType());
                    if (contactModel != null && contactModel.getFriend() != null) {
                        for (UserModel friend : contactModel.getFriend()) {
                            String namePinyin = IndexLetterResolver.getInstance().getIndexLetter(friend.getName());
                            friend.setNamePinyin(namePinyin);
                            DatabaseHelper.getInstance().getReplaceTable().insertUser(friend);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Each failed request shows its own error toast, so a failing loadContacts can show up
            // to three.
            ToastUtils.showToastRes(R.string.text_request_error);
        }

    }
}
