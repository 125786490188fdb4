/*
 * Shows one booking's details. onCreate reads an order number or id from the launching intent,
 * wires the views in initViews, and loadDetail sends a request tagged "get_booking_detail" with
 * this activity as the callback. onSuccess parses the "orders_details" object with Gson into the
 * booking field. It then flattens the booking's trace into one list, with current steps marked
 * finished and next steps unfinished. bindDetail fills each section from that booking and hides
 * any section that has no data. The booking field is shared by bindDetail and onClick, and both
 * check it for null first, so nothing is shown or dialled before a reply is parsed.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleListSimpleModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.models.booking.BookingServerEngineerModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 *
 */


public class BookingDetailActivity extends BaseActivity implements
        View.OnClickListener, ApiClient.ResponseCallback {

    private TextView userName;
    private TextView serverType;
    private TextView bookingTime;
    private TextView machineType;
    private TextView remarkText;
    private LinearLayout bookingTimeLayout;
    private LinearLayout remarkLayout;
    private LinearLayout reportsLayout;
    private LinearLayout bottomLayout;
    private LinearLayout assistantListLayout;
    private ImageView userIcon;
    private MyGridView gridView;

    /**
     * Identifiers taken from the intent. Either a non-empty orderNum or a non-zero orderId lets
     * the screen load, and both values are sent with the detail request as they are.
     */
    private String orderNum;
    private int orderId;
    /**
     * Null until onSuccess parses a response, and stays null if parsing fails on the first load.
     */
    private BookingModel booking;

    private TextView serviceRemark;

    private TextView serviceCompany;

    private LinearLayout devLayout;
    private ImageView assistantIcon;
    private ImageView dispatchIcon;
    private TextView dispatchName;
    private TextView dispatchLevel;
    private TextView payAmount;

    /**
     * Three step slots (left, center and right), each with a button dot and a caption.
     * bindSimpleTrace fills them from the booking's flattened trace list.
     */
    private LinearLayout simpleTraceLayout;// 简单追踪
    private Button simpleTraceLeftBtn;
    private Button simpleTraceCenterBtn;
    private Button simpleTraceRightBtn;
    private TextView simpleTraceLeftTv;
    private TextView simpleTraceCenterTv;
    private TextView simpleTraceRightTv;
    /**
     * These views are hidden, and btnCenterLayout gets another background, whenever the trace does
     * not have exactly three steps.
     */
    private View simpleTraceRightLayout;
    private View rightLineLayout;
    private View btnCenterLayout;

    private LinearLayout engineerLayout;

    private View assistantLayout;

    /**
     * 拨打电话：拨打技术员电话
     *
     * @param str
     * @param v
     */
    final void dialPhone(String str, View v) {
        // Only the number is used. The clicked view is ignored.
        PhoneCallUtils.callPhone(this, str);
    }

    /**
     * Inflates one person row with a circular avatar, a name, a level and a phone icon. The avatar
     * falls back to the default image for both placeholder and error. The phone icon dials the
     * given number through dialPhone. The caller appends the returned view to assistantListLayout.
     */
    private View createAssistantView(String strUrl, String name, String level,
                                     final String phone) {

        View view = View.inflate(this, R.layout.view_booking_detail_assistant_item, null);

        ImageView assistantIcon = (ImageView) view.findViewById(R.id.assistant_icon_iv);
        TextView assistantName = (TextView) view.findViewById(R.id.assistant_name_tv);
        TextView assistantLevel = (TextView) view.findViewById(R.id.assistant_level_tv);
        View assistantPhone = view.findViewById(R.id.assistant_phone_iv);

        ImageLoader.getInstance().loadCircleImage(strUrl, assistantIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        assistantName.setText(name);
        assistantLevel.setText(level);
        assistantPhone.setOnClickListener(v -> dialPhone(phone, v));


        return view;
    }

    /**
     * 浏览相关报告：相关文件
     *
     * @param parent
     * @param view
     * @param arg2
     * @param arg3
     */
    final void showReportPhotos(String[] picUrls, AdapterView<?> parent,
                                View view, int arg2, long arg3) {
        // Opens the image viewer on all the report URLs, starting at the tapped position arg2. The
        // parent, view and arg3 parameters are not used.
        ActivityNavigator.openImageViewerArray(this, getString(R.string.text_submit_paper_report), picUrls, arg2, true);
    }

    /**
     * Must run before bindDetail or any click, because both use the fields looked up here.
     * onCreate calls it before loadDetail for that reason.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_booking_detail_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.user_icon_iv);
        findViewById(R.id.user_phone_icon_iv).setOnClickListener(this);
        userName = (TextView) findViewById(R.id.user_name_tv);
        serverType = (TextView) findViewById(R.id.server_type_tv);
        devLayout = (LinearLayout) findViewById(R.id.dev_layout);
        machineType = (TextView) findViewById(R.id.machine_type_tv);
        bookingTime = (TextView) findViewById(R.id.booking_time_tv);
        remarkText = (TextView) findViewById(R.id.remark_tv);
        bookingTimeLayout = (LinearLayout) findViewById(R.id.booking_time_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        reportsLayout = (LinearLayout) findViewById(R.id.reports_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        gridView = (MyGridView) findViewById(R.id.my_grid_view);

        simpleTraceLayout = (LinearLayout) findViewById(R.id.simple_trace_layout);
        simpleTraceLeftBtn = (Button) findViewById(R.id.simple_trace_left_btn);// 已完成的原点
        simpleTraceCenterBtn = (Button) findViewById(R.id.simple_trace_center_btn);
        simpleTraceRightBtn = (Button) findViewById(R.id.simple_trace_right_btn);
        simpleTraceLeftTv = (TextView) findViewById(R.id.simple_trace_left_tv);// 已完成的文字
        simpleTraceCenterTv = (TextView) findViewById(R.id.simple_trace_center_tv);
        simpleTraceRightTv = (TextView) findViewById(R.id.simple_trace_right_tv);
        btnCenterLayout = findViewById(R.id.btn_center_layout);
        simpleTraceRightLayout = findViewById(R.id.simple_trace_right_layout);
        rightLineLayout= findViewById(R.id.right_line_layout);
        serviceRemark = (TextView) findViewById(R.id.service_remark_tv);
        serviceCompany = (TextView) findViewById(R.id.service_company_tv);


        engineerLayout = (LinearLayout) findViewById(R.id.engineer_layout);
        assistantIcon = (ImageView) findViewById(R.id.assistant_icon_iv);
        assistantLayout = findViewById(R.id.assistant_layout);

        assistantListLayout = (LinearLayout) findViewById(R.id.assistant_list_layout);
        dispatchIcon = (ImageView) findViewById(R.id.dispatch_icon_iv);
        dispatchName = (TextView) findViewById(R.id.dispatch_name_tv);
        dispatchLevel = (TextView) findViewById(R.id.diapatch_level_tv);
        payAmount = (TextView) findViewById(R.id.pay_amount_tv);
        // The dispatcher phone icon and the user phone icon are both routed to onClick.
        findViewById(R.id.dispatch_phone_icon_iv).setOnClickListener(this);
    }

    /**
     * 设置 简单追踪
     *
     * @param simpleTraceModel
     */
    private void bindSimpleTrace(SimpleTraceModel simpleTraceModel, Button btn, TextView tv) {

        // A null step leaves the slot with its layout default look.
        if (null != simpleTraceModel) {
            if (simpleTraceModel.isFinished()) {
                btn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
            } else {
                // Unfinished steps get the white dot and finished steps the green one.
                btn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }
            String desc = simpleTraceModel.getDesc();
            // An empty description keeps whatever text the caption already holds.
            if (!TextUtils.isEmpty(desc)) {
                tv.setText(desc);
            }
        }
    }

    private void loadDetail() {
        // The dialog is closed by closeDialog in onSuccess or in onError, whichever answers the
        // request.
        showDialog(R.string.text_dialog_waiting, false);
        // The tag routes the reply in onSuccess. One of orderNum or orderId may be empty or zero
        // here, since onCreate only requires one of them.
        ApiRequest.requestProductDetail(this, orderNum, orderId, this, "get_booking_detail");
    }

    private void bindDetail() {
        // Does nothing while no booking has been parsed.
        if (null != booking) {
            UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            boolean qual = false;
            // With no stored current user, qual stays false, so that user is treated as having no
            // pay qualification.
            if (userModel != null) {
                qual = userModel.hasPayQual();
            }
            // 只有不是付费用户才显示底部立即支付状态
            if (booking.getOrder_status() == 0 && !qual) {
                // Reached only when the order status is 0 and qual is false. For example, status 0
                // with no stored user shows the bar, while status 0 for a qualified user, or any
                // other status, hides it.
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            String avStr = booking.getSposor_avatar();
            ImageLoader.getInstance().loadCircleImage(avStr, userIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

            String u_name = booking.getSposor_name();
            if (u_name == null) {
                u_name = "";
            }
            userName.setText(u_name);
            serverType.setText(booking.getSvr_type());

            String booking_time = booking.getReservation_time();
            // TextUtils.isEmpty treats null and "" alike, so the time row is hidden in both cases.
            if (TextUtils.isEmpty(booking_time)) {
                bookingTimeLayout.setVisibility(View.GONE);
            } else {
                bookingTimeLayout.setVisibility(View.VISIBLE);
                bookingTime.setText(booking_time);
            }

            // The device text is trimmed, so a value made only of spaces hides the row. The
            // trimmed text is also what gets shown.
            if (TextUtils.isEmpty(booking.getDev_object().trim())) {
                devLayout.setVisibility(View.GONE);
            } else {
                devLayout.setVisibility(View.VISIBLE);
                machineType.setText(booking.getDev_object().trim());
            }

            // 备注内容
            String remarkStr = booking.getRemark();
            if (TextUtils.isEmpty(remarkStr)) {
                remarkLayout.setVisibility(View.GONE);
            } else {
                remarkLayout.setVisibility(View.VISIBLE);
                remarkText.setText(remarkStr);
            }

            // 相关报告
            String[] picUrlArray = booking.getPic();
            // The adapter and the click listener are set only when there is at least one report
            // URL. The listener passes that same array to the viewer.
            if (picUrlArray != null && picUrlArray.length > 0) {
                reportsLayout.setVisibility(View.VISIBLE);
                ImageGridAdapter imageAdapter = new ImageGridAdapter(this, picUrlArray);
                gridView.setAdapter(imageAdapter);
                gridView.setOnItemClickListener((parent, view, position, id) ->
                        showReportPhotos(picUrlArray, parent, view, position, id));
            } else {
                reportsLayout.setVisibility(View.GONE);
            }


            List<SimpleTraceModel> traceModels = booking.getSimpleTraceModels();
            // onSuccess always sets this list, possibly empty, for a parsed booking. An empty list
            // still shows the trace layout and takes the else branch below, where no slot is bound
            // and the right slot is hidden.
            if (null != traceModels) {
                simpleTraceLayout.setVisibility(View.VISIBLE);
                int traceSize = traceModels.size();
                // Exactly three steps fill all three slots. Any other count binds at most the
                // first two and hides the right slot. For example, four steps show only steps one
                // and two, and one step binds only the left slot.
                if (traceSize == 3) {
                    for (int i = 0; i < traceModels.size(); i++) {
                        SimpleTraceModel simpleTraceModel = traceModels.get(i);
                        switch (i) {
                            case 0:
                                bindSimpleTrace(simpleTraceModel, simpleTraceLeftBtn, simpleTraceLeftTv);
                                break;
                            case 1:
                                bindSimpleTrace(simpleTraceModel, simpleTraceCenterBtn, simpleTraceCenterTv);
                                break;
                            case 2:
                                bindSimpleTrace(simpleTraceModel, simpleTraceRightBtn, simpleTraceRightTv);
                                break;
                        }
                    }
                } else {
                    for (int i = 0; i < traceModels.size(); i++) {
                        SimpleTraceModel simpleTraceModel = traceModels.get(i);
                        switch (i) {
                            case 0:
                                bindSimpleTrace(simpleTraceModel, simpleTraceLeftBtn, simpleTraceLeftTv);
                                break;
                            case 1:
                                bindSimpleTrace(simpleTraceModel, simpleTraceCenterBtn, simpleTraceCenterTv);
                                break;
                        }
                    }
                    // The center slot takes the right-hand background. The right caption, the
                    // right slot and the right line layout are then hidden.
                    btnCenterLayout.setBackgroundResource(R.mipmap.bg_simple_trace_right);
                    simpleTraceRightTv.setVisibility(View.GONE);
                    simpleTraceRightLayout.setVisibility(View.GONE);
                    rightLineLayout.setVisibility(View.GONE);
                }

            } else {
                simpleTraceLayout.setVisibility(View.GONE);
            }

            //设置客户助理
            ImageLoader.getInstance().loadCircleImage(booking.getDis_av(), assistantIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

            String reservation_cpname = booking.getReservation_cpname();
            // A null or empty company name hides the whole assistant section, including the
            // dispatcher name, level and price rows.
            if ((reservation_cpname == null) || reservation_cpname.isEmpty()) {
                //没有客户助理
                assistantLayout.setVisibility(View.GONE);
            } else {
                assistantLayout.setVisibility(View.VISIBLE);
                serviceCompany.setText(booking.getReservation_cpname());

                serviceRemark.setText(booking.getS_remark());

                ImageLoader.getInstance().loadCircleImage(booking.getDis_av(), dispatchIcon, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                dispatchName.setText(booking.getDis_name());
                dispatchLevel.setText(booking.getDis_level());
                // The price is placed into the formatted currency string resource.
                payAmount.setText(getString(R.string.text_mall_money, booking.getPrice()));
            }

            // 设置技术员
            if (booking.getEngineer_list().size() != 0) {
                engineerLayout.setVisibility(View.VISIBLE);


                List<BookingServerEngineerModel> engineers = booking
                        .getEngineer_list();
                for (final BookingServerEngineerModel s : engineers) {
                    View v = createAssistantView(s.getAvatar(), s.getName(), s.getLevel(), s.getPhone());
                    assistantListLayout.addView(v);
                }
            } else {
                engineerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_phone_icon_iv:
                // The user call needs both the sponsor name and phone. The dispatcher call below
                // only needs a loaded booking.
                if (booking != null && booking.getSposor_name() != null && booking.getSposor_phone() != null) {
                    PhoneCallUtils.callPhoneWithReport(this, booking.getSposor_name(),
                            booking.getSposor_phone());
                }
                break;
            case R.id.dispatch_phone_icon_iv:
                if (booking != null) {
                    PhoneCallUtils.callPhoneWithReport(this, booking.getDis_name(),
                            booking.getDis_phone());
                }
                break;
            case R.id.back_layout:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);

        // The order id defaults to 0 when the extra is absent, and the check below treats 0 as
        // missing.
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_order_num");
            orderId = intent.getIntExtra("extra_order_id", 0);
        }

        // 订单号和订单id必须有一个不为0
        if (!TextUtils.isEmpty(orderNum) || orderId != 0) {
            initViews();
            loadDetail();
        } else {
            // With neither identifier present, the activity shows an error toast and closes
            // without setting up views or sending a request.
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    @Override
    public void onError() {
        // Only the waiting dialog is closed. The screen stays unbound.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject data, int errno, String err, String tag) {
        closeDialog();
        // A non-zero errno leaves the screen as it was.
        if (errno == 0) {
            // Replies with another tag, or without orders_details, are ignored, and bindDetail is
            // not called.
            if ("get_booking_detail".equals(tag) && data.has("orders_details")) {
                try {
                    Gson gson = new Gson();
                    // On a JSONException the error is logged and booking keeps its previous value,
                    // which is null on the first load.
                    booking = gson.fromJson(data.get("orders_details").toString(), BookingModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != booking) {
                    // Steps from cur come first and are marked finished, then steps from next,
                    // marked unfinished. For example, two cur steps and one next step give done,
                    // done, pending, which fills all three slots.
                    ArrayList<SimpleTraceModel> simpleTraceModelList = new ArrayList<SimpleTraceModel>();
                    TroubleListSimpleModel tlsm = booking.getTrace();
                    if (tlsm != null) {
                        List<SimpleTraceModel> curList = tlsm.getCur();
                        if (null != curList && curList.size() > 0) {
                            for (SimpleTraceModel ttm : curList) {
                                ttm.setIsFinished(true);
                            }
                            simpleTraceModelList.addAll(curList);
                        }

                        List<SimpleTraceModel> nextLists = tlsm.getNext();
                        if (null != nextLists && nextLists.size() > 0) {
                            for (SimpleTraceModel ttm : nextLists) {
                                ttm.setIsFinished(false);
                            }
                            simpleTraceModelList.addAll(nextLists);
                        }
                    }
                    // The list is always set, possibly empty, so bindDetail shows the trace layout
                    // for every parsed booking.
                    booking.setSimpleTraceModels(simpleTraceModelList);
                }


                // bindDetail runs even when parsing failed, and returns at once if booking is
                // still null.
                bindDetail();
            }
        } else {
            if ("get_booking_detail".equals(tag)) {
            }
        }
    }

}
