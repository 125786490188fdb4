/*
 * Looks up people by typed text and lists the matches. Each text change goes to showSearchText,
 * which shows the typed text in a tappable row and clears old results. The keyboard search action
 * or a tap on that row calls doSearch, which shows a waiting dialog and sends a request with this
 * activity as the callback. onSuccess turns the "list" array into persons, drops the current user
 * and then shows either the list or an empty-result dialog. persons is shared by the adapter and
 * the item click handler, and currentUser is set only in loadData.
 */
package com.eldaren.prints.custom.ui.personservice;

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
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.personservice.PesonSearchModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.personservice.SearchEditText;
import com.eldaren.prints.custom.utils.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AddFriendSearchActivity extends PersonActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private View searchContentLayout;
    private View searchContentLine;
    private TextView searchResultText;
    private TextView cancelView;
    private ListView resultList;
    private PersonSearchAdapter adapter;

    private SearchEditText searchEdit;
    private View emptyLayout;

    private List<PesonSearchModel> persons;
    private UserModel currentUser;

    /**
     * Position i indexes persons. This matches the rows on screen because onSuccess and
     * showSearchText always change persons and the adapter's items together.
     */
    final void openPersonDetail(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(AddFriendSearchActivity.this, PersonDetailActivity.class);
        intent.putExtra("extra_key", persons.get(i).getId());
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard using the view's window token, but only when the input method
     * reports itself active.
     */
    private void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Runs on every text change. Empty text hides the search row and its divider. Any other text
     * shows the row with that text and hides the result list.
     */
    private void showSearchText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            searchContentLayout.setVisibility(View.GONE);
            searchContentLine.setVisibility(View.GONE);
        } else {
            searchContentLayout.setVisibility(View.VISIBLE);
            searchContentLine.setVisibility(View.VISIBLE);
            searchResultText.setText(text);
            resultList.setVisibility(View.GONE);
            // Typing again clears the previous results
            if(persons != null){
                persons = null;
                // persons is null here, so the adapter is emptied too. A result tap can then never
                // index a stale list.
                adapter.setItems(persons);
            }
        }
    }

    /**
     * Only the IME search action starts a search and returns true to consume the event. Any other
     * action returns false so the default handling still runs.
     */
    final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            return true;
        }
        return false;
    }

    static void dismissDialog(ConfirmDialog d, View v) {
        d.dismiss();
    }

    private void initSearchView() {
        searchEdit = (SearchEditText) findViewById(R.id.person_seach_edit);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Show the soft keyboard once the view is ready
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }

        }, 555L);

        // The listener is expected to route the editor action to onEditorAction.
        searchEdit.setOnEditorActionListener(AddFriendSearchEditorActionListener.create(AddFriendSearchActivity.this));
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showSearchText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The text is trimmed, so whitespace-only input sends no request and shows no dialog. The tag
     * "search_persom" must match the check in onSuccess.
     */
    private void doSearch() {
        String searchText = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(searchText)) {
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.requestPersonSearch(this, searchText, 0, AddFriendSearchActivity.this, "search_persom");
        }
    }

    private void showEmptyDialog() {
        // A dialog with a single OK button; its message is set to a single space.
        ConfirmDialog d = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
        d.setBody(R.string.text_person_empty_body).
                setMessage(" ").
                setPositiveText(R.string.text_person_ok).
                setPositiveListener(AddFriendSearchConfirmClickListener.create(d)).show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_friend_search);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        searchContentLayout = findViewById(R.id.search_content_ll);
        searchContentLine = findViewById(R.id.search_content_line);
        searchContentLayout.setVisibility(View.GONE);
        searchContentLine.setVisibility(View.GONE);
        searchContentLayout.setOnClickListener(this);
        searchResultText = (TextView) findViewById(R.id.person_search_tv);
        cancelView = (TextView) findViewById(R.id.person_search_cancel);
        cancelView.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.search_person_lv);

        // persons is still null here, so the adapter starts with no rows.
        adapter = new PersonSearchAdapter(this, persons);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(AddFriendSearchItemClickListener.create(AddFriendSearchActivity.this));

        initSearchView();
    }

    @Override
    protected void loadData() {
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.person_search_cancel) {
            finish();
        } else if (vid == R.id.search_content_ll) {
            doSearch();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int resultCode, String response, String tag) {
        closeDialog();
        // Logs the whole response at warn level.
        Logger.warn("search", json.toString());
        // A non-zero result code shows the empty dialog. So does a success that yields no rows.
        if (resultCode == 0) {
            if (tag.equals("search_persom")) {
                // Without a "list" key, persons keeps its current value. That value is null after
                // any typing, which leads to the empty dialog below.
                if (json.has("list")) {
                    persons = new Gson().fromJson(json.optString("list"), new TypeToken<List<PesonSearchModel>>() {
                    }.getType());
                    // The current user is left out of the results
                    for (int i = 0; i < persons.size(); i++) {
                        // Ids are compared with == and the loop stops at the first match, so only
                        // one entry is removed. Example: uid 7 at index 2 of five results leaves
                        // four rows.
                        if (currentUser.getUid() == persons.get(i).getId()) {
                            persons.remove(i);
                            break;
                        }
                    }

                    adapter.setItems(persons);
                }

                // With results, the search row is hidden, the list is shown and the keyboard is
                // closed.
                if (persons != null && persons.size() != 0) {
                    searchContentLayout.setVisibility(View.GONE);
                    searchContentLine.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    hideKeyboard(searchEdit);
                } else {
                    showEmptyDialog();
                }
            }
        } else {
            showEmptyDialog();
        }
    }
}
