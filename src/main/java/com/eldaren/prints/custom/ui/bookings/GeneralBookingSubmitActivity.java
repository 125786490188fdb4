/*
 * Lets the user book a service. Depending on chooseType, the user first picks either a bound
 * machine or a brand and type, then a date followed by a time, then writes a description, and the
 * booking is posted. updateSubmitButton is rerun as these inputs change and enables the booking
 * button only when the fields it checks are non-empty. Picker screens report back through
 * onActivityResult under request codes 0x01 and 0x02. The server reply arrives in onSuccess, which
 * ends the screen with RESULT_OK after a successful submit.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineBrandTypeModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的预约提交界面
 */
public class GeneralBookingSubmitActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    /**
     * Required extra; its ext supplies the service type sent to the brand picker and with the
     * booking.
     */
    private FuncModel funcModel;

    /**
     * Optional extra; when present the booking is addressed to this receiver and no chat is opened
     * after success.
     */
    private RecvInfoModel recvInfo;

    private LinearLayout topLayout;

    private TextView machineTypeText;

    /**
     * Shows the chosen machine or brand and type; for chooseType 0 and 1 its text is what
     * updateSubmitButton checks.
     */
    private Button machineTypeButton;

    /**
     * Its text is both the gate for submitting and the exact time string sent, and only
     * onTimeConfirmed writes it.
     */
    private Button bookingTimeButton;

    private EditText descEditText;

    /**
     * Created once on first use and reused; a freshly inflated picker view replaces its content
     * each time it opens.
     */
    private ConfirmDialog dateDialog;

    private ConfirmDialog timeDialog;

    /**
     * Month is zero-based as DatePicker reports it, which is also what the GregorianCalendar
     * constructor expects.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Reset to the current time each time the time dialog opens.
     */
    private int hour;
    private int minute;

    // 0：选择已绑定的机器，1：选择机器品牌型号，2：不需要选择
    private int chooseType;

    private Button bookButton;

    /**
     * Set from the brand picker result, with its brand attached as mf for the label.
     */
    private MachineBrandTypeModel machineBrandType;
    private MachineModel machine = null;
    /**
     * Ids sent with the booking; each stays -1 when its picker was not used, so chooseType 2 sends
     * all three as -1 and chooseType 1 sends machineDevId as -1.
     */
    int machineBrandTypeId = -1;
    int machineBrandId = -1;
    int machineDevId = -1;

    /**
     * Writes the chosen date and time into the time button. The calendar is built to the minute,
     * so the seconds are always 00; hour 9 and minute 5 end the text with 09:05:00. The dismiss
     * failure is caught so the text is still updated.
     */
    final void onTimeConfirmed(View v) {
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute);
        String timeStr = null;
        final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeStr = simpleDate.format(cal.getTime());
        bookingTimeButton.setText(timeStr);
        updateSubmitButton();
    }

    /**
     * Runs on each change in the date picker; if the user confirms without touching it, the fields
     * keep today's values from showDatePicker.
     */
    private void saveDate(DatePicker view, int yr, int mth, int day) {
        this.year = yr;
        this.month = mth;
        this.day = day;
    }

    /**
     * Rejects times earlier than now when the saved date is today: the picker is pushed to the
     * current hour or minute and the fields are left unchanged. At 14:30 today, choosing 13:45
     * moves the picker to hour 14, and choosing 14:10 moves it to minute 30; in both cases hour
     * and minute keep their earlier values. On other dates any time is accepted.
     */
    private void saveTime(TimePicker tp, TimePicker view, int hour, int minute) {
        if (year == DateTimeUtils.getCurrentYear() && month == DateTimeUtils.getCurrentMonth() && day == DateTimeUtils.getCurrentDay()) {
            if (hour < DateTimeUtils.getCurrentHour()) {
                tp.setCurrentHour(DateTimeUtils.getCurrentHour());
                return;
            } else if (hour == DateTimeUtils.getCurrentHour() && minute < DateTimeUtils.getCurrentMinute()) {
                tp.setCurrentMinute(DateTimeUtils.getCurrentMinute());
                return;
            }
        }

        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_booking_submit);

        // get extra
        Intent intent = getIntent();
        if (intent != null) {
            funcModel = (FuncModel) intent.getSerializableExtra("extra_func_model");
            recvInfo = (RecvInfoModel) intent.getSerializableExtra("extra_recv_model");
            chooseType = intent.getIntExtra("extra_machine_choose_type", -1);
        }

        // A chooseType of -1 means the extra was absent; the screen closes with an error toast
        // before any view is set up.
        if (funcModel == null || funcModel.getExt() == null || chooseType == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        String name = funcModel.getName();
        setPrintsTitle(name == null ? "" : name);
        findViewById(R.id.back_layout).setOnClickListener(this);

        machineTypeText = (TextView) findViewById(R.id.choose_machine_type);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);

        machineTypeButton = (Button) findViewById(R.id.choose_machine_type_btn);
        bookingTimeButton = (Button) findViewById(R.id.choose_booking_time_btn);
        descEditText = (EditText) findViewById(R.id.booking_desc_et);
        // The description is required in every mode, so each edit re-evaluates the booking button.
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bookingTimeButton.setOnClickListener(this);
        machineTypeButton.setOnClickListener(this);

        // chooseType 2 hides the whole machine row, which is why updateSubmitButton skips the
        // machine check in that mode; other values leave the row as laid out.
        switch (chooseType) {
            case 0:
                topLayout.setVisibility(View.VISIBLE);
                machineTypeButton.setHint(R.string.text_please_choose);
                machineTypeText.setText(R.string.text_chooseed_machine_type2);
                break;
            case 1:
                topLayout.setVisibility(View.VISIBLE);
                machineTypeButton.setHint(R.string.text_please_choose);
                machineTypeText.setText(R.string.text_set_server_time);
                break;
            case 2:
                topLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        bookButton = (Button) findViewById(R.id.booking_btn);
        bookButton.setOnClickListener(this);
    }

    /**
     * Date and time are picked in sequence: confirming the date only opens the time dialog, and
     * the button text changes only after the time is confirmed.
     */
    final void onDateConfirmed(View v) {
        try {
            dateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showTimePicker();
    }

    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = ConfirmDialog.create((Context) this);
        }

        // Starting at today means an untouched picker yields today.
        year = DateTimeUtils.getCurrentYear();
        month = DateTimeUtils.getCurrentMonth();
        day = DateTimeUtils.getCurrentDay();

        View mDateTimeView = View.inflate(this, R.layout.dialog_prints_date_picker, null);
        DatePicker datePicker = (DatePicker) mDateTimeView.findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        // The minimum is just before the current instant, so earlier days cannot be picked while
        // today stays selectable.
        datePicker.setMinDate(new Date().getTime() - 100l);
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int yr, int mth, int day) {
                saveDate(view, yr, mth, day);
            }
        });

        dateDialog.setCustomView(mDateTimeView, this);
        dateDialog.setDialogTitle(R.string.text_choose_booking_date).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateConfirmed(v);
            }
        });
        dateDialog.show();
    }

    private void showTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }
        // Starting at the current time matches the lower bound that saveTime enforces when today
        // is chosen.
        hour = DateTimeUtils.getCurrentHour();
        minute = DateTimeUtils.getCurrentMinute();

        View mDateTimeView = View.inflate(this, R.layout.dialog_prints_time_picker, null);
        final TimePicker timePicker = (TimePicker) mDateTimeView.findViewById(R.id.timePicker1);
        // The 24-hour view matches the HH pattern used in onTimeConfirmed.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                saveTime(timePicker, view, hour, minute);
            }
        });
        timeDialog.setCustomView(mDateTimeView, this);
        timeDialog.setDialogTitle(R.string.text_choose_booking_time).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeConfirmed(v);
            }
        });
        timeDialog.show();
    }

    /**
     * Builds the label from the type name followed by the brand name in parentheses, each part
     * only when non-null; type A with brand B gives A(B). A null type clears the label without
     * re-evaluating the button.
     */
    private void refreshMachineType() {
        if (machineBrandType == null)
            machineTypeButton.setText("");
        else {
            StringBuilder stringBuilder = new StringBuilder();
            if (machineBrandType.getName() != null)
                stringBuilder.append(machineBrandType.getName());
            if (machineBrandType.getMf() != null) {
                String mf_name = machineBrandType.getMf().getName();
                if (mf_name != null)
                    stringBuilder.append("(").append(mf_name).append(")");
            }
            machineTypeButton.setText(stringBuilder);
            updateSubmitButton();
        }
    }

    /**
     * Fields are trimmed only for this check, so a description made only of spaces keeps booking
     * disabled, while the submit sends the untrimmed text.
     */
    public void updateSubmitButton() {
        if (chooseType == 2) {
            if (!TextUtils.isEmpty(bookingTimeButton.getText().toString().trim()) &&
                    !TextUtils.isEmpty(descEditText.getText().toString().trim()))
                bookButton.setEnabled(true);
            else
                bookButton.setEnabled(false);
        } else {
            if (!TextUtils.isEmpty(machineTypeButton.getText().toString().trim()) &&
                    !TextUtils.isEmpty(bookingTimeButton.getText().toString().trim()) &&
                    !TextUtils.isEmpty(descEditText.getText().toString().trim()))
                bookButton.setEnabled(true);
            else
                bookButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Brand picker result: the returned brand carries its type, and the brand is
                // attached to that type as mf so refreshMachineType can show both names.
                case 0x01:
                    if (intent != null) {
                        MachineBrandModel brandModel = (MachineBrandModel) intent
                                .getSerializableExtra("return_extra_machine_brand_model");
                        machineBrandTypeId = brandModel.getMachineBrandTypeModel().getId();
                        machineBrandId = brandModel.getId();
                        machineBrandType = brandModel.getMachineBrandTypeModel();
                        machineBrandType.setMf(brandModel);
                        refreshMachineType();
                    }
                    break;

                // Bound-machine result: the label is the serial number, with the alias added in
                // parentheses when the alias is non-empty.
                case 0x02:
                    if (intent != null) {
                        machine = (MachineModel) intent
                                .getSerializableExtra(ChooseActivity.returnExtraKey);
                        machineDevId = machine.getDevid();
                        if (machine != null) {
                            String newMachineName = machine.getSn();
                            if (!TextUtils.isEmpty(machine.getAlias())) {
                                newMachineName = newMachineName + "(" + machine.getAlias() + ")";
                            }
                            machineTypeButton.setText(newMachineName);
                        }
                    }
                    updateSubmitButton();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_machine_type_btn:
                switch (chooseType) {
                    case 0:
                        // Opens ChooseActivity under request 0x02 with the current user's company
                        // id and a request for bound machines; the pick returns to
                        // onActivityResult case 0x02.
                        UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                        Intent intent = new Intent(this, ChooseActivity.class);
                        intent.putExtra("extra_type", 3);
                        intent.putExtra("extra_title", getString(R.string.text_choose_machine_type));
                        intent.putExtra("extra_company_id", user.getCompanyid());
                        intent.putExtra("extra_is_get_binding_machine", true);
                        startActivityForResult(intent, 0x02);
                        break;
                    case 1:
                        // Opens the brand and type picker for this service type under request
                        // 0x01.
                        Intent intentToService = new Intent(GeneralBookingSubmitActivity.this, ChooseMachineBrandTypeActivity.class);
                        intentToService.putExtra("extra_booking_module_id", funcModel.getExt().getSvr_type());
                        startActivityForResult(intentToService, 0x01);
                        break;
                    case 2://不用
                        break;
                }

                break;

            case R.id.choose_booking_time_btn:
                showDatePicker();
                break;

            case R.id.booking_btn:
                // Both values are sent exactly as shown; the time is the yyyy-MM-dd HH:mm:ss text
                // from onTimeConfirmed.
                String bookTime = bookingTimeButton.getText().toString();
                String bookNote = descEditText.getText().toString();
                showDialog(R.string.text_dialog_waiting, false);
                // 有接收方信息时，按类型取 fromId 或 gid 提交
                if (recvInfo != null) {
                    // The receiver address is fromId for receiver type 0 and gid for any other
                    // type. The leading argument is 1 here, while the else branch sends 0 for it
                    // and for every receiver field.
                    int address = 0;
                    if (recvInfo.getType() == 0) {
                        address = recvInfo.getFromId();
                    } else {
                        address = recvInfo.getGid();
                    }
                    ApiRequest.requestSubmitBooking(this, 1, recvInfo.getType(), address,
                            recvInfo.getgType(), recvInfo.getFromType(), funcModel.getExt().getSvr_type(),
                            machineBrandTypeId, machineBrandId, machineDevId, bookTime, bookNote, this, "submit_booking");
                } else {
                    ApiRequest.requestSubmitBooking(this, 0, 0, 0, 0, 0, funcModel.getExt().getSvr_type(),
                            machineBrandTypeId, machineBrandId, machineDevId, bookTime, bookNote, this, "submit_booking");
                }
                break;

            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * A network failure only closes the waiting dialog; the form keeps its input and the button
     * stays as it was, so the user can send again.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int status, String msg, String tag) {
        closeDialog();
        if (status == 0) {
            if ("submit_booking".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_booking_success);

                // A chat opens only for bookings without a receiver, and only when the reply has a
                // non-zero servicer_id and a res_id; resId is passed twice, alongside the
                // constants 1 and 2.
                if (this.recvInfo == null && response.has("servicer_id")) {
                    try {
                        int servicerId = response.getInt("servicer_id");
                        if (servicerId != 0 && response.has("res_id")) {
                            int resId = response.getInt("res_id");
                            ActivityNavigator.openChatByRecvInfoFromContext(this, resId, 1, 2, resId, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An OK result lets the starting screen react; GeneralBookingActivity finishes on
                // OK for its 0x02 request.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // The failure toast is shown only for the submit tag; the waiting dialog was already
            // closed at the top.
            if ("submit_booking".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_booking_failed);
            }
        }
    }

}
