/*
 * Collects company invoice details, a delivery contact and four certificate images, uploads the
 * images, then submits the invoice. invoice holds the form text, the address and, after each
 * upload, the returned key; imageInvoice holds the local image path for each slot. On submit the
 * form is validated, then a worker thread processes and uploads the slot at uploadPos and posts
 * message 1 to ActivityHandler, which moves to the next slot or, after the fourth, sends the
 * add-invoice request. Opened with an invoice extra, the form shows that invoice's images and is
 * never saved locally; otherwise the cached draft is restored and saved on exit.
 */
package com.eldaren.prints.custom.ui.company_account.invoice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.AddressModel;
import com.eldaren.prints.custom.models.mall.InvoiceModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.mall.AddressActivity;
import com.eldaren.prints.custom.ui.view.CertificateUploadView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.FileUtils;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 发票信息
 */
public class InvoiceInfoActivity extends BaseActivity implements
        View.OnClickListener, ResponseCallback, CertificateUploadView.CertificateListener {

    /**
     * Intent extra key for a ready InvoiceModel; when present, readOnly is set and the form is not
     * cached on exit.
     */
    public static String EXTRA_INVOICE = "extra_invoice";

    private EditText titleEdit;
    private EditText regAddrEdit;
    private EditText companyPhoneEdit;
    private EditText registerNumEdit;
    private EditText bankNameEdit;
    private EditText bankNumEdit;

    private TextView recNameText;
    private TextView recPhoneText;
    private TextView recAddrText;

    private View addRecAddrLayout;
    private View recInfoLayout;

    private CertificateUploadView taxpayerView;
    private CertificateUploadView businessLicenceView;
    private CertificateUploadView taxRegView;
    private CertificateUploadView openAccountView;

    final String TAG = InvoiceInfoActivity.class.getSimpleName();
    /**
     * Values sent to the server; after each successful upload the matching certificate field is
     * replaced by the upload key.
     */
    InvoiceModel invoice;
    /**
     * Local image path per certificate slot, filled by picks and by the cached draft, and cleared
     * by deletes; the upload chain reads paths only from here, never from invoice.
     */
    InvoiceModel imageInvoice;

    /**
     * Receives messages from the worker thread and the picker: 1 next slot, 2 picked image, 3 show
     * progress, 4 abort.
     */
    ActivityHandler handler;
    /**
     * Slot being uploaded, 0 to 3; when the handler raises it to 4 the submit request is sent.
     */
    int uploadPos;
    /**
     * Set while an upload chain or its submit request is in progress.
     */
    private boolean uploading;
    /**
     * Certificate view whose add action came last; message 2 uses it to decide which slot a picked
     * image fills.
     */
    private int selectedViewId;

    /**
     * Passed with the add-invoice request and matched in onSuccess, so only this request's success
     * closes the screen.
     */
    private final String requestTag = "add_invoice_detail";

    /**
     * Set when the invoice came from the intent; saveInvoice then does nothing.
     */
    private boolean readOnly = false;
    /**
     * Created on the first delete and reused; clearCertificate dismisses it.
     */
    private ConfirmDialog deleteDialog;



    /**
     * Binds the form fields, sends both address rows to openAddressPicker and gives each
     * certificate view this activity as listener plus a number and caption; the four view ids
     * bound here are the ones every slot switch below compares against.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_mall_invoice_info_title);

        findViewById(R.id.back_layout).setOnClickListener(this);
        setNextButton_Button(R.string.text_mall_btn_submit, this);

        titleEdit = (EditText) findViewById(R.id.invoice_title_et);
        regAddrEdit = (EditText) findViewById(R.id.invoice_reg_addr_et);
        companyPhoneEdit = (EditText) findViewById(R.id.invoice_company_phone_et);
        registerNumEdit = (EditText) findViewById(R.id.invoice_registernum_et);
        bankNameEdit = (EditText) findViewById(R.id.invoice_bank_name_et);
        bankNumEdit = (EditText) findViewById(R.id.invoice_bank_num_et);

        recNameText = (TextView) findViewById(R.id.invoice_rec_name_tv);
        recPhoneText = (TextView) findViewById(R.id.invoice_rec_phone_tv);
        recAddrText = (TextView) findViewById(R.id.invoice_rec_add_tv);

        addRecAddrLayout = findViewById(R.id.invoice_add_rec_addr_layout);
        recInfoLayout = findViewById(R.id.invoice_rec_info_layout);

        addRecAddrLayout.setOnClickListener(this);
        recInfoLayout.setOnClickListener(this);

        taxpayerView = (CertificateUploadView) findViewById(R.id.taxpayer_cuv);
        taxpayerView.setOnCertificateListener(this);
        taxpayerView.setNumText("1");
        taxpayerView.setAddFlagText(R.string.text_mall_invoice_taxpayer);

        businessLicenceView = (CertificateUploadView) findViewById(R.id.business_licence_cuv);
        businessLicenceView.setOnCertificateListener(this);
        businessLicenceView.setNumText("2");
        businessLicenceView.setAddFlagText(R.string.text_mall_invoice_business_licence);

        taxRegView = (CertificateUploadView) findViewById(R.id.tax_reg_cuv);
        taxRegView.setOnCertificateListener(this);
        taxRegView.setNumText("3");
        taxRegView.setAddFlagText(R.string.text_mall_invoice_tax_reg);

        openAccountView = (CertificateUploadView) findViewById(R.id.open_account_cuv);
        openAccountView.setOnCertificateListener(this);
        openAccountView.setNumText("4");
        openAccountView.setAddFlagText(R.string.text_mall_invoice_open_account);


    }

    /**
     * Remembers the slot before opening the selector, because the result comes back later through
     * onActivityResult and message 2. An unknown view id keeps the previous selection.
     */
    private void pickImage(View v) {
        switch (v.getId()) {
            case R.id.taxpayer_cuv:

                selectedViewId = R.id.taxpayer_cuv;
                break;
            case R.id.business_licence_cuv:

                selectedViewId = R.id.business_licence_cuv;
                break;
            case R.id.tax_reg_cuv:

                selectedViewId = R.id.tax_reg_cuv;
                break;
            case R.id.open_account_cuv:
                selectedViewId = R.id.open_account_cuv;
                break;
        }
        ImageUtils.openImageSelector(this, 1, 0);
    }

    /**
     * Runs from the delete dialog's confirm button. Clears the slot in both models so checkInput
     * will demand a new image, then resets the view.
     */
    private void clearCertificate(View certificate, View ok) {
        try {
            // Wrapped so a failure while dismissing does not stop the slot from being cleared.
            deleteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (certificate.getId()) {
            case R.id.taxpayer_cuv:
                invoice.setGen_tyer_qual(null);
                imageInvoice.setGen_tyer_qual(null);
                taxpayerView.reset();
                break;
            case R.id.business_licence_cuv:
                invoice.setBus_license(null);
                imageInvoice.setBus_license(null);
                businessLicenceView.reset();

                break;
            case R.id.tax_reg_cuv:
                invoice.setTax_reg_cer(null);
                imageInvoice.setTax_reg_cer(null);
                taxRegView.reset();
                break;
            case R.id.open_account_cuv:
                invoice.setOrg_cod_cer(null);
                imageInvoice.setOrg_cod_cer(null);
                openAccountView.reset();
                break;
        }
    }

    /**
     * A denied permission shows an explanatory dialog instead of opening the selector.
     */
    private void onPermissionResult(View view, Boolean isAllGranted) {
        if (isAllGranted) {
            pickImage(view);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * Holds the activity weakly, so a message that arrives after the activity is collected is
     * dropped instead of touching its views.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<InvoiceInfoActivity> activityRef;

        public ActivityHandler(InvoiceInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InvoiceInfoActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Example: after slot 0 finishes, uploadPos goes from 0 to 1 and slot 1
                    // starts; after slot 3 it becomes 4 and the request is sent. Empty slots pass
                    // through this same step.
                    case 1:
                        activity.uploadPos++;
                        if (activity.uploadPos == 4) {
                            activity.submitInvoice();
                        } else {
                            activity.uploadImages();
                        }
                        break;
                    case 2:
                        String imagePath = (String) msg.obj;
                        // A null path changes nothing; otherwise the path goes into imageInvoice
                        // and the view previews the local file.
                        if (imagePath != null) {
                            switch (activity.selectedViewId) {
                                case R.id.taxpayer_cuv:
                                    activity.imageInvoice.setGen_tyer_qual(imagePath);
                                    activity.taxpayerView.setLocalImagePath(imagePath);
                                    break;
                                case R.id.business_licence_cuv:
                                    activity.imageInvoice.setBus_license(imagePath);
                                    activity.businessLicenceView.setLocalImagePath(imagePath);
                                    break;
                                case R.id.tax_reg_cuv:
                                    activity.imageInvoice.setTax_reg_cer(imagePath);
                                    activity.taxRegView.setLocalImagePath(imagePath);
                                    break;
                                case R.id.open_account_cuv:
                                    activity.imageInvoice.setOrg_cod_cer(imagePath);
                                    activity.openAccountView.setLocalImagePath(imagePath);
                                    break;
                            }
                        }
                        break;
                    // Sent only while uploadPos is 0 and only if at least one slot holds a path.
                    case 3:
                        activity.showDialog(activity.getString(R.string.text_uploading_image), false);
                        break;
                    // Sent when the upload chain cannot continue.
                    case 4:
                        activity.abortUpload();
                        break;
                }
            }
        }
    }


    /**
     * Switches from the add row to the filled contact row only when an address exists; a null
     * address leaves both rows as they are.
     */
    private void showAddress(InvoiceModel invoice) {
        if (invoice.getAddress() != null) {

            recNameText.setText(invoice.getAddress().getName());
            recPhoneText.setText(invoice.getAddress().getPhone());
            recAddrText.setText(invoice.getAddress().getAddr());

            addRecAddrLayout.setVisibility(View.GONE);
            recInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param isLocal 是否是本地缓存的，如果是，本地图片路径没有包含 http
     */
    private void fillForm(InvoiceModel invoice, boolean isLocal) {
        // Empty values leave their field untouched, and the cursor is placed after each filled
        // value.
        if (invoice != null) {
            String str = invoice.getInvoice_title();
            if(!TextUtils.isEmpty(str)) {
                titleEdit.setText(str);
                titleEdit.setSelection(str.length());
            }
            str = invoice.getRegister_addr();
            if(!TextUtils.isEmpty(str)) {
                regAddrEdit.setText(str);
                regAddrEdit.setSelection(str.length());
            }
            str = invoice.getTel();
            if(!TextUtils.isEmpty(str)) {
                companyPhoneEdit.setText(str);
                companyPhoneEdit.setSelection(str.length());
            }
            str = invoice.getTax_id();
            if(!TextUtils.isEmpty(str)) {
                registerNumEdit.setText(str);
                registerNumEdit.setSelection(str.length());
            }
            str = invoice.getDeposit_bank();
            if(!TextUtils.isEmpty(str)) {
                bankNameEdit.setText(str);
                bankNameEdit.setSelection(str.length());
            }
            str = invoice.getBank_account();
            if(!TextUtils.isEmpty(str)) {
                bankNumEdit.setText(str);
                bankNumEdit.setSelection(str.length());
            }

            showAddress(invoice);

            // The cached draft stores local paths, so a slot is previewed only if its file still
            // exists; imageInvoice keeps the path either way.
            if (isLocal) {
                String path = invoice.getGen_tyer_qual();
                if (!TextUtils.isEmpty(path)) {
                    if (FileUtils.fileExists(path))
                        taxpayerView.setLocalImagePath(path);
                }
                path = invoice.getBus_license();
                if (!TextUtils.isEmpty(path)) {
                    if (FileUtils.fileExists(path))
                        businessLicenceView.setLocalImagePath(path);
                }

                path = invoice.getTax_reg_cer();
                if (!TextUtils.isEmpty(path)) {
                    if (FileUtils.fileExists(path))
                        taxRegView.setLocalImagePath(path);
                }

                path = invoice.getOrg_cod_cer();
                if (!TextUtils.isEmpty(path)) {
                    if (FileUtils.fileExists(path))
                        openAccountView.setLocalImagePath(path);
                }
            } else {
                // Invoice from the intent: each stored value is passed through getRealPath before
                // display.
                taxpayerView.setImagePath(invoice.getRealPath(invoice.getGen_tyer_qual()));
                businessLicenceView.setImagePath(invoice.getRealPath(invoice.getBus_license()));
                taxRegView.setImagePath(invoice.getRealPath(invoice.getTax_reg_cer()));
                openAccountView.setImagePath(invoice.getRealPath(invoice.getOrg_cod_cer()));
            }
        }
    }

    /**
     * Restores the cached draft and copies its image paths into imageInvoice so they are uploaded
     * again on submit. With no cache a blank invoice is used, so invoice is never null after
     * onCreate.
     */
    private void loadInvoice() {
        invoice = AppPrefs.getInvoiceModel();
        if(invoice != null) {

            imageInvoice.setGen_tyer_qual(invoice.getGen_tyer_qual());
            imageInvoice.setBus_license(invoice.getBus_license());
            imageInvoice.setTax_reg_cer(invoice.getTax_reg_cer());
            imageInvoice.setOrg_cod_cer(invoice.getOrg_cod_cer());

            fillForm(invoice, true);
        }else {
            invoice = new InvoiceModel();
        }
    }

    private void previewCertificate(View view) {

        String[] paths = null;
        String title = null;

        switch (view.getId()) {
            case R.id.taxpayer_cuv:

                paths = new String[] {taxpayerView.getPath()};
                title = getString(R.string.text_mall_invoice_taxpayer_title);
                break;
            case R.id.business_licence_cuv:

                paths = new String[] {businessLicenceView.getPath()};
                title = getString(R.string.text_mall_invoice_business_licence_title);
                break;
            case R.id.tax_reg_cuv:

                paths = new String[] {taxRegView.getPath()};
                title = getString(R.string.text_mall_invoice_tax_reg_title);
                break;
            case R.id.open_account_cuv:

                paths = new String[] {openAccountView.getPath()};
                title = getString(R.string.text_mall_invoice_open_account_title);
                break;
        }
        if (paths != null)
            ActivityNavigator.openImageViewerArray(this,title, paths, 0, true);
    }

    /**
     * 保存填充的信息到本地
     */
    private void saveInvoice() {
        // Copies the text as typed (not trimmed) and the local image paths into invoice before
        // caching, so the cache holds local paths as fillForm expects with isLocal true; this
        // overwrites any upload keys already in invoice.
        if (readOnly) return;
        invoice.setInvoice_title(titleEdit.getText().toString());
        invoice.setRegister_addr(regAddrEdit.getText().toString());
        invoice.setTel(companyPhoneEdit.getText().toString());
        invoice.setTax_id(registerNumEdit.getText().toString());
        invoice.setDeposit_bank(bankNameEdit.getText().toString());
        invoice.setBank_account(bankNumEdit.getText().toString());

        invoice.setGen_tyer_qual(imageInvoice.getGen_tyer_qual());
        invoice.setBus_license(imageInvoice.getBus_license());
        invoice.setTax_reg_cer(imageInvoice.getTax_reg_cer());
        invoice.setOrg_cod_cer(imageInvoice.getOrg_cod_cer());

        AppPrefs.saveInvoiceModel(invoice);
    }

    /**
     * The confirm listener is replaced on each call so it captures the certificate view being
     * deleted now.
     */
    private void confirmDelete(final View view) {
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog.create(this);
        }
        deleteDialog.setMessage(R.string.text_delete_image_confirm)
                .setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearCertificate(view, v);
                    }
                });
        deleteDialog.show();
    }

    /**
     * 发票联系人选择
     */
    private void openAddressPicker() {
        // With no address a new one is sent with EXTRA_EDIT false, otherwise the current one with
        // EXTRA_EDIT true. Request code 0 routes the result to case 0 in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, AddressActivity.class);
        AddressModel address = invoice.getAddress();
        if (address == null) {
            address = new AddressModel();
            intent.putExtra(AddressActivity.EXTRA_ADDRESS, address);
            intent.putExtra(AddressActivity.EXTRA_EDIT, false);
        } else {
            intent.putExtra(AddressActivity.EXTRA_ADDRESS, address);
            intent.putExtra(AddressActivity.EXTRA_EDIT, true);
        }
        // Both branches set dtype 0 and type 1 on the address object that was put into the intent.
        address.setDtype(0);
        address.setType(1);

        startActivityForResult(intent, 0);
    }

    /**
     * Checks fields in screen order and stops at the first failure with its toast. Emptiness is
     * tested on the raw text and the trimmed text is stored. The company phone must also pass
     * isPhoneNumber, and the contact needs a name, phone and address.
     */
    private void checkInput(){

        String str = titleEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_title_hint);
            return;
        }
        invoice.setInvoice_title(str.trim());

        str = regAddrEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_reg_addr_hint);
            return;
        }
        invoice.setRegister_addr(str.trim());

        str = companyPhoneEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_company_phone_hint);
            return;
        }else if(!SystemInfoUtils.isPhoneNumber(str)) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_phone_error);
            return;
        }
        invoice.setTel(str.trim());

        str = registerNumEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_registernum_hint);
            return;
        }
        invoice.setTax_id(str.trim());

        str = bankNameEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_bank_name_hint);
            return;
        }
        invoice.setDeposit_bank(str.trim());

        str = bankNumEdit.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_bank_num_hint);
            return;
        }

        invoice.setBank_account(str.trim());
        if (invoice.getAddress() == null) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_invoice_info_empty);
            return;
        }else {
            if (TextUtils.isEmpty(invoice.getAddress().getName())) {
                ToastUtils.showToastRes(R.string.text_mall_goods_update_invoice_contacts_empty);
                return;
            }else if(TextUtils.isEmpty(invoice.getAddress().getPhone())) {
                ToastUtils.showToastRes(R.string.text_mall_goods_update_invoice_phone_empty);
                return;
            }else if(TextUtils.isEmpty(invoice.getAddress().getAddr())) {
                ToastUtils.showToastRes(R.string.text_mall_goods_update_invoice_addr_empty);
                return;
            }
        }

        // A slot passes if either model has a value, so an invoice from the intent with no new
        // picks passes on its stored values; the upload chain then skips those empty imageInvoice
        // slots and sends the stored values unchanged.
        if(TextUtils.isEmpty(invoice.getGen_tyer_qual()) && TextUtils.isEmpty(imageInvoice.getGen_tyer_qual())) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_taxpayer_hint);
            return;
        }

        if(TextUtils.isEmpty(invoice.getBus_license()) && TextUtils.isEmpty(imageInvoice.getBus_license())) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_business_licence_hint);
            return;
        }

        if(TextUtils.isEmpty(invoice.getTax_reg_cer()) && TextUtils.isEmpty(imageInvoice.getTax_reg_cer())) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_tax_reg_hint);
            return;
        }

        if(TextUtils.isEmpty(invoice.getOrg_cod_cer()) && TextUtils.isEmpty(imageInvoice.getOrg_cod_cer())) {
            ToastUtils.showToastRes(R.string.text_mall_invoice_open_account_hint);
            return;
        }
        // Restarts the upload chain from the first certificate on each submit, unless one is
        // already running.
        if (uploading) return;
        uploading = true;
        uploadPos = 0;
        uploadImages();

    }

    /**
     * Ends the chain without sending the request: clears uploading so a new submit can start,
     * closes the progress dialog and shows a server error toast.
     */
    private void abortUpload() {
        uploading = false;
        closeDialog();
        ToastUtils.showToastRes(R.string.text_server_error);
    }

    /**
     * Reuses the upload progress dialog if it is still showing, otherwise opens a new one, then
     * sends the request; the result arrives in onSuccess or onError.
     */
    private void submitInvoice() {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setMessage(getString(R.string.text_dialog_waiting));
        } else {
            closeDialog();
            showDialog(R.string.text_dialog_waiting, false);
        }

        ApiRequest.requestAddInvoice(this, invoice, this, requestTag);
    }

    /**
     * 按 uploadPos 依次压缩并上传四张证件图片，每张完成后发消息 1 继续下一张
     */
    private void uploadImages() {
        // Each call handles one slot on a new thread; the next call comes from the handler on the
        // main thread after this slot reports, so two uploads never run at once.
        if (imageInvoice == null)
            return;

        new Thread() {

            @Override
            public void run() {
                // Checked before every slot; no network or a slow one aborts the chain with
                // message 4.
                if (SystemInfoUtils.isNetworkAvailable(InvoiceInfoActivity.this)
                        && SystemInfoUtils.isFastNetwork(InvoiceInfoActivity.this)) {
                    String  path = null;
                    if(uploadPos  == 0 && (!TextUtils.isEmpty(imageInvoice.getGen_tyer_qual())|| !TextUtils.isEmpty(imageInvoice.getBus_license())||
                            !TextUtils.isEmpty(imageInvoice.getTax_reg_cer())||!TextUtils.isEmpty(imageInvoice.getOrg_cod_cer()))) {
                        handler.sendEmptyMessage(3);
                    }
                    if(uploadPos == 0)
                        path = imageInvoice.getGen_tyer_qual();
                    else if(uploadPos == 1)
                        path = imageInvoice.getBus_license();
                    else if(uploadPos == 2)
                        path = imageInvoice.getTax_reg_cer();
                    else if(uploadPos == 3)
                        path = imageInvoice.getOrg_cod_cer();

                    Logger.info(TAG, "uploadFile currentUploadPos="+uploadPos+";path:"+path);
                    if (!TextUtils.isEmpty(path)) {

                        // The source image is processed into a new timestamp-named file in the
                        // invoice image directory and that copy is uploaded; sourcePath is kept so
                        // the callback can find the slot.
                        File outputFile = new File(StoragePaths.getInvoiceImageDir(), "invoice_" + System.currentTimeMillis()+ ".jpg");
                        final String tempPath = outputFile.getAbsolutePath();
                        final String sourcePath = path;

                        ImageUtils.rotateAndCompressImage(InvoiceInfoActivity.this, path, tempPath);


                        QiniuUploader.getInstance().uploadFile(tempPath, 1,
                                (key, info, response) -> onUploadComplete(tempPath, sourcePath, key, info, response));
                    }else{
                        // An empty slot is skipped by advancing straight away.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            // ShopLogoFovder receives the temp file path and tempImagePath the picked source path.
            // The key is matched by comparing the source path with imageInvoice. If two slots
            // share the same path, only the first in slot order gets the key. A missing "key"
            // leaves that field null. With a null response or no key, the temp file is still
            // deleted and the chain stops.
            public void onUploadComplete(String ShopLogoFovder, String tempImagePath, String videoPath, ResponseInfo info, JSONObject jsonObject) {

                String key = null;
                if (jsonObject != null) {
                    try {
                        key = jsonObject.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.info(TAG, "uploadFile saveImagePath="+ShopLogoFovder+";tempPath:"+tempImagePath);

                    if (tempImagePath.equals(imageInvoice.getGen_tyer_qual())) {
                        invoice.setGen_tyer_qual(key);
                    } else if (tempImagePath.equals(imageInvoice.getBus_license())) {
                        invoice.setBus_license(key);
                    } else if (tempImagePath.equals(imageInvoice.getTax_reg_cer())) {
                        invoice.setTax_reg_cer(key);
                    } else if (tempImagePath.equals(imageInvoice.getOrg_cod_cer())) {
                        invoice.setOrg_cod_cer(key);
                    }
                }
                StoragePaths.deleteFile(ShopLogoFovder);
                // The temp copy is deleted whether or not the upload gave a key. An empty key
                // sends 4 and aborts; otherwise 1 moves on to the next slot.
                handler.sendEmptyMessage(TextUtils.isEmpty(key) ? 4 : 1);
            }

        }.start();

    }

    /**
     * Only RESULT_OK results are handled. Request 4660 takes the first path of the "select_result"
     * list and posts it as message 2 after 50 ms; request 0 comes from openAddressPicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 4660:
                    if (data != null) {
                        ArrayList<String> images = data.getStringArrayListExtra("select_result");
                        if (images != null && images.size() > 0) {
                            final String imagePath = images.get(0);
                            handler.sendMessageDelayed(handler.obtainMessage(2, imagePath), 50);
                        }
                    }
                    break;
                case 0:
                    if (data != null) {
                        AddressModel address = (AddressModel) data.getSerializableExtra("address");
                        // A missing extra sets the address to null; showAddress then leaves the
                        // rows unchanged and checkInput will ask for a contact.
                        invoice.setAddress(address);
                        showAddress(invoice);
                    }
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAddClick(final View view) {
        // Asks for storage read and camera together; the emitted value is treated as one
        // all-granted Boolean.
        RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Object>() {
            @Override
            public void call(Object isAllGranted) {
                onPermissionResult(view, (Boolean) isAllGranted);
            }
        });
    }

    /**
     * Caches the draft before closing; a readOnly screen skips the save.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveInvoice();
        finish();
    }

    /**
     * Called by a certificate view to preview its image.
     */
    @Override
    public void onCheck(View certificate) {
        previewCertificate(certificate);
    }

    /**
     * Both address rows open the picker, back caches the draft before closing, and
     * next_step_layout runs validation and then the upload chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_add_rec_addr_layout:
            case R.id.invoice_rec_info_layout:
                openAddressPicker();
                break;
            case R.id.back_layout:
                saveInvoice();
                finish();
                break;
            case R.id.next_step_layout:
                checkInput();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);

        Intent intent = getIntent();
        if(intent!= null) {
            invoice = (InvoiceModel) intent.getSerializableExtra(EXTRA_INVOICE);
        }

        // handler and imageInvoice must exist before loadInvoice, which writes into imageInvoice,
        // and before any message can arrive.
        handler = new ActivityHandler(this);
        imageInvoice = new InvoiceModel();
        initViews();

        if(invoice == null)
            loadInvoice();
        else {
            // An invoice passed in is shown but never cached by saveInvoice.
            readOnly = true;
            fillForm(invoice, false);
        }

    }

    /**
     * Asks for confirmation before the slot is cleared.
     */
    @Override
    public void onDelete(View certificate) {
        if (invoice != null) {
            confirmDelete(certificate);
        }
    }

    /**
     * Clears uploading so submit can be tried again, and closes the dialog.
     */
    @Override
    public void onError() {
        uploading = false;
        closeDialog();
    }

    /**
     * totalPage is used as a status: 0 is success, -1 and -2 have their own messages and any other
     * value is a server error. uploading is cleared in every case, but only success for requestTag
     * clears the cached draft and closes the screen.
     */
    @Override
    public void onSuccess(JSONObject json, int totalPage, String info, String tag) {
        uploading = false;
        closeDialog();
        if (totalPage == 0) {

            if (requestTag.equals(tag)) {
                ToastUtils.showToastRes(R.string.text_mall_invoice_info_commit_success);
                AppPrefs.clearInvoiceModel();
                finish();
            }
        } else if (totalPage == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
        } else if (totalPage == -2) {
            ToastUtils.showToastRes(R.string.text_mall_error18);
        } else {
            ToastUtils.showToastRes(R.string.text_server_error);
        }
    }
}
