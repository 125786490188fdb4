/*
 * Shows the user's community chats and user groups in two sections of one scroll view. onResume
 * requests both lists together, and refreshLists switches between the empty layout and the content
 * and updates each section. A community tap opens its chat directly with gtype 14. A group tap
 * first asks the server to add the current user to that chat group. On success the group is saved
 * as a contact if it is not already stored, and the chat opens; the screen then returns RESULT_OK
 * and finishes.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.BrandAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.personservice.CommunicateModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPeerActivity extends BaseActivity
        implements ApiClient.ResponseCallback {

    /**
     * Replaced by the parsed list on each load; the adapters were built with the initial empty
     * lists and get new data through setData.
     */
    private List<CommunicateModel> communityList = new ArrayList<>();
    private BrandAdapter communityAdapter;

    private List<CommunicateModel> groupList = new ArrayList<>();
    private BrandAdapter groupAdapter;

    private ScrollView contentScroll;
    private RelativeLayout emptyLayout;
    private LinearLayout clubLayout;
    private LinearLayout communityLayout;

    /**
     * Read once in onCreate from the stored current user, which must exist; it is the only id sent
     * when joining a group.
     */
    private int myUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_brand_list);
        myUid = DatabaseHelper.getInstance().getMessageTable().getCurrentUser()
                .getUid();
        initView();
    }

    private void initView() {
        setPrintsTitle(R.string.text_brand_support_title);
        findViewById(R.id.back_iv).setOnClickListener(this::onBackClick);

        ListViewInScrollView cm = (ListViewInScrollView) findViewById(R.id.bbs_communicate_list);
        ListViewInScrollView bm = (ListViewInScrollView) findViewById(R.id.brand_communicate_list);
        communityAdapter = new BrandAdapter(this, communityList, 1);
        groupAdapter = new BrandAdapter(this, groupList, 2);
        cm.setAdapter(communityAdapter);
        bm.setAdapter(groupAdapter);
        contentScroll = (ScrollView) findViewById(R.id.brand_list_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        clubLayout = (LinearLayout) findViewById(R.id.club_layout);
        communityLayout = (LinearLayout) findViewById(R.id.community_layout);

        // Tap positions index straight into groupList and communityList, so these must hold the
        // same rows the adapters show.
        bm.setOnItemClickListener(this::onGroupItemClick);
        cm.setOnItemClickListener(this::onCommunityItemClick);
    }

    final void onBackClick(View v) {
        this.finish();
    }

    final void onCommunityItemClick(AdapterView<?> adView, View view, int i, long l) {
        CommunicateModel model = communityList.get(i);
        // gtype 14 is passed directly, and the community gid goes in as both the first and the
        // fourth argument.
        ActivityNavigator.openChatByRecvInfoFromContext((Context) this, model.getGid(), 1, 14, model.getGid(), null);
    }

    private void loadCommunityList() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestCommunicateList(this, this, "request_communicate_list");
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject object, int flag, String msg, String tag) {
        closeDialog();
        if (flag == 0) {
            if ("request_communicate_list".equals(tag)) {
                // A missing key leaves that list as it was, and refreshLists still runs
                // afterwards.
                if (object.has("community_list")) {
                    try {
                        Gson gson = new Gson();
                        communityList = gson.fromJson(object.get("community_list").toString(),
                                new TypeToken<List<CommunicateModel>>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("user_group_list")) {
                    try {
                        Gson gson = new Gson();
                        groupList = gson.fromJson(object.get("user_group_list").toString(),
                                new TypeToken<List<CommunicateModel>>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshLists();
            } else if ("request_add_or_create_chat_group".equals(tag)) {
                //请求加入到聊天界面
                int gtype = JsonUtils.getIntFromJsonObject(object, "gtype", -1);
                int gid = JsonUtils.getIntFromJsonObject(object, "gid", -1);
                if (gtype != -1 && gid != -1) {
                    // 保存到联系人库
                    RecvInfoModel old = DatabaseHelper.getInstance()
                            .getContactsInfoTable().findRecvInfo(0, 1, gtype, gid);
                    if (old == null) {
                        RecvInfoModel ri = new RecvInfoModel();
                        ri.setGid(gid);
                        ri.setgType(gtype);
                        ri.setType(1);
                        ri.setFromId(0);
                        ri.setUpdateTime(System.currentTimeMillis());
                        DatabaseHelper.getInstance().getContactsInfoTable()
                                .saveRecvInfo(ri);
                    }
                    // 跳转的聊天界面
                    ActivityNavigator.openChatByRecvInfoFromContext((Context) this, 0, 1,
                            gtype, gid, null);
                    // Tells a caller that started this screen for a result that a chat was joined.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToastRes(R.string.text_extra_error);
                }
            }
        } else {
            // For any tag, a failed reply shows the server message if it has one and otherwise
            // nothing.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        }
    }

    final void onGroupItemClick(AdapterView<?> adView, View view, int i, long l) {
        CommunicateModel model = groupList.get(i);
        // Join type 2 with an id array holding only myUid; the reply is routed by its tag in
        // onSuccess.
        ApiRequest.requestAddChatGroup(this, 2, new int[]{myUid},
                model.getGtype(), model.getGid(), this,
                "request_add_or_create_chat_group");
    }

    private void refreshLists() {
        // The screen counts as empty only when both lists are null or empty; for example, 0
        // communities and 2 groups shows the content with the community section hidden.
        final boolean showEmpty = (communityList == null || communityList.size() == 0)
                && (groupList == null || groupList.size() == 0);
        if (showEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        if (groupList != null && groupList.size() != 0) {
            groupAdapter.setData(groupList);
        } else {
            clubLayout.setVisibility(View.VISIBLE);
        }
        if (communityList != null && communityList.size() != 0) {
            communityAdapter.setData(communityList);
        } else {
            // Hides the community section when it has no entries.
            communityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the lists are always
        // fetched fresh.
        loadCommunityList();
    }
}
