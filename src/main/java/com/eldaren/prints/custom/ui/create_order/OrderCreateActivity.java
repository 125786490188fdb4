/*
 * Collects the fields of a new order: an equipment type, a booking date and time, company
 * machines, a description of at most 300 characters and up to maxImageCount images. Type, machines
 * and images come back through onActivityResult. New image paths are merged into imagePaths by
 * ActivityHandler after a 50 ms delay. imagePaths holds local paths, and IMAGE_TAG sits at the end
 * as an add cell while there is room. Submitting runs validateInput and a confirm dialog, then
 * either calls submitOrder at once or compresses and uploads each image first. Upload keys gather
 * in uploadedKeys until the last callback posts WHAT_SUBMIT_ORDER to the handler. A successful
 * create that returns svr_business_id closes this screen and opens a chat.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.ImageGridAdapter;
import com.eldaren.prints.custom.adapter4.MachineGridAdapter;
import com.eldaren.prints.custom.adapter4.MachineSelectAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起申请-新建订单
 */
public class OrderCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ImageGridAdapter.OnImageDeleteListener, ApiClient.ResponseCallback {

    private Button equipmentTypeButton;
    private Button timeButton;
    private EditText descriptionEdit;
    private MyGridView imageGrid;
    private MachineGridAdapter equipmentAdapter;
    private ImageGridAdapter imageAdapter;

    /**
     * submitOrder rebuilds this from selectedMachines, and sets it to null when no machines were
     * returned.
     */
    private int[] deviceIds = new int[]{};
    private ArrayList<String> imagePaths = new ArrayList<>();  // 存储待上传文件在本地的路径
    private List<String> uploadedKeys = new ArrayList<>(); // 存储服务器返回的每个上传文件的key
    /**
     * Caps the number of real images; the IMAGE_TAG cell does not count toward it.
     */
    private int maxImageCount = 3;

    private ConfirmDialog dateDialog;
    private ConfirmDialog timeDialog;
    private ConfirmDialog commitDialog;
    private ConfirmDialog deleteDialog;

    private int uploadedCount; // 已上传图片张数
    /**
     * A non-null name is how validateInput knows a type was chosen; the value stays 0 until
     * SelectEquipmentActivity returns one.
     */
    private String equipmentTypeName;
    private int equipmentTypeValue;

    private int selectedYear;  // 已选预约时间的年
    private int selectedMonth; // 已选预约时间的月
    private int selectedDay;   // 已选预约时间的日
    private int selectedHour;  // 已选预约时间的时
    private int selectedMinute;// 已选预约时间的分

    /**
     * These six values are copied from the launching intent, default to 0, and go unchanged into
     * createOrder; factoryId is also passed to AddEquipmentsActivity as the company id.
     */
    private int genre;
    private int chatType;
    private int gtype;
    private int targetId;
    private int factoryId;
    private int servicerId;

    // 图片列表末尾的添加按钮占位
    private final static String IMAGE_TAG = "add_image_tag";

    /**
     * These codes must match the cases in onActivityResult; REQUEST_CODE_SELECT_IMAGE is the case
     * that reads the "select_result" list.
     */
    private final static int REQUEST_CODE_SELECT_EQUIPMENT = 1;
    private final static int REQUEST_CODE_SELECT_MACHINE = 2;
    private final static int REQUEST_CODE_SELECT_IMAGE = 4660;

    // handler的处理消息定义
    private final static int WHAT_SUBMIT_ORDER = 2;
    private final static int WHAT_DELETE_IMG = 3; //  添加select_result图片
    /**
     * Created in initViews, and used to post both the delayed image merge and the submit after
     * uploads.
     */
    private ActivityHandler handler = null;

    /**
     * Replaced as a whole on each return from AddEquipmentsActivity; onDestroy clears the
     * adapter-level selection for each entry.
     */
    private List<MachineModel> selectedMachines;


    /**
     * Holds the activity through a WeakReference, so a message handled after the activity has been
     * collected is dropped.
     */
    static class ActivityHandler extends Handler {
        // 弱引用
        private WeakReference<OrderCreateActivity> activityRef;

