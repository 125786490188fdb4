/*
 * Shows the final solution for one trouble: a header about the person tracking it, the online and
 * offline repair reports, and attached images. onCreate binds the views and reads the trouble id.
 * onResume asks the server for the solution on each resume, and onSuccess decodes "mConsumeTime",
 * "ensure", "solulist", "status" and "pic" before calling bindSolution. bindSolution builds one
 * item per report through createReportView, so consumeTime must be stored before binding starts.
 * The call icons open a shared ConfirmDialog whose confirm button leads to handleCallTrace, which
 * either dials at once or first reports the call, writing to the local database when the network
 * is slow or the report fails.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.TroubleReportModel;
import com.eldaren.prints.custom.models.TroubleSoluModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.AutoLineLayout;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.TimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleSoluActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    public static final String TAG = TroubleSoluActivity.class.getSimpleName();

    private RelativeLayout topInfoLayout;//顶部信息
    private ImageView traceAvatarIv;//跟踪人头像
    private ImageView roleIconIv;//角色标识
    private TextView traceNameTv;//跟踪人姓名
    private TextView traceTimeTv;//跟踪时间
    private TextView traceTitleTv;//跟踪 标题：当前故障进度，如：维修已开始

    private TextView repairTimeTv;
    private View repairTimeContainer;

    private LinearLayout onlineReportsLayout; //在线上报
    private LinearLayout offlineReportsLayout; //线下上报
    private LinearLayout imageLayout;//图片容器
    private MyGridView imageGridView;//图片列表

    /**
     * Read from "extra_trouble_model_id"; 0 means the extra was missing. Used by the solution
     * request, the call feedback request and the local status update.
     */
    private int troubleId;

    /**
     * Created on the first call confirmation and reused after that; each showCallConfirm resets
     * its message, number and confirm listener.
     */
    private ConfirmDialog callDialog;

    /**
     * Static, and set in onCreate before any response arrives; createReportView reads the screen
     * width from it to size the chips.
     */
    private static WindowManager windowManager;

    /**
     * First element of the "ensure" array, kept so the header call icon in onClick can reach the
     * tracker's name, uid and number; it is null until a response with solution data arrives.
     */
    private TroubleSoluModel solution;

    private TextView noReportTv;

    /**
     * Repair duration from "mConsumeTime", or 0 when absent. A value above 0 shows the duration in
     * the header and may show it on offline report items.
     */
    private long consumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_solu);
        initViews();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            troubleId = intent.getIntExtra("extra_trouble_model_id", 0);
        }

        if (troubleId == 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    private void initViews() {
        setPrintsTitle(R.string.text_final_solution);
        findViewById(R.id.back_layout).setOnClickListener(this);

        //顶部信息
        topInfoLayout = (RelativeLayout) findViewById(R.id.solu_top_info_layout);
        //跟踪人头像
        traceAvatarIv = (ImageView) findViewById(R.id.trace_persion_icon_iv);
        // No URL is given yet; bindSolution later loads the tracker's avatar into the same view.
        ImageLoader.getInstance().loadCircleImage(null, traceAvatarIv,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

        //角色标识
        roleIconIv = (ImageView) findViewById(R.id.role_icon_iv);

        //跟踪人姓名
        traceNameTv = (TextView) findViewById(R.id.trace_persion_name_tv);
        //跟踪时间
        traceTimeTv = (TextView) findViewById(R.id.trace_time_tv);

        findViewById(R.id.trace_call_icon_iv).setOnClickListener(this);

        //跟踪 标题：当前故障进度，如：维修已开始
        traceTitleTv = (TextView) findViewById(R.id.trace_title_tv);

        noReportTv = (TextView) findViewById(R.id.no_report_tv);

        findViewById(R.id.trace_call_icon_iv).setOnClickListener(this);

        onlineReportsLayout = (LinearLayout) findViewById(R.id.online_reports_parent_layout);
        offlineReportsLayout = (LinearLayout) findViewById(R.id.offline_reports_parent_layout);

        imageLayout = (LinearLayout) findViewById(R.id.view_image_layout);
        imageGridView = (MyGridView) findViewById(R.id.view_iamge_gv);
        repairTimeContainer = findViewById(R.id.repair_time_container);
        repairTimeTv = (TextView) findViewById(R.id.repair_time_tv_solu);
    }

    /**
     * Inflates and fills one report item. A null model gives null, which bindSolution skips. It
     * reads consumeTime and windowManager, so both must be set before it is called.
     */
    private View createReportView(TroubleReportModel reportModel) {
        if (reportModel == null) {
            return null;
        }

        final int uid = reportModel.getUid();

        View reportView = View.inflate(this, R.layout.view_report_item, null);

        TextView reportTitleTv = (TextView) reportView.findViewById(R.id.trouble_report_title_tv);
        ImageView personIconIv = (ImageView) reportView.findViewById(R.id.report_person_icon_iv);
        ImageView callIconIv = (ImageView) reportView.findViewById(R.id.report_call_icon_iv);
        TextView personNameTv = (TextView) reportView.findViewById(R.id.report_person_name_tv);
        ImageView roleIconIv = (ImageView) reportView.findViewById(R.id.role_icon_iv);
        TextView timeTv = (TextView) reportView.findViewById(R.id.report_time_tv);
        TextView phenomTv = (TextView) reportView.findViewById(R.id.report_phenom_tv);
        TextView reasonTv = (TextView) reportView.findViewById(R.id.report_reason_tv);
        TextView soluTv = (TextView) reportView.findViewById(R.id.report_solu_tv);

        LinearLayout typeParentLayout = (LinearLayout) reportView.findViewById(R.id.report_trouble_type_parent_layout);
        AutoLineLayout autoLineLayout = (AutoLineLayout) reportView.findViewById(R.id.autolinelayout);

        LinearLayout typeLayout = (LinearLayout) reportView.findViewById(R.id.trouble_type_layout);
        LinearLayout kwLayout = (LinearLayout) reportView.findViewById(R.id.trouble_kw_layout);

        final TextView repairTimeTv = (TextView) reportView.findViewById(R.id.repair_time_tv_report_tiem);

        int offline = reportModel.getOffline();
        // The duration text is filled in whenever there is one, but only offline reports (offline
        // == 1) can show it. Online reports (0) always hide it, and offline reports hide it when
        // there is no duration. Any other offline value leaves the title and the visibility as the
        // layout has them.
        if (consumeTime > 0) {
            String consumeText = TimeUtils.formatDuration(consumeTime);
            repairTimeTv.setText(consumeText);
        }

        if (offline == 1) {
            if (consumeTime <= 0) {
                repairTimeTv.setVisibility(View.GONE);
            }

            reportTitleTv.setText(getString(R.string.text_report_offline_title));
            reportTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_offline_report, 0, 0, 0);
        } else if (offline == 0) {
            repairTimeTv.setVisibility(View.GONE);
            reportTitleTv.setText(getString(R.string.text_report_online_title));
            reportTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_online_report, 0, 0, 0);
        }

        // The lambdas capture this report's model and uid, so each item calls or opens its own
        // reporter.
        callIconIv.setOnClickListener(v -> callReporter(reportModel, uid, v));

        roleIconIv.setImageResource(UserSessionUtils.getCompanyIconRes(uid));

        String phenom = reportModel.getPhenom();
        // Empty or null text becomes "" before Html.fromHtml, so the HTML in these fields is shown
        // as styled text and never as null.
        phenom = TextUtils.isEmpty(phenom) ? "" : phenom;
        Spanned spanned = Html.fromHtml(phenom);
        phenomTv.setText(spanned);

        String reason = reportModel.getReason();
        reason = TextUtils.isEmpty(reason) ? "" : reason;
        spanned = Html.fromHtml(reason);
        reasonTv.setText(spanned);
        String solu = reportModel.getSolu();
        solu = TextUtils.isEmpty(solu) ? "" : solu;
        spanned = Html.fromHtml(solu);
        soluTv.setText(spanned);

        ImageLoader.getInstance().loadCircleImage(reportModel.getAv(), personIconIv,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

        personIconIv.setOnClickListener(v -> onAvatarClick(uid, v));

        String name = reportModel.getName();
        personNameTv.setText(name == null ? "" : name);

        String ctime = reportModel.getCtime();
        timeTv.setText(ctime == null ? "" : ctime);

        String rtype = reportModel.getRtype();

        // Chip padding and spacing follow the screen width through integer division. For example,
        // a 1080 px wide screen gives a horizontal padding of 1080/50 = 21 and a right margin of
        // 1080/60 = 18.
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int width = point.x;

        int avgS = width / 50;
        int marginS = width / 60;

        if (rtype != null) {
            // rtype is a comma-separated list of codes: "0", "1" and "2" map to the machinery,
            // electric and crafts labels, and any other piece gets the unknown label. For example,
            // "0,2" adds two chips: machinery and crafts.
            String[] typesStr = rtype.split(","); //["0","1"]
            if (typesStr.length == 0) {
                typeLayout.setVisibility(View.GONE);
            } else {
                typeLayout.setVisibility(View.VISIBLE);

                for (String s : typesStr) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_add_button, null);

                    int strRes = R.string.text_trouble_type_unknown;
                    if ("0".equals(s)) {
                        strRes = R.string.text_trouble_type_0_machinery;
                    } else if ("1".equals(s)) {
                        strRes = R.string.text_trouble_type_1_electric;
                    } else if ("2".equals(s)) {
                        strRes = R.string.text_trouble_type_2_crafts;
                    }

                    tv.setText(strRes);
                    LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setPadding(avgS, 10, avgS, 10);
                    tvLp.setMargins(0, 0, marginS, 0);
                    tv.setClickable(false);
                    tv.setSelected(true);
                    typeParentLayout.addView(tv, tvLp);
                }
            }
        }

        String kw = reportModel.getKw();
        if (kw != null) {
            // Keywords are split on PaymentState.separatorMark and each one is shown as written.
            // Unlike the type chips, they get a top and bottom margin of 10 and go into the
            // AutoLineLayout instead of the type row.
            String[] typesStr = kw.split(PaymentState.separatorMark);
            if (typesStr.length == 0) {
                kwLayout.setVisibility(View.GONE);
            } else {
                kwLayout.setVisibility(View.VISIBLE);
                for (String s : typesStr) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_add_button, null);
                    tv.setText(s);

                    LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setPadding(avgS, 10, avgS, 10);
                    tvLp.setMargins(0, 10, marginS, 10);
                    tv.setClickable(false);
                    tv.setSelected(true);
                    autoLineLayout.addView(tv, tvLp);
                }
            }
        }

        return reportView;
    }

    /**
     * Sends a report item's call icon to the same confirmation dialog as the header call icon,
     * using the reporter's own name and number.
     */
    void callReporter(TroubleReportModel report, int uid, View v) {
        showCallConfirm(report.getName(), uid, report.getTel());
    }

    /**
     * Fills the header from the solution and splits the report items into the online container
     * (offline == 0) and the offline container (any other value). It then shows the image grid
     * when there are images, and decides whether the "no report" hint is visible.
     */
    private void bindSolution(TroubleSoluModel solution, ArrayList<TroubleReportModel> reportModels, String[] images, int status) {
        if (solution == null) {
            topInfoLayout.setVisibility(View.GONE);
        } else {
            String consumeText = TimeUtils.formatDuration(consumeTime);
            repairTimeTv.setText(consumeText);

            topInfoLayout.setVisibility(View.VISIBLE);
            //回显数据
            ImageLoader.getInstance().loadImage(solution.getAv(), traceAvatarIv,
                    R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar);

            String name = solution.getName();
            traceNameTv.setText(name == null ? "" : name);

            String ctime = solution.getCtime();
            traceTimeTv.setText(ctime == null ? "" : ctime);

            String troubleTitle = solution.getStatus();
            troubleTitle = troubleTitle == null ? "" : troubleTitle;
            if (TextUtils.isEmpty(troubleTitle)) {
                traceTitleTv.setText("");
            } else {
                traceTitleTv.setText(getString(R.string.text_current_touble_status, troubleTitle));
            }

            boolean showOnline = false;
            boolean showOffline = false;
            // 为 true 表示既无报修记录也无图片
            boolean hasDate = false;
            //报修列表
            if (reportModels != null && reportModels.size() > 0) {
                // Both containers are cleared before rebuilding because onResume reloads on every
                // visit; without this, report items would pile up with each return to the screen.
                onlineReportsLayout.removeAllViews();
                offlineReportsLayout.removeAllViews();
                for (int i = 0; i < reportModels.size(); i++) {
                    TroubleReportModel model = reportModels.get(i);

                    View reportView = createReportView(model);
                    if (reportView != null) {
                        if (model.getOffline() == 0) {
                            showOnline = true;
                            onlineReportsLayout.addView(reportView);
                        } else {
                            showOffline = true;
                            offlineReportsLayout.addView(reportView);
                        }
                    }
                }

                if (showOnline) {
                    onlineReportsLayout.setVisibility(View.VISIBLE);
                }

                if (showOffline) {
                    offlineReportsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                onlineReportsLayout.setVisibility(View.GONE);
                offlineReportsLayout.setVisibility(View.GONE);
                hasDate = true;
            }

            if (images != null && images.length > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                ImageGridAdapter imageAdapter = new ImageGridAdapter(this, images);
                imageGridView.setAdapter(imageAdapter);

                // A tap opens the image viewer on the full image array, starting at the tapped
                // position.
                imageGridView.setOnItemClickListener(
                        (parent, view, position, id) -> onImageItemClick(images, parent, view, position, id));

                hideNextButton();
                hasDate = false;
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            // The hint shows only when there are neither reports nor images and status is not 2.
            // For example, no reports, no images and status 1 shows it; the same data with status
            // 2 hides it.
            if (hasDate) {
                if (status == 2) {
                    noReportTv.setVisibility(View.GONE);
                } else {
                    noReportTv.setVisibility(View.VISIBLE);
                }
            } else {
                noReportTv.setVisibility(View.GONE);
            }

            roleIconIv.setImageResource(UserSessionUtils.getCompanyIconRes(solution.getUid()));
        }
    }

    private void loadSolution() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestTroubleSolu(this, troubleId, this, "get_trouble_solu");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible, including right after onCreate, so the data
        // is fetched fresh after each return.
        loadSolution();
    }

    @Override
    public void onSuccess(JSONObject response, int rtnCode, String msg, String action) {
        closeDialog();
        if (rtnCode == 0) {
            // Only the solution request is decoded here; the call report uses its own callback in
            // reportCallTrace.
            boolean isSolutionRequest = "get_trouble_solu".equals(action);
            try {
                if (isSolutionRequest) {
                    // Stored before any binding because createReportView and bindSolution both
                    // read consumeTime.
                    consumeTime = JsonUtils.getIntFromJsonObject(response, "mConsumeTime", 0);
                    ArrayList<TroubleSoluModel> ensure = new Gson().fromJson(
                            response.getString("ensure"), new TypeToken<ArrayList<TroubleSoluModel>>() {
                            }.getType());
                    // Only the first element of "ensure" is used as the solution; an empty or null
                    // array takes the branch that hides the header.
                    if (ensure != null && ensure.size() > 0) {
                        solution = ensure.get(0);
                        topInfoLayout.setVisibility(View.VISIBLE);
                        ArrayList<TroubleReportModel> solulist = new Gson().fromJson(
                                response.getString("solulist"), new TypeToken<List<TroubleReportModel>>() {
                                }.getType());
                        if (consumeTime > 0) {
                            repairTimeContainer.setVisibility(View.VISIBLE);
                        } else {
                            repairTimeContainer.setVisibility(View.GONE);
                        }

                        // With no reports, the offline container is cleared and hidden here, and
                        // bindSolution then hides both containers. With reports present, the hint
                        // is hidden at once.
                        if (solulist == null || solulist.size() == 0) {
                            offlineReportsLayout.removeAllViews();
                            offlineReportsLayout.setVisibility(View.GONE);

                        } else {
                            noReportTv.setVisibility(View.GONE);
                            offlineReportsLayout.setVisibility(View.VISIBLE);
                        }


                        // "status" is required: if it is missing, getInt throws, the outer catch
                        // takes over, and bindSolution is never reached.
                        int status = response.getInt("status");
                        String[] images = null;

                        // Problems with "pic" are handled in this inner block, so binding still
                        // goes on with images left null.
                        try {
                            String[] imagesTmp = null;
                            if (response.has("pic")) {
                                imagesTmp = new Gson().fromJson(response.get("pic").toString(), String[].class);
                            }

                            List<String> tmpList = new ArrayList<>();
                            // Null and empty entries are dropped. For example,
                            // ["a.jpg","","b.jpg"] gives two images, and a list that is all empty
                            // leaves images null so the grid is hidden.
                            if (imagesTmp != null && imagesTmp.length > 0) {
                                for (String image : imagesTmp) {
                                    if (!TextUtils.isEmpty(image)) {
                                        tmpList.add(image);
                                    }
                                }
                            }

                            int len = tmpList.size();
                            if (len > 0) {
                                images = tmpList.toArray(new String[len]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        bindSolution(solution, solulist, images, status);
                    } else { //无最终方案数据
                        topInfoLayout.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A server message is shown whenever there is one. The generic failure text is used
            // only for the solution request when the message is empty.
            if (TextUtils.isEmpty(msg)) {
                if ("get_trouble_solu".equals(action)) {
                    ToastUtils.showToastRes(R.string.text_get_final_solution_failed);
                }
            } else {
                ToastUtils.showToast(msg);
            }
        }
    }

    @Override
    public void onError() {
        // Only the waiting dialog is closed on a network error; the data from the last load stays
        // on screen.
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.trace_call_icon_iv:
                // The header call needs a loaded solution and a non-empty number; otherwise the
                // tap does nothing.
                if (solution != null && !TextUtils.isEmpty(solution.getTel())) {
                    showCallConfirm(solution.getName(), solution.getUid(), solution.getTel());
                }
                break;
        }
    }

    private void showCallConfirm(String name, int uid, final String tel) {
        if (callDialog == null) {
            callDialog = ConfirmDialog.create(this);
        }

        String message = getString(R.string.text_report_call_confirm, name);
        // The confirm listener is replaced on each call so it always dials the uid and number of
        // the latest tap, even though the dialog instance is shared.
        callDialog.setMessage(message).setTel(tel).setConfirmListener(v -> handleCallTrace(uid, tel, v));

        callDialog.show();
    }

    final void onAvatarClick(int uid, View view) {
        // Opens the steward setup screen for the tapped person's uid; the other arguments are
        // fixed.
        ActivityNavigator.openStewardSetupDefault(this, uid, 0, false, 0);
    }

    final void onImageItemClick(String[] images, AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openImageViewerArray(TroubleSoluActivity.this, getString(R.string.text_submit_paper_report)
                , images, position, true);
    }

    /**
     * The dismiss is wrapped so a failure there cannot stop the call. optCode[1] == 1 means the
     * call has to be reported with the code in optCode[0]. On a slow network it is only recorded
     * locally before dialing, and otherwise the number is dialed at once. Every branch ends in a
     * dial, either here or in reportCallTrace's callbacks.
     */
    void handleCallTrace(int uid, String tel, View v) {
        try {
            callDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int[] optCode = UserModel.getOptCode(uid);
        boolean willCancle = (optCode[1] == 1);
        if (willCancle) {
            if (SystemInfoUtils.isFastNetwork(this)) {
                reportCallTrace(uid, tel, optCode[0]);
            } else {  //网络较慢时仅在本地记录呼叫状态
                DatabaseHelper.getInstance().getMainFuncConfigTable().updateTroubleStatus(troubleId, uid);
                PhoneCallUtils.callPhoneDirect(this, tel);
            }
        } else {
            PhoneCallUtils.callPhoneDirect(this, tel);
        }
    }


    /**
     * The number is dialed whatever the server answers. When the report fails or the request
     * errors, the trouble status is first recorded locally through updateTroubleStatus and a toast
     * explains the failure, so the call is not blocked by the server.
     */
    private void reportCallTrace(final int uid, final String tel, int optCode) {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestFeedback(this, troubleId, uid, optCode, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int rtnCode, String msg, String action) {
                closeDialog();
                if (rtnCode == 0) {
                    PhoneCallUtils.callPhoneDirect(TroubleSoluActivity.this, tel);
                } else {
                    DatabaseHelper.getInstance().getMainFuncConfigTable().updateTroubleStatus(troubleId, uid);

                    PhoneCallUtils.callPhoneDirect(TroubleSoluActivity.this, tel);

                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastRes(R.string.text_check_network);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onError() {
                closeDialog();
                ToastUtils.showToastRes(R.string.text_check_network);
                DatabaseHelper.getInstance().getMainFuncConfigTable().updateTroubleStatus(troubleId, uid);
                PhoneCallUtils.callPhoneDirect(TroubleSoluActivity.this, tel);
            }
        }, "report_call_trace");
    }


}
