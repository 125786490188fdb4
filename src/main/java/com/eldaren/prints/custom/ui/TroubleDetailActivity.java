/*
 * Shows one trouble report. It starts from a TroubleModel or just an id passed in the launching
 * Intent, binds whatever model it has on each resume, then asks the server for fresh details and
 * rebinds from the reply. onSuccess handles two request tags: "get_trouble_info" fills the
 * trouble, its record counts, its three trace steps and its part count into the views, while
 * "update_trouble_status" only requests the details again. The change-status button opens a bottom
 * list dialog whose choice either posts a new status code or opens the unresolved-reason screen.
 * The fields troubleModel and troubleId are shared by every handler, and initViews must run before
 * any bind method because those write into the view fields it fills.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障Activity
 */
public class TroubleDetailActivity extends BaseActivity implements
        View.OnClickListener, ResponseCallback {
    public static final String TAG = TroubleDetailActivity.class
            .getSimpleName();

    /* ********** View Definations ************/
    private ImageView reportUserIv;
    private ImageView machineIv;
    private TextView reportUserNameTv;
    private TextView reportTimeTv;
    private TextView machineNameTv;
    private TextView typeTv;
    private TextView statusTv;
    private TextView infoTypeTv;
    private TextView infoIdTv;
    private TextView descTv;
    private TextView progressCountTv;
    private TextView solutionCountTv;
    private GridView imageGrid;
    /**
     * Built in initViews from the images of the starting model; bindTrouble later gives the grid a
     * new adapter of its own instead of updating this one.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Made visible by bindTrouble only for status 3 or 8, and hidden for any other status.
     */
    private LinearLayout pausedLayout;
    /**
     * Visibility follows the reply's part_num in onSuccess; a click opens the purchase suggestion
     * screen.
     */
    private LinearLayout recommendLayout;
    /**
     * Set by showChangeStatusDialog and closed by dismissDialog and onStatusDialogItemClick; it is
     * null until the dialog has been shown once, and those dismiss calls print and ignore any
     * exception.
     */
    private DialogPlus statusDialog;

    // Simple Trace
    private Button simpleTraceLeftBtn;
    /**
     * The left, center and right buttons and labels show trace steps 0, 1 and 2 of traceModels.
     */
    private Button simpleTraceCenterBtn;
    private Button simpleTraceRightBtn;
    private TextView simpleTraceLeftTv;
    private TextView simpleTraceCenterTv;
    private TextView simpleTraceRightTv;

    /**
     * Its text is set once in initViews, with part of it coloured red.
     */
    private TextView pauseDescTv;
    /* ********** Data Definations ************/
    private TroubleModel troubleModel;
    /**
     * Id sent with every info and status request: the model's id when a model was passed,
     * otherwise the extra_trouble_id extra, and 0 when neither was given.
     */
    private int troubleId;
    /**
     * Rebuilt in onSuccess from the reply's "trace" object, with finished "cur" steps first and
     * then unfinished "next" steps; null until a reply carries "trace".
     */
    private ArrayList<SimpleTraceModel> traceModels;

    /**
     * Maps the first three trace steps onto the left, center and right slots by index. Steps past
     * the third are dropped, and with fewer than three steps the remaining slots keep what they
     * showed before.
     */
    private void bindTraceSteps() {
        if (traceModels == null || traceModels.size() == 0) {
            return;
        }
        for (int i = 0; i < traceModels.size(); i++) {
            SimpleTraceModel traceModel = traceModels.get(i);
            switch (i) {
                // 第一步
                case 0:
                    bindTraceStep(traceModel, simpleTraceLeftBtn,
                            simpleTraceLeftTv);
                    break;
                // 第二步
                case 1:
                    bindTraceStep(traceModel, simpleTraceCenterBtn,
                            simpleTraceCenterTv);
                    break;
                // 第三步
                case 2:
                    bindTraceStep(traceModel, simpleTraceRightBtn,
                            simpleTraceRightTv);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paints one trace slot: a green background for a finished step and a white one for a pending
     * step. The label changes only when the step has text, so an empty desc leaves the earlier
     * label in place, and a null step leaves the slot untouched.
     */
    private void bindTraceStep(SimpleTraceModel traceModel, Button stepBtn,
            TextView stepDescTv) {
        if (traceModel != null) {
            if (traceModel.isFinished()) {
                stepBtn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
            } else {
                stepBtn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }
            String stepDesc = traceModel.getDesc();
            if (!TextUtils.isEmpty(stepDesc)) {
                stepDescTv.setText(stepDesc);
            }
        }
    }

    /**
     * 绑定故障数据
     * 
     * @param troubleModel
     */
    private void bindTrouble(TroubleModel troubleModel) {
        // onResume calls this with the starting model, which may be null when only an id was
        // passed; the views then stay as they are until the details reply is bound.
        if (troubleModel == null) {
            return;
        }
        String avatar = troubleModel.getAv();
        ImageLoader.getInstance().loadCircleImage(avatar, reportUserIv,
                R.mipmap.icon_default_user_avatar,
                R.mipmap.icon_default_user_avatar, true);
        String machineAvatar = troubleModel.getDav();
        ImageLoader.getInstance().loadImage(machineAvatar, machineIv,
                R.mipmap.icon_default_machine_avatar,
                R.mipmap.icon_default_machine_avatar);
        String reportUserName = troubleModel.getName();
        // The reporter name is placed into a formatted string resource instead of being shown on
        // its own.
        reportUserNameTv
                .setText(getString(R.string.text_trouble_list_title, reportUserName));
        String tseq = troubleModel.getTseq();
        String machineId = troubleModel.getSn();
        String machineAlias = troubleModel.getAlias();
        String machineInfo;
        // The device label is tseq with the alias in parentheses, or with the serial number when
        // the alias is empty; for example tseq "A12", no alias and sn "SN9" give "A12(SN9)".
        if (!TextUtils.isEmpty(machineAlias)) {
            machineInfo = tseq + "(" + machineAlias + ")";
        } else {
            machineInfo = tseq + "(" + machineId + ")";
        }
        machineNameTv.setText(machineInfo);
        String reportTime = troubleModel.getDtime();
        reportTimeTv.setText(reportTime == null ? "" : reportTime);
        int type = troubleModel.getType();
        // 类型
        typeTv.setText(TroubleModel.getTroubleTypeStringId(type));
        // The status code is turned into a label through TroubleModel. Codes 3 and 8 also reveal
        // the paused layout, so a rebind after a status change updates the label and the layout
        // together.
        int status = troubleModel.getStatus();
        statusTv.setText(TroubleModel.getTroubleStatusStringId(status));
        if (status == 3 || status == 8) {
            pausedLayout.setVisibility(View.VISIBLE);
        } else {
            pausedLayout.setVisibility(View.GONE);
        }
        int trbType = troubleModel.getTrbtype();
        int trbtypeId = TroubleModel.getTroubleTrbTypeStringId(trbType);
        // 工作类型
        infoTypeTv.setText(trbtypeId);
        // 信息ID
        infoIdTv.setText(String.valueOf(troubleModel.getId()));
        // 描述
        descTv.setText(troubleModel.getDesc());
        // 图片
        ImageGridAdapter imageAdapter = new ImageGridAdapter(this,
                troubleModel.getImg());
        // With no image URLs the grid is hidden. Otherwise it gets the adapter built just above,
        // and tapping an item opens the viewer at that position.
        if (troubleModel.getImg() == null || troubleModel.getImg().length == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setAdapter(imageAdapter);
            // The lambda captures the model of this bind, so each rebind replaces the listener
            // along with the adapter.
            imageGrid
                    .setOnItemClickListener((parent, view, position, id) ->
                            onTroubleImageClick(troubleModel, parent, view, position, id));
        }
    }

    /**
     * 查看故障图片
     */
    void onTroubleImageClick(TroubleModel troubleModel, AdapterView parent,
            View view, int position, long id) {
        // Opens the viewer on the model's full image array under the trouble-image title, starting
        // at the tapped grid position.
        ActivityNavigator.openImageViewerArray(this,
                getResources().getString(R.string.text_view_trouble_image_title),
                troubleModel.getImg(), position, true);
    }

    /**
     * Looks up every view and registers this activity as the click listener, so all clicks arrive
     * in onClick. It must run before the first bindTrouble in onResume because the bind methods
     * write into the fields set here.
     */
    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_trouble_detail_title);
        // 故障上报者头像
        reportUserIv = (ImageView) findViewById(R.id.trouble_report_user_iv);
        // 拨打电话
        findViewById(R.id.trb_call_icon_iv).setOnClickListener(this);
        // 故障设备头像
        machineIv = (ImageView) findViewById(R.id.trouble_machine_iv);
        machineIv.setOnClickListener(this);
        // 故障上报者姓名
        reportUserNameTv = (TextView) findViewById(R.id.trouble_report_user_name_tv);
        // 故障设备标号&名字
        machineNameTv = (TextView) findViewById(R.id.trouble_machine_name_tv);
        // 故障上报时间
        reportTimeTv = (TextView) findViewById(R.id.trouble_report_time_tv);
        // 故障类型
        typeTv = (TextView) findViewById(R.id.trouble_type_tv);
        // 故障状态
        statusTv = (TextView) findViewById(R.id.trouble_status_tv);
        // 故障信息工作类型
        infoTypeTv = (TextView) findViewById(R.id.trouble_info_type_tv);
        // 故障ID
        infoIdTv = (TextView) findViewById(R.id.trouble_info_id_tv);
        // 故障描述
        descTv = (TextView) findViewById(R.id.trouble_desc_tv);
        imageGrid = (GridView) findViewById(R.id.trouble_iamge_gv);
        // 进展管理
        progressCountTv = (TextView) findViewById(R.id.progress_management_count_tv);
        // 最终解决方案
        solutionCountTv = (TextView) findViewById(R.id.final_solution_count_tv);

        // The trace and solution rows open their own screens from onClick.
        findViewById(R.id.trouble_trace_layout).setOnClickListener(this);
        findViewById(R.id.trouble_solu_layout).setOnClickListener(this);

        // 暂停原因Layout
        pausedLayout = (LinearLayout) findViewById(R.id.trouble_paused_layout);
        pausedLayout.setOnClickListener(this);

        // 推荐配件
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_part_layout);
        recommendLayout.setOnClickListener(this);

        // 更改状态按钮
        findViewById(R.id.change_trouble_status_btn).setOnClickListener(this);

        pauseDescTv = (TextView) findViewById(R.id.pause_desc_tv);
        String pauseStr = getString(R.string.text_trouble_paused);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                pauseStr);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
        // Characters from offset 5 up to, but not including, 9 of the paused text are drawn opaque
        // red (0xFFFF0000 in ARGB). The string resource must be at least 9 characters long or
        // setSpan throws.
        stringBuilder.setSpan(span, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pauseDescTv.setText(stringBuilder);
        // onCreate has already read the model before this runs, so the grid starts with its
        // images; without a model it starts from an empty array rather than null.
        String[] imageUrls = new String[0];
        if (troubleModel != null && troubleModel.getImg() != null) {
            imageUrls = troubleModel.getImg();
        }
        imageAdapter = new ImageGridAdapter(this, imageUrls);
        imageGrid.setAdapter(imageAdapter);
        // The trace slots start as laid out and are painted later by bindTraceSteps.
        simpleTraceLeftBtn = (Button) findViewById(R.id.simple_trace_left_btn);
        simpleTraceCenterBtn = (Button) findViewById(R.id.simple_trace_center_btn);
        simpleTraceRightBtn = (Button) findViewById(R.id.simple_trace_right_btn);
        simpleTraceLeftTv = (TextView) findViewById(R.id.simple_trace_left_tv);
        simpleTraceCenterTv = (TextView) findViewById(R.id.simple_trace_center_tv);
        simpleTraceRightTv = (TextView) findViewById(R.id.simple_trace_right_tv);
    }

    /**
     * Handles every view registered in initViews. Each branch that needs trouble data does nothing
     * while troubleModel is null, which is the case when only an id was passed and no details
     * reply has been bound yet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 故障记录
            case R.id.trouble_trace_layout:
                if (troubleModel != null) {
                    Intent intent = new Intent(this, TroubleTraceActivity.class);
                    // The trace screen receives the whole serializable model, while the solution
                    // screen below receives only the id.
                    intent.putExtra("extra_trouble_model", troubleModel);
                    startActivity(intent);
                }
                break;
            case R.id.change_trouble_status_btn:
                showChangeStatusDialog();
                break;
            // 最终解决方案
            case R.id.trouble_solu_layout:
                if (troubleModel != null) {
                    Intent soluIntent = new Intent(this,
                            TroubleSoluActivity.class);
                    int tid = troubleModel.getId();
                    soluIntent.putExtra("extra_trouble_model_id", tid);
                    startActivity(soluIntent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                if (troubleModel != null) {
                    ActivityNavigator.openChatByRecvInfoFromContext(this, troubleModel.getId(), 1, 1, troubleModel.getId(), null);
                }
                break;
            case R.id.recommend_part_layout:
                if (troubleModel != null) {
                    // Parts can be changed in the suggestion screen only while the status is 1.
                    boolean enableChange = troubleModel.getStatus() == 1;
                    ActivityNavigator.openPurchaseSuggest(this,
                            false,
                            0,
                            troubleModel.getRecommend_id(),
                            enableChange);
                }
                break;
            case R.id.trb_call_icon_iv:
                if (troubleModel != null) {
                    // Calls the reporter's phone through PhoneCallUtils and passes the reporter's
                    // name with it.
                    PhoneCallUtils.callPhoneWithReport(this, troubleModel.getName(), troubleModel.getPhone());
                }
                break;
            case R.id.trouble_machine_iv:
                if (troubleModel != null) {
                    // The machine info screen is opened by device id, not by the serial number
                    // shown in the label.
                    int devid = troubleModel.getDevid();
                    Intent machineInfoIntent = new Intent(this, MachineInfoActivity.class);
                    machineInfoIntent.putExtra("extra_machine_model_id", devid);
                    startActivity(machineInfoIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // Either a serialized model or only an id may be passed; when a model is present, its
            // id replaces extra_trouble_id a few lines below.
            troubleModel = (TroubleModel) intent
                    .getSerializableExtra("extra_trouble_model");
            troubleId = intent.getIntExtra("extra_trouble_id", 0);
        }
        // With neither extra, an error toast is shown and finish is requested. finish only
        // schedules the close, so the rest of onCreate, including initViews, still runs.
        if (troubleModel == null && troubleId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
        if (troubleModel != null) {
            troubleId = troubleModel.getId();
        }
        initViews();
    }

    /**
     * A failed request only hides the waiting dialog; the screen keeps whatever it last bound.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * Runs on the first show and again on each return, for example from the unresolved-reason
     * screen, so the details are fetched again every time. The current model is bound first for an
     * immediate display, then a non-cancelable waiting dialog stays up until the reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindTrouble(troubleModel);
        // true only while no model has been loaded, and passed unchanged to requestTroubleInfo.
        boolean autoGetDetail = troubleModel == null;
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestTroubleInfo(this, troubleId, autoGetDetail, this, "get_trouble_info");
    }

    /**
     * The waiting dialog is closed first for every reply. Event 0 means success; any other event
     * only shows a failure toast for the known tags.
     */
    @Override
    public void onSuccess(JSONObject object, int event, String message, String tag) {
        closeDialog();
        if (event == 0) {
            if ("get_trouble_info".equals(tag)) {
                // 故障详情
                try {
                    // First pass: parse "trb" so the status from "trbinfo" below has a model to
                    // land on. A parse failure is printed and the previous model is kept.
                    JSONObject trouble = null;
                    if (object.has("trb")) {
                        trouble = object.getJSONObject("trb");
                        troubleModel = new Gson().fromJson(trouble.toString(), new TypeToken<TroubleModel>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 获取记录个数
                try {
                    // Counts and the latest status come from "trbinfo". If that object or one of
                    // its keys is missing, the JSONException skips the rest of this block,
                    // including the trace steps.
                    JSONObject trbinfo = object.getJSONObject("trbinfo");
                    int trace = trbinfo.getInt("trace");
                    int solu = trbinfo.getInt("solu");
                    // 获取新状态判断
                    int newStatus = trbinfo.getInt("status");
                    // Status 16 closes the screen with a toast and returns, so the counts, the
                    // trace, the second parse and the part count below are all skipped.
                    if (newStatus == 16) {
                        ToastUtils.showToastRes(R.string.text_update_trouble_repeat);
                        finish();
                        return;
                    }
                    // 设置最新状态到故障Model
                    troubleModel.setStatus(newStatus);
                    // 故障
                    bindTrouble(troubleModel);
                    // A count badge is shown only for a positive count; zero hides it.
                    if (trace > 0) {
                        progressCountTv.setVisibility(View.VISIBLE);
                        progressCountTv.setText(String.valueOf(trace));
                    } else {
                        progressCountTv.setVisibility(View.GONE);
                    }
                    if (solu > 0) {
                        solutionCountTv.setVisibility(View.VISIBLE);
                        solutionCountTv.setText(String.valueOf(solu));
                    } else {
                        solutionCountTv.setVisibility(View.GONE);
                    }
                    // The trace list is rebuilt from scratch on each reply: every "cur" step is
                    // marked finished and added first, then every "next" step is marked
                    // unfinished. With one cur step and two next steps the slots read green,
                    // white, white.
                    if (object.has("trace")) {
                        traceModels = new ArrayList<SimpleTraceModel>();
                        JSONObject jsonObject = object.getJSONObject("trace");
                        if (jsonObject != null) {
                            if (jsonObject.has("cur")) {
                                // Each array arrives as JSON text read with getString, and Gson
                                // parses it into a list of SimpleTraceModel.
                                String cur = jsonObject
                                        .getString(
                                                "cur");
                                Gson gson = new Gson();
                                ArrayList<SimpleTraceModel> curTraceModels = gson.fromJson(
                                        cur, new TypeToken<List<SimpleTraceModel>>() {
                                        }
                                                .getType());
                                if (curTraceModels != null) {
                                    for (SimpleTraceModel curTraceModel : curTraceModels) {
                                        curTraceModel.setIsFinished(true);
                                    }
                                    traceModels.addAll(curTraceModels);
                                }
                            }
                            if (jsonObject.has("next")) {
                                String next = jsonObject.getString("next");
                                Gson gson = new Gson();
                                ArrayList<SimpleTraceModel> nextTraceModels = gson.fromJson(
                                        next, new TypeToken<List<SimpleTraceModel>>() {
                                        }.getType());
                                if (nextTraceModels != null) {
                                    for (SimpleTraceModel nextTraceModel : nextTraceModels) {
                                        nextTraceModel.setIsFinished(false);
                                    }
                                    traceModels.addAll(nextTraceModels);
                                }
                            }
                        }
                        // Reached only when the reply has "trace"; without it the slots keep their
                        // previous look.
                        bindTraceSteps();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // When "trb" is present the model is parsed and bound again. The status already
                    // on the model, which may come from "trbinfo", is carried over to the new one.
                    if (object.has("trb")) {
                        JSONObject trb = object.getJSONObject("trb");
                        TroubleModel statusModel = troubleModel;
                        // Parsing the same "trb" again replaces the model made by the first pass,
                        // so only the status is copied across from it.
                        troubleModel = new Gson().fromJson(trb.toString(),
                                new TypeToken<TroubleModel>() {
                                }
                                        .getType());
                        if (statusModel != null) {
                            troubleModel.setStatus(statusModel.getStatus());
                        }
                        bindTrouble(troubleModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The recommend row is shown for a positive part_num, hidden for zero or less,
                    // and left as it was when the key is absent.
                    if (object.has("part_num")) {
                        int partCount = object.getInt("part_num");
                        if (partCount > 0) {
                            recommendLayout.setVisibility(View.VISIBLE);
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("update_trouble_status".equals(tag)) {
                // 读取最新状态
                showDialog(getString(R.string.text_dialog_waiting), false);
                // After a successful status change the details are fetched again under the info
                // tag, so the next reply rebinds the new status through the branch above.
                boolean autoGetDetail = troubleModel == null;
                ApiRequest.requestTroubleInfo(this, troubleId, autoGetDetail, this, "get_trouble_info");
            }
        } else {
            // Each tag has its own failure toast; any other tag is ignored.
            if ("get_trouble_info".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_get_trouble_detail_failed);
            } else if ("update_trouble_status".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_change_trouble_status_failed);
            }
        }

    }

    /**
     * Called from the status dialog's second callback. Any exception from dismissing, such as
     * statusDialog still being null, is printed and ignored.
     */
    void dismissDialog(View v) {
        try {
            statusDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示状态更改Dialog
     */
    private void showChangeStatusDialog() {
        // No dialog appears until a model exists, because the offered choices depend on its online
        // flag.
        if (troubleModel == null) {
            return;
        }
        boolean isOnline = troubleModel.isOnline();
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(
                this, R.layout.view_selected_user_phone_item);
        List<String> phoneNumList = new ArrayList<String>();
        // Position 0 is always the finished choice. The need-worker choice is added as position 1
        // only for an online trouble, so an offline trouble offers a single item;
        // onStatusDialogItemClick relies on these positions.
        phoneNumList.add(getString(R.string.text_change_trouble_status_dialog_msg_finish));
        if (isOnline) {
            phoneNumList.add(getString(R.string.text_change_trouble_status_dialog_msg_need_worker));
        }
        adapter.setItems(phoneNumList);
        // The item lambda captures isOnline as it is at show time and passes it on as b; the other
        // lambda calls dismissDialog.
        statusDialog = BottomDialogs.showListDialog(this,
                R.string.text_change_trouble_status_dialog_title,
                R.string.text_cancel, adapter,
                (dialog, item, view, position) ->
                        onStatusDialogItemClick(isOnline, dialog, item, view, position),
                view -> dismissDialog(view));
        statusDialog.show();
    }

    /**
     * 更改工作状态
     * 
     * @param b
     *            是否在线
     * @param dialog
     * @param item
     * @param view
     * @param position
     */
    void onStatusDialogItemClick(boolean b, DialogPlus dialog,
            Object item, View view, int position) {
        // The dialog is closed before the choice is acted on.
        try {
            statusDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (position) {
        // 点击事件：故障已经解决
            case 0:
                // Position 0 posts status 2 for an online trouble and 5 otherwise, with an empty
                // reason. The reply comes back tagged update_trouble_status, which triggers a
                // fresh details request.
                int status = 5;
                if (b) {
                    status = 2;
                }
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.requestTroubleStatus(this, troubleId, status, "", this, "update_trouble_status");
                break;
            // 点击事件：填写未解决原因
            case 1:
                // Position 1 posts nothing here. It opens the reason screen with status 7 when
                // online, or 6 otherwise, plus troubleId, and onResume fetches the details again
                // on return.
                int setStatus = 6;
                if (b) {
                    setStatus = 7;
                }
                Intent intent = new Intent(this, InputUnresolvedReasonActivity.class);
                intent.putExtra("extra_set_status", setStatus);
                intent.putExtra("extra_trouble_id", troubleId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
