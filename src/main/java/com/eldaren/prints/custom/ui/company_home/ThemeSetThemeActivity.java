/*
 * Shows a community's themes in a pull-to-refresh list that loads page by page, and lets the user
 * mark one as the present theme. onResume and onRefresh reset page to 0 and set refreshing so the
 * next list reply replaces the data; onLoadMore clears refreshing so the reply is appended.
 * Replies reach onSuccess, which parses theme_list with Gson, sets hasMore by whether the page was
 * empty and takes the next page counter from the reply. The confirm button opens a dialog when a
 * theme is flagged present, otherwise sends the present-theme request with flag 0 for any selected
 * theme and closes; a set-now reply always closes the screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.ThemeSetAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题设置
 *
 */
public class ThemeSetThemeActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {

    private XListView listView;
    private RelativeLayout emptyLayout;
    private ThemeSetAdapter themeAdapter;

    private ConfirmDialog confirmDialog;

    /**
     * Page index sent with each list request; onLoadMore increments it, and onSuccess overwrites
     * it with the reply's page value when one is present.
     */
    private int page = 0;
    private List<ThemeAllModel> themes = new ArrayList<>();
    private int communityId;

    /**
     * True for reloads from page 0, which clear themes before adding the reply; false for
     * load-more, which appends.
     */
    private boolean refreshing;
    /**
     * False once a list reply had no themes; decides whether onLoadMore requests another page and
     * whether pull-load stays enabled.
     */
    private boolean hasMore;

    /**
     * Last tapped theme; stays null until an item is tapped.
     */
    private ThemeAllModel selectedTheme;

    final void onDialogCancel(View view) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the set-now request with flag 1 only when the selected theme is flagged present; the
     * reply tagged get_theme_edit_set_now closes the screen in onSuccess.
     */
    final void onSetNowConfirm(View view) {
        try {
            if (selectedTheme == null) {
                confirmDialog.dismiss();
                finish();
            }
            if (selectedTheme.getIs_present() == 1) {
                ApiRequest.requestPresentTheme(this, 1, selectedTheme.getId(), this, "get_theme_edit_set_now");
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false so the touch is not consumed and the list keeps handling scrolls and taps.
     */
    static boolean onListTouch(View view, MotionEvent event) {
        return false;
    }

    private void initViews() {
        setPrintsTitle(R.string.text_company_home_title_theme_set);
        setNextButton_Button(R.string.text_company_home_edit_theme_queding, this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.next_step_layout).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.id_my_listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        ((Button) findViewById(R.id.btn_reload)).setOnClickListener(this);

        // Pull-load stays off until the first loadThemes call turns it on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(ThemeSetThemeTouchListener.getInstance());
        themeAdapter = new ThemeSetAdapter(this);
        listView.setAdapter(themeAdapter);

        // Marks the first load as a refresh; onResume sets the same state before loading.
        refreshing = true;
    }

    /**
     * Re-reads the community id from the intent on each call, so an id written back in
     * onActivityResult is picked up; the waiting dialog is closed in onSuccess or onError.
     */
    private void loadThemes() {
        Intent intent = getIntent();
        if (intent != null) {
            communityId = intent.getIntExtra("extra_commiunt_id", 0);
        }
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestSpCommunity(this, 1, communityId, page, this, "get_theme_list");
    }

    /**
     * Empty or null data swaps the list for the empty layout, whose reload button calls
     * loadThemes.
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

    private void showSetNowDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }

        confirmDialog.setTitleText(R.string.text_set_theme_now).setMessageText(R.string.text_dialog_commit_theme_status)
                .setConfirmListener(ThemeSetThemeConfirmClickListener.create(this))
                .setCancelListener(ThemeSetThemeCancelClickListener.create(this));
        confirmDialog.show();
    }

    /**
     * Restarts from page 0 and resets the footer state; the refreshing flag makes the reply
     * replace the list.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        page = 0;
        loadThemes();
        listView.getFooterView().setState(4, "");
    }

    /**
     * With more data, asks for the next page; otherwise sets the footer to the same state
     * onLoadComplete uses when nothing remains and ends the loading indicators at once.
     */
    @Override
    public void onLoadMore() {
        refreshing = false;
        if (hasMore) {
            page++;
            loadThemes();
        } else {
            listView.getFooterView().setState(3, "123");
            onLoadComplete();
        }
    }

    /**
     * 更新xlistview的状态
     */

    public void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());

        // Once a page comes back empty, pull-load is switched off until loadThemes enables it
        // again.
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }

        updateEmptyState();
    }

