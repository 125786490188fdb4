/*
 * Collects the fields of a new theme for a community (members, name, description, start and end
 * time and a send mode) and posts them to the server. Each time is picked in two steps: a date
 * dialog stores year, month and day, its confirm opens a time dialog, and the time confirm builds
 * a GregorianCalendar and writes its formatted text into the button, and that text is what gets
 * sent. The next-step button runs validateInput, then a confirm dialog whose confirm sends
 * createTheme; a successful reply returns the community id to the caller and closes the screen.
 * Members arrive through onActivityResult and are shown in a grid adapter whose add and delete
 * callbacks open the member pickers.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, API callback and member-grid listener, so one instance owns all
 * the dialog and picker state below.
 */
public class ThemeNewActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback, GroupMemberAdapter.MemberActionListener {

    private EditText nameEdit, descEdit;
    private Button startTimeButton, endTimeButton;
    /**
     * Set only when a time dialog is confirmed; validateInput compares them after checking the
     * button texts.
     */
    private GregorianCalendar startCalendar, endCalendar;

    /**
     * Working values written by the picker listeners and read when the matching time dialog is
     * confirmed; months stay zero-based as DatePicker reports them, which is what
     * GregorianCalendar expects.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    private int startHour, startMinute, endHour, endMinute;

    private int communityId;
    private int companyId;

    /**
     * Each dialog is created lazily once and reused: start and end share dateDialog and
     * timeDialog, and the create and send-mode prompts share commitDialog, so every show method
     * resets text and listeners before showing.
     */
    private ConfirmDialog dateDialog, timeDialog, commitDialog;
    private ImageView nowUncheckView, nowCheckView;
    /**
     * 0 as set by selectNowMode and the checked view, 1 as set by selectScheduledMode; passed
     * unchanged to createTheme.
     */
    private int sendMode;

    private MyGridView memberGrid;
    /**
     * Rebuilt from members on commit; stays an empty array until then and becomes null when no
     * member is selected.
     */
    private int[] memberUids = {};
    /**
     * Replaced wholesale by the list returned in onActivityResult, which is why the adapter is
     * handed the new list there through setMembers.
     */
    private List<UserModel> members = new ArrayList<>();
    private GroupMemberAdapter memberAdapter;

    private ImageView addMemberIv;

    /**
     * The five-argument calendar constructor leaves seconds at zero, so hour 9 and minute 5 format
     * as 09:05:00 in the time part. The dismiss is wrapped so a dialog failure does not stop the
     * button text from being set.
     */
    final void onEndTimeConfirm(View view) {
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        endCalendar = new GregorianCalendar(endYear, endMonth, endDay, endHour, endMinute);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String end = sdf.format(endCalendar.getTime());
        endTimeButton.setText(end);
    }

