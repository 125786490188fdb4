/*
 * Lets the user search communities by name and open one of the results. initView builds the views
 * and the adapter, then initSearchView focuses the input, shows the keyboard after a short delay,
 * and hooks text changes and the IME search action to search(). search() sends the trimmed query
 * through ApiRequest.searchCommunity, with this activity as the callback and the tag
 * "search_persom". onSuccess parses the returned "list" with Gson into communityModels, passes it
 * to the adapter, and switches between the empty view and the list. A row tap reads the same
 * communityModels by position and opens either the chat or the community info screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.SearchCommunityAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.SearchCommunityModel;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.personservice.PersonActivity;
import com.eldaren.prints.custom.ui.view.personservice.SearchEditText;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 查询群
 */

public class CommunitySearchActivity extends PersonActivity implements View.OnClickListener, ResponseCallback {

    private SearchEditText searchEditText;
    /**
     * contentLayout starts hidden and runs search() again when tapped; emptyLayout starts hidden
     * and is shown only after a successful search yields no rows.
     */
    private View contentLayout, emptyLayout;
    private TextView searchTextView, cancelTextView;
    private ListView resultList;
    private SearchCommunityAdapter adapter;
    private View contentLine;
    private UserModel user;
    /**
     * Replaced as a whole by each successful search response; onCommunityItemClick indexes it by
     * row position, so it must stay the same list the adapter was last given.
     */
    private List<SearchCommunityModel> communityModels;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_friend_search);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.search_content_ll);
        contentLine = findViewById(R.id.search_content_line);
        contentLayout.setVisibility(View.GONE);
        contentLine.setVisibility(View.GONE);
        contentLayout.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.person_search_tv);
        cancelTextView = (TextView) findViewById(R.id.person_search_cancel);
        cancelTextView.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.search_person_lv);
        // communityModels has not been assigned yet here, so rows only appear once onSuccess calls
        // adapter.setItems.
        adapter = new SearchCommunityAdapter(CommunitySearchActivity.this, communityModels);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(CommunitySearchItemClickListener.create(this));
        initSearchView();
    }

    /**
     * Looks up the tapped row in communityModels; in_community == 1 opens the chat for that
     * community id, and any other value opens CommunityInfoActivity with the id under
     * "key_community_id".
     */
    final void onCommunityItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchCommunityModel communityModel = communityModels.get(position);
        if (communityModel.getIn_community() == 1){
            ActivityNavigator.openChatByRecvInfoFromContext((Context) CommunitySearchActivity.this, 0, 1, 14, communityModel.getCommunity_id(), "");
        }else {
            Intent i_c_h = new Intent(CommunitySearchActivity.this, CommunityInfoActivity.class);
            i_c_h.putExtra("key_community_id", communityModels.get(position).getCommunity_id());
            startActivity(i_c_h);
        }
    }

    @Override
    protected void loadData() {
        // Reads the signed-in user from the local database.
        user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen; tapping the content row repeats the search with whatever text
        // is currently in the field.
        switch (v.getId()) {
            case R.id.person_search_cancel:
                finish();
                break;
            case R.id.search_content_ll:
                search();
                break;
        }
    }

    @Override
    public void onError() {
        // A failed request only closes the progress dialog; the list and the empty view keep their
        // current state.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject js, int status, String msg, String tag) {
        closeDialog();
        Logger.warn("search", js.toString());
        // Only status 0 updates the list, and only for the search tag; any other status shows the
        // empty-result dialog and leaves the list untouched.
        if (status == 0) {
            if (tag.equals("search_persom")) {
                // If "list" is absent, communityModels keeps its previous value, so the visibility
                // check below reflects the earlier results.
                if (js.has("list")) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type of the generic list, so Gson builds
                    // SearchCommunityModel objects instead of untyped maps.
                    communityModels = gson.fromJson(js.optString("list"), new TypeToken<List<SearchCommunityModel>>() {
                    }.getType());
                    adapter.setItems(communityModels);
                }
                // Covers both a list that has never been parsed and an empty array; for example,
                // "[]" gives size 0, so the empty layout is shown and the list is hidden.
                if (communityModels == null || communityModels.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showEmptyDialog();
        }
    }

    private void hideKeyboard(TextView searchEditText) {
        InputMethodManager inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method is not active, there is no keyboard to hide, so the method returns
        // without calling it.
        if (!inputMethodManager.isActive()) {
            return;
        }
        // Uses the text view's window token, which hideSoftInputFromWindow needs in order to find
        // the keyboard's target window.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
    }

    private void initSearchView() {
        searchEditText = (SearchEditText) findViewById(R.id.person_seach_edit);
        searchEditText.setHint(R.string.text_search_community_hint);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        // The timer runs its task once, 555 ms after scheduling, and cancels itself inside run so
        // its background thread stops.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {//稍作延迟后弹出软键盘
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, 0);
            }
        }, 555);
        // The editor action listener passes IME actions to onEditorAction.
        searchEditText.setOnEditorActionListener(CommunitySearchEditorActionListener.create(this));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a search, so typing sends one request per change; clearing or
                // blanking the field sends nothing because search() returns early on empty text.
                search();
            }
        });
    }

    /**
     * Returns true, which consumes the event, only for IME_ACTION_SEARCH, after hiding the
     * keyboard and searching; other actions return false and fall through to default handling.
     */
    final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isSearch = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(textView);
            isSearch = true;
            search();
        }
        return isSearch;
    }

    private void search() {
        // The query is trimmed first, so input such as "  ab " is sent as "ab", and input made
        // only of spaces is dropped.
        final String nameStr = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            return;
        }else
        ApiRequest.searchCommunity(CommunitySearchActivity.this, nameStr, CommunitySearchActivity.this, "search_persom");
    }

    private void showEmptyDialog() {
        // Shown when a response has a non-zero status; its single button dismisses it through
        // dismissDialog.
        ConfirmDialog confirmDialog = ConfirmDialog.createWithLayout(CommunitySearchActivity.this, R.layout.dialog_ok_btn_dialog_layout);
        confirmDialog.setMessage(R.string.text_community_empty_body).setTitle(" ").setButtonText(R.string.text_person_ok).setOnConfirmListener(CommunitySearchDialogClickListener.create(confirmDialog)).show();
    }

    /**
     * Only dismisses the dialog; the view argument is unused.
     */
    static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }
}
