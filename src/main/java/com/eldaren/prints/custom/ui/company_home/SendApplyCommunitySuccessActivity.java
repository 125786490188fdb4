/*
 * Confirms that a community application was sent and suggests further communities. initViews sets
 * the title, puts a close button in place of back, attaches the adapter and starts
 * loadRecommendList. Its success callback parses the server list into recommendList and shows at
 * most the first five entries. Taps are looked up in recommendList, which works because the shown
 * rows are a prefix of it in the same order. Members of a tapped community go to its chat, and
 * everyone else goes to the community info page.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.SearchCommunityAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.company_home.SearchCommunityModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendApplyCommunitySuccessActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private List<SearchCommunityModel> recommendList;
    private SearchCommunityAdapter recommendAdapter;

    private void initViews() {
        setPrintsTitle(R.string.text_send_success);
        hideBackLayout();
        setNextButton_Button(R.string.text_close, this::onCloseClick);

        ListViewInScrollView recommendLv = (ListViewInScrollView)
                findViewById(R.id.recommend_lv);

        recommendAdapter = new SearchCommunityAdapter(this, recommendList);
        recommendLv.setAdapter(recommendAdapter);
        recommendLv.setOnItemClickListener(this);
        loadRecommendList();
    }

    final void onCloseClick(View view) {
        finish();
    }

    private void loadRecommendList() {
        showWaitingDailog(false);
        ApiRequest.requestSimpleG(this, new ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, int state, String msg, String tag) {
                Logger.warn("xxx", jsonObject.toString());
                closeDialog();

                if (state == 0) {
                    recommendList = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<List<SearchCommunityModel>>(){}.getType());
                    List<SearchCommunityModel> topTenList = new ArrayList<>();
                    // A null parse result leaves the short list empty, so the adapter is cleared
                    // rather than given null.
                    if(recommendList != null) {
                        // Counts models as they are added and stops once five are in, so a list of
                        // three yields all three and a list of twelve yields its first five.
                        int index = 0;
                        for (SearchCommunityModel model : recommendList) {
                            index++;
                            topTenList.add(model);
                            if (index == 5) break;
                        }
                    }
                    recommendAdapter.setItems(topTenList);
                }
            }
        }, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_apply_community_success);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the full recommendList; since the adapter holds its first five in the
        // same order, positions 0 to 4 map to the same models. An in_community value of 1 opens
        // the community chat, and otherwise the info screen receives the id.
        SearchCommunityModel model = recommendList.get(position);
        if(model.getIn_community() == 1) {
            ActivityNavigator.openChatByRecvInfoFromContext(
                    (Context) this, 0, 1,
                    14, model.getCommunity_id(), "");
        }else {
            Intent intent = new Intent(SendApplyCommunitySuccessActivity.this, CommunityInfoActivity.class);
            intent.putExtra("key_community_id", recommendList.get(position).getCommunity_id());
            startActivity(intent);
        }

    }
}
