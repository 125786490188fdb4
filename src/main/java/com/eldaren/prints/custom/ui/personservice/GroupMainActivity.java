/*
 * Lists the user's housekeeper groups and opens one when tapped. initView wires the list and fires
 * the first load, and onResume loads the list again. A successful reply's "list" array is parsed
 * into groups, and refreshList either fills the adapter or shows the empty layout. A tap on a
 * community (gtype 14) that the user is not in opens its info page; any other tap opens the group
 * chat.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.HouseKeeperGroupAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.personservice.HouseKeeperGroupModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityInfoActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMainActivity extends BaseActivity implements View.OnClickListener
    , AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

    private ListView listView;

    /**
     * Null until the first successful load; each load replaces it with a new parsed list.
     */
    private List<HouseKeeperGroupModel> groups;
    private HouseKeeperGroupAdapter adapter;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);
        initView();
    }

    private void initView() {
        setPrintsTitle(R.string.text_set_house_main_group);
        listView = (ListView) findViewById(R.id.my_team_main_list);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        adapter = new HouseKeeperGroupAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        // onResume also calls loadGroupList, so on first launch the list is requested twice: once
        // here and once on resume.
        loadGroupList();
    }

    private void loadGroupList() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestGroupMainList(this, this, "request_get_group_main_list");
    }

    private void refreshList() {
        // When there are no groups the adapter is not updated, so it keeps any rows it had before;
        // only the visibility changes.
        if (groups == null || groups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.setGroups(groups);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject object, int flag, String msg, String tag) {
        closeDialog();
        if (flag == 0) {
            if ("request_get_group_main_list".equals(tag)) {
                // A reply without "list" leaves groups and the screen as they were.
                if (object.has("list")) {
                    try {
                        Gson gson = new Gson();
                        groups = gson.fromJson(object.get("list").toString(),
                                new TypeToken<List<HouseKeeperGroupModel>>() {
                                }.getType());
                        refreshList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A failed reply shows the generic error toast only for this list request.
            if ("request_get_group_main_list".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_request_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseKeeperGroupModel model = (HouseKeeperGroupModel) parent.getAdapter().getItem(position);
        if (model != null) {
            // A model with gtype 14 and in_community 0 opens CommunityInfoActivity with its gid;
            // the same gtype with in_community 1, or any other gtype, goes to the chat branch.
            if (model.getGtype() == 14 && model.getIn_community() == 0) {
                Intent intent = new Intent(this, CommunityInfoActivity.class);
                intent.putExtra("key_community_id", model.getGid());
                startActivity(intent);
            } else {
                // The gid goes in as both the first and the fourth argument, with no chat title.
                ActivityNavigator.openChatByRecvInfoFromContext((Context) this, model.getGid(), 1,
                        model.getGtype(), model.getGid(), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made elsewhere, such as joining a
        // community, show up in the list.
        loadGroupList();
    }
}
