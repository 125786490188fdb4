/*
 * Lets the user move a work item to a new status chosen from two lists, in-progress states and
 * finished states, and requires a remark. onCreate reads the intent extras and wires the views,
 * then loadWorkStates fetches both lists for the current progress, and onSuccess fills each
 * adapter from its own JSON array. A click in either list sets the shared selectedStatus and
 * passes it to both adapters. Submitting checks the remark and that the status changed, sends the
 * update, and on success posts an event and closes.
 */
package com.eldaren.prints.custom.ui.create_work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.work.WorkStateAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.models.create_work.WorkStateModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetProgressActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private List<WorkStateModel> proceedStates;
    private List<WorkStateModel> finishedStates;
    private ListView proceedListView;
    private ListView finishedListView;
    private WorkStateAdapter proceedAdapter;
    private WorkStateAdapter finishedAdapter;
    private EditText remarkEditText;
    /**
     * Used only to request the state lists; workId and originalStatus are sent with the update.
     */
    private int currentProgress;
    private int workId;
    private int originalStatus;
    /**
     * -1 means nothing is chosen; initViews replaces it with originalStatus whenever an intent is
     * present.
     */
    private int selectedStatus = -1;

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            currentProgress = intent.getIntExtra("extra_talk_current_progress", 0);
            originalStatus = intent.getIntExtra("key_status",0);
            workId = intent.getIntExtra("key_id", 0);
            // Because the selection starts equal to originalStatus, submitting without picking is
            // caught by the unchanged-status check in submitProgress rather than by the -1 check.
            selectedStatus = originalStatus;
        }
        setPrintsTitle(R.string.text_work_sate_list);
        setNextButton_Button(R.string.text_work_ok,
                v -> onSubmitClick(v));
        findViewById(R.id.back_layout).setOnClickListener(this);
        proceedListView = (ListView) findViewById(R.id.id_list_work_stateing);
        finishedListView = (ListView) findViewById(R.id.id_list_work_stated);
        // Both adapters start with originalStatus and later receive the same selected status, so
        // they agree on which status is current.
        proceedAdapter = new WorkStateAdapter(this, null,originalStatus);
        proceedListView.setAdapter(proceedAdapter);
        finishedAdapter = new WorkStateAdapter(this, null,originalStatus);
        finishedListView.setAdapter(finishedAdapter);
        proceedListView.setOnItemClickListener(proceedItemListener);
        finishedListView.setOnItemClickListener(finishedItemListener);
        remarkEditText = (EditText) findViewById(R.id.remark_et);
    }

    public AdapterView.OnItemClickListener proceedItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position indexes the list parsed in onSuccess; that field stays null until the
            // state reply arrives.
            WorkStateModel stateModel = proceedStates.get(i);
            selectedStatus = stateModel.getTask_type_status();
            proceedAdapter.setSelectedStatus(selectedStatus);
            finishedAdapter.setSelectedStatus(selectedStatus);
        }
    };

    public AdapterView.OnItemClickListener finishedItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            WorkStateModel stateModel = finishedStates.get(i);
            selectedStatus = stateModel.getTask_type_status();
            proceedAdapter.setSelectedStatus(selectedStatus);
            finishedAdapter.setSelectedStatus(selectedStatus);
        }
    };

    final void onSubmitClick(View v) {
        // The -1 branch applies only when initViews read no intent; otherwise an untouched
        // selection reaches submitProgress.
        if (selectedStatus != -1) {
            submitProgress();
        } else {
            ToastUtils.showToastRes(R.string.text_work3);
        }
    }

    private void loadWorkStates() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestWorkStateList(this,currentProgress,this,"get_work_state_list");
    }

    private void submitProgress() {
        // The checks run in order: an empty trimmed remark first, then an unchanged status, so
        // originalStatus 3 with a picked status of 3 shows a toast and sends nothing.
        String remark = remarkEditText.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showToast(getString(R.string.text_work_jindu_reason));
            return;
        }
        if (originalStatus == selectedStatus) {
            ToastUtils.showToastRes(R.string.text_work_choose_no_toast);
            return;
        }
        showWaitingDailog(true);
        // Uses its own callback, so the empty tag is never read; a non-zero statusCode shows the
        // failure toast and keeps the screen open.
        ApiRequest.requestUpdateProgress(this, workId, originalStatus, selectedStatus, remark, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject json, int statusCode, String msg, String tag) {
                Logger.warn("xxx",json.toString());
                closeDialog();
                if(statusCode == 0){
                    ToastUtils.showToast(getString(R.string.text_work_update_ok));
                    // Posted on the default EventBus before finish so that subscribers elsewhere
                    // learn of the change.
                    EventBus.getDefault().post(new MessageEvent(12));
                    finish();
                }else {
                    ToastUtils.showToastRes(R.string.text_work_update_no_toast);
                }
            }
        },"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_progress);
        initViews();
        loadWorkStates();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int statusCode, String msg, String tag) {
        closeDialog();
        // A reply with a non-zero statusCode only closes the dialog, and the lists stay empty.
        if(statusCode == 0){
            if("get_work_state_list".equals(tag)){
                // Each key is handled separately: a missing key leaves that adapter as it was, and
                // the try is needed because JSONObject.get throws the checked JSONException.
                if(json.has("proceed_status_list")){
                    try {
                        Gson gson = new Gson();
                        proceedStates = gson.fromJson(json.get("proceed_status_list").toString(),
                                new TypeToken<List<WorkStateModel>>() {}.getType());
                        proceedAdapter.setStates(proceedStates);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                if(json.has("finished_status_list")){
                    try {
                        Gson gson = new Gson();
                        finishedStates = gson.fromJson(json.get("finished_status_list").toString(),
                                new TypeToken<List<WorkStateModel>>() {}.getType());
                        finishedAdapter.setStates(finishedStates);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
