/*
 * Picks a forward target and returns it to the caller through setResult. A share entry returns a
 * share type with return_extra_choose_type 1. The company row or a member row returns a talk
 * target with choose type 0. Members are shown from the local recv info table. When the user has a
 * company, onResume requests the company member list, and onSuccess replaces the table with the
 * reply before reloading the adapter from it.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ContactsAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseContactActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    /**
     * Read from extra_show_social_inlet. When false, the share entries stay hidden and get no
     * click handlers.
     */
    private boolean showSocialInlet;

    private LinearLayout companyInfoLayout;
    private TextView companyNameTv;
    private ListView memberList;
    private ContactsAdapter memberAdapter;
    /**
     * The current user's company id, or 0 when no user is stored. A value of 0 hides the company
     * row and skips the member request in onResume.
     */
    private int companyId;
    /**
     * Holds the members the adapter shows. onItemClick reads the tapped member from it by
     * position, so it and the adapter must be refreshed together, as loadMembers does.
     */
    private ContactsModel contacts = new ContactsModel();
    private TextView friendsTitleTv;

    private void initViews() {
        setPrintsTitle(R.string.text_choose_forward_contact_title);
        findViewById(R.id.back_layout).setOnClickListener(this);

        LinearLayout socialInletLayout = (LinearLayout) findViewById(R.id.social_inlet_layout);

        if (showSocialInlet) {
            socialInletLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.share_timeline_layout).setOnClickListener(this);
            findViewById(R.id.share_wechat_layout).setOnClickListener(this);
            findViewById(R.id.share_qq_layout).setOnClickListener(this);
            findViewById(R.id.share_qzone_layout).setOnClickListener(this);
        }

        companyInfoLayout = (LinearLayout) findViewById(R.id.company_info_layout);
        companyInfoLayout.setOnClickListener(this);
        ImageView companyIconIv = (ImageView) findViewById(R.id.company_icon_iv);
        ImageLoader.getInstance().loadCircleImage(null, companyIconIv, R.mipmap.icon_default_company, R.mipmap.icon_default_company, true);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        friendsTitleTv = (TextView) findViewById(R.id.friends_title_tv);
        memberList = (ListView) findViewById(R.id.company_member_list);
        memberAdapter = new ContactsAdapter(this, 0);
        memberList.setAdapter(memberAdapter);
        memberList.setOnItemClickListener(this);

        // 侧边栏索引
        TextView indexTv = (TextView) findViewById(R.id.index_tv);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar1);
        sideBar.setTextView(indexTv);
        sideBar.setOnTouchingLetterChangedListener(ChooseContactSideBarListener.create(this));

        // The stored members show at once, before any network reply.
        loadMembers();
    }

    /**
     * Choose type 1 marks a share result. shareType is the number onClick passes for the tapped
     * entry, from 0 to 3.
     */
    private void returnShareResult(int shareType) {
        Intent intent = new Intent();

        intent.putExtra("return_extra_choose_type", 1);
        intent.putExtra("return_extra_share_type", shareType);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Choose type 0 marks a talk result. The company row sends companyId as both talk id and g id
     * with source type 1. A member sends its uid with source type 0 and zeros for the rest.
     */
    private void returnTalkResult(int talkId, int sourceType, int gType, int gId) {
        Intent intent = new Intent();

        intent.putExtra("return_extra_choose_type", 0);
        intent.putExtra("return_extra_talk_id", talkId);
        intent.putExtra("return_extra_talk_type", sourceType);
        intent.putExtra("return_extra_g_type", gType);
        intent.putExtra("return_extra_g_id", gId);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        Intent intent = getIntent();

        if (intent != null) {
            showSocialInlet = intent.getBooleanExtra("extra_show_social_inlet", false);
        }

        initViews();

        if (user != null) {
            companyId = user.getCompanyid();
            String companyName = user.getCompanyname();

            if (TextUtils.isEmpty(companyName)) {
                companyName = "";
            }

            companyNameTv.setText(companyName);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.share_timeline_layout:
                returnShareResult(1);
                break;
            case R.id.share_wechat_layout:
                returnShareResult(0);
                break;
            case R.id.share_qq_layout:
                returnShareResult(2);
                break;
            case R.id.share_qzone_layout:
                returnShareResult(3);
                break;
            case R.id.company_info_layout:
                returnTalkResult(companyId, 1, 0, companyId);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Moves the list to the adapter's section for the first character of letter. A result of -1
     * leaves the list unmoved, and an empty letter would make charAt(0) throw.
     */
    void scrollToSection(String letter) {
        int position = memberAdapter.getPositionForSection(letter.charAt(0));

        if (position != -1) {
            memberList.setSelection(position);
        }
    }

    /**
     * Reads every stored member and passes them through contacts to the adapter. It runs at start
     * and after each member reply, including one that failed to parse.
     */
    private void loadMembers() {
        ArrayList<UserModel> members = DatabaseHelper.getInstance().getRecvInfoTable().queryAll();

        contacts.setContactList(members);
        memberAdapter.setContacts(contacts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onEvent(this, "custom_goods_recommend_count");

        if (companyId == 0) {
            friendsTitleTv.setText(R.string.text_no_company);
            companyInfoLayout.setVisibility(View.GONE);
        } else {
            friendsTitleTv.setText(R.string.text_company_member_title);
            companyInfoLayout.setVisibility(View.VISIBLE);
            // onSuccess or onError closes this dialog. The request runs on every resume, so the
            // list is refreshed each time the screen comes back.
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestGroupMemberList(this, companyId, 0, this, "get_company_member_list");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int uid = contacts.getItem(position).getUid();

        // Tapping yourself does nothing. Any other member is returned as a talk target.
        if (AppPrefs.getUid() != uid) {
            returnTalkResult(uid, 0, 0, 0);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        // The dialog is closed for every reply, whatever the code.
        closeDialog();

        if (code == 0) {
            if ("get_company_member_list".equals(tag)) {
                // The table is cleared before parsing, so a missing mlist leaves it empty. The
                // finally block still reloads the adapter, which then shows no members.
                DatabaseHelper.getInstance().getRecvInfoTable().deleteAll();

                try {
                    JSONArray array = jsonObject.getJSONArray("mlist");
                    List<UserModel> members = new Gson().fromJson(array.toString(), new TypeToken<List<UserModel>>() {
                    }.getType());

                    if (members != null) {
                        for (UserModel member : members) {
                            String nickname = member.getName();
                            // Each member is stored with the index letter that IndexLetterResolver
                            // gives for its name.
                            member.setNamePinyin(IndexLetterResolver.getInstance().getIndexLetter(nickname));

                            DatabaseHelper.getInstance().getRecvInfoTable().insert(member);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loadMembers();
                }
            }
        } else {
            // A non-null server msg is shown as it is, even when empty. Without a msg, only the
            // member request falls back to a fixed failure text.
            if (msg != null) {
                ToastUtils.showToast(msg);
            } else {
                if ("get_company_member_list".equals(tag)) {
                    ToastUtils.showToastRes(R.string.text_get_company_member_failed);
                }
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }
}
