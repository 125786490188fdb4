/*
 * Shows a community's themes in a pull-to-refresh list, with a header that shows the current theme
 * and opens theme settings. Each onResume resets to page 0 and calls requestThemeList. The reply
 * reaches onSuccess under the tag get_theme_list, which replaces or extends themes depending on
 * the refreshing flag and then lets onLoadFinished settle the list's refresh and load-more state.
 * page, refreshing and hasMore are shared between the load paths and the callbacks, and onError
 * steps page back when a load-more request fails. communityId comes from the launching intent and
 * can be replaced by a server reply or an activity result.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.ThemeAllAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeAllActivity extends BaseActivity
        implements View.OnClickListener,
                   AdapterView.OnItemClickListener,
                   ApiClient.ResponseCallback, XListView.XListViewListener {
    /**
     * Zero-based page to request: onLoadMore increments it, onRefresh and onResume reset it to 0,
     * and a reply's page field overwrites it.
     */
    private int page = 0;
    private ThemeAllAdapter themeAdapter;
    /**
     * Set by onSuccess: true when the last reply carried at least one theme, false when it carried
     * none, so load-more only stops after one empty reply.
     */
    private boolean hasMore;
    private RelativeLayout emptyLayout;
    private RelativeLayout themeLayout;
    private XListView listView;
    private int communityId;
    /**
     * True for a reload from page 0, so onSuccess clears themes first and onError keeps page as it
     * is; false while loading more.
     */
    private boolean refreshing;
    private TextView themeSetContent;
    /**
     * Themes collected across pages and handed to the adapter after each non-empty reply; whether
     * it is empty drives updateEmptyState and gates the header click.
     */
    private List<ThemeAllModel> themes = new ArrayList<>();

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and handles its pull
     * gestures as usual.
     */
    static boolean ignoreTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Load-more starts disabled here and is switched on by requestThemeList once a request goes
     * out; the community id stays 0 when the intent lacks the extra.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_company_home_title_theme);
        findViewById(R.id.back_layout).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.id_my_listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        Button buttonReload = (Button) findViewById(R.id.btn_reload);
        View headerView = View.inflate(this, R.layout.view_list_all_title, null);
        themeSetContent = (TextView) headerView.findViewById(R.id.theme_all_set_content);
        themeLayout = (RelativeLayout) headerView.findViewById(R.id.id_lay_theme);
        listView.addHeaderView(headerView);
        themeLayout.setOnClickListener(this);
        buttonReload.setOnClickListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(ThemeAllActivity::ignoreTouch);
        themeAdapter = new ThemeAllAdapter(this);
        listView.setAdapter(themeAdapter);
        // Marks the first load as a refresh, so onSuccess clears the list before filling it.
        refreshing = true;
        Intent intent = this.getIntent();
        if (intent != null) {
            communityId = intent.getIntExtra(
                    "extra_commiunt_id", 0);
        }
    }

    /**
     * Sends the list request for the current communityId and page with the tag get_theme_list and
     * shows a wait dialog, which onSuccess or onError closes. Enabling load-more here undoes the
     * disable that onLoadFinished applies when hasMore was false.
     */
    private void requestThemeList() {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestSpCommunity(this, 0, communityId, page, this, "get_theme_list");
    }

    /**
     * Shows the empty layout, with its reload button, instead of the list when no themes are held;
     * it runs after every reply and every error.
     */
    private void updateEmptyState() {
        if (themes == null || themes.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and activity result code 1 both land here: the load restarts from page 0
        // in refresh mode, and the footer is reset after the request is sent.
        refreshing = true;
        page = 0;
        requestThemeList();
        listView.getFooterView().setState(4, "");

    }

    @Override
    public void onLoadMore() {
        // When hasMore is false, no request is sent; the footer is set and onLoadFinished closes
        // the pending load at once, so after an empty reply a pull-up only stops the indicator.
        refreshing = false;
        if (hasMore) {
            page++;
            requestThemeList();
        } else {
            listView.getFooterView().setState(3, "123");
            onLoadFinished();
        }
    }

    /**
     * Ends both pull indicators and stamps the refresh time; when hasMore is false, load-more
     * stays off until the next request turns it back on.
     */
    public void onLoadFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 reloads from page 0. Code 2 comes from the detail screen opened in onItemClick
        // and reloads with the returned community id at the current page and mode; onResume then
        // runs as well and reloads from page 0.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
                case 2:
                    communityId = data.getIntExtra("extra_commiunt_id", 0);
                    requestThemeList();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                requestThemeList();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                ActivityNavigator.openThemeNew(this, communityId, false, 0);
                break;
            case R.id.id_lay_theme:
                    //跳转到 主题 设置
                    if (themes.size() > 0) {
                        Intent intent = new Intent(this, ThemeSetThemeActivity.class);
                        intent.putExtra("extra_commiunt_id", communityId);
                        startActivity(intent);
                    }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_all);
        initViews();
    }

    @Override
    public void onError() {
        // Only a failed load-more rolls page back, so the next pull-up asks for the same page
        // again. Example: loading page 2 fails, page drops to 1, and the next onLoadMore asks for
        // 2 again. A failed refresh stays at 0.
        if (!refreshing && page > 0) {
            page = page - 1;
        }
        closeDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        updateEmptyState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (themes != null) {
            // The item is fetched through the parent's adapter, whose positions count the list's
            // header rows, rather than through themes; a null item makes the click do nothing.
            ThemeAllModel picModel = (ThemeAllModel) parent.getAdapter().getItem(position);
            if (picModel != null) {
                Intent intent = new Intent(this, ThemeInfoActivity.class);
                intent.putExtra("extra_theme_id", picModel.getId());
                intent.putExtra("extra_commiunt_id", communityId);
                // Request code 2 brings the returned community id back through onActivityResult.
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate, so the first load happens here, and every return to this
        // screen reloads the list from the first page.
        refreshing = true;
        page = 0;
        requestThemeList();
    }

    @Override
    public void onSuccess(JSONObject json, int errorCode, String errorMsg, String tag) {
        closeDialog();
        // Any non-zero error code shows the server message and stops the indicators without
        // touching page or themes.
        if (errorCode == 0) {
            if ("get_theme_list".equals(tag)) {
                // A refresh drops the old entries before the new page is appended.
                if (refreshing) {
                    themes.clear();
                }
                List<ThemeAllModel> list = null;
                try {
                    //服务返回键值是list
                    list = json.has("theme_list") ? new Gson().fromJson(
                            json.get("theme_list").toString(),
                            new TypeToken<List<ThemeAllModel>>() {
                            }.getType()) : null;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    themes.addAll(list);
                    themeAdapter.setThemes(themes);
                    // The header text comes from the first theme of this reply: its name when its
                    // is_present value is 1, otherwise the no-theme text, so a later page also
                    // rewrites the header.
                    if (list.get(0).getIs_present()==1) {
                        themeSetContent.setText(list.get(0).getName());
                    }else{
                        themeSetContent.setText(getString(R.string.text_company_home_edit_theme_no));
                    }
                }
                //重置listView
                if (page == 0) {
                    listView.setSelection(0);
                }
                if (json.has("community_id")) {
                    try {
                        communityId = json.getInt("community_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("page")) {
                    try {
                        // The server's page value replaces the local counter, and the next
                        // onLoadMore increments from it.
                        page = json.getInt("page");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("community_admin")) {
                    try {
                        int admin= json.getInt("community_admin");
                        // Only an admin value of 1 shows the add button and the settings header;
                        // other values hide the header, and a reply without the key leaves both as
                        // they were.
                        if (admin==1) {
                            setNextButton_Image(R.drawable.bg_msg_add_theme,this);
                            themeLayout.setVisibility(View.VISIBLE);
                        }else{
                            themeLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs for every successful reply, including tags other than get_theme_list.
            updateEmptyState();
            onLoadFinished();
        } else {
            ToastUtils.showToast(errorMsg);
            listView.stopRefresh();
            listView.stopLoadMore();
            updateEmptyState();
        }
    }
}
