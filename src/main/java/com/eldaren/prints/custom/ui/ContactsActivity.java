/*
 * Shows either company members (contact type 1) or friends (type 2) as a letter-indexed list,
 * first from a local database table and then refreshed from the server. onCreate reads the type
 * from the intent and the current user from the database, initViews wires the list, side bar and
 * optional search header and shows the cached rows, and onResume sends the request that matches
 * the type. onSuccess clears that type's table, stores each parsed person with an index letter,
 * then reloads the list from the table, so the screen always mirrors the table. The request tag
 * string links each response to its handling branch.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ContactsAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.ContactsModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.personservice.ContactModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.personservice.AddColleaguesActivity;
import com.eldaren.prints.custom.ui.personservice.AddFriendActivity;
import com.eldaren.prints.custom.ui.view.SideBar;
import com.eldaren.prints.custom.utils.IndexLetterResolver;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ApiClient.ResponseCallback{

    private ContactsAdapter adapter;
    private ListView memberListView;
    private int companyId;
    private TextView companyNameView;
    private TextView friendsTitleView;
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private LinearLayout companyInfoLayout;
    /**
     * One model instance is reused for every showContacts call; only its list is replaced.
     */
    private ContactsModel contactsModel=new ContactsModel();
    /**
     * Overwritten from the intent in onCreate; a missing extra gives -1, which closes the screen.
     */
    private int contactType=1;

    private UserModel currentUser;
    /**
     * Stays null until a friends response arrives; the search header passes it on, so a tap before
     * then passes null.
     */
    private List<UserModel> friendList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // May be null; then companyId stays 0 and the next button is hidden.
        currentUser= DatabaseHelper.getInstance().getMessageTable().queryCurrentUser();

        Intent intent=getIntent();
        if(intent!=null)
            contactType=intent.getIntExtra("extra_contact_type",-1);

        if(contactType==-1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        // Must run before the company name is set, because it looks up companyNameView.
        initViews();

        if(currentUser!=null) {
            companyId = currentUser.getCompanyid();

            String companyName = currentUser.getCompanyname();
            if (TextUtils.isEmpty(companyName))
                companyName = "";
            companyNameView.setText(companyName);
        }
        else
            hideNextButton();
    }

    private void initViews() {

        setNextButton_Image(R.drawable.icon_contacts_next_btn_selector,this);

        if(contactType==1)
            setPrintsTitle(R.string.text_company_member_title);
        else
            setPrintsTitle(R.string.text_friends_title);

        findViewById(R.id.back_layout).setOnClickListener(this);

        companyInfoLayout=(LinearLayout)findViewById(R.id.company_info_layout);
        companyInfoLayout.setOnClickListener(this);
        ImageView logoImageView=(ImageView)findViewById(R.id.company_icon_iv);
        // Passes no image source, with the default company icon given for both drawable arguments.
        ImageLoader.getInstance().loadCircleImage(null,logoImageView,R.mipmap.icon_default_company,R.mipmap.icon_default_company,true);

        companyNameView=(TextView)findViewById(R.id.company_name_tv);
        friendsTitleView=(TextView)findViewById(R.id.friends_title_tv);

        memberListView = (ListView) findViewById(R.id.company_member_list);
        emptyLayout=(RelativeLayout)findViewById(R.id.empty_layout);
        contentLayout=(LinearLayout)findViewById(R.id.id_lay_has_data);

        // Adapter mode 0 for members; any other contact type uses mode 1.
        int adapterType= contactType==1?0:1;
        adapter=new ContactsAdapter(this,adapterType);
        memberListView.setAdapter(adapter);

        memberListView.setOnItemClickListener(this);

        SideBar indexSideBar;
        // Friends mode adds a search row at list position 0, which shifts every person down by
        // one; onItemClick and scrollToSection account for this offset.
        if(contactType==2) {
            //头部
            View headerView=View.inflate(this,R.layout.view_search_item,null);
            memberListView.addHeaderView(headerView,null,true);

            indexSideBar=(SideBar)findViewById(R.id.sidebar2);

            findViewById(R.id.sidebar1).setVisibility(View.GONE);
            findViewById(R.id.sidebar2).setVisibility(View.VISIBLE);
        }
        else {
            indexSideBar = (SideBar) findViewById(R.id.sidebar1);

            findViewById(R.id.sidebar1).setVisibility(View.VISIBLE);
            findViewById(R.id.sidebar2).setVisibility(View.GONE);
        }
        indexSideBar.setTextView((TextView) findViewById(R.id.index_tv));
        indexSideBar.setOnTouchingLetterChangedListener(letter -> scrollToSection(letter));

        // Cached rows appear at once; onResume then asks the server for fresh data.
        if(contactType==1) {
            List<UserModel> contacts =DatabaseHelper.getInstance().getRecvInfoTable().queryAll();
            showContacts(contacts);
        }
        else if(contactType==2){
            List<UserModel> contacts =DatabaseHelper.getInstance().getReplaceTable().queryAll();
            showContacts(contacts);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;

            case R.id.next_step_layout:
                if(contactType==1) {
                    Intent intent=new Intent(this,AddColleaguesActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(this,AddFriendActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.company_info_layout:
                // Looks up a stored chat record using the same type 1, group type 0 and company id
                // that a new record is given below. If none exists, one is built and inserted so
                // the chat screen always receives a persisted record. currentUser is non-null here
                // because the company row is shown only when companyId is non-zero, and companyId
                // is set only from a non-null user.
                RecvInfoModel recvInfoModel=DatabaseHelper.getInstance().getContactsInfoTable().query(companyId, 1, 0, companyId);
                if(recvInfoModel==null){
                    recvInfoModel=new RecvInfoModel();
                    recvInfoModel.setType(1);
                    recvInfoModel.setgType(0);
                    recvInfoModel.setGid(companyId);
                    recvInfoModel.setName(currentUser.getCompanyname());
                    DatabaseHelper.getInstance().getContactsInfoTable().insert(recvInfoModel);
                }
                openChat(recvInfoModel);
                break;
        }
    }

    /**
     * Hands the record to the chat screen as a Serializable extra.
     */
    private void openChat(RecvInfoModel recvInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_recv_info", recvInfoModel);
        Intent intent=new Intent(ContactsActivity.this,ChatMsgViewActivity.class);
        intent.putExtras(bundle);
        ContactsActivity.this.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen, so each return refetches the
        // list. companyId 0 covers both a user without a company and no current user: the screen
        // shows the no-company text and sends no request.
        if(contactType==1) {
            if (companyId == 0) {
                friendsTitleView.setText(R.string.text_no_company);
                companyInfoLayout.setVisibility(View.GONE);
            } else {
                friendsTitleView.setText(R.string.text_company_member_title);
                companyInfoLayout.setVisibility(View.VISIBLE);

                // The dialog is closed in onSuccess or onError.
                showDialog(R.string.text_dialog_waiting, false);
                ApiRequest.requestCompanyMemberList(this, companyId, 0, this, "get_company_member_list");
            }
        }
        else{
            companyInfoLayout.setVisibility(View.GONE);
            friendsTitleView.setVisibility(View.GONE);
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestFriendsList(this,1,this,"get_friends_list");
        }
    }

    /**
     * Only the first character of the letter is used. -1 means no entry starts with it. The header
     * count is added so that, in friends mode, adapter position 3 becomes list position 4.
     */
    void scrollToSection(String section) {
        char c=section.charAt(0);
        int position = adapter.getPositionForSection(c);
        if (position != -1) {
            memberListView.setSelection(position + memberListView.getHeaderViewsCount());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 in friends mode is the search header, not a person.
        if(contactType==2&&position==0) {
            ActivityNavigator.openSearchFromList(ContactsActivity.this, friendList, 2, false, 0);
            return;
        }

        // With a header present, ListView wraps the adapter, so parent.getAdapter() maps this list
        // position to the right item.
        UserModel user =(UserModel)parent.getAdapter().getItem(position);
        if(user==null)
            return;

        int uid=user.getUid();

        // Tapping your own entry opens your own profile rather than a detail page.
        if(currentUser!=null&&uid==currentUser.getUid()) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            this.startActivity(intent);
        }
        else if (contactType==1)
            ActivityNavigator.openPersonDetail(this, uid, 0, 1, false, 0);
        else
            ActivityNavigator.openStewardSetupDefault(this, uid, 0, false, 0);
    }

    /**
     * Null or empty input only switches to the empty layout; the adapter keeps its previous data
     * hidden behind it.
     */
    private void showContacts(List<UserModel> contactList) {
        if(contactList==null||contactList.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }

        contactsModel.setContactList(contactList);
        adapter.setContacts(contactsModel);

        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(JSONObject response, int code, String msg, String tag) {
        closeDialog();
        if(code==0){
            if("get_company_member_list".equals(tag)){
                // The table is emptied before parsing. Because the finally block reloads from the
                // table regardless, a JSONException leaves on screen only the rows inserted before
                // the failure.
                DatabaseHelper.getInstance().getRecvInfoTable().deleteAll();

                try {
                    JSONArray companyMemberList=response.getJSONArray("mlist");
                    Gson gson = new Gson();
                    List<UserModel> memberList=gson.fromJson(companyMemberList.toString(),new TypeToken<List<UserModel>>(){}.getType());
                    if(memberList!=null){
                        for (UserModel model:memberList){
                            //更新首字母
                            String name=model.getName();
                            String indexLetter= IndexLetterResolver.getInstance().getIndexLetter(name);
                            // The resolved index letter is kept in the namePinyin field of each
                            // stored row.
                            model.setNamePinyin(indexLetter);

                            DatabaseHelper.getInstance().getRecvInfoTable().insert(model);
                            DatabaseHelper.getInstance().getCmContactsTable().save(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    List<UserModel> memberList=DatabaseHelper.getInstance().getRecvInfoTable().queryAll();
                    showContacts(memberList);
                }
            }
            else if("get_friends_list".equals(tag)){
                // If the response has no "contact_list", the friends table and the list stay as
                // they were, and friendList stays null.
                friendList=null;
                if(response.has("contact_list")) {
                    DatabaseHelper.getInstance().getReplaceTable().deleteAll();

                    try {
                        Object contactList=response.get("contact_list");
                        Gson gson = new Gson();
                        // "contact_list" is parsed as a single object whose friend list holds the
                        // people.
                        ContactModel model = gson.fromJson(contactList.toString(), new TypeToken<ContactModel>() {}.getType());
                        if (model!=null&&model.getFriend()!=null){
                            friendList=model.getFriend();
                            for (UserModel item :friendList){
                                String name = item.getName();
                                String indexLetter = IndexLetterResolver.getInstance().getIndexLetter(name);
                                item.setNamePinyin(indexLetter);
                                DatabaseHelper.getInstance().getReplaceTable().insert(item);
                                DatabaseHelper.getInstance().getCmContactsTable().save(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // From here on friendList holds the table rows, and the search header
                        // passes these.
                        friendList = DatabaseHelper.getInstance().getReplaceTable().queryAll();
                        showContacts(friendList);
                    }
                }
            }
        }
        else{
            // A server message takes priority; the fallback text exists only for the member
            // request.
            if(msg!=null)
                ToastUtils.showToast(msg);
            else{
                if("get_company_member_list".equals(tag))
                    ToastUtils.showToastRes(R.string.text_get_company_member_failed);
            }
        }
    }

    @Override
    public void onError() {
        // Network failure just closes the dialog; the list keeps showing the cached rows.
        closeDialog();
    }
}
