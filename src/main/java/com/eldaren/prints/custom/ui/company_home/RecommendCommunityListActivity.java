/*
 * Lets the user pick one community to recommend into a chat. onCreate checks the chat type, group
 * type and peer uid from the intent and builds the views only when they fit together. onResume
 * then loads the community list, and onSuccess stores it and refreshes the layout. Tapping a row
 * toggles that community's is_present flag and clears it on all the others, and the OK button
 * sends the selected community to the chat, closing the screen on success.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.ThemeSetAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐社区到当前聊天
 */
public class RecommendCommunityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
    private ListView communityList;
    private RelativeLayout emptyLayout;
    private List<ThemeAllModel> communities;
    private ThemeSetAdapter adapter;
    /**
     * Last tapped community; it stays set even after a second tap clears its is_present flag,
     * which is why the OK handler checks the flag too.
     */
    private ThemeAllModel selected;

    /**
     * chatType and peerUid are required; groupType is required only when chatType is 1. All three
     * default to -1 when absent.
     */
    private int chatType;
    private int groupType;
    private int peerUid;
    /**
     * Null until initView runs, so onResume uses it to tell whether the views were built.
     */
    private View dataLayout;

    private void initView() {
        setPrintsTitle(R.string.text_recommend_community_title);
        setNextButton_Button(R.string.text_ok, this);
        findViewById(R.id.back_layout).setOnClickListener(this);

        dataLayout = findViewById(R.id.data_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        communityList = (ListViewInScrollView) findViewById(R.id.community_list);
        communityList.setOnItemClickListener(this);

        adapter = new ThemeSetAdapter(this);
        communityList.setAdapter(adapter);
    }

    private void loadCommunityList(){
        showDialog(R.string.text_dialog_waiting,false);
        ApiRequest.getCommunityList(this,this,"tag_get_community_list");
    }

    private void updateView(){
        if (communities == null || communities.size() == 0){
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter is given the communities list itself, so flags changed in onItemClick
            // show after notifyDataSetChanged.
            adapter.setThemes(communities);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // The request is sent only if the last tapped community still has is_present 1;
            // tapping a row twice deselects it, and OK then only shows a toast. This request opens
            // no waiting dialog, and its success finishes the screen.
            case R.id.next_step_layout:
                //请求接口，确认添加
                if (selected == null || selected.getIs_present() == 0){
                    ToastUtils.showToastRes(R.string.text_recommend_un_select);
                }else{
                    ApiRequest.recommendCommunityToChat(this,chatType,groupType,peerUid,selected.getId(),this,"tag_recommend_community_to_chat");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_community);
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToastRes(R.string.text_error_extra_error);
        } else {
            chatType = intent.getIntExtra("extra_chat_type", -1);
            groupType = intent.getIntExtra("extra_group_type", -1);
            peerUid = intent.getIntExtra("extra_peer_uid", -1);

            // An invalid combination only shows a toast; the views stay unbuilt, so onResume loads
            // nothing.
            if (chatType == -1 || peerUid == -1) {
                ToastUtils.showToastRes(R.string.text_error_extra_error);
            }else if (chatType == 1 && groupType == -1){
                ToastUtils.showToastRes(R.string.text_error_extra_error);
            }else {
                initView();
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
        updateView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(communities != null){
            // The row's object is changed in place, so the new flag is seen by both the adapter
            // and communities.
            selected = (ThemeAllModel) parent.getAdapter().getItem(position);
            if (selected.getIs_present() == 1){
                selected.setIs_present(0);
            }else {
                selected.setIs_present(1);
            }

            // A copy of communities without the tapped entry, matched by id, is used to reset
            // every other row to 0. This gives single selection: tapping A and then B leaves only
            // B marked.
            List<ThemeAllModel> list = new ArrayList<>();
            list.addAll(communities);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == selected.getId()){
                    list.remove(selected);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIs_present(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the first start, when the views exist.
        if (dataLayout != null) {
            loadCommunityList();
        }
    }

    @Override
    public void onSuccess(JSONObject result, int mErrorCode, String errorMessage, String mRequestTag) {
        closeDialog();
        if (mErrorCode == 0) {
            if ("tag_get_community_list".equals(mRequestTag)) {
                try {
                    // A response without community_list keeps the list loaded before.
                    if (result.has("community_list")) {
                        communities = new Gson().fromJson(result.get("community_list").toString(),
                                new TypeToken<List<ThemeAllModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("tag_recommend_community_to_chat".equals(mRequestTag)) {
                finish();
            }

        }else {
            // A failure of either request is reported through the server message when one is
            // given.
            if(!TextUtils.isEmpty(errorMessage)){
                ToastUtils.showToast(errorMessage);
            }
        }
        // Runs for every response, so the empty layout appears whenever no communities are held.
        updateView();
    }
}
