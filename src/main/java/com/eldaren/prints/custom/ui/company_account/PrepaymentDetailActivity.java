/*
 * Shows one prepayment record fetched by its sequence number, and lets the user attach up to three
 * voucher images and submit them, or delete the record. onCreate reads the sequence and calls
 * requestDetail, and onSuccess routes each reply by its tag: it binds the detail, then shows
 * existing pictures read-only or an editable image grid. The editable grid is backed by
 * imagePaths, which ends in the "add_image_tag" placeholder while there is room for more images.
 * Submitting compresses the images and uploads each with QiniuUploader, collecting the returned
 * keys in uploadedKeys. When the count of answered uploads reaches the batch size, ActivityHandler
 * runs submitVoucher.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.adapter.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.recharge.PrepaymentBankModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预付款充值详情页面
 */
public class PrepaymentDetailActivity extends BaseActivity implements
        View.OnClickListener,
        ReportImageAdapter.OnImageDeleteListener,
        ApiClient.ResponseCallback {

    private static final String logTag = PrepaymentDetailActivity.class.getSimpleName();

    /**
     * Message code posted by onUploadComplete once the batch is done, so that ActivityHandler
     * calls submitVoucher.
     */
    private static final int MSG_START_UPLOAD = 1;

    /**
     * Message code posted by onActivityResult; its obj carries the list of paths picked in the
     * selector.
     */
    private static final int MSG_SHOW_SELECTED_IMAGES = 2;

    /**
     * Key of the record, taken from the launching intent; -1 means the extra was missing, and
     * onCreate then closes the screen.
     */
    private int prepaymentSeq;

    private PrepaymentBankModel prepaymentModel;

    /**
     * Text from "opt_desc"; the operate-description row is shown only when it is non-empty.
     */
    private String optDesc;

    private boolean isNewPrepayment;

    /**
     * One instance serves both the image-delete prompt and the upload prompt; each caller sets its
     * message and positive listener before show.
     */
    private ConfirmDialog confirmDialog;

    private TextView remarkTextView;

    private TextView tidTextView;

    private TextView cashTextView;

    private TextView nameTextView;

    private TextView payWayTextView;

    private TextView operateDescTextView;

    private LinearLayout viewImageLayout;

    private LinearLayout addImageLayout;

    private LinearLayout operateDescLayout;

    private MyGridView viewImageGridView;

    private MyGridView addImageGridView;

    private ReportImageAdapter imageAdapter;

    /**
     * Count of answered uploads in the current batch; uploadImages resets it and onUploadComplete
     * compares it with the batch size.
     */
    private int uploadedCount;

    /**
     * Created in onCreate before any request is sent, because upload callbacks and picker results
     * post to it.
     */
    private ActivityHandler handler;

    private ConfirmDialog deleteConfirmDialog;

    /**
     * Local image paths for the editable grid, ending in the "add_image_tag" placeholder while
     * fewer than maxImages real images are held; the adapter is given this same list after each
     * change.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private int maxImages = 3;

    /**
     * Keys returned by the upload service; cleared at the start of each uploadImages and sent to
     * the server by submitVoucher.
     */
    private List<String> uploadedKeys = new ArrayList<>();

    /**
     * Shows a wait dialog that cannot be cancelled; the tag "get_prepayment_detail" routes the
     * reply in onSuccess, which closes the dialog.
     */
    private void requestDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestCompanyPage(this, prepaymentSeq, this, "get_prepayment_detail");
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * screen in memory; messages that arrive after the activity is gone are dropped.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<PrepaymentDetailActivity> activityRef;

        public ActivityHandler(PrepaymentDetailActivity mActivity) {
            activityRef = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            PrepaymentDetailActivity mActivity = activityRef.get();
            if (mActivity != null) {
                switch (msg.what) {
                    case MSG_START_UPLOAD:
                        mActivity.submitVoucher();
                        break;
                    case MSG_SHOW_SELECTED_IMAGES:
                        ArrayList<String> selectList = null;
                        if (msg.obj != null) {
                            selectList = (ArrayList<String>) msg.obj;
                        }

                        if (selectList != null) {
                            // Picked paths go in just before the placeholder, e.g. [a,
                            // add_image_tag] plus [b, c] gives [a, b, c, add_image_tag].
                            if (mActivity.imagePaths.size() > 0
                                    && "add_image_tag".equals(mActivity.imagePaths.get(mActivity.imagePaths.size() - 1))) {
                                mActivity.imagePaths.addAll(mActivity.imagePaths.size() - 1, selectList);
                            }
                            // Once the list holds more than maxImages entries, its last one (the
                            // placeholder) is dropped, e.g. the four entries above become [a, b,
                            // c], and the add tile disappears.
                            if (mActivity.imagePaths.size() > mActivity.maxImages) {
                                mActivity.imagePaths.remove(mActivity.imagePaths.size() - 1);
                            }
                            mActivity.imageAdapter.setImages(mActivity.imagePaths);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Closes the shared confirm dialog and removes the entry at position if it is in range. If
     * room has opened up, it then puts the placeholder back: [a, b, c] with position 1 gives [a,
     * c], and then [a, c, add_image_tag].
     */
    final void removeImage(int position, View view) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int size = imagePaths.size();
        if (position >= 0 && position < size) {
            try {
                imagePaths.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int s = imagePaths.size();
        if (s < maxImages && !"add_image_tag".equals(imagePaths.get(s - 1))) {
            imagePaths.add("add_image_tag");
        }
        imageAdapter.setImages(imagePaths);
    }

    /**
     * Runs once per uploaded file, with totalCount set to the batch size. A response body counts
     * toward the batch even when it has no "key", and such a file adds nothing to uploadedKeys. A
     * null body closes the dialog and is not counted, so that batch does not start the submission.
     */
    final void onUploadComplete(int totalCount, String key, ResponseInfo responseInfo, JSONObject jsonObject) {
        Logger.info(logTag, "s=" + key);
        Logger.info(logTag, "responseInfo=" + (responseInfo == null ? "" : responseInfo.toString()));
        Logger.info(logTag, "jsonObject=" + (jsonObject == null ? "" : jsonObject.toString()));
        if (jsonObject != null) {
            String keyStr = null;
            try {
                keyStr = jsonObject.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (keyStr != null) {
                uploadedKeys.add(keyStr);
                ToastUtils.showToast("上传成功！");
            }
            uploadedCount++;
            if (uploadedCount == totalCount) {
                handler.obtainMessage(MSG_START_UPLOAD, null).sendToTarget();
            }
        } else {
            closeDialog();
            ToastUtils.showToastRes(R.string.text_error_upload_image_failed);
        }
    }

    /**
     * Positive action of the upload prompt: closes the prompt and starts the compress-and-upload
     * batch.
     */
    void onUploadConfirmed(View view) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadImages();
    }

    /**
     * Receives the result of the storage and camera request made in onAddImageItemClick; true
     * opens the picker, and otherwise a dialog asks the user to open the app's permission
     * settings.
     */
    void onCameraPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            pickImages();
        } else {
            // 显示没有相机权限提示
            DialogHelper.showDialogByResId(PrepaymentDetailActivity.this,
                    R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * An empty array means no voucher is on file, so the editable grid starts with only the
     * placeholder tile. Otherwise the read-only grid shows the pictures, and tapping one opens the
     * viewer at that position.
     */
    private void showPictures(String[] pictures) {
        if (pictures == null || pictures.length == 0) {
            addImageLayout.setVisibility(View.VISIBLE);
            viewImageLayout.setVisibility(View.GONE);
            imagePaths.add("add_image_tag");
            imageAdapter = new ReportImageAdapter(this, imagePaths, this);
            addImageGridView.setAdapter(imageAdapter);
        } else {
            addImageLayout.setVisibility(View.GONE);
            viewImageLayout.setVisibility(View.VISIBLE);
            ArrayList<String> pictureList = new ArrayList<>();
            Collections.addAll(pictureList, pictures);
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, pictures);
            viewImageGridView.setAdapter(imageGridAdapter);
            viewImageGridView.setOnItemClickListener(PrepaymentDetailPictureItemClickListener.create(this, pictures));
        }

    }

    /**
     * Opens the image viewer over the whole pictures array, starting at the tapped position.
     */
    final void onPictureItemClick(String[] pictures, AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openImageViewerArray(this, getResources().getString(R.string.text_cash_flow_voucher_title), pictures, position, true);
    }

    /**
     * Has no body, so taps that reach it have no effect.
     */
    static void onViewImageItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Must run after setContentView and before bindDetail or showPictures touch these views.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        setPrintsTitle(R.string.text_cc_transfer_instructions);
        remarkTextView = (TextView) findViewById(R.id.remark_tv);
        tidTextView = (TextView) findViewById(R.id.tid_tv);
        cashTextView = (TextView) findViewById(R.id.cash_tv);
        nameTextView = (TextView) findViewById(R.id.name_tv);
        payWayTextView = (TextView) findViewById(R.id.pay_way_tv);
        viewImageLayout = (LinearLayout) findViewById(R.id.view_image_layout);
        addImageLayout = (LinearLayout) findViewById(R.id.add_image_layout);
        viewImageGridView = (MyGridView) findViewById(R.id.view_image_gv);
        viewImageGridView.setOnItemClickListener(PrepaymentDetailViewImageItemClickListener.getInstance());
        addImageGridView = (MyGridView) findViewById(R.id.add_image_gv);
        addImageGridView.setOnItemClickListener(PrepaymentDetailAddImageItemClickListener.create(this));
        operateDescLayout = (LinearLayout) findViewById(R.id.operate_desc_layout);
        operateDescTextView = (TextView) findViewById(R.id.operate_desc_tv);
        findViewById(R.id.commit_btn).setOnClickListener(this);
    }

    /**
     * Negative action of the delete-record prompt; it only closes the prompt.
     */
    final void dismissDeleteDialog(View view) {
        try {
            deleteConfirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter callback for a thumbnail's delete control. It asks for confirmation with a positive
     * listener built for this position and does not remove anything itself.
     */
    @Override
    public void onImageDelete(int position) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        confirmDialog.setMessage(R.string.text_delete_image_confirm)
                .setPositiveListener(PrepaymentDetailPositionClickListener.create(this, position));
        confirmDialog.show();
    }

    /**
     * Only the placeholder tile reacts; tapping an existing image does nothing here.
     */
    final void onAddImageItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("add_image_tag".equals(imagePaths.get(position))) {
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(PrepaymentDetailCameraPermissionAction.create(this));
        }
    }

    /**
     * Limits the selector to the free slots, e.g. [a, add_image_tag] leaves 3 - (2 - 1) = 2 picks.
     * With no placeholder, the full maxImages is allowed.
     */
    private void pickImages() {
        int maxPickCount = maxImages;
        if (imagePaths.size() > 0) {
            if ("add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
                maxPickCount = (maxImages - (imagePaths.size() - 1));
            }
        }
        ImageUtils.openImageSelector(this, maxPickCount, 1);
    }

    /**
     * For request code 4660 it reads "select_result" and posts it to ActivityHandler after 50 ms.
     * The handler splices the list into imagePaths and ignores a null list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4660:
                    ArrayList<String> selectList = data.getStringArrayListExtra("select_result");
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_SELECTED_IMAGES, selectList), 50L);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Positive action of the delete-record prompt: closes the prompt, then sends the delete
     * request.
     */
    final void onDeleteConfirmed(View view) {
        try {
            deleteConfirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDelete();
    }

    /**
     * The dialog is created once and reused; its title, texts and both listeners are set again on
     * every show.
     */
    private void showDeleteDialog() {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = ConfirmDialog.create((Context) this);
        }
        deleteConfirmDialog.setTitle(R.string.text_prepayment_delete_title)
                .setMessage(R.string.text_prepayment_delete_msg)
                .setPositiveText(R.string.text_yes)
                .setNegativeText(R.string.text_no)
                .setPositiveListener(PrepaymentDetailDeleteConfirmClickListener.create(this))
                .setNegativeListener(PrepaymentDetailDismissDeleteClickListener.create(this));
        deleteConfirmDialog.show();
    }

    /**
     * Sent with the tag "del_prepayment_detail"; on success onSuccess finishes the screen with
     * RESULT_OK.
     */
    private void requestDelete() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestPresentTheme(this, prepaymentSeq, this, "del_prepayment_detail");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finishWithResult();
                break;
            case R.id.next_step_layout:
                showDeleteDialog();
                break;
            case R.id.commit_btn:
                // The only case without an image is a list holding just the placeholder, e.g.
                // [add_image_tag] shows a toast while [a, add_image_tag] opens the upload prompt.
                boolean hasImage = imagePaths == null ? false :
                        imagePaths.size() == 1 && "add_image_tag".equals(imagePaths.get(0)) ? false : true;
                if (hasImage) {
                    showUploadConfirmDialog();
                } else {
                    ToastUtils.showToastRes(R.string.text_cc_add_pay_voucher_toast);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_detail);
        initViews();
        // Created before requestDetail, so the handler exists before any reply or upload callback
        // can post to it.
        handler = new ActivityHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            prepaymentSeq = intent.getIntExtra("extra_prepayment_seq", -1);
            isNewPrepayment = intent.getBooleanExtra("extra_is_new_prepayment", false);
        }
        if (prepaymentSeq == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            findViewById(R.id.back_layout).setOnClickListener(this);
            // Adds a header action labelled delete, with this activity as its click listener.
            setNextButton_Button(R.string.text_delete, this);
            requestDetail();
        }
    }

    /**
     * Only closes the wait dialog; the user gets no message for a failed request.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every exit through the back key sets RESULT_OK, so the caller gets a result whether or
        // not anything changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(JSONObject result, int statusCode, String msg, String tag) {
        closeDialog();
        if (statusCode == 0) {
            if ("get_prepayment_detail".equals(tag)) {
                try {
                    // Any parse failure is caught, so the screen stays unfilled and no error is
                    // shown.
                    prepaymentModel = new Gson().fromJson(result.getString("detail"), PrepaymentBankModel.class);
                    optDesc = result.optString("opt_desc");
                    bindDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("submit_pay_voucher".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_cc_submit_pay_voucher_success);
                // Both the submit and the delete success paths end with RESULT_OK, so the caller
                // can reload.
                setResult(RESULT_OK);
                finish();
            } else if ("del_prepayment_detail".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_edit_contact_info_delete_success);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if ("get_prepayment_detail".equals(tag)) {
                int res = R.string.text_server_error;
                // Maps server codes to messages: -1 gives the extra-error text, -2 gives "can't
                // find prepayment", and any other code gives a server error.
                switch (statusCode) {
                    case -1:
                        res = R.string.text_extra_error;
                        break;
                    case -2:
                        res = R.string.text_error_can_not_find_prepayment;
                        break;
                    default:
                        break;
                }
                ToastUtils.showToastRes(res);
            } else if ("submit_pay_voucher".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_cc_submit_pay_voucher_failed);
            } else if ("del_prepayment_detail".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_edit_contact_info_delete_failed);
            }
        }
    }

    /**
     * Null text fields show as blank, and the operate row is hidden when optDesc is empty.
     */
    private void bindDetail() {
        if (prepaymentModel != null) {
            if (TextUtils.isEmpty(optDesc)) {
                operateDescLayout.setVisibility(View.GONE);
            } else {
                operateDescLayout.setVisibility(View.VISIBLE);
                operateDescTextView.setText(optDesc);
            }
            remarkTextView.setText(
                    prepaymentModel.getRemark() == null ?
                            "" : prepaymentModel.getRemark());
            tidTextView.setText(
                    prepaymentModel.getTid() == null ?
                            "" : prepaymentModel.getTid());

            cashTextView.setText(MoneyFormat.formatCashText(this, prepaymentModel.getCash()));
            nameTextView.setText(
                    prepaymentModel.getName() == null ?
                            "" : prepaymentModel.getName());
            payWayTextView.setText(
                    prepaymentModel.getPtypedesc() == null ?
                            "" : prepaymentModel.getPtypedesc());
            String[] pics = prepaymentModel.getPic();
            List<String> picList = new ArrayList<>();
            String[] picArray = new String[0];
            // Drops empty entries, e.g. ["", "k1"] becomes ["k1"] and opens the read-only view; if
            // every entry is empty, the editable grid is shown.
            if (pics != null && pics.length > 0) {
                for (String item : pics) {
                    if (!TextUtils.isEmpty(item)) {
                        picList.add(item);
                    }
                }
            }
            int size = picList.size();
            if (size > 0) {
                picArray = picList.toArray(new String[size]);
            }
            showPictures(picArray);
        }
    }

    /**
     * Uses the shared confirmDialog; its positive action leads to onUploadConfirmed.
     */
    private void showUploadConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        confirmDialog.setTitle(R.string.text_cc_upload_pay_voucher_confirm_title)
                .setMessage(R.string.text_cc_upload_pay_voucher_confirm_msg)
                .setPositiveListener(PrepaymentDetailUploadConfirmClickListener.create(this));
        confirmDialog.show();
    }

    /**
     * Skips the placeholder and writes a rotated, compressed JPEG of each image into the trouble
     * image directory, naming each file by the current time. It keeps at most maxImages files,
     * then starts one upload per file, each with a callback that carries the batch size.
     */
    private void uploadImages() {
        showDialog(getString(R.string.text_uploading_image), false);
        uploadedKeys.clear();
        List<String> compressedImages = new ArrayList<>();
        for (String path : imagePaths) {
            if (!"add_image_tag".equals(path)) {
                String saveFilePath = StoragePaths.getTroubleImageDir().getAbsolutePath()
                        + File.separator
                        + "trouble_"
                        + System.currentTimeMillis()
                        + ".jpg";
                ImageUtils.rotateAndCompressImage(this, path, saveFilePath);
                compressedImages.add(saveFilePath);
                // When a fourth compressed file appears, the entry at index maxImages is removed,
                // so the list never passes three.
                if(compressedImages.size() > maxImages){
                    compressedImages.remove(maxImages);
                }
            }
        }

        final int count = compressedImages.size();
        // The counter is reset before any upload starts, because each callback increments it.
        uploadedCount = 0;
        for (String path : compressedImages) {
            QiniuUploader.getInstance().uploadFile(path, 1,
                    PrepaymentDetailUploadCallback.create(this, count));
        }
    }

    /**
     * Sends the collected keys with the tag "submit_pay_voucher".
     */
    private void submitVoucher() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.submitPayVoucher(this, prepaymentSeq, uploadedKeys, this, "submit_pay_voucher");
    }

    /**
     * Sets RESULT_OK on every exit made this way, whether or not the record changed.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

}
