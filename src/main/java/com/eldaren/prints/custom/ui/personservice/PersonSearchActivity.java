/*
 * Searches by keyword and lists matching people, groups and companies. PersonActivity.onCreate
 * calls initView, which sets the layout and wires the listeners. Typing shows a row that repeats
 * the keyword and clears old results. The search key or a tap on that row calls doSearch.
 * onSuccess parses the "list" array into results and either shows the list or an empty-result
 * dialog. The adapter and openSearchResult share the results field, so a row's position indexes
 * straight into it.
 */
package com.eldaren.prints.custom.ui.personservice;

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
import com.eldaren.prints.custom.adapters2.PersonSearchAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.personservice.PesonSearchModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.personservice.SearchEditText;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PersonSearchActivity extends PersonActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private SearchEditText searchEdit;
    private View searchContentLayout;
    private View searchLine;
    private TextView searchTextView;
    private TextView cancelButton;
    private ListView resultList;
    private PersonSearchAdapter adapter;
    /**
     * Null until the first successful search, and set back to null whenever the search text
     * changes.
     */
    private List<PesonSearchModel> results;
    private View emptyLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_search);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        // Presets the empty text while the empty layout stays hidden; a null listener hides the
        // reload button.
        showEmptyText(R.string.text_person_empty_first);

        searchContentLayout = findViewById(R.id.search_content_ll);
        searchLine = findViewById(R.id.search_content_line);
        searchContentLayout.setVisibility(View.GONE);
        searchLine.setVisibility(View.GONE);
        searchContentLayout.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.person_search_tv);
        cancelButton = (TextView) findViewById(R.id.person_search_cancel);
        cancelButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.search_person_lv);
        // results is still null here; the items arrive later through setItems.
        adapter = new PersonSearchAdapter(this, this.results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSearchResult(parent, view, position, id);
            }
        });
        initSearchView();
    }

    final void openSearchResult(AdapterView<?> parent, View view, int position, long id) {
        PesonSearchModel obj = results.get(position);
        int type = obj.getType();
        // Type 0 opens the person detail, with the id under "extra_key" as PersonDetailActivity
        // expects. Type 1 opens the group detail, and any other type opens the company home page
        // flagged as coming from a search.
        if (type == 0) {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            int uid = obj.getId();
            intent.putExtra("extra_key", uid);
            startActivity(intent);
        } else if (type == 1) {
            ActivityNavigator.openGroupDetail(this, obj.getId(), obj.getGtype(), false, false, 0);
        } else {
            Intent intent = new Intent(this, CompanyHomeActivity.class);
            int cid = obj.getId();
            intent.putExtra("key_c_id", cid);
            intent.putExtra("key_is_search", true);
            startActivity(intent);
        }
    }

    /**
     * Nothing is loaded up front; requests start only from doSearch.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_search_cancel:
                finish();
                break;
            case R.id.search_content_ll:
                doSearch();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Empty text hides the keyword row. Non-empty text repeats itself in that row, hides the list
     * and drops the old results, so items from the previous keyword can't be shown or tapped.
     */
    private void onSearchTextChanged(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            searchContentLayout.setVisibility(View.GONE);
            searchLine.setVisibility(View.GONE);
        } else {
            searchContentLayout.setVisibility(View.VISIBLE);
            searchLine.setVisibility(View.VISIBLE);
            searchTextView.setText(s);
            resultList.setVisibility(View.GONE);
            if (results != null) {
                results = null;
                adapter.setItems(results);
            }
        }
    }

    final boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; any other action returns false and is left to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(v);
            doSearch();
            return true;
        }
        return false;
    }

    static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    private void initSearchView() {
        searchEdit = (SearchEditText) findViewById(R.id.person_seach_edit);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        // The timer fires once after 555 ms to open the soft keyboard on the focused field, and
        // cancels itself inside the task so its thread does not keep running.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 555);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return handleEditorAction(v, actionId, event);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void doSearch() {
        // The keyword is trimmed, so "  " counts as empty, and then no dialog is shown and no
        // request is sent.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            showDialog(R.string.text_dialog_waiting, false);
            // The tag must match the "search_persom" check in onSuccess.
            ApiRequest.search(this, keyword, 1, this, "search_persom");
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        // The dialog is closed before the code is checked, so failed responses also clear it.
        closeDialog();
        Logger.warn("search", jsonObject.toString());

        if (code == 0) {
            if (tag.equals("search_persom")) {
                // A missing "list" key yields the text "null", which parses to null and leads to
                // the empty dialog below.
                results = new Gson().fromJson(String.valueOf(jsonObject.opt("list")), new TypeToken<List<PesonSearchModel>>() {
                }.getType());
                adapter.setItems(results);
                if (results == null || results.size() == 0) {
                    showEmptyDialog();
                } else {
                    // With results shown, the keyword row is hidden and the keyboard is closed.
                    searchContentLayout.setVisibility(View.GONE);
                    searchLine.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    hideKeyboard(searchEdit);
                }
            }
        }
    }

    private void showEmptyDialog() {
        // Uses the single-button layout; OK only dismisses the dialog, and the empty result stays
        // in place.
        final ConfirmDialog dialog2 = ConfirmDialog.createWithLayout(this, R.layout.dialog_ok_btn_dialog_layout);
        dialog2.setContentText(R.string.text_person_empty_body).setTitleText(R.string.text_person_empty_title).setOkText(R.string.text_person_ok)
                .setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog2, v);
                    }
                }).show();
    }

    /**
     * Only the waiting dialog is closed; the keyword row and any previous state stay as they were.
     */
    @Override
    public void onError() {
        closeDialog();
    }
}
