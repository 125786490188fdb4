/*
 * Edits an existing theme. onCreate asks the server for the theme named by the intent's theme_id,
 * and onSuccess fills the speaker grid, name, introduction and time buttons from the
 * get_theme_edit reply. Speakers are changed on a separate member screen whose result arrives in
 * onActivityResult. Start and end times are picked in two steps, a date dialog then a time dialog,
 * which write a formatted value into the matching button. Saving runs validateInput, then a
 * confirm dialog that calls submitTheme, and the theme_editor reply returns the theme and
 * community ids to the caller and finishes.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeEditActivity extends BaseActivity
    implements View.OnClickListener, GroupMemberAdapter.MemberActionListener,
               ApiClient.ResponseCallback {
    /**
     * Speaker uids sent on submit; submitTheme rebuilds them from members and sets null when
     * members is empty.
     */
    private int[] memberIds= new int[0];
    private String themeName;
    private String introduction;
    private String startTime;
    private String endTime;

    private MyGridView memberGrid;
    private GroupMemberAdapter memberAdapter;
    /**
     * Current speakers; the server list or the member screen's result replaces it as a whole
     * rather than editing it in place.
     */
    private List<UserModel> members = new ArrayList<>();
    /**
     * Date dialog shared by the start and end date pickers; it is created once, and its content
     * and positive listener are replaced each time it shows.
     */
    private ConfirmDialog startDateDialog;
    /**
     * Time dialog shared in the same way by the start and end time pickers.
     */
    private ConfirmDialog  timeDialog;
    /**
     * Null until the matching time dialog is confirmed; validateInput compares the two only when
     * both exist.
     */
    private GregorianCalendar startCalendar, endCalendar;
    /**
     * Picker values for the start time; the month is zero-based as DatePicker reports it, which is
     * what GregorianCalendar expects.
     */
    private int startYear, startMonth, startDay, startHour, startMinute;
    private int endYear, endMonth, endDay, endHour, endMinute;
    private EditText nameEdit;
    private EditText descEdit;
    private Button startTimeButton;
    private Button endTimeButton;
    private ImageView addMemberIv;
    private ConfirmDialog commitDialog;
    private int themeId;
    private int companyId;
    private int communityId;
    /**
     * Parsed from the button texts in validateInput.
     */
    private Date startDate, endDate;


    /**
     * Builds the end instant from the picked fields with seconds at zero and writes it as
     * yyyy-MM-dd HH:mm:ss, the pattern validateInput parses back. A failed dismiss is only
     * printed, so the button still updates.
     */
    final void onEndTimeConfirmed(View v) {
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        endCalendar = new GregorianCalendar(
            endYear, endMonth, endDay, endHour, endMinute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(endCalendar.getTime());
        endTimeButton.setText(time);
    }

    /**
     * Date-change callback of the end date picker; it stores values without checks, and the
     * picker's minimum date keeps earlier days out.
     */
    final void setEndDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        endYear = year;
        endMonth = monthOfYear;
        endDay = dayOfMonth;

    }

    /**
     * When the chosen end date is today, a time before now is pushed back in the picker and not
     * stored, so endHour and endMinute keep their last accepted values. Example: at 14:30, dialing
     * 13:50 resets the hour to 14, 14:10 resets the minute to 30, and 15:05 is stored. Other dates
     * accept any time.
     */
    final void onEndTimeChanged(TimePicker view, TimePicker datePicker, int hourOfDay, int minute) {
        if (endYear == DateTimeUtils.getCurrentYear() &&
            endMonth == DateTimeUtils.getCurrentMonth() &&
            endDay == DateTimeUtils.getCurrentDay()) {
            if (hourOfDay < DateTimeUtils.getCurrentHour()) {
                view.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else if (hourOfDay == DateTimeUtils.getCurrentHour() &&
                minute < DateTimeUtils.getCurrentMinute()) {
                view.setCurrentMinute(DateTimeUtils.getCurrentMinute());
            } else {
                endHour = hourOfDay;
                endMinute = minute;
            }
        } else {
            endHour = hourOfDay;
            endMinute = minute;
        }

    }

    /**
     * Positive button of the end date dialog: closes it and opens the end time dialog, which
     * completes the pair.
     */
    final void onEndDateNext(View v) {
        try {
            startDateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showEndTimePicker();
    }

    final void setStartDate(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        startYear = year;
        startMonth = monthOfYear;
        startDay = dayOfMonth;
    }

    /**
     * Same rule as onEndTimeChanged, applied to the start time: on today's date, past hours or
     * minutes are set back to now in the picker and not stored.
     */
    final void onStartTimeChanged(TimePicker timePicker, TimePicker view, int hourOfDay, int minute) {
        if (startYear == DateTimeUtils.getCurrentYear() &&
            startMonth == DateTimeUtils.getCurrentMonth() &&
            startDay == DateTimeUtils.getCurrentDay()) {
            if (hourOfDay < DateTimeUtils.getCurrentHour()) {
                timePicker.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else if (hourOfDay == DateTimeUtils.getCurrentHour() &&
                minute < DateTimeUtils.getCurrentMinute()) {
                timePicker.setCurrentMinute(DateTimeUtils.getCurrentMinute());
            } else {
                startHour = hourOfDay;
                startMinute = minute;
            }
        } else {
            startHour = hourOfDay;
            startMinute = minute;
        }
    }

    /**
     * Mirrors onEndTimeConfirmed for the start button, so both buttons hold the same text format.
     */
    final void onStartTimeConfirmed(View v) {
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startCalendar = new GregorianCalendar(
            startYear, startMonth, startDay, startHour, startMinute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(startCalendar.getTime());
        startTimeButton.setText(time);
    }

    /**
     * Binds the form and registers this activity for clicks on back, save, the add-member icon and
     * both time buttons; the grid reports add and delete through the adapter listener.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_company_home_edit_theme);
        setNextButton_Button(R.string.text_company_home_edit_theme_cun, this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.next_step_layout).setOnClickListener(this);
        memberGrid = (MyGridView) findViewById(R.id.id_theme_grid);
        nameEdit = (EditText) findViewById(R.id.ed_theme_name);
        descEdit = (EditText) findViewById(R.id.ed_theme_des);
        startTimeButton = (Button) findViewById(R.id.btn_theme_start_time);
        endTimeButton = (Button) findViewById(R.id.btn_theme_end_time);
        addMemberIv = (ImageView) findViewById(R.id.add_custom_member_iv);
        memberAdapter = new GroupMemberAdapter(this, members);
        memberGrid.setAdapter(memberAdapter);
        memberAdapter.setListener(this);

        addMemberIv.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        //忽略事件，直接返回
        findViewById(R.id.root).setOnClickListener(v -> { });
    }

    /**
     * Positive button of the start date dialog: closes it and moves on to the start time dialog.
     */
    final void onStartDateNext(View v) {
        try {
            startDateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showStartTimePicker();
    }

    /**
     * Takes the current user's company id from the local database and the theme and community ids
     * from the intent extras theme_id and community_id, which default to 0, then requests the
     * theme's details under the tag get_theme_edit.
     */
    private void requestThemeEdit() {
        companyId = DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getCompanyid();
        Intent intent = this.getIntent();
        themeId = intent.getIntExtra("theme_id", 0);
        communityId = intent.getIntExtra("community_id", 0);
        ApiRequest.requestTheme(this, themeId, this, "get_theme_edit");

    }

    /**
     * Negative button of the commit dialog; it only closes the dialog.
     */
    final void onCommitCancel(View v) {
        try {
            commitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCommitDialog() {
        // Created once and reused; the message and both listeners are set again on every show, and
        // confirming goes to submitTheme.
        if (commitDialog == null) {
            commitDialog = ConfirmDialog.create((Context) this);
        }
        commitDialog.setMessage(R.string.text_dialog_commit_theme_edit).
            setPositiveListener(this::submitTheme).
            setNegativeListener(this::onCommitCancel);
        commitDialog.show();
    }

    /**
     * 提交主题编辑
     */
    final void submitTheme(View v) {
        try {
            commitDialog.dismiss();
            // Turns speakers into their uids, so three members give a three-element array; an
            // empty list is sent as null.
            if (members.size()<=0) {
                memberIds=null;
            }else {
                memberIds = new int[members.size()];
                for (int i = 0; i < members.size(); i++) {
                    memberIds[i] = members.get(i).getUid();
                }
            }
            // The trimmed texts are sent as displayed, so the times go out in the yyyy-MM-dd
            // HH:mm:ss form the buttons hold.
            themeName = nameEdit.getText().toString().trim();
            introduction = descEdit.getText().toString().trim();
            startTime = startTimeButton.getText().toString().trim();
            endTime = endTimeButton.getText().toString().trim();
            showDialog(R.string.text_dialog_waiting, false);
            // The reply arrives in onSuccess under theme_editor; any exception thrown while
            // building the request is caught and only printed.
            ApiRequest.requestThemeEditor(this, themeId, memberIds,
                themeName, introduction, startTime, endTime, this, "theme_editor");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = ConfirmDialog.create((Context) this);
        }
        // The date fields restart at today on every show, so confirming without touching the
        // picker selects today.
        startYear = DateTimeUtils.getCurrentYear();
        startMonth = DateTimeUtils.getCurrentMonth();
        startDay = DateTimeUtils.getCurrentDay();
        View providedView = View.inflate(
            this, R.layout.dialog_prints_date_picker, null);
        DatePicker datePicker =
            (DatePicker) providedView.findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        try {
            // A minimum just before now keeps earlier days from being picked.
            datePicker.setMinDate(new Date().getTime() - 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(
            startYear, startMonth, startDay,
            this::setStartDate);
        startDateDialog.setContentView(providedView, this);
        startDateDialog.setTitleRes(R.string.text_choose_booking_date).
            setPositiveListener(this::onStartDateNext);
        startDateDialog.show();
    }

    private void showStartTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }
        // The hour and minute restart at now before showing, so confirming untouched gives the
        // current time; the 24-hour picker sends changes through onStartTimeChanged with the
        // captured picker and the callback's view.
        startHour = DateTimeUtils.getCurrentHour();
        startMinute = DateTimeUtils.getCurrentMinute();
        View providedView = View.inflate(
            this, R.layout.dialog_prints_time_picker, null);
        TimePicker timePicker =
            (TimePicker) providedView.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(startHour);
        timePicker.setCurrentMinute(startMinute);
        timePicker.setOnTimeChangedListener(
            (view, hourOfDay, minute) -> onStartTimeChanged(timePicker, view, hourOfDay, minute));
        timeDialog.setContentView(providedView, this);
        timeDialog.setTitleRes(R.string.text_choose_booking_time).
            setPositiveListener(this::onStartTimeConfirmed);
        timeDialog.show();
    }

    /**
     * 设置结束时间日期格式对话框
     */
    private void showEndDatePicker() {
        // Reuses the date dialog also used for the start date; the end fields restart at today and
        // the positive button leads to the end time dialog.
        if (startDateDialog == null) {
            startDateDialog = ConfirmDialog.create((Context) this);
        }
        endYear = DateTimeUtils.getCurrentYear();
        endMonth = DateTimeUtils.getCurrentMonth();
        endDay = DateTimeUtils.getCurrentDay();
        View providedView = View.inflate(
            this, R.layout.dialog_prints_date_picker, null);
        DatePicker datePicker =
            (DatePicker) providedView.findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        try {
            datePicker.setMinDate(new Date().getTime() - 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(
            endYear, endMonth, endDay,
            this::setEndDate);
        startDateDialog.setContentView(providedView, this);
        startDateDialog.setTitleRes(R.string.text_choose_booking_date).
            setPositiveListener(this::onEndDateNext);
        startDateDialog.show();
    }

    private void showEndTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }
        // Like showStartTimePicker but for the end fields, with changes checked by
        // onEndTimeChanged and confirmation handled by onEndTimeConfirmed.
        endHour = DateTimeUtils.getCurrentHour();
        endMinute = DateTimeUtils.getCurrentMinute();
        View providedView = View.inflate(
            this, R.layout.dialog_prints_time_picker, null);
        TimePicker timePicker =
            (TimePicker) providedView.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(endHour);
        timePicker.setCurrentMinute(endMinute);
        timePicker.setOnTimeChangedListener(
            (view, hourOfDay, minute) -> onEndTimeChanged(timePicker, view, hourOfDay, minute));
        timeDialog.setContentView(providedView, this);
        timeDialog.setTitleRes(R.string.text_choose_booking_time).
            setPositiveListener(this::onEndTimeConfirmed);
        timeDialog.show();
    }

    @Override
    public void onAdd() {
        // Adapter callback for the add cell; opens the same member picker as the add icon, passing
        // the current members and their count.
        ActivityNavigator.openAddChatContractWithMembers(this, 0, 14,
            communityId, companyId, members.size(), "theme_add_customer_list",
            members, true, 1);

    }

    @Override
    public void onDelete() {
        // Opens the removal screen with the current members under the same list key the add screen
        // uses.
        ActivityNavigator.openDeleteChatContractWithMembers(this, members,
            "theme_add_customer_list",true, true, 1);

    }

    public boolean validateInput() {
        // Checks in this order and stops at the first failure with a toast: speakers present;
        // name, description and both times not blank; both times parse as yyyy-MM-dd HH:mm:ss;
        // start before end; trimmed description of 15 to 300 characters. It returns true only when
        // every check passes.
        boolean flag = false;
        if (members == null || members.size() == 0) {
            ToastUtils.showToastRes(R.string.text_company_home_select_zhu_person);
            return flag;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_name);
            return flag;
        }
        if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_desc);
            return flag;
        }
        if (TextUtils.isEmpty(startTimeButton.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_start_time);
            return flag;
        }
        if (TextUtils.isEmpty(endTimeButton.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_company_home_has_end_time);
            return flag;
        }
        try {
            startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                parse(startTimeButton.getText().toString().trim());
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            ToastUtils.showToastRes(R.string.text_company_home_has_start_time);
            return flag;
        }
        try {
            endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                parse(endTimeButton.getText().toString().trim());
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            ToastUtils.showToastRes(R.string.text_company_home_has_end_time);
            return flag;
        }
        //开始时间大于结束时间
        if (startDate.compareTo(endDate) >= 0) {
            ToastUtils.showToastRes(R.string.text_company_home_must_da_end_time);
            return flag;
        }
        //开始时间大于结束时间
        if (endCalendar != null && startCalendar != null) {
            if (startCalendar.getTime().compareTo(endCalendar.getTime())>=0) {
                ToastUtils.showToastRes(R.string.text_company_home_must_da_end_time);
                return flag;
            }
        }
        String introduction=descEdit.getText().toString().trim();
        // Example: a 14-character description is rejected, 15 and 300 pass, and 301 is rejected.
        if (introduction.length() < 15) {
            ToastUtils.showToastRes(R.string.text_tips_community_desc_less_than_15);
            return flag;
        }
        if (introduction.length() > 300) {
            ToastUtils.showToastRes(R.string.text_tips_community_desc_greater_than_300);
            return flag;
        }
        flag = true;
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Request code 1 carries the member screen's result as the custom_member_list
                    // extra, which replaces members.
                    members = (List<UserModel>) data
                        .getSerializableExtra("custom_member_list");
                    // An empty result only switches the grid off and the add icon on, without
                    // updating the adapter; exactly three members and any other count pass
                    // different mode and footer values to the adapter.
                    if (members == null || members.size() == 0) {
                        //没有用户还是添加按钮
                        memberGrid.setVisibility(View.GONE);
                        addMemberIv.setVisibility(View.VISIBLE);
                    } else if (members.size() == 3) {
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

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_custom_member_iv:
                ActivityNavigator.openAddChatContractWithMembers(this, 0,
                    14, communityId, companyId, members.size(),
                    "theme_add_customer_list", members, true, 1);
                break;
            case R.id.btn_theme_start_time:
                showStartDatePicker();
                break;
            case R.id.btn_theme_end_time:
                showEndDatePicker();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // Save opens the confirm dialog only when validateInput passes; otherwise its
                // toast explains the first failure.
                if (validateInput()) {
                    showCommitDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_edit);
        // Views must be bound before requestThemeEdit, because its reply fills them.
        initViews();
        requestThemeEdit();
    }

    @Override
    public void onError() {
        // Only closes the wait dialog; the form keeps whatever it holds.
        closeDialog();
    }


    @Override
    public void onSuccess(JSONObject json, int errorCode, String errorMsg, String tag) {
        closeDialog();
        // After closing the dialog, a non-zero error code leaves the screen unchanged.
        if (errorCode == 0) {
            if ("get_theme_edit".equals(tag)) {
                if (json.has("theme_id")) {
                    try {
                        themeId = json.getInt("theme_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A missing key leaves members as it was. A non-empty list shows the grid, with
                // exactly three members using the adapter's other mode as in onActivityResult; an
                // empty list leaves the views unchanged.
                if (json.has("speaker_list")) {
                    try {
                        members = new Gson().fromJson(
                                json.get("speaker_list").toString(),
                                new TypeToken<List<UserModel>>() {
                                }.getType());

                        if (members != null && members.size() != 0) {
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
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("name")) {
                    try {
                        themeName = json.getString("name");
                        nameEdit.setText(themeName);
                        // Moves the cursor to the end of the loaded name.
                        nameEdit.setSelection(themeName.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("introduction")) {
                    try {
                        introduction = json.getString("introduction");
                        descEdit.setText(introduction);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The loaded times go into the buttons as received; validateInput later requires
                // them to parse as yyyy-MM-dd HH:mm:ss.
                if (json.has("start_time")) {
                    try {
                        startTime = json.getString("start_time");
                        startTimeButton.setText(startTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("end_time")) {
                    try {
                        endTime = json.getString("end_time");
                        endTimeButton.setText(endTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } else if ("theme_editor".equals(tag)) {
                // Only a reply carrying theme_id finishes the screen; it returns RESULT_OK with
                // the theme id and the community id.
                if (json.has("theme_id")) {
                    try {
                        themeId = json.getInt("theme_id");
                        Intent intent = new Intent();
                        intent.putExtra("extra_theme_id", themeId);
                        intent.putExtra("extra_commiunt_id", communityId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

    }
}
