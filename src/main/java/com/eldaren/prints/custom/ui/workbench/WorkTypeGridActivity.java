/*
 * Shows the statuses of one task type in a three-column grid, loaded through
 * ApiRequest.requestTaskStatusList with this activity as the callback. onSuccess refills the
 * shared statuses list, which both the adapter and the click lambda read. updateEmptyView then
 * switches between the grid and the empty layout. Tapping a cell starts WorkListActivity with the
 * type, that cell's status and its title as extras. Any return for request code 1 reloads the
 * statuses.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.workbench.TaskStatusModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.workadapter.TaskStatusAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One task type (extras "key_task_type" and "key_task_name", from TaskTypeAdapter): a grid of its
 * task states with the number of tasks in each. Tapping a state opens WorkListActivity with the
 * tasks of this type in that state; coming back reloads the counts.
 */
public class WorkTypeGridActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    public static final String EXTRA_TASK_NAME = "key_task_name";
    public static final String EXTRA_TASK_TYPE = "key_task_type";
    private static final String TAG_GET_TASK_STATUS = "get_task_status_list";
    private static final int REQUEST_CODE_LIST = 1;

    private int taskType;
    private String taskName;
    private RecyclerView statusList;
    private View emptyLayout;
    private TaskStatusAdapter adapter;
    private List<TaskStatusModel> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type_grid);
        // A missing extra gives type 0, which is still sent to the server.
        taskType = getIntent().getIntExtra(EXTRA_TASK_TYPE, 0);
        taskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        // An absent or empty name falls back to the string resource.
        if (TextUtils.isEmpty(taskName)) {
            setPrintsTitle(R.string.text_work_type_list_title);
        } else {
            setPrintsTitle(taskName);
        }
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_layout);

        statusList = (RecyclerView) findViewById(R.id.status_list);
        statusList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TaskStatusAdapter(statuses);
        // The lambda looks up the status by position at click time, so it always reads the list
        // that onSuccess last refilled.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> openWorkList(statuses.get(position)));
        statusList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Every load shows the dialog, including reloads from the button and after a return. Both
        // onSuccess and onError close it.
        showDialog(R.string.text_dialog_waiting, true);
        ApiRequest.requestTaskStatusList(this, taskType, this, TAG_GET_TASK_STATUS);
    }

    private void openWorkList(TaskStatusModel status) {
        Intent intent = new Intent(this, WorkListActivity.class);
        intent.putExtra(WorkListActivity.EXTRA_TASK_TYPE, taskType);
        // The keys are WorkListActivity's own constants, so the two screens agree on the extras.
        intent.putExtra(WorkListActivity.EXTRA_TASK_STATUS, status.getStatus());
        intent.putExtra(WorkListActivity.EXTRA_TITLE, status.getTask_status_title());
        startActivityForResult(intent, REQUEST_CODE_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reloads whatever the result code is, cancel included.
        if (requestCode == REQUEST_CODE_LIST) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every answer. A first-load failure and an empty server list both end with the
     * empty layout and its reload button.
     */
    private void updateEmptyView() {
        if (statuses.isEmpty()) {
            statusList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // An error keeps the statuses loaded before, so a later failed reload still shows the old
        // grid.
        closeDialog();
        updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject json, int state, String message, String action) {
        closeDialog();
        if (state == 0) {
            // If "task_status_list" is missing, the list and adapter are left as they were, though
            // the view check still runs.
            if (TAG_GET_TASK_STATUS.equals(action) && json.has("task_status_list")) {
                try {
                    List<TaskStatusModel> data = new Gson().fromJson(json.get("task_status_list").toString(),
                            new TypeToken<List<TaskStatusModel>>() {
                            }.getType());
                    // The list is cleared only after parsing returns. If json.get throws, the old
                    // entries stay.
                    statuses.clear();
                    // A null parse result leaves the list empty.
                    if (data != null) {
                        statuses.addAll(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setNewData(statuses);
            }
        } else {
            ToastUtils.showToast(message);
        }
        updateEmptyView();
    }
}
