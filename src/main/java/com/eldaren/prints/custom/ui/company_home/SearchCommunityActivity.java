/*
 * Shows a list of communities fetched from the server and routes each tap: communities the user
 * already belongs to open a chat, and the others open a community info page. onCreate wires the
 * click handlers and the adapter, then requests the list. The success callback replaces
 * communityList and pushes it into the adapter, so the item handler reads the same list the
 * adapter shows. A separate search entry opens the community search screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.SearchCommunityAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.company_home.SearchCommunityModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;

import java.util.List;

import org.json.JSONObject;

public class SearchCommunityActivity extends BaseActivity {

    @BindView(R.id.lv_list)
    ListView lvList;

    private SearchCommunityAdapter communityAdapter;
    private List<SearchCommunityModel> communityList;


    final void onSearchClick(View view) {
        startActivity(new Intent(this, CommunitySearchActivity.class));
    }

    /**
     * Looks up the model by the tapped position in communityList, which matches the adapter rows
     * because onSuccess gives both the same list. An in_community value of 1 means membership and
     * opens the chat; any other value sends the community id to the info screen under
     * key_community_id.
     */
    final void onCommunityItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        SearchCommunityModel model = communityList.get(pos);
        if(model.getIn_community() == 1) {
            ActivityNavigator.openChatByRecvInfoFromContext(
                    (Context) this, 0, 1,
                    14, model.getCommunity_id(), "");
        }else {
            Intent intent = new Intent(SearchCommunityActivity.this, CommunityInfoActivity.class);
            intent.putExtra("key_community_id", communityList.get(pos).getCommunity_id());
            startActivity(intent);
        }


    }

    final void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community);
        setPrintsTitle(R.string.text_search_community_title);
        findViewById(R.id.back_layout).setOnClickListener(this::onBackClick);
        // Binding here fills lvList, which has to happen before the adapter and item listener are
        // attached below.
        ButterKnife.bind(this);
        findViewById(R.id.person_search_tv).setOnClickListener(this::onSearchClick);

        communityAdapter= new SearchCommunityAdapter(this,communityList);
        lvList.setAdapter(communityAdapter);
        lvList.setOnItemClickListener(this::onCommunityItemClick);
        showWaitingDailog(true);
        ApiRequest.requestSimpleG(SearchCommunityActivity.this, new ResponseCallback() {
            @Override
            public void onError() {
            closeDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, int state, String msg, String tag) {
                closeDialog();
                // State 0 is the only state that updates the list; on any other state the dialog
                // is closed and the current items stay.
                if (state == 0){
                    communityList = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<List<SearchCommunityModel>>(){}.getType());
                    communityAdapter.setItems(communityList);
                }

            }
        }, "");
    }
}
