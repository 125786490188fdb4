/*
 * Loads an existing order by its key, lets the user edit its description, booking time, devices
 * and up to three images, then submits the changes. onCreate reads key_id, builds the views and
 * calls loadOrderDetail, which fills the form and puts the server image URLs into imagePaths.
 * imagePaths is the list behind the image grid and is shared by loading, picking, deleting and
 * uploading. It ends with the "add_image_tag" placeholder while there is room for more images. On
 * confirm, local images are compressed and uploaded, and each upload callback counts toward the
 * batch. When the whole batch is in, ActivityHandler message 1 calls submitOrder with the
 * collected keys. The booking time is picked in a date dialog followed by a time dialog, and both
 * write the shared year to minute fields.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.MachineGridAdapter;
import com.eldaren.prints.custom.adapter4.MachineSelectAdapter;
import com.eldaren.prints.custom.adapter4.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ReportImageAdapter.ImageDeleteListener {

    private EditText businessDescriptionEdit;
    /**
     * Read from the intent's key_id extra, 0 when absent; both the detail request and the submit
     * request send it.
     */
    private int keyId;

    private TextView timeView;
    /**
     * Taken from the order detail and passed as return_extra_company_id when AddEquipmentsActivity
     * is opened.
     */
    private int factoryId;
    /**
     * Devices on the order. It is first parsed from the detail's device_list, then replaced by the
     * result of request 3. submitOrder sends its device ids, and onDestroy clears its selections.
     */
    private List<MachineModel> machineList;
    private Button equipmentTypeButton;

    private  MyGridView imageGridView;
    private ReportImageAdapter imageAdapter;
    /**
     * uploadedCount counts successful upload callbacks in the current batch and is reset to 0
     * before each batch.
     */
    private int uploadedCount, pendingCount = 0;
    private int factoryIsTemp = -1;

    /**
     * Created in initViews on the main thread. Message 1 submits the order and message 2 inserts
     * picked image paths.
     */
    private ActivityHandler handler = null;

    /**
     * Grid capacity, with the placeholder counted. Two images plus the placeholder fill it, and a
     * third image pushes the placeholder out.
     */
    private int maxImageCount = 3;
    /**
     * Image keys sent by submitOrder. uploadImagesThenSubmit rebuilds it as the existing server
     * keys followed by each upload's returned key.
     */
    private List<String> uploadedImageKeys = new ArrayList<String>();
    private MachineGridAdapter deviceAdapter;
    /**
     * Server URLs (starting with http) come first, then local paths, then the add_image_tag
     * placeholder while there is room. The adapter is handed this same list.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Server image keys from the detail's pic array. They are index-aligned with the URL entries
     * at the front of imagePaths, so a delete at a URL position removes the key at the same index.
     */
    private List<String> existingImageUrls = new ArrayList<String>();

    private void initViews() {
        equipmentTypeButton=(Button) findViewById(R.id.btn_equipment_type);
        businessDescriptionEdit = (EditText) findViewById(R.id.ed_business_description);
        // Caps the description at 300 characters.
        businessDescriptionEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

        imageGridView = (MyGridView) findViewById(R.id.upload_image_gv);
        imageGridView.setOnItemClickListener(this);
        // The grid starts with only the placeholder; tapping it opens the image picker through
        // onItemClick.
        imagePaths.add("add_image_tag");
        imageAdapter = new ReportImageAdapter(this, imagePaths, this);
        imageGridView.setAdapter(imageAdapter);

        handler = new ActivityHandler(this);

        timeView = (TextView) findViewById(R.id.btn_equipment_time);
        timeView.setOnClickListener(this);

        Button timebtn = (Button) findViewById(R.id.btn_equipment_add);
        timebtn.setOnClickListener(this);
        MyGridView gridView = (MyGridView) findViewById(R.id.gridView_select_type);

        deviceAdapter = new MachineGridAdapter(this);
        gridView.setAdapter(deviceAdapter);
        // The device grid only displays devices; they are changed through AddEquipmentsActivity.
        gridView.setEnabled(false);
    }

    /**
     * Runs once per uploaded file, with totalSize as the batch size. A non-null response adds its
     * key, if present, and counts toward the total. Reaching totalSize posts message 1, which
     * calls submitOrder; with two files, the second success makes uploadedCount 2 and submits. A
     * null response shows an error and closes the progress dialog, so that batch never reaches the
     * total and is never submitted.
     */
    private void onImageUploaded(int totalSize, String key, ResponseInfo info, JSONObject res) {
        if (res != null) {
            String str = null;
            try {
                str = res.getString("key");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            if (str != null) {
                uploadedImageKeys.add(str);
            }
            uploadedCount++;
            if (uploadedCount == totalSize) {
                handler.obtainMessage(1, null).sendToTarget();
            }
        } else {
            ToastUtils.showToastRes(R.string.text_error_upload_image_failed);
            closeDialog();
        }
    }

    private ConfirmDialog dateDialog;

    private ConfirmDialog timeDialog;

    /**
     * Booking date and time being picked. month is zero-based, as DatePicker and GregorianCalendar
     * use it, and the show methods reset these fields to the current date and time.
     */
    private int year, month, day, hour, minute;

    /**
     * Formats the picked fields as yyyy-MM-dd HH:mm:ss, with seconds always 00 because the
     * calendar is built without seconds. submitOrder later sends this displayed text as the
     * booking time.
     */
    private void onTimeDialogConfirmed(View view) {
        try {
            timeDialog.dismiss();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ts = form.format(calendar.getTime());
        timeView.setText(ts);
    }

    /**
     * Stores the picked date as given; the picker's minimum date already blocks days before today.
     */
    void onDateSet(DatePicker dp, int y, int monthOfYear, int dayOfMonth) {
        year = y;
        month = monthOfYear;
        day = dayOfMonth;
    }

    /**
     * For a booking on today, keeps the time from being earlier than now. An earlier hour snaps
     * back to the current hour, and an earlier minute within the current hour snaps to the current
     * minute; in both cases hour and minute are left unchanged in this call. At 14:30, choosing
     * 13:45 resets the hour to 14, and choosing 14:10 resets the minute to 30. Any other date
     * accepts any time.
     */
    private void onTimeChanged(final TimePicker timePicker, TimePicker tp, int h, int m) {
        if (year == DateTimeUtils.getCurrentYear() &&
                month == DateTimeUtils.getCurrentMonth() &&
                day == DateTimeUtils.getCurrentDay()) {
            if (h < DateTimeUtils.getCurrentHour()) {
                timePicker.setCurrentHour(DateTimeUtils.getCurrentHour());
            } else {
                if (h == DateTimeUtils.getCurrentHour()) {
                    if (m < DateTimeUtils.getCurrentMinute()) {
                        timePicker.setCurrentMinute(DateTimeUtils.getCurrentMinute());
                    } else {
                        hour = h;
                        minute = m;
                    }
                } else {
                    hour = h;
                    minute = m;
                }
            }
        } else {
            hour = h;
            minute = m;
        }

    }

    /**
     * A new confirmation dialog is built on each tap of the title-bar OK button.
     */
    private void showUpdateDialog() {
        final ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setTitleRes(R.string.text_work_update_dialog)
                .setPositiveButton(OrderSetWorkUpdateClickListener.create(this, dialog));
        dialog.show();
    }

    /**
     * Chooses how to submit. Any grid content other than a lone placeholder counts as having
     * images, and server URLs count too. For example, ["add_image_tag"] counts as none, while one
     * URL plus the placeholder counts. Having images and a non-empty description routes through
     * uploadImagesThenSubmit; otherwise submitOrder runs directly and rejects an empty
     * description.
     */
    final void onWorkUpdateConfirmed(ConfirmDialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasLocalImage = false;
        if (imagePaths != null) {
            if (imagePaths.size() == 1) {
                String firstImage = imagePaths.get(0);
                if ("add_image_tag".equals(firstImage)) {
                    hasLocalImage = false;
                } else {
                    hasLocalImage = true;
                }
            } else {
                hasLocalImage = true;
            }
        }
        if (hasLocalImage && !TextUtils.isEmpty(businessDescriptionEdit.getText().toString().trim())) {
            uploadImagesThenSubmit();
        } else {
            submitOrder();
        }

    }


    /**
     * Receives the combined result of the storage and camera permission request. The picker opens
     * only when that result is true.
     */
    private void onCameraPermission(Boolean aBoolean) {
        if (aBoolean) {
            openImagePicker();
        } else {
            // 提醒打开权限
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * Fetches the order by keyId and fills the description, type, booking time, factory fields and
     * device grid from the reply. The progress dialog shows only when showWaiting is true, and
     * both callbacks close it.
     */
    private void loadOrderDetail(boolean showWaiting) {
        if (showWaiting) {
            showWaitingDailog(true);
        }
        ApiRequest.requestOrderDetail(this, keyId, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject res, int retCode, String retInfo, String funcId) {
                Logger.warn("xxx", res.toString());
                closeDialog();
                if (retCode == 0) {
                    equipmentTypeButton.setText(res.optString("svr_type_name"));
                    businessDescriptionEdit.setText(res.optString("svr_desc"));
                    //已存的图片(用于提交时判断)
                    existingImageUrls = parseStringArray(res.optJSONArray("pic"));
                    //只显示图片
                    ArrayList<String>  existingImageUrls1 = parseStringArray(res.optJSONArray("pic_url"));
                    // URLs go in before the trailing placeholder. If that makes the list longer
                    // than maxImageCount, the last entry is dropped: three URLs plus the
                    // placeholder gives four entries, so the placeholder goes and the grid is
                    // full.
                    if (imagePaths.size() > 0 && "add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
                        imagePaths.addAll(imagePaths.size() - 1, existingImageUrls1);
                    }
                    if (imagePaths.size() > maxImageCount) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }
                    imageAdapter.setImages(imagePaths);

                    timeView.setText(res.optString("svr_time"));

                    factoryId = res.optInt("factory_id");
                    factoryIsTemp = res.optInt("factory_is_temp");
                    machineList = new Gson().fromJson(res.optString("device_list"), new TypeToken<List<MachineModel>>() {
                    }.getType());

                    deviceAdapter.setMachines(machineList);
                }
            }

        }, "");
    }

    /**
     * Copies a JSON array into strings with optString. A null array gives an empty list, and
     * elements that are not strings are converted to text.
     */
    public ArrayList<String> parseStringArray(JSONArray array) {
        ArrayList<String> stringList = new ArrayList<String>();
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++)
                stringList.add(array.optString(i));
        }

        return stringList;
    }


    /**
     * Called by the image adapter with the grid position; nothing is removed until the dialog is
     * confirmed.
     */
    @Override
    public void onImageDelete(final int pos) {
        final ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setMessage(R.string.text_delete_image_confirm)
                .setPositiveButton(view -> onDeleteImageConfirmed(dialog, pos, view));
        dialog.show();
    }

    /**
     * Removes the entry at pos. For a server URL it also drops the key at the same index in
     * existingImageUrls, which depends on URLs staying at the front of imagePaths. If the grid
     * then has room and does not already end with the placeholder, the placeholder is appended.
     * For example, three images with one deleted become two images plus the placeholder.
     */
    final void onDeleteImageConfirmed(ConfirmDialog dialog, final int pos, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int len = imagePaths.size();
        if (pos >= 0 && pos < len) {
            try {
                String url = imagePaths.remove(pos);
                if (url.startsWith("http")) {
                    existingImageUrls.remove(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        len = imagePaths.size();
        if (len < maxImageCount) {
            if (!"add_image_tag".equals(imagePaths.get(len - 1))) {
                imagePaths.add("add_image_tag");
            }
        }
        imageAdapter.setImages(imagePaths);
    }

    final void onBackClicked(final View v) {
        finish();
    }

    /**
     * Only successful results with data are used. Request 3 returns a serialized device list that
     * replaces machineList. Request 4660 returns a select_result path list, which is posted to the
     * handler as message 2 after 50 ms rather than applied here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 3:
                    machineList = (List<MachineModel>) data.getSerializableExtra("return_extra_model_sn");
                    deviceAdapter.setMachines(machineList);
                    break;
                case 4660:
                    ArrayList<String> selectResult = data.getStringArrayListExtra("select_result");
                    handler.sendMessageDelayed(handler.obtainMessage(2, selectResult), 50);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the time view starts the date dialog, and confirming the date then opens the
            // time dialog.
            case R.id.btn_equipment_time:
                showDatePicker();
                break;
            case R.id.btn_equipment_add:
                // The device list chosen there comes back through onActivityResult as request 3.
                Intent intent = new Intent(this, AddEquipmentsActivity.class);
                intent.putExtra("return_extra_company_id", factoryId);
                startActivityForResult(intent, 3);
                break;
        }
    }


    /**
     * Only the placeholder cell reacts. It requests storage and camera permissions and continues
     * in onCameraPermission.
     */
    @TargetApi(16)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemTag = imagePaths.get(position);
        if ("add_image_tag".equals(itemTag)) {
            RxPermissions.getInstance(this).
                    request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermission);
        }
    }

    /**
     * After the date dialog closes, the time dialog opens straight away, so a time is always
     * picked after a date.
     */
    final void onDateDialogConfirmed(View view) {
        try {
            dateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTimePicker();
    }

    /**
     * Reuses one dialog but inflates a fresh picker each time, starting at today. The minimum date
     * is set to just before now, so earlier days cannot be chosen.
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = ConfirmDialog.create(this);
        }
        year = DateTimeUtils.getCurrentYear();
        month = DateTimeUtils.getCurrentMonth();
        day = DateTimeUtils.getCurrentDay();
        View dateView = View.inflate(this, R.layout.dialog_prints_date_picker, null);
        DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(new Date().getTime() - 100);
        // If the user confirms without moving the picker, year, month and day keep today's values
        // set above.
        datePicker.init(year, month, day, (dp, y, monthOfYear, dayOfMonth) -> onDateSet(dp, y, monthOfYear, dayOfMonth));
        dateDialog.setView(dateView, this);
        dateDialog.setTitleRes(R.string.text_choose_booking_date).setPositiveButton(OrderSetDateConfirmClickListener.create(this));
        dateDialog.show();
    }

    /**
     * Resets hour and minute to now, so confirming without changes books the current minute. The
     * picker shows a 24-hour clock.
     */
    private void showTimePicker() {
        if (timeDialog == null) {
            timeDialog = ConfirmDialog.create(this);
        }
        hour = DateTimeUtils.getCurrentHour();
        minute = DateTimeUtils.getCurrentMinute();
        View dateView = View.inflate(this, R.layout.dialog_prints_time_picker, null);
        TimePicker timePicker = (TimePicker) dateView.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener((tp, h, m) -> onTimeChanged(timePicker, tp, h, m));
        timeDialog.setView(dateView, this);
        timeDialog.setTitleRes(R.string.text_choose_booking_time)
                .setPositiveButton(clicked -> onTimeDialogConfirmed(clicked));
        timeDialog.show();

    }

    /**
     * An empty description stops here with a toast after closing the dialog. Otherwise machineList
     * becomes an array of device ids, or null when there is no list, and uploadedImageKeys is sent
     * as the image list. That list holds existing plus uploaded keys only after
     * uploadImagesThenSubmit has filled it. On retCode 0 the activity finishes with result code
     * 222.
     */
    private void submitOrder() {
        String timeString = timeView.getText().toString().trim();
        String desc = businessDescriptionEdit.getText().toString().trim();
        if(TextUtils.isEmpty(desc)) {
            closeDialog();
            ToastUtils.showToastRes(R.string.text_order_body_no);
        } else {
            int[] deviceIds = null;
            if (machineList != null) {
                deviceIds = new int[machineList.size()];
                for (int i = 0; i < machineList.size(); i++) {
                    MachineModel med = machineList.get(i);
                    deviceIds[i] = med.getDevid();
                }
            }
            List<String> imageList = uploadedImageKeys;
            ApiRequest.requestOrderSubmit(this, keyId, desc, timeString, deviceIds, imageList, new ApiClient.ResponseCallback() {
                @Override
                public void onError() {
                    closeDialog();
                }

                @Override
                public void onSuccess(JSONObject res, int retCode, String retInfo, String funcId) {
                    Logger.warn("xxx", res.toString());
                    closeDialog();
                    if (retCode == 0) {
                        ToastUtils.showToastRes(R.string.text_order_set_ok);
                        setResult(222);
                        finish();
                    }
                }

            }, "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_set);
        if (getIntent() != null) {
            // keyId stays 0 when the extra is missing.
            keyId = getIntent().getIntExtra("key_id", 0);
        }
        setPrintsTitle(R.string.text_order_set_title);
        setNextButton_Button(R.string.text_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog();
            }
        });
        findViewById(R.id.back_layout).setOnClickListener(OrderSetBackClickListener.create(this));
        // initViews must run before loadOrderDetail, because the reply fills the views, adapters
        // and handler created there.
        initViews();
        loadOrderDetail(true);
    }
    /**
     * Starts the key list from the existing server keys. Each local path, meaning any entry that
     * is neither the placeholder nor an http URL, is compressed into a new trouble_<millis>.jpg in
     * the trouble image directory. With no local files the order is submitted at once. Otherwise
     * every file is uploaded, and each callback reports to onImageUploaded with the batch size.
     */
    private void uploadImagesThenSubmit() {
        uploadedImageKeys.clear();
        uploadedImageKeys.addAll(existingImageUrls);
        List<String> files = new ArrayList<String>();
        File filePath;
        String fileName;
        for (String string : imagePaths) {
            if (!"add_image_tag".equals(string)) {
                if (!string.startsWith("http")) {
                    filePath = StoragePaths.getTroubleImageDir();
                    fileName = "trouble_" + System.currentTimeMillis() + ".jpg";
                    String fileFullName = filePath.getAbsolutePath() + File.separator + fileName;
                    ImageUtils.rotateAndCompressImage(this, string, fileFullName);
                    files.add(fileFullName);
                    // Keeps at most maxImageCount files by dropping the one at index
                    // maxImageCount.
                    if (files.size() > maxImageCount) {
                        files.remove(maxImageCount);
                    }
                }
            }
        }
        if (files.size() == 0) {
            submitOrder();
        } else {
            showDialog(getString(R.string.text_uploading_image), true);
            int len = files.size();
            // The count restarts at 0 for this batch, and each callback captures len as the total
            // to reach.
            uploadedCount = 0;
            for (int i = 0; i < len; i++) {
                String path = files.get(i);
                final int size = len;
                QiniuUploader.getInstance().uploadFile(path, 1, (key, info, res) -> {
                    onImageUploaded(size, key, info, res);
                });
            }
        }
    }

    /**
     * Requests only as many images as there are free slots. With the placeholder last, that is
     * maxImageCount minus the entries before it, so one image plus the placeholder allows 3 - 1 =
     * 2 more. Otherwise the full maxImageCount is requested.
     */
    private void openImagePicker() {
        int len = maxImageCount;
        if (imagePaths.size() > 0 && "add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
            len = maxImageCount - (imagePaths.size() - 1);
        }
        ImageUtils.openImageSelector(this, len, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Works on whatever list was last loaded or returned from AddEquipmentsActivity.
        if(machineList != null) {
            for(int i = 0; i < machineList.size(); i++) {
                MachineModel med = machineList.get(i);
                MachineSelectAdapter.removeMachineSelections(med);
            }
        }


    }

    /**
     * Holds the activity weakly, so a message that arrives after the activity is gone does
     * nothing. It is built in initViews on the main thread, so its no-argument constructor ties it
     * to the main looper. Message 2 inserts picked paths using the same before-placeholder rule
     * and one-entry trim that loadOrderDetail applies to URLs.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<OrderSetActivity> activityRef;

        public ActivityHandler(OrderSetActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderSetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.submitOrder();
                    break;
                case 2:
                    ArrayList<String> pathList = null;

                    if (msg.obj != null) {
                        pathList = (ArrayList<String>) msg.obj;
                    }
                    if (pathList != null) {
                        // Paths are added only while the list still ends with the placeholder; a
                        // full grid ignores the selection.
                        if (activity.imagePaths.size() > 0 && "add_image_tag".equals(activity.imagePaths.get(activity.imagePaths.size() - 1))) {
                            activity.imagePaths.addAll(activity.imagePaths.size() - 1, pathList);
                        }
                        if (activity.imagePaths.size() > activity.maxImageCount) {
                            activity.imagePaths.remove(activity.imagePaths.size() - 1);

                        }
                        activity.imageAdapter.setImages(activity.imagePaths);
                    }

                    break;
            }
        }
    }
}
