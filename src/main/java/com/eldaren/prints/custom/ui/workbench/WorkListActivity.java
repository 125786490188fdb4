/*
 * Shows a paged list of the tasks whose type and status come in the intent, fetched through
 * ApiRequest with this activity as the callback. onRefresh and onLoadMore set page and the
 * refreshing flag, and loadData sends the request. onSuccess or onError then update the shared
 * tasks list and hasMore. stopLoading closes the dialog, ends the list's pull states and switches
 * between the list and the empty layout. A return from an activity started with request code 222
 * refreshes from page 0.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.workbench.WorkTypeTaskModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.workadapter.WorkTypeTaskAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tasks of one type in one state (extras from WorkTypeGridActivity), paged, with pull to
 * refresh and load more. A row opens WorkInfoActivity (request 222); coming back reloads page 0.
 */
public class WorkListActivity extends BaseActivity implements ApiClient.ResponseCallback,
        XListView.XListViewListener {

    public static final String EXTRA_TASK_TYPE = "key_task_type";
    public static final String EXTRA_TASK_STATUS = "key_task_status";
    public static final String EXTRA_TITLE = "key_title";
    /**
     * onSuccess ignores answers whose action is not this tag, though it still runs stopLoading for
     * them.
     */
    private static final String TAG_GET_TASKS = "get_type_task_list";
    private static final int REQUEST_CODE_INFO = 222;

    private int taskType;
    private int taskStatus;
    /**
     * The page is counted from zero. It is reset by every refresh and moved on only by onLoadMore.
     */
    private int page = 0;
    /**
     * Tells onSuccess whether to replace the rows or append to them. It starts true, so the first
     * answer replaces the rows.
     */
    private boolean refreshing = true;
    /**
     * True when the last page that came back held at least one task. It is not compared with any
     * page size.
     */
    private boolean hasMore;

    private XListView listView;
    private View emptyLayout;
    private WorkTypeTaskAdapter adapter;
    private List<WorkTypeTaskModel> tasks = new ArrayList<>();

    /**
     * List touches are never consumed, so the list still scrolls and reports clicks.
     */
    static boolean handleTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        // A missing extra gives 0 for both type and status.
        taskType = getIntent().getIntExtra(EXTRA_TASK_TYPE, 0);
        taskStatus = getIntent().getIntExtra(EXTRA_TASK_STATUS, 0);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An absent or empty title falls back to the string resource.
        if (TextUtils.isEmpty(title)) {
            setPrintsTitle(R.string.text_work_list_title);
        } else {
            setPrintsTitle(title);
        }
        findViewById(R.id.back_layout).setOnClickListener(WorkListClickListener.create(this));
        findViewById(R.id.btn_reload).setOnClickListener(WorkListActionClickListener.create(this));
        emptyLayout = findViewById(R.id.empty_layout);

        listView = (XListView) findViewById(R.id.lv);
        // Load-more stays off until the first answer. stopLoading then turns it on or off from
        // hasMore.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(WorkListTouchListener.getInstance());
        adapter = new WorkTypeTaskAdapter(this, tasks);
        listView.setAdapter(adapter);
        // This waiting dialog is closed in stopLoading, whether the request succeeds or fails.
        showDialog(R.string.text_dialog_waiting, true);
        onRefresh();
    }

    private void loadData() {
        ApiRequest.requestTypeTaskList(this, taskType, taskStatus, page, this, TAG_GET_TASKS);
    }

    /**
     * Title-bar clicks.
     */
    void handleClick(View view) {
        if (view.getId() == R.id.back_layout) {
            finish();
        }
    }

    /**
     * The empty page's reload button asks for the first page again.
     */
    void handleActionClick(View view) {
        if (view.getId() == R.id.btn_reload) {
            showDialog(R.string.text_dialog_waiting, true);
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, cancel included, reloads the list from page 0.
        if (requestCode == REQUEST_CODE_INFO) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // The page is reset before loadData, so the request always asks for page 0.
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // When the last page was empty, no request is sent. stopLoading only ends the footer's
        // loading state.
        if (hasMore) {
            // Example: after pages 0 and 1 have loaded, this asks for page 2.
            page = page + 1;
            loadData();
        } else {
            stopLoading();
        }
    }

    private void stopLoading() {
        closeDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        // The footer stays enabled only if the last page held tasks. After an empty page, the user
        // cannot pull for more until a refresh finds some.
        listView.setPullLoadEnable(hasMore);
        if (tasks.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // A failed load-more rolls page back, so the next attempt asks for the same page again.
        // For example, if page 2 fails, page becomes 1 and the next onLoadMore requests 2. A
        // failed refresh leaves page at 0.
        if (!refreshing && page > 0) {
            page = page - 1;
        }
        stopLoading();
    }

    @Override
    public void onSuccess(JSONObject json, int state, String message, String action) {
        // Only state 0 updates the rows. Any other state toasts the server's message and leaves
        // the list as it was.
        if (state == 0) {
            if (TAG_GET_TASKS.equals(action)) {
                List<WorkTypeTaskModel> data = null;
                try {
                    // A missing "task_list" leaves data null, which is handled like an empty page.
                    if (json.has("task_list")) {
                        data = new Gson().fromJson(json.get("task_list").toString(),
                                new TypeToken<List<WorkTypeTaskModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A refresh drops the old rows even when the new page is empty or unparsable, so
                // such a result shows the empty layout.
                if (refreshing) {
                    tasks.clear();
                }
                // The end is found only when a request returns nothing, so the last real page is
                // always followed by one empty request.
                hasMore = data != null && !data.isEmpty();
                if (hasMore) {
                    tasks.addAll(data);
                }
                // The adapter gets the same list instance that this activity keeps filling.
                adapter.setTaskList(tasks);
            }
        } else {
            ToastUtils.showToast(message);
        }
        stopLoading();
    }
}