        public ActivityHandler(OrderCreateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderCreateActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_SUBMIT_ORDER: // 处理提交事件
                        // Reached from onImageUploaded once every upload callback has been
                        // counted, so submitOrder runs on the thread this handler was created on.
                        activity.submitOrder();
                        break;
                    case WHAT_DELETE_IMG:  // 处理添加图片事件
                        ArrayList<String> images = null;
                        if (msg.obj != null) {
                            images = (ArrayList<String>) msg.obj;
                        }
                        if (images != null) {
                            // New paths go in before the trailing IMAGE_TAG so the add cell stays
                            // last; if no tag is present, the new paths are not added.
                            if (activity.imagePaths.size() > 0 && IMAGE_TAG.equals
                                    (activity.imagePaths.get(activity.imagePaths.size() - 1))) {
                                activity.imagePaths.addAll(activity.imagePaths.size
                                        () - 1, images);
                            }

                            // Only one element is dropped. For example, [a, TAG] plus [b, c] gives
                            // [a, b, c, TAG]; size 4 exceeds 3, so the tag is removed, leaving [a,
                            // b, c].
                            if (activity.imagePaths.size
                                    () > activity.maxImageCount) {
                                activity.imagePaths.remove(activity.imagePaths.size() - 1);
                            }
                            activity.imageAdapter.setImages(activity.imagePaths);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onImageDelete(final int position) {
        // The dialog is created once and reused; the listener is set again on every call so it
        // captures the current position.
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog.create((Context) this);
        }
        deleteDialog.setMessage(R.string.text_delete_image_confirm).setOnConfirmListener
                (v -> removeImage(position, v));
        deleteDialog.show();
    }

    final void removeImage(int position, View v) {
        try {
            deleteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A position outside the list is ignored, and the list is left as it was.
        final int count = this.imagePaths.size();
        if (position >= 0 && position < count) {
            try {
                this.imagePaths.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int newCount = this.imagePaths.size();
        // Puts the add cell back when there is room again. For example, [a, b, c] minus a gives
        // [b, c], whose last item is not the tag, so it becomes [b, c, TAG].
        if (newCount < maxImageCount && !IMAGE_TAG.equals(this.imagePaths.get(newCount - 1))) {
            this.imagePaths.add(IMAGE_TAG);
        }

        this.imageAdapter.setImages(this.imagePaths);
    }

    /**
     * 获取上传图片的key
     */
    void onImageUploaded(final int count, final String fileName, ResponseInfo info, JSONObject res) {
        // A null res counts as a failed upload: a toast is shown, the dialog closes and
        // uploadedCount is not raised, so this round never reaches the submit.
        if (res != null) {
            String key = null;
            try {
                key = res.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (key != null) {
                uploadedKeys.add(key);
            }
            // The count rises even when no key could be read, so an order can be sent with fewer
            // keys than images.
            ++uploadedCount;

            // 全部上传完成后通知主线程提交
            if (uploadedCount == count) {
                // count is the number of compressed images fixed when uploadImages started, so
                // only the last callback to arrive triggers the submit.
                handler.obtainMessage(WHAT_SUBMIT_ORDER, null).sendToTarget();
            }
        } else {
            ToastUtils.showToastRes(R.string.text_error_upload_image_failed);
            closeDialog();
        }
    }

    /**
     * 在已选定预约时间基础上点击确定选定当前时间
     */
    void onTimeConfirmed(View view) {
        // A failed dismiss is only logged, so the chosen time is still written to the button.
        try {
            timeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 格式化输出已选时间
        GregorianCalendar time = new GregorianCalendar(selectedYear, selectedMonth, selectedDay,
                selectedHour, selectedMinute);
        // The calendar is built without seconds, so the text always ends in ":00"; submitOrder
        // sends this button text as the booking time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeText = format.format(time.getTime());
        timeButton.setText(timeText);
    }

    /**
     * DatePicker reports months from 0, which matches the month field of the GregorianCalendar
     * built in onTimeConfirmed.
     */
    void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.selectedYear = year;
        this.selectedMonth = monthOfYear;
        this.selectedDay = dayOfMonth;
    }

    /**
     * 针对当天的时间选择，才需要判断，如果是以后的时间，则无需判断
     */
    void onTimeChanged(TimePicker view, TimePicker timepick, int hourOfDay,
                               int minute) {
        // The check only applies when the chosen date is today. For example, at 14:30, choosing
        // 13:45 moves the picker's hour to 14, and choosing 14:10 moves its minute to 30; in both
        // cases this call does not store the time. Choosing 15:00 is stored.
        if (selectedYear == DateTimeUtils.getCurrentYear()
                && selectedMonth == DateTimeUtils.getCurrentMonth()
                && selectedDay == DateTimeUtils.getCurrentDay()) {
            if (hourOfDay < DateTimeUtils.getCurrentHour()) {
                view.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else if (hourOfDay == DateTimeUtils.getCurrentHour()
                    && minute < DateTimeUtils.getCurrentMinute()) {
                view.setCurrentMinute(DateTimeUtils.getCurrentMinute());
            } else {
                selectedHour = hourOfDay;
                selectedMinute = minute;
            }
        } else {
            selectedHour = hourOfDay;
            selectedMinute = minute;
        }
    }

    /**
     * RxPermissions emits one boolean for both permissions, true only when all of them are
     * granted; otherwise a dialog explains that permission is needed.
     */
    void handlePermissionResult(Boolean result) {
        if (result) {
            openImagePicker();
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancel, leaves the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_EQUIPMENT:   // 选择设备类型返回
                if (data != null) {
                    equipmentTypeName = data.getStringExtra
                            ("return_extra_model_svr_name");
                    equipmentTypeValue = data.getIntExtra
                            ("return_extra_model_svr_type", 0);
                    equipmentTypeButton.setText(equipmentTypeName);
                }
                break;

            case REQUEST_CODE_SELECT_MACHINE:   // 添加设备返回
                if (data != null) {
                    // The list is the adapter selection serialized by AddEquipmentsActivity, and
                    // it replaces the grid contents as a whole.
                    selectedMachines = (List<MachineModel>) data.getSerializableExtra("return_extra_model_sn");
                    equipmentAdapter.setMachines(selectedMachines);
                }
                break;

            case REQUEST_CODE_SELECT_IMAGE: // 获取select_result,解析完成发送异步消息进行处理
                ArrayList<String> currentUploadImages = data.getStringArrayListExtra("select_result");
                // The paths are not merged here; handleMessage does the insert and trim after the
                // 50 ms delay.
                handler.sendMessageDelayed(handler.obtainMessage(WHAT_DELETE_IMG, currentUploadImages), 50);
                break;
        }
    }

    /**
     * 选定预约日期后显示时间选择
     */
    final void onDateConfirmed(View v) {
        try {
            dateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The date dialog closes before the time dialog opens, so a time is always picked after a
        // date.
        showTimePicker();
    }

    /**
     * 点击事件，提交上传图片
     */
    final void onCommitConfirmed(View v) {
        try {
            commitDialog.dismiss();
            boolean hasImage = true;
            // A list holding only the add cell means no images; a full list has no tag and so
            // takes the upload path.
            if (imagePaths == null
                    || (imagePaths.size() == 1 && IMAGE_TAG.equals(imagePaths.get(0)))) {
                hasImage = false;
            }
            if (!hasImage) {
                submitOrder();  // 没有上传图片，直接提交
            } else {
                uploadImages(); // 如果有上传图片，则先将图片上传后再提交
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // There is no check here that a time was chosen; whatever text the button shows is sent.
        String bookTime = timeButton.getText().toString();

        if (selectedMachines == null) {
            deviceIds = null;
        } else {
            // Each selected machine gives one id, in the order AddEquipmentsActivity returned
            // them.
            deviceIds = new int[selectedMachines.size()];

            for (int i = 0; i < selectedMachines.size(); i++) {
                deviceIds[i] = selectedMachines.get(i).getDevid();
            }
        }

        showDialog(getString(R.string.text_dialog_waiting), false);
        // The "create_order" tag comes back as optype in onSuccess; uploadedKeys is empty unless
        // uploads ran first.
        ApiRequest.createOrder(this, genre, chatType, targetId, gtype, factoryId,
                servicerId, equipmentTypeValue, descriptionEdit.getText().toString().trim(), 0,
                0D, bookTime, deviceIds, uploadedKeys, this, "create_order");

    }

    /**
     * 显示点击提交
     */
    private void showCommitDialog() {
        if (commitDialog == null) {
            commitDialog = ConfirmDialog.create((Context) this);
        }
        // The listener is set again on each show, on the same pattern as the delete dialog.
        commitDialog.setMessage(R.string.text_dialog_commit)
                .setOnConfirmListener(this::onCommitConfirmed);
        commitDialog.show();
    }

    /**
     * 显示预约日期
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = ConfirmDialog.create((Context) this);
        }

        // Each time the picker opens, the date is reset to today, which is also where the picker
        // starts.
        selectedYear = DateTimeUtils.getCurrentYear();
        selectedMonth = DateTimeUtils.getCurrentMonth();
        selectedDay = DateTimeUtils.getCurrentDay();

        View view = View.inflate(this, R.layout.dialog_prints_date_picker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        // The minimum is set just before now, so today stays selectable and earlier days cannot be
        // picked.
        datePicker.setMinDate(new Date().getTime() - 100);
        datePicker.init(selectedYear, selectedMonth, selectedDay, this::onDateChanged);
        dateDialog.setCustomView(view, this);
        dateDialog.setDialogTitle(R.string.text_choose_booking_date)
                .setOnConfirmListener(this::onDateConfirmed);
        dateDialog.show();
    }

    /**
     * 显示预约时间
     */
    private void showTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create((Context) this);
        }

        // The time is reset to now on each open, so confirming without moving the picker books the
        // current time.
        selectedHour = DateTimeUtils.getCurrentHour();
        selectedMinute = DateTimeUtils.getCurrentMinute();

        View view = View.inflate(this, R.layout.dialog_prints_time_picker, null);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selectedHour);
        timePicker.setCurrentMinute(selectedMinute);
        timePicker.setOnTimeChangedListener((changedView, hourOfDay, minute) ->
                onTimeChanged(timePicker, changedView, hourOfDay, minute));

        timeDialog.setCustomView(view, this);
        timeDialog.setDialogTitle(R.string.text_choose_booking_time)
                .setOnConfirmListener(this::onTimeConfirmed);
        timeDialog.show();
    }

    /**
     * 选择图片
     */
    private void openImagePicker() {
        // Room left equals the maximum minus the real images. For example, [a, TAG] gives 3 - 1 =
        // 2; without a trailing tag, the full maximum is used.
        int freeSpace = maxImageCount;
        if (imagePaths.size() > 0 && IMAGE_TAG.equals(imagePaths.get(imagePaths.size() - 1))) {
            freeSpace = maxImageCount - (imagePaths.size() - 1);
        }
        ImageUtils.openImageSelector(this, freeSpace, 1);
    }

    /**
     * 上传图片逻辑处理
     */
    private void uploadImages() {
        showDialog(getString(R.string.text_uploading_image), false);

        // 开始上传图片
        uploadedKeys.clear();

        // 确保压缩后的图片数量也不能大于限定值
        List<String> compressedImages = new ArrayList<>();
        for (String path : imagePaths) {
            if (IMAGE_TAG.equals(path)) {
                continue;
            }

            // Each real image is rotated and compressed into a new file in the trouble image
            // folder, named from the current time in milliseconds.
            String fileName = StoragePaths.getTroubleImageDir().getAbsolutePath() + File.separator
                    + "trouble_" + System.currentTimeMillis() + ".jpg";
            ImageUtils.rotateAndCompressImage(this, path, fileName);
            compressedImages.add(fileName);
            // Trims the list back to maxImageCount whenever it grows past it, so no more than that
            // many files are uploaded.
            if (compressedImages.size() > maxImageCount) {
                compressedImages.remove(maxImageCount);
            }
        }

        int count = compressedImages.size();
        // The counter is reset before any upload starts, so callbacks count from zero against
        // count.
        uploadedCount = 0;

        // Every callback reports to onImageUploaded with the same total, and they may arrive in
        // any order.
        for (String path : compressedImages) {
            // 图片上传
            QiniuUploader.getInstance().uploadFile(path, 1,
                    (key, info, res) -> onImageUploaded(count, key, info, res));
        }
    }

    protected void initViews() {
        setContentView(R.layout.activity_order_create);
        setPrintsTitle(R.string.text_approve_order_create);
        equipmentTypeButton = (Button) findViewById(R.id.btn_equipment_type);
        equipmentTypeButton.setOnClickListener(this);

        descriptionEdit = (EditText) findViewById(R.id.ed_business_description);

        timeButton = (Button) findViewById(R.id.btn_equipment_time);
        timeButton.setOnClickListener(this);

        Button equipment_btn = (Button) findViewById(R.id.btn_equipment_add);
        MyGridView equipmentGrid = (MyGridView) findViewById(R.id.listView_select_type);

        equipment_btn.setOnClickListener(this);
        setBackButtonText(R.string.text_order_quxiao);
        setNextButton_Button(R.string.text_order_commit, this);
        equipmentAdapter = new MachineGridAdapter(this);
        equipmentGrid.setAdapter(equipmentAdapter);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.next_step_layout).setOnClickListener(this);

        // 限制业务描述字符
        InputFilter[] filters = {new InputFilter.LengthFilter(300)};
        // Limits the description to 300 characters as it is typed.
        descriptionEdit.setFilters(filters);

        // 图片处理
        imageGrid = (MyGridView) findViewById(R.id.upload_image_gv);
        imageGrid.setOnItemClickListener(this);
        // The list starts with only the add cell; onCommitConfirmed reads that state as having no
        // images.
        imagePaths.add(IMAGE_TAG);
        imageAdapter = new ImageGridAdapter(this, imagePaths, this);
        imageGrid.setAdapter(imageAdapter);

        handler = new ActivityHandler(this);
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // Any missing extra reads as 0.
        genre = intent.getIntExtra("genre", 0);
        chatType = intent.getIntExtra("chat_type", 0);
        gtype = intent.getIntExtra("gtype", 0);
        targetId = intent.getIntExtra("to", 0);
        factoryId = intent.getIntExtra("factory_id", 0);
        servicerId = intent.getIntExtra("servicer_id", 0);
    }

    /**
     * 验证设备类型以及业务描述
     */
    public boolean validateInput() {
        // Only the type and the description are required; the time and machines are not checked
        // here.
        if (equipmentTypeName == null) {
            ToastUtils.showToastRes(R.string.text_order1);
            return false;
        }
        if (TextUtils.isEmpty(descriptionEdit.getText().toString().trim())) {
            ToastUtils.showToastRes(R.string.text_order2);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_equipment_type:
                Intent gridIntent = new Intent(this, SelectEquipmentActivity.class);
                startActivityForResult
                        (gridIntent, REQUEST_CODE_SELECT_EQUIPMENT);
                break;
            case R.id.btn_equipment_time:
                showDatePicker();
                break;
            case R.id.btn_equipment_add:
                Intent listIntent = new Intent(this, AddEquipmentsActivity.class);
                // With factoryId 0, AddEquipmentsActivity sends no request and shows an empty
                // list.
                listIntent.putExtra("return_extra_company_id", factoryId);
                startActivityForResult(listIntent, REQUEST_CODE_SELECT_MACHINE);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:   // 点击提交会进行校验后先弹出确认框
                if (validateInput()) {
                    showCommitDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeMachineSelections is called on the adapter class itself, so this clears selection
        // state kept beyond this activity for each returned machine.
        if (selectedMachines != null) {
            for (int i = 0; i < selectedMachines.size(); i++) {
                MachineSelectAdapter.
                        removeMachineSelections(selectedMachines.get(i));
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add cell opens the picker, and only after storage and camera permission are
        // requested.
        if (IMAGE_TAG.equals(imagePaths.get(position))) {
            RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                    .permission.CAMERA).subscribe(this::handlePermissionResult);
        }
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String optype) {
        closeDialog();
        Logger.warn("xx", response.toString());
        if (code == 0) {
            if ("create_order".equals(optype)) {
                // Only a response with svr_business_id finishes this screen and opens a chat built
                // from the response's to, chat_type and gtype, with to passed twice.
                if (response.has("svr_business_id")) {
                    try {
                        finish();
                        int chatType = response.optInt("chat_type");
                        int to = response.optInt("to");
                        int gtype = response.optInt("gtype");
                        ActivityNavigator.openChatByRecvInfoFromContext((Context) this, to, chatType, gtype, to, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Other optypes with code 0 show the server message; a non-zero code shows nothing
                // beyond closing the dialog.
                ToastUtils.showToast(message);
            }
        }
    }
}