    /**
     * Only records the values from the end date picker; the end calendar is built later in
     * onEndTimeConfirm.
     */
    final void setEndDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        endYear = year;
        endMonth = monthOfYear;
        endDay = dayOfMonth;
    }

    /**
     * Keeps the end time from lying before now when the chosen day is today: an earlier hour snaps
     * the picker to the current hour, and the same hour with an earlier minute snaps the minute,
     * and in those two cases endHour and endMinute keep their previous values. Example at 14:30:
     * choosing 13:45 moves the picker to hour 14, 14:10 moves it to minute 30, and 15:00 is
     * stored.
     */
    final void onEndTimeChanged(TimePicker view, TimePicker timePicker, int hour, int minute) {
        if (endYear == DateTimeUtils.getCurrentYear()
                && endMonth == DateTimeUtils.getCurrentMonth()
                && endDay == DateTimeUtils.getCurrentDay()) {
            if (hour < DateTimeUtils.getCurrentHour()) {
                view.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else if (hour == DateTimeUtils.getCurrentHour() && minute < DateTimeUtils.getCurrentMinute()) {
                view.setCurrentMinute(DateTimeUtils.getCurrentMinute());
            } else {
                endHour = hour;
                endMinute = minute;
            }
        } else {
            endHour = hour;
            endMinute = minute;
        }
    }

    /**
     * Second step of the end-time flow: the date is already stored by setEndDate, so closing the
     * date dialog is followed by the time dialog.
     */
    final void onEndDateConfirm(View view) {
        try {
            dateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showEndTimePicker();
    }

    final void setStartDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        startYear = year;
        startMonth = monthOfYear;
        startDay = dayOfMonth;
    }

    /**
     * Same clamp as onEndTimeChanged, applied to the start fields against the current time.
     */
    final void onStartTimeChanged(TimePicker view, TimePicker timePicker, int hour, int minute) {
        if (startYear == DateTimeUtils.getCurrentYear()
                && startMonth == DateTimeUtils.getCurrentMonth()
                && startDay == DateTimeUtils.getCurrentDay()) {
            if (hour < DateTimeUtils.getCurrentHour()) {
                view.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else if (hour == DateTimeUtils.getCurrentHour() && minute < DateTimeUtils.getCurrentMinute()) {
                view.setCurrentMinute(DateTimeUtils.getCurrentMinute());
            } else {
                startHour = hour;
                startMinute = minute;
            }
        } else {
            startHour = hour;
            startMinute = minute;
        }
    }

    /**
     * Final step of the start-time flow; the text written to the button is the exact string later
     * sent to the server, in yyyy-MM-dd HH:mm:ss form with zero seconds.
     */
    final void onStartTimeConfirm(View view) {
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startCalendar = new GregorianCalendar(startYear, startMonth, startDay, startHour, startMinute);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = sdf.format(startCalendar.getTime());
        startTimeButton.setText(start);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setPrintsTitle(R.string.text_company_home_new_theme);
        // The next-step button and both layouts route to onClick below, which tells them apart by
        // view id.
        setNextButton_Button(R.string.text_company_home_edit_theme_cun, this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.next_step_layout).setOnClickListener(this);
        memberGrid = (MyGridView) findViewById(R.id.id_theme_grid);
        nameEdit = (EditText) findViewById(R.id.ed_theme_name);
        descEdit = (EditText) findViewById(R.id.ed_theme_des);
        startTimeButton = (Button) findViewById(R.id.btn_theme_start_time);
        endTimeButton = (Button) findViewById(R.id.btn_theme_end_time);
        nowUncheckView = (ImageView) findViewById(R.id.chebox_theme_now_uncheck);
        nowCheckView = (ImageView) findViewById(R.id.chebox_theme_now_check);
        addMemberIv = (ImageView) findViewById(R.id.add_custom_member_iv);
        addMemberIv.setOnClickListener(this);

        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        nowUncheckView.setOnClickListener(this);
        nowCheckView.setOnClickListener(this);

        // The adapter starts on the initial empty members list; onActivityResult later passes it
        // the returned list.
        memberAdapter = new GroupMemberAdapter(this, members);
        memberGrid.setAdapter(memberAdapter);
        memberAdapter.setListener(this);

        findViewById(R.id.root).setOnClickListener(UtilsClickListener.getInstance());
    }

    /**
     * Closes the start date dialog and opens the start time dialog, which resets startHour and
     * startMinute to the current time.
     */
    final void onStartDateConfirm(View view) {
        try {
            dateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showStartTimePicker();
    }

    /**
     * 加载小区数据
     */
    private void loadCompanyAndCommunity() {
        // companyId stays 0 when no current user is stored; communityId falls back to 0 when the
        // launching intent carries no community_id extra.
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (user != null) {
            companyId = user.getCompanyid();
        }
        communityId = getIntent().getIntExtra("community_id", 0);
    }

    /**
     * Cancel on the create prompt only closes it; nothing is sent.
     */
    final void onCommitCancel(View view) {
        try {
            commitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses commitDialog with the send-mode message and its own confirm and cancel listeners,
     * replacing those showCreateDialog may have set.
     */
    private void showCommitDialog() {
        if (commitDialog == null) {
            commitDialog = ConfirmDialog.create((Context) this);
        }

        commitDialog.setMessageText(R.string.text_dialog_commit_theme_status)
                .setConfirmListener(ThemeNewScheduledModeClickListener.create(this))
                .setCancelListener(ThemeNewNowModeClickListener.create(this));
        commitDialog.show();
    }

    /**
     * Member uids are copied in list order, so three members give a three-element array, while an
     * empty list sends null. The waiting dialog stays up until onSuccess or onError closes it, and
     * the times go as the button text rather than as calendars. An exception thrown before the
     * request is only printed and leaves the screen open.
     */
    final void onCommitConfirm(View view) {
        try {
            commitDialog.dismiss();

            if (members.size() <= 0) {
                memberUids = null;
            } else {
                memberUids = new int[members.size()];
                for (int i = 0; i < members.size(); i++) {
                    memberUids[i] = members.get(i).getUid();
                }
            }
            showDialog(R.string.text_dialog_waiting, false);
            ApiRequest.createTheme(this,
                    communityId,
                    memberUids,
                    nameEdit.getText().toString().trim(),
                    descEdit.getText().toString().trim(),
                    startTimeButton.getText().toString().trim(),
                    endTimeButton.getText().toString().trim(),
                    sendMode, this, "create_theme");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the member grid; opens the same member picker as the add icon in onClick, with
     * the current member count and list.
     */
    @Override
    public void onAdd() {
        ActivityNavigator.openAddChatContractWithMembers(this, 0, 14, communityId, companyId,
                members.size(), "theme_add_customer_list", members, true, 1);
    }

    /**
     * Opens the delete picker with the current members under the same list key used for adding.
     */
    @Override
    public void onDelete() {
        ActivityNavigator.openDeleteChatContractWithMembers(this, members,
                "theme_add_customer_list", true, true, 1);
    }

    /**
     * Shown only after validateInput passes; reuses commitDialog with the create message and the
     * commit confirm and cancel listeners.
     */
    private void showCreateDialog() {
        if (commitDialog == null) {
            commitDialog = ConfirmDialog.create((Context) this);
        }

        commitDialog.setMessageText(R.string.text_dialog_commit_theme)
                .setConfirmListener(ThemeNewCommitConfirmClickListener.create(this))
                .setCancelListener(ThemeNewCommitCancelClickListener.create(this));
        commitDialog.show();
    }

    /**
     * Sets mode 0 and shows the unchecked view; onClick makes the same state change directly for
     * the checked view.
     */
    final void selectNowMode(View view) {
        try {
            sendMode = 0;
            nowCheckView.setVisibility(View.GONE);
            nowUncheckView.setVisibility(View.VISIBLE);
            commitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every opening resets the start date to today, so an earlier pick is not kept; a fresh layout
     * is inflated each time and set as the reused dialog's content.
     */
    private void showStartDatePicker() {
        if (dateDialog == null) {
            dateDialog = ConfirmDialog.create((Context) this);
        }

        startYear = DateTimeUtils.getCurrentYear();
        startMonth = DateTimeUtils.getCurrentMonth();
        startDay = DateTimeUtils.getCurrentDay();

        View view = View.inflate(ThemeNewActivity.this, R.layout.dialog_prints_date_picker, null);
        DatePicker startDatePicker = (DatePicker) view.findViewById(R.id.datePicker1);
        startDatePicker.setCalendarViewShown(false);
        try {
            // Past days are blocked by a minimum of the current time less 100 ms; a failure here
            // is printed and the dialog still opens.
            startDatePicker.setMinDate(new Date().getTime() - 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startDatePicker.init(startYear, startMonth, startDay, ThemeNewStartDateChangedListener.create(this));
        dateDialog.setCustomView(view, this);

        dateDialog.setTitleText(R.string.text_choose_booking_date_theme)
                .setConfirmListener(ThemeNewStartDateConfirmClickListener.create(this));
        dateDialog.show();
    }

    /**
     * Sets mode 1 and shows the checked view in place of the unchecked one.
     */
    final void selectScheduledMode(View view) {
        try {
            sendMode = 1;
            nowCheckView.setVisibility(View.VISIBLE);
            nowUncheckView.setVisibility(View.GONE);
            commitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets startHour and startMinute to now before showing, so confirming without touching the
     * picker uses the current time; the 24-hour view matches the HH pattern used when formatting.
     */
    private void showStartTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }

        startHour = DateTimeUtils.getCurrentHour();
        startMinute = DateTimeUtils.getCurrentMinute();

        View view = View.inflate(ThemeNewActivity.this, R.layout.dialog_prints_time_picker, null);
        TimePicker startTimePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        startTimePicker.setIs24HourView(true);
        startTimePicker.setCurrentHour(startHour);
        startTimePicker.setCurrentMinute(startMinute);
        startTimePicker.setOnTimeChangedListener(ThemeNewStartTimeChangedListener.create(this, startTimePicker));
        timeDialog.setCustomView(view, this);

        timeDialog.setTitleText(R.string.text_choose_booking_date_theme)
                .setConfirmListener(ThemeNewStartTimeConfirmClickListener.create(this));
        timeDialog.show();
    }

    /**
     * Mirrors showStartDatePicker for the end fields, reusing dateDialog with its own title and
     * confirm listener.
     */
    private void showEndDatePicker() {
        if (dateDialog == null) {
            dateDialog = ConfirmDialog.create((Context) this);
        }

        endYear = DateTimeUtils.getCurrentYear();
        endMonth = DateTimeUtils.getCurrentMonth();
        endDay = DateTimeUtils.getCurrentDay();

        View view = View.inflate(ThemeNewActivity.this, R.layout.dialog_prints_date_picker, null);
        DatePicker end = (DatePicker) view.findViewById(R.id.datePicker1);
        end.setCalendarViewShown(false);
        try {
            end.setMinDate(new Date().getTime() - 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        end.init(endYear, endMonth, endDay, ThemeNewEndDateChangedListener.create(this));
        dateDialog.setCustomView(view, this);

        dateDialog.setTitleText(R.string.text_choose_booking_time_theme)
                .setConfirmListener(ThemeNewEndDateConfirmClickListener.create(this));
        dateDialog.show();
    }

    /**
     * Resets endHour and endMinute to now, so confirming without changes stores the current time
     * as the end.
     */
    private void showEndTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }

        endHour = DateTimeUtils.getCurrentHour();
        endMinute = DateTimeUtils.getCurrentMinute();

        View view = View.inflate(ThemeNewActivity.this, R.layout.dialog_prints_time_picker, null);
        TimePicker endTimePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setCurrentHour(endHour);
        endTimePicker.setCurrentMinute(endMinute);
        endTimePicker.setOnTimeChangedListener(ThemeNewEndTimeChangedListener.create(this, endTimePicker));
        timeDialog.setCustomView(view, this);

        timeDialog.setTitleText(R.string.text_choose_booking_time_theme)
                .setConfirmListener(ThemeNewEndTimeConfirmClickListener.create(this));
        timeDialog.show();
    }

    /**
     * 输入验证
     */
    public boolean validateInput() {
        // Checks run in a fixed order and only the first failure is toasted: members, name,
        // description, both time texts, then start strictly before end, so equal times fail. Last,
        // the trimmed description must be 15 to 300 characters inclusive; 14 fails, 15 and 300
        // pass, 301 fails.
        if (members == null || members.size() == 0) {
            ToastUtils.showToastRes(R.string.text_company_home_select_zhu_person);
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_name);
        } else if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_desc);
        } else if (TextUtils.isEmpty(startTimeButton.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_start_time);
        } else if (TextUtils.isEmpty(endTimeButton.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_end_time);
        } else if (startCalendar.getTime().compareTo(endCalendar.getTime()) >= 0) {
            ToastUtils.showToastRes(R.string.text_company_home_must_da_end_time);
        } else {
            String theme_desc = descEdit.getText().toString().trim();
            if (theme_desc.length() < 15) {
                ToastUtils.showToastRes(R.string.text_tips_community_desc_less_than_15);
            } else if (theme_desc.length() > 300) {
                ToastUtils.showToastRes(R.string.text_tips_community_desc_greater_than_300);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; a cancelled picker leaves the member list
        // unchanged.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    // The returned list replaces members outright and may be null.
                    members = (List<UserModel>) data.getSerializableExtra("custom_member_list");
                    if (members != null && members.size() != 0) {
                        // Exactly three members use adapter mode 1 with footer mode 0; any other
                        // non-empty count uses mode 2 with footer mode 1, and the grid replaces
                        // the add icon in both cases.
                        if (members.size() == 3) {
                            memberGrid.setVisibility(View.VISIBLE);
                            addMemberIv.setVisibility(View.GONE);
                            memberAdapter.setMembers(members, 1);
                            memberAdapter.setFooterMode(0);
                        } else {
                            memberGrid.setVisibility(View.VISIBLE);
                            addMemberIv.setVisibility(View.GONE);
                            memberAdapter.setMembers(members, 2);
                            memberAdapter.setFooterMode(1);
                        }
                    } else {
                        // An empty or missing list hides the grid and shows the add icon again.
                        memberGrid.setVisibility(View.GONE);
                        addMemberIv.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Start and end buttons begin their two-step date then time flows; the unchecked view asks
        // for the send mode, while the checked view resets to mode 0 without a dialog.
        switch (view.getId()) {
            case R.id.add_custom_member_iv:
                ActivityNavigator.openAddChatContractWithMembers(this, 0, 14, communityId,
                        companyId, members.size(), "theme_add_customer_list", members, true,
                        1);
                break;
            case R.id.btn_theme_start_time:
                showStartDatePicker();
                break;
            case R.id.btn_theme_end_time:
                showEndDatePicker();
                break;
            case R.id.chebox_theme_now_uncheck:
                showCommitDialog();
                break;
            case R.id.chebox_theme_now_check:
                sendMode = 0;
                nowCheckView.setVisibility(View.GONE);
                nowUncheckView.setVisibility(View.VISIBLE);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // The create prompt appears only when every check passes.
                if (validateInput()) {
                    showCreateDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * communityId and companyId are read right after the views are set up, before any click can
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_new);
        initViews();
        loadCompanyAndCommunity();
    }

    /**
     * Only the waiting dialog is closed; the form stays filled so the user can retry.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * A zero error code with the create_theme tag still needs a theme_id in the reply; without it
     * the JSONException is printed and the screen stays open. On success the community id goes
     * back under extra_commiunt_id, the key ThemeSetThemeActivity reads in its onActivityResult.
     */
    @Override
    public void onSuccess(JSONObject response, int error_code, String error_message, String
            requestTag) {
        closeDialog();
        if (error_code == 0) {
            if ("create_theme".equals(requestTag)) {
                try {
                    response.getInt("theme_id");
                    Intent intent = new Intent();
                    intent.putExtra("extra_commiunt_id", communityId);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Non-zero codes show the server's message and keep the form open.
            ToastUtils.showToast(error_message);
        }
    }
}
