/*
 * Shows the user's contact groups and the entry rows for friends, colleagues, search and brand
 * pages. It fills them from three server requests that all report back to this fragment's
 * onSuccess. onCreateView runs initViews, which reads the current user and starts the requests,
 * and then bindListeners, which needs the views initViews found. onSuccess picks its branch by the
 * reqType tag and rewrites the matching local table; for the contact list it also rebuilds the
 * visible groups from that table. A pinned top header appears once scrolling passes the height of
 * the group title, which is measured after the first layout.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.personservice.AddContactActivity;
import com.eldaren.prints.custom.ui.personservice.MyPeerActivity;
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

public class ContactsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
    private final String tag = ContactsFragment.class.getSimpleName();

    private HouseKeeperListAdapter teamAdapter;
    private ListViewInScrollView teamList;
    private View addGroupButton;
    private LinearLayout emptyLayout;
    /**
     * Each contact-list reply replaces this with the rows read back from the recent contacts
     * table. Search is given this list as it stands at the time of the click.
     */
    private List<HouseKeeperGroupModel> groups = new ArrayList<>();
    private UserModel currentUser;
    private ObservableScrollView scrollView;
    private View groupTitleView;
    private View topView;
    /**
     * Height in pixels of the group title, set once after the first layout pass. Until then it is
     * 0, so any downward scroll shows the pinned header.
     */
    private int scrollThreshold;

    public static ContactsFragment newInstance() {
        ContactsFragment contactsFragment = new ContactsFragment();
        return contactsFragment;
    }

    private void initViews(View fragView) {
        emptyLayout = (LinearLayout) fragView.findViewById(R.id.empty_layout);
        teamList = (ListViewInScrollView) fragView.findViewById(R.id.my_team_list);
        teamAdapter = new HouseKeeperListAdapter(getActivity(), 0);
        scrollView = (ObservableScrollView) fragView.findViewById(R.id.scroll_view);
        teamList.setAdapter(teamAdapter);

        addGroupButton = fragView.findViewById(R.id.add_group);
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        // A company id of 0 hides the add-group button; reloadContacts repeats this check so the
        // button follows a change of company.
        if (currentUser.getCompanyid() == 0) {
            addGroupButton.setVisibility(View.GONE);
        } else {
            addGroupButton.setVisibility(View.VISIBLE);
        }
        topView = fragView.findViewById(R.id.top_vg);

        groupTitleView = fragView.findViewById(R.id.view_group_t);
        // Must come after the getCurrentUser call above, because the company member request uses
        // that user's company id.
        loadContacts();
    }

    /**
     * Called through ScrollListenerWrapper. Example: with a 120-pixel title, t = 121 shows the top
     * view and t = 120 hides it.
     */
    final void onScrollChanged(ObservableScrollView v, int l, int t, int oldl, int oldt) {
        // Show the pinned header once the group title has scrolled out of view
        if (t > scrollThreshold) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    private void bindListeners(View fragView) {
        fragView.findViewById(R.id.my_friends_layout).setOnClickListener(this);
        fragView.findViewById(R.id.my_colleague_layout).setOnClickListener(this);
        fragView.findViewById(R.id.search_layout).setOnClickListener(this);
        fragView.findViewById(R.id.important_group_layout).setOnClickListener(this);
        fragView.findViewById(R.id.my_brand_layout).setOnClickListener(this);

        teamList.setOnItemClickListener(this);

        addGroupButton.setOnClickListener(this);

        fragView.findViewById(R.id.add_group_top).setOnClickListener(this);
        // The title has no height until it has been laid out, so its height is read in the first
        // global layout callback. The listener then removes itself so later layouts do not
        // overwrite the value.
        groupTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollThreshold = groupTitleView.getHeight();
                Logger.warn("xx", scrollThreshold + "");
                groupTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        scrollView.setScrollViewListener(ScrollListenerWrapper.create(this));
    }

    private void updateGroupList() {
        // Null or empty groups show the empty layout; the adapter keeps its previous groups,
        // hidden behind it.
        if (groups == null || groups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            teamList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            teamList.setVisibility(View.VISIBLE);
            teamAdapter.setGroups(groups);
        }
    }

    private void loadContacts() {
        // The dialog is not cancelable, so only a reply closes it. dismissDialog runs at the start
        // of onSuccess and in onError, so the first of the three replies to arrive closes it.
        showDialog(R.string.text_dialog_waiting, false);
        // The reqType tags passed last tie each reply to its branch in onSuccess.
        ApiRequest.requestContactList(getActivity(), 0, this, "request_get_contacts_list");
        ApiRequest.requestCompanyMembers(getActivity(), currentUser.getCompanyid(), 0, this, "request_get_company_member_list");
        ApiRequest.requestContactList(getActivity(), 1, this, "request_get_friends_list");
    }

    /**
     * Re-reads the current user and refreshes only the group list, without showing the waiting
     * dialog.
     */
    public void reloadContacts() {
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser.getCompanyid() == 0) {
            addGroupButton.setVisibility(View.GONE);
        } else {
            addGroupButton.setVisibility(View.VISIBLE);
        }

        ApiRequest.requestContactList(getActivity(), 0, this, "request_get_contacts_list");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                ActivityNavigator.openSearchFromList(getActivity(), groups, 1, false, 0);
                break;
            case R.id.important_group_layout:
                try {
                    // The class is looked up by name at run time; if it is not in the build, a
                    // toast is shown instead.
                    Class c = Class.forName("com.eldaren.prints.custom.ui.personservice.GroupMainActivity");
                    startActivity(new Intent(getActivity(), c));
                } catch (ClassNotFoundException e) {
                    ToastUtils.showToast("哦耶，小明明还没加过来,如果加了是可以点进去的，嘎嘎嘎");
                }
                break;
            case R.id.my_friends_layout:  //进入好友页面
                ActivityNavigator.openContacts(getActivity(), 2);
                break;
            case R.id.my_colleague_layout: //同事圈
                // The empty reqType means the anonymous callback handles this result, not
                // onSuccess below. Auth 0 and 3 open re-auth, 1 opens the pending screen and 2
                // opens the list. Other values, errors and an answer after the fragment has left
                // its screen do nothing.
                ApiRequest.requestColleagueAuth(getActivity(), new ResponseCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, int resultCode, String message, String reqType) {
                        if (resultCode == 0 && isAdded()) {
                            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                            if (user != null) {
                                switch (user.getAuth()) {
                                    case 0:
                                        startActivity(new Intent(getActivity(), ReAuthActivity.class));
                                        break;
                                    case 1:
                                        startActivity(new Intent(getActivity(), AuthingActivity.class));
                                        break;
                                    case 2:
                                        ActivityNavigator.openContacts(getActivity(), 1);
                                        break;
                                    case 3:
                                        startActivity(new Intent(getActivity(), ReAuthActivity.class));
                                        break;
                                }
                            }
                        }
                    }
                }, "");
                break;
            case R.id.my_brand_layout:
                // isAdded is checked because the callback can arrive after the fragment has left
                // its activity, when getActivity returns null.
                ActivityNavigator.checkAuthThen(getActivity(), new ActivityNavigator.AuthPassedCallback() {
                    @Override
                    public void onAuthPassed() {
                        if (isAdded()) {
                            startActivity(new Intent(getActivity(), MyPeerActivity.class));
                        }
                    }
                });
                break;
            // All three ids open the same add-contact screen.
            case R.id.add_group:
            case R.id.add_group_top:
            case R.id.next_step_layout:
                startActivity(new Intent(getActivity(), AddContactActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, which attaches listeners to the views and
        // fields that initViews sets.
        View fragView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        initViews(fragView);
        bindListeners(fragView);
        return fragView;
    }

    @Override
    public void onError() {
        dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's own adapter, and getSap() == 1 is passed on as a
        // boolean.
        HouseKeeperGroupModel model = (HouseKeeperGroupModel) parent.getAdapter().getItem(position);
        ActivityNavigator.openServiceInfo(getActivity(), model.getSid(), model.getGtype(),
                model.getSap() == 1, model.getCname(), false, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first, when loadContacts has already
        // asked for the same list. Either reply replaces the stored groups.
        ApiRequest.requestContactList(getActivity(), 0, this, "request_get_contacts_list");
    }

    @Override
    public void onSuccess(JSONObject jObject, int resultCode, String message, String reqType) {
        // Any reply, whatever its tag, closes the waiting dialog.
        dismissDialog();
        if (resultCode == 0) {
            // A reply without contact_list is ignored, and the table and list stay as they were.
            if ("request_get_contacts_list".equals(reqType) && jObject.has("contact_list")) {
                // The table is emptied before parsing, so afterwards it holds only this reply's
                // groups.
                DatabaseHelper.getInstance().getRecentContactsTable().clear();
                try {
                    ContactModel g = new Gson().fromJson(jObject.get("contact_list").toString(),
                            new TypeToken<ContactModel>() {
                            }.getType());
                    if (g != null) {
                        groups = g.getGroup();
                        if (groups != null) {
                            for (HouseKeeperGroupModel model : groups) {
                                DatabaseHelper.getInstance().getRecentContactsTable().insert(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if parsing throws. The list then shows whatever reached the table:
                    // all groups on success, only those inserted before a failure, or none if the
                    // failure came before any insert.
                    groups = DatabaseHelper.getInstance().getRecentContactsTable().getAll();
                    updateGroupList();
                }
            }
            if ("request_get_company_member_list".equals(reqType)) {
                //更新数据库
                DatabaseHelper.getInstance().getRecvInfoTable().clear();
                // The table was cleared just above, so a reply without mlist, which makes
                // getJSONArray throw, leaves it empty.
                try {
                    JSONArray jArray = jObject.getJSONArray("mlist");
                    List<UserModel> mData = new Gson().fromJson(jArray.toString(),
                            new TypeToken<List<UserModel>>() {
                            }.getType());

                    if (mData != null) {
                        for (UserModel user : mData) {
                            String name = user.getName();
                            // Each member gets an index letter derived from its name. It is then
                            // stored both in the received-info table and in the shared contacts
                            // table.
                            user.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));
                            DatabaseHelper.getInstance().getRecvInfoTable().insert(user);
                            DatabaseHelper.getInstance().getCmContactsTable().save(user);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if ("request_get_friends_list".equals(reqType)) {
                //更新数据库
                DatabaseHelper.getInstance().getReplaceTable().clear();
                // Unlike the contact-list branch, nothing checks for contact_list first. If it is
                // missing, get throws a JSONException inside this try, and it is caught after the
                // table has already been cleared.
                try {
                    ContactModel contact = new Gson().fromJson(jObject.get("contact_list").toString(),
                            new TypeToken<ContactModel>() {
                            }.getType());
                    // ContactModel is reused here, and only its friend list is read.
                    if (contact != null && contact.getFriend() != null) {
                        for (UserModel user : contact.getFriend())

                        {
                            String name = user.getName();
                            user.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(name));
                            DatabaseHelper.getInstance().getReplaceTable().

                                    insert(user);
                            DatabaseHelper.getInstance().getCmContactsTable().save(user);

                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // Each failing request shows its own toast, so one loadContacts can produce up to
            // three.
            ToastUtils.showToastRes(R.string.text_request_error);
        }
    }
}
