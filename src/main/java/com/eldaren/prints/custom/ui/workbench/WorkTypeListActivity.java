/*
 * Shows the task types in a grid loaded through ApiRequest.requestTaskTypeList with this activity
 * as the callback. WorkTypeListBinding sets vg_data and empty_layout. WorkTypeListClickListener
 * routes the back and reload clicks to handleClick. onSuccess hands the parsed list to the
 * adapter, and updateEmptyView switches between the data and the empty layout. A return for
 * REQUEST_CODE_TYPE reloads.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.Finder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.workbench.TaskTypeModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.workadapter.TaskTypeAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Workbench function "task types": a grid of the company's task types with the number of tasks of
 * each. Tapping a type opens WorkTypeGridActivity (request 222); coming back reloads the counts.
 */
public class WorkTypeListActivity extends BaseActivity implements ApiClient.ResponseCallback {

    /**
     * It is public, and onActivityResult reloads only for results that carry this code.
     */
    public static final int REQUEST_CODE_TYPE = 222;
    private static final String TAG_GET_TASK_TYPES = "get_task_type_list";

    // Bound by WorkTypeListBinding.
    View vg_data;
    View empty_layout;

    private TaskTypeAdapter adapter;
    /**
     * Null until the first answer that holds "task_type_list". Each such answer replaces it whole
     * rather than merging.
     */
    private List<TaskTypeModel> taskTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type_list);
        // The binding must run after setContentView and before any answer arrives, because
        // updateEmptyView uses vg_data and empty_layout directly.
        new WorkTypeListBinding<>(this, Finder.ACTIVITY, this);
        setPrintsTitle(R.string.text_work_type_list_title);
        View.OnClickListener clickListener = WorkTypeListClickListener.create(this);
        findViewById(R.id.back_layout).setOnClickListener(clickListener);
        findViewById(R.id.btn_reload).setOnClickListener(clickListener);

        GridView typeGrid = (GridView) findViewById(R.id.type_grid);
        adapter = new TaskTypeAdapter(this);
        typeGrid.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        showDialog(R.string.text_dialog_waiting, true);
        ApiRequest.requestTaskTypeList(this, this, TAG_GET_TASK_TYPES);
    }

    void handleClick(View view) {
        switch (view.getId()) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code with this request reloads the counts, cancel included.
        if (requestCode == REQUEST_CODE_TYPE) {
            loadData();
        }
    }

    private void updateEmptyView() {
        // Null counts as empty. That covers no successful answer yet and a list that parsed to
        // null.
        if (taskTypes == null || taskTypes.isEmpty()) {
            vg_data.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            vg_data.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        closeDialog();
        updateEmptyView();
    }

    @Override
    public void onSuccess(JSONObject json, int state, String message, String action) {
        closeDialog();
        if (state == 0) {
            if (TAG_GET_TASK_TYPES.equals(action) && json.has("task_type_list")) {
                try {
                    // If json.get throws, taskTypes keeps its old value, and the adapter is given
                    // that value again.
                    taskTypes = new Gson().fromJson(json.get("task_type_list").toString(),
                            new TypeToken<List<TaskTypeModel>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter may receive null here when the parse gave null.
                adapter.setTaskTypes(taskTypes);
            }
        } else {
            ToastUtils.showToast(message);
        }
        updateEmptyView();
    }
}
