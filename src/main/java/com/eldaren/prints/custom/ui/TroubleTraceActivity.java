/*
 * Shows the follow-up trace of one trouble report as a list, lets the user call the person on a
 * trace entry, and changes the trouble's status. onCreate needs either a serialized TroubleModel
 * or a nonzero trouble id, then starts the info and trace requests. Every request except the call
 * report answers through this activity's onSuccess/onError, which dispatches on the tag string
 * passed as the request's last argument. The status buttons either send an update directly or open
 * InputUnresolvedReasonActivity, whose result reloads the trace list. troubleId is shared by every
 * request, and traces is the list the adapter and onTraceCall index into.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.TroubleTraceAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.models.TroubleTraceModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障 跟踪 流程页
 */
public class TroubleTraceActivity extends BaseActivity implements View.OnClickListener, TroubleTraceAdapter.TraceCallListener, ApiClient.ResponseCallback {

    public static final String TAG = TroubleTraceActivity.class.getSimpleName();

    private ListView traceListView;
    private TroubleTraceAdapter traceAdapter;
    /**
     * Starts empty and is handed to the adapter in initViews. A successful "get_trouble_trace"
     * response with entries replaces this reference with the parsed list, and onTraceCall positions index into
     * it.
     */
    private ArrayList<TroubleTraceModel> traces = new ArrayList<>();
    private TroubleModel troubleModel;
    private int troubleId;
    private LinearLayout statusLayout;
    private TextView statusTitleView;
    private Button unresolvedNeedSendWorkButton;
    private Button unresolvedNotNeedSendWorkButton;
    private ConfirmDialog callConfirmDialog;
    private int troubleStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_trace_list);

        Intent i = getIntent();
        if (i != null) {
            troubleModel = (TroubleModel) i.getSerializableExtra("extra_trouble_model");
            troubleId = i.getIntExtra("extra_trouble_id", 0);
        }

        // An id of 0 counts as absent, so the page closes only when neither a model nor a real id
        // arrived.
        if (troubleModel == null && troubleId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        initViews();
        // The model's own id wins over the id extra. It must be set before loadTroubleInfo,
        // because every request reads troubleId.
        if (troubleModel != null) {
            troubleId = troubleModel.getId();
        }
        loadTroubleInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (troubleModel != null) {
            refreshStatus(troubleModel.getStatus());
        }
    }

    private void loadTroubleInfo() {
        // Both requests start back to back. Whichever response arrives first reaches closeDialog
        // in onSuccess or onError.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getTroubleInfo(this, troubleId, true, this, "get_trouble_info");
        loadTroubleTrace();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_progress_management);

        findViewById(R.id.back_layout).setOnClickListener(this);
        traceListView = (ListView) findViewById(R.id.trouble_trace_listview);
        statusLayout = (LinearLayout) findViewById(R.id.set_trouble_status_layout);
        statusTitleView = (TextView) findViewById(R.id.set_trouble_status_title_tv);
        traceAdapter = new TroubleTraceAdapter(this);
        traceAdapter.setTraceCallListener(this);
        // The adapter starts with the same empty list object. A later trace response swaps in a
        // new list and passes it to setTraces again.
        traceAdapter.setTraces(traces);
        traceListView.setAdapter(traceAdapter);

        findViewById(R.id.set_trouble_status_solved_btn).setOnClickListener(this);
        unresolvedNeedSendWorkButton = (Button) findViewById(R.id.set_trouble_status_unresolved_need_send_work_btn);
        unresolvedNeedSendWorkButton.setOnClickListener(this);
        unresolvedNotNeedSendWorkButton = (Button) findViewById(R.id.set_trouble_status_unresolved_not_need_send_work_btn);
        unresolvedNotNeedSendWorkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.set_trouble_status_solved_btn:
                // The method reference sends both the ok and cancel taps of the bottom dialog to
                // updateTroubleStatus, which tells them apart by view id.
                BottomDialogs.showOkCancel(this, R.string.text_set_trouble_status_solved, R.string.text_trouble_status_dialog_solved_1,
                        R.color.color_bottom_dialog_green_color, this::updateTroubleStatus).show();
                break;
            case R.id.set_trouble_status_unresolved_need_send_work_btn:
                openUnresolvedReasonForWork();
                break;
            case R.id.set_trouble_status_unresolved_not_need_send_work_btn:
                openUnresolvedReasonNoWork();
                break;
        }
    }

    private void openUnresolvedReasonNoWork() {
        Intent i = new Intent(this, InputUnresolvedReasonActivity.class);
        // troubleStatus 9 sends 8 and 11 sends 3. Any other value leaves extra_set_status out of
        // the intent entirely.
        switch (troubleStatus) {
            case 9:
                i.putExtra("extra_set_status", 8);
                break;
            case 11:
                i.putExtra("extra_set_status", 3);
                break;
        }
        i.putExtra("extra_trouble_id", troubleId);
        // Request code 1 is the branch in onActivityResult that stores the returned status and
        // reloads the trace.
        startActivityForResult(i, 1);
    }

    private void openUnresolvedReasonForWork() {
        Intent i = new Intent(this, InputUnresolvedReasonActivity.class);
        // The same two source statuses as the no-work path, but mapped to other targets: 9 sends 6
        // and 11 sends 7.
        switch (troubleStatus) {
            case 9:
                i.putExtra("extra_set_status", 6);
                break;
            case 11:
                i.putExtra("extra_set_status", 7);
                break;
        }
        i.putExtra("extra_trouble_id", troubleId);
        startActivityForResult(i, 1);
    }

    // Handles the ok/cancel buttons of the "set solved" bottom dialog
    void updateTroubleStatus(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        if (view.getId() == R.id.plus_dialog_ok_tv) {
            int state;
            // For example, troubleStatus 10 or 11 asks for state 2, while any other value,
            // including the default 0, asks for 5.
            if (troubleStatus == 10 || troubleStatus == 11) {
                state = 2;
            } else {
                state = 5;
            }
            // The reason argument is passed as an empty string. The result arrives in onSuccess
            // under "update_trouble_status".
            ApiRequest.updateTroubleStatus(this, troubleId, state, "", this, "update_trouble_status");
            dialog.dismiss();
        } else if (view.getId() == R.id.plus_dialog_cancel_tv) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes back from InputUnresolvedReasonActivity with the new status under
        // "return_extra_status", which is -1 if absent and is stored as given. Request 3 only
        // needs the trace list reloaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A RESULT_OK with no intent changes nothing, so the status and the list stay as
                // they were.
                if (data != null) {
                    int status = data.getIntExtra("return_extra_status", -1);
                    if (troubleModel != null) {
                        troubleModel.setStatus(status);
                    }
                    refreshStatus(status);
                    loadTroubleTrace();
                }
            } else if (requestCode == 3) {
                loadTroubleTrace();
            }
        }
    }

    private void showCallConfirm(TroubleTraceModel model) {
        // One dialog is created lazily and reused. Each call replaces its message, phone number
        // and positive listener, so the button always acts on the entry that was tapped last.
        if (callConfirmDialog == null) {
            callConfirmDialog = ConfirmDialog.newInstance(this);
        }
        callConfirmDialog.setMessage(getString(R.string.text_report_call_confirm, model.getName()))
                .setSubMessage(model.getTel()).setPositiveListener(view -> callTrouble(model, view));
        callConfirmDialog.show();
    }

    void callTrouble(final TroubleTraceModel model, View view) {
        try {
            // Dismissal is guarded so that a failure closing the dialog does not stop the call
            // from being placed.
            callConfirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // codes[1] equal to 1 means the call must be reported first, and codes[0] is the code sent
        // with that report.
        int[] codes = UserModel.getOptCode(model.getUid());
        //判断是否需要上报呼叫
        boolean isNeedReportCall = codes[1] == 1;
        if (isNeedReportCall) {
            int code = codes[0];
            // With a fast network, the report goes out first and the dial happens in its callback.
            // Otherwise the stored trouble flag for this uid is cleared and the number is dialed
            // at once.
            if (SystemInfoUtils.isFastNetwork(this)) {
                reportCallTrace(model, code);
            } else {
                DatabaseHelper.getInstance().getMainFuncConfigTable().clearTroubleFlag(troubleId, model.getUid());
                PhoneCallUtils.callPhoneDirect(this, model.getTel());
            }
        } else {
            PhoneCallUtils.callPhoneDirect(this, model.getTel());
        }
    }

    private void reportCallTrace(final TroubleTraceModel model, int code) {
        showDialog(getString(R.string.text_dialog_waiting), false);
        // This report uses its own callback rather than the activity's, so "report_call_trace"
        // never reaches the activity's onSuccess. Every outcome still dials the number.
        ApiRequest.reportCallTrace(this, troubleId, model.getUid(), code, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
                ToastUtils.showToastRes(R.string.text_check_network);
                DatabaseHelper.getInstance().getMainFuncConfigTable().clearTroubleFlag(troubleId, model.getUid());
                PhoneCallUtils.callPhoneDirect(TroubleTraceActivity.this, model.getTel());
            }

            @Override
            public void onSuccess(JSONObject json, int error, String msg, String url) {
                closeDialog();
                if (error == 0) {
                    PhoneCallUtils.callPhoneDirect(TroubleTraceActivity.this, model.getTel());
                } else {
                    // Only a nonzero error clears the local flag. A server message is shown when
                    // present, otherwise the generic network text is used.
                    DatabaseHelper.getInstance().getMainFuncConfigTable().clearTroubleFlag(troubleId, model.getUid());
                    PhoneCallUtils.callPhoneDirect(TroubleTraceActivity.this, model.getTel());
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastRes(R.string.text_check_network);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        }, "report_call_trace");
    }

    private void loadTroubleTrace() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.getTroubleTrace(this, troubleId, this, "get_trouble_trace");
    }


    private void refreshStatus(int status) {
    }

    @Override
    public void onTraceCall(int position) {
        // The position indexes the current traces list, which is the list the adapter was last
        // given.
        TroubleTraceModel model = traces.get(position);
        showCallConfirm(model);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int error, String msg, String url) {
        // The waiting dialog is closed before dispatch, for every tag and every error code.
        closeDialog();
        if (error == 0) {
            if ("get_trouble_trace".equals(url)) {
                try {
                    // Gson builds an ArrayList for a List type token, which is what makes the
                    // assignment to ArrayList work. A missing "tracelist" key throws JSONException
                    // and keeps the old list.
                    ArrayList<TroubleTraceModel> parsed = new Gson().fromJson(json.getString("tracelist"),
                            new TypeToken<List<TroubleTraceModel>>() {
                            }.getType());
                    // A null or empty result keeps the previous entries on screen and only shows a
                    // toast.
                    if (parsed != null && parsed.size() != 0) {
                        traces = parsed;
                        traceAdapter.setTraces(traces);
                        // Jumps to the newest entry at the end of the list. For example, with 5
                        // traces it selects index 4.
                        traceListView.setSelection(traces.size() - 1);
                    } else {
                        ToastUtils.showToast("没有信息");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("update_trouble_status".equals(url)) {
                try {
                    // If "status" is missing, the status update is skipped, but the success toast
                    // and the trace reload below still run.
                    int status = json.getInt("status");
                    if (troubleModel != null) {
                        troubleModel.setStatus(status);
                    }
                    refreshStatus(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ToastUtils.showToastRes(R.string.text_update_trouble_status_successful);
                //刷新追踪信息
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.getTroubleTrace(this, troubleId, this, "get_trouble_trace");
            } else if ("get_trouble_info".equals(url)) {//去获取trb信息和trbinfo信息
                try {
                    // "trb" is optional. When present, it replaces the whole troubleModel,
                    // including the one that came in through the intent.
                    if (json.has("trb")) {
                        JSONObject trb = json.getJSONObject("trb");
                        troubleModel = new Gson().fromJson(trb.toString(), new TypeToken<TroubleModel>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A separate try block keeps a missing "trbinfo" from undoing the trb parse above.
                // The status from trbinfo is then written onto whichever model is current.
                try {
                    JSONObject trbinfo = json.getJSONObject("trbinfo");
                    int status = trbinfo.getInt("status");
                    if (troubleModel != null) {
                        troubleModel.setStatus(status);
                    }
                    refreshStatus(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Failed "get_trouble_info" responses fall through here with no message.
            if ("get_trouble_trace".equals(url)) {
                ToastUtils.showToastRes(R.string.text_get_trouble_trace_list_failed);
            } else if ("update_trouble_status".equals(url)) {
                int errorRes;
                switch (error) {
                    case -1:
                        errorRes = R.string.text_error_extra_error;
                        break;
                    case -3:
                        errorRes = R.string.text_update_trouble_status_failed_updated;
                        // Error -3 also reloads the info, which in turn reloads the trace list
                        // through loadTroubleInfo.
                        loadTroubleInfo();
                        break;
                    case -4:
                        errorRes = R.string.text_error_no_qual;
                        break;
                    default:
                        errorRes = R.string.text_update_trouble_status_failed;
                        break;
                }
                ToastUtils.showToastRes(errorRes);
            }
        }
    }
}