    /**
     * Result 1 reloads from page 0; result 2 takes a new community id and stores it in the
     * launching intent so later loads and refreshes keep using it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
                case 2:
                    communityId = data.getIntExtra("extra_commiunt_id", 0);
                    getIntent().putExtra("extra_commiunt_id", communityId);
                    loadThemes();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                loadThemes();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // haveNow becomes 1 when any theme carries the present flag, including one just
                // toggled on in onItemClick.
                int haveNow = 0;
                for (int i = 0; i < themes.size(); i++) {
                    if (themes.get(i).getIs_present() == 1) {
                        haveNow = 1;
                    }
                }
                if (haveNow != 0) {
                    showSetNowDialog();
                } else {
                    // With no flagged theme, the selected theme, if any, is sent with flag 0 and
                    // the screen closes without waiting for the reply.
                    if (selectedTheme != null) {
                        ApiRequest.requestPresentTheme(this, 0, selectedTheme.getId(), this, "get_theme_edit_set_now");
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_set);
        initViews();
    }

    /**
     * Stops both indicators but leaves page, hasMore and the loaded themes as they were.
     */
    @Override
    public void onError() {
        closeDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        updateEmptyState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (themes != null) {
            selectedTheme = (ThemeAllModel) parent.getAdapter().getItem(position);
            if (selectedTheme.getIs_present() == 1) {
                selectedTheme.setIs_present(0);
            } else {
                selectedTheme.setIs_present(1);
            }
            List<ThemeAllModel> list = new ArrayList<>();
            list.addAll(themes);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == selectedTheme.getId()) {
                    list.remove(selectedTheme);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIs_present(0);
            }
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate. The list is
        // reloaded from page 0 and replaced.
        refreshing = true;
        page = 0;
        loadThemes();
    }

    /**
     * Only replies tagged get_theme_list touch the data; a missing or unparsable theme_list leaves
     * data null, which counts as no more pages. The page counter is read from the reply after the
     * page == 0 check, so that check still sees the requested page.
     */
    @Override
    public void onSuccess(JSONObject response, int error_code, String error_message, String requestTag) {
        closeDialog();
        if (error_code == 0) {
            if ("get_theme_list".equals(requestTag)) {
                if (refreshing) {
                    themes.clear();
                }
                List<ThemeAllModel> data = null;
                try {
                    if (response.has("theme_list")) {
                        Gson gson = new Gson();
                        data = gson.fromJson(response.get("theme_list")
                                .toString(), new TypeToken<List<ThemeAllModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty page keeps the current themes and only sets hasMore false; a refresh
                // that returns nothing therefore leaves the list cleared and shows the empty
                // layout.
                if (data == null || data.isEmpty()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    themes.addAll(data);
                    themeAdapter.setThemes(themes);
                }

                if (page == 0) {
                    listView.setSelection(0);
                }
                if (response.has("page")) {
                    try {
                        page = response.getInt("page");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateEmptyState();
            onLoadComplete();
        } else {
            onLoadComplete();
        }
        // Set-now replies close the screen whatever the error code; other failures toast the
        // server message.
        if ("get_theme_edit_set_now".equals(requestTag)) {
            finish();
        } else if (error_code != 0) {
            ToastUtils.showToast(error_message);
            updateEmptyState();
        }
    }
}
