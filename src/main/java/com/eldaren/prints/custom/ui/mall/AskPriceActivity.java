/*
 * Builds and submits an ask-price request: the user picks a machine, writes a description and
 * attaches up to three photos, then the request goes to the server. imagePaths drives the photo
 * grid, and while fewer than three photos are chosen it ends with the "add_image_tag" entry, which
 * shows as the add tile. On submit, photos are compressed on a background thread into
 * troubleImages and uploaded one by one through QiniuUploader. The request is sent with
 * ApiRequest.requestAskPrice only after every upload callback has returned. MessageHandler moves
 * these steps back onto the main thread, and onSuccess routes server replies by their request tag.
 */
package com.eldaren.prints.custom.ui.mall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.TroubleImageModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.mall.GoodsAskModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.FileUtils;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AskPriceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ReportImageAdapter.OnImageDeleteListener,
        ApiClient.ResponseCallback {
    public static final String TAG = AskPriceActivity.class.getSimpleName();
    private UserModel userModel;
    /**
     * Compressed copies of the chosen photos, filled by uploadSelectedImages; each entry gets its
     * upload key in onImageUploaded and the whole list goes out with the submit request.
     */
    private ArrayList<TroubleImageModel> troubleImages = new ArrayList<>();
    /**
     * Paths shown in the photo grid; when the "add_image_tag" entry is present it is kept as the
     * last item and stands for the add tile rather than a file.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private MyGridView imageGridView;
    private ReportImageAdapter imageAdapter;
    /**
     * Limit on photos per request, shared by the grid, the picker count and the compressed list.
     */
    private int maxImageCount = 3;
    private Button submitBtn;
    private MachineModel machine = null;
    private GoodsAskModel goodsAskModel;
    private MessageHandler handler;
    /**
     * Number of upload callbacks received in the current round, compared with the image count to
     * decide when to submit.
     */
    private int uploadedCount;
    private String pageTitle;
    private Button chooseMachineBtn;
    private EditText descEditText;
    private ConfirmDialog exitDialog;
    private ConfirmDialog deleteImageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price);
        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("extra_page_title");
        }
        // Runs before the views are set up so that bindGoodsData can read goodsAskModel without a
        // null check.
        loadGoodsModel();
        // Must exist before any picker result or upload step posts a message to it.
        handler = new MessageHandler(this);
        initViews();
        // Fills views that initViews has just looked up, so it has to come after it.
        bindGoodsData();
    }

    /**
     * Restores the machine and photo paths from goodsAskModel when one exists, checking each path
     * in turn and removing it when it is blank or its file does not exist; otherwise it starts a
     * new empty model.
     */
    private void loadGoodsModel() {
        if (goodsAskModel != null) {
            machine = goodsAskModel.getChooseMachine();
            imagePaths = goodsAskModel.getSelectPath();
            String imagePath = "";
            for (int i = 0; i < imagePaths.size(); i++) {
                imagePath = imagePaths.get(i);
                if (TextUtils.isEmpty(imagePath)) {
                    imagePaths.remove(i);
                } else {
                    if (!FileUtils.fileExists(imagePath)) {
                        imagePaths.remove(i);
                    }
                }
            }
        } else {
            goodsAskModel = new GoodsAskModel();
        }
    }

    /**
     * 上传故障图片到七牛
     */
    private void uploadTroubleImages() {
        //upload to qiniu
        int size = troubleImages.size();
        // Starts the count from zero for this round; a count left over from an earlier submit
        // would make the equality check in onImageUploaded fire at the wrong time.
        uploadedCount = 0;//重置上传计数
        for (int i = 0; i < size; i++) {
            TroubleImageModel troubleImage = troubleImages.get(i);
            // The list index becomes the id, so images 0, 1 and 2 get ids 0, 1 and 2.
            troubleImage.setId(i);//将position设置为id
            // Each upload gets its own callback, and the lambda captures its image and the total,
            // so every reply updates the right model even when replies arrive out of order.
            QiniuUploader.getInstance().uploadFile(
                    troubleImage.getPath(),
                    1,
                    (key, info, response) -> onImageUploaded(troubleImage, size, key, info, response));
        }
    }

    /**
     * Runs once per upload. A key is stored on the image only when the reply JSON has a "key"
     * field; the passed-in key is replaced by that field, or by null when reading it fails.
     */
    final void onImageUploaded(TroubleImageModel troubleImage, int imageCount, String key, ResponseInfo info, JSONObject result) {
        Logger.info(TAG, "s=" + key);
        Logger.info(TAG, "responseInfo=" + (info == null ? "" : info.toString()));
        Logger.info(TAG, "jsonObject=" + (result == null ? "" : result.toString()));
        if (result != null) {
            try {
                key = result.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
                key = null;
            }
            if (key != null) {
                troubleImage.setKey(key);
                ToastUtils.showToast("上传成功！");
            }
        }
        //所有图片上传完成后提交
        uploadedCount++;
        // The count also rises for failed uploads, so with 3 images the third callback to return
        // triggers the submit, whether or not every image got a key. Posting through the handler
        // runs submitAskPrice on the main thread.
        if (uploadedCount == imageCount) {
            handler.obtainMessage(MessageHandler.MSG_SUBMIT_TROUBLE, null).sendToTarget();
        }
    }

    /**
     * Wraps a compressed file path in a model; its id and key are set later during upload.
     */
    private TroubleImageModel createTroubleImage(String imagePath) {
        TroubleImageModel troubleImage = new TroubleImageModel();
        troubleImage.setPath(imagePath);
        return troubleImage;
    }

    /**
     * Tags sent with each API call; onSuccess compares the returned tag with them to tell which
     * reply it is handling.
     */
    private final String machineNumRequest = "get_company_machine_num";
    private final String submitRequest = "submit_ask_price";

    /**
     * Confirm action of the delete dialog. It removes the photo at position when the index is in
     * range, then puts the add tile back at the end if the list is below the limit; for example
     * [a, b, c] with position 1 becomes [a, c] and then [a, c, add_image_tag].
     */
    final void removeImage(int position, View v) {
        try {
            deleteImageDialog.dismiss();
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
        size = imagePaths.size();
        if (size < maxImageCount &&
                !"add_image_tag".equals(imagePaths.get(size - 1))) {
            imagePaths.add("add_image_tag");
        }
        imageAdapter.setImages(imagePaths);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String imagePath = imagePaths.get(position);
        if ("add_image_tag".equals(imagePath)) {
            com.tbruyelle.rxpermissions.RxPermissions rxPermission = com.tbruyelle.rxpermissions.RxPermissions.getInstance(this);
            rxPermission
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(granted -> onPermissionResult(granted));
        }
    }

    /**
     * Opens the picker when permission is granted; otherwise shows a dialog asking the user to
     * enable the permissions.
     */
    void onPermissionResult(Boolean granted) {
        if (granted) {
            openImagePicker();
        } else {//权限被拒绝时提示开启权限
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission,
                    R.string.text_open_app_permission, null);
        }
    }

    /**
     * Asks the picker only for the free slots: with [a, b, add_image_tag] the count is 3 - (3 - 1)
     * = 1. When there is no trailing add tile, the full limit is passed.
     */
    private void openImagePicker() {
        int count = maxImageCount;
        if (imagePaths.size() > 0 && "add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
            count = maxImageCount - (imagePaths.size() - 1);
        }
        ImageUtils.openImageSelector(this, count, 1);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int errcode, String errmsg, String tag) {
        int strID = R.string.text_error_extra_error;
        closeDialog();
        if (errcode == 0) {
            if (machineNumRequest.equals(tag)) {
                // With at least one machine in the company the chooser opens. With none, the
                // add-machine page opens with request code 2, and its OK result leads on to the
                // chooser through onActivityResult.
                if (result.optInt("num") > 0) {
                    chooseMachine();
                } else {
                    ActivityNavigator.openAddMachine(this, 2);
                }
            } else if (submitRequest.equals(tag)) {
                ToastUtils.showToastRes(R.string.text_mall_commit_success);
                // RESULT_OK tells the caller to refresh; when the reply carries "seq", a chat for
                // that record opens after this page closes.
                setResult(RESULT_OK);
                finish();
                if (result.has("seq")) {
                    int seq = result.optInt("seq");
                    ActivityNavigator.openChatByRecvInfoFromContext(this,
                            seq, 1, 3, seq, null);
                }
            }
        } else {
            if (machineNumRequest.equals(tag)) {
                switch (errcode) {
                    case -2:
                        strID = R.string.text_error_no_company;
                        break;
                    case -1:
                        strID = R.string.text_error_extra_error;
                        break;
                    default:
                        strID = R.string.text_server_error;
                        break;
                }
                ToastUtils.showToastRes(strID);
            } else if (errcode == -1) {
                ToastUtils.showToastRes(R.string.text_error_extra_error);
            } else {
                ToastUtils.showToastRes(R.string.text_server_error);
            }
        }
    }

    /**
     * Runs queued steps on the main thread. It holds the activity only weakly, so a message that
     * arrives after the activity has been collected is dropped instead of keeping the activity
     * alive.
     */
    static class MessageHandler extends Handler {
        public static final int MSG_ADD_IMAGE = 0x02;
        public static final int MSG_SUBMIT_TROUBLE = 0x01;
        public static final int MSG_ADD_TROUBLE_IMAGE = 0x03;
        private WeakReference<AskPriceActivity> activityRef;

        public MessageHandler(AskPriceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AskPriceActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_ADD_IMAGE://选择照片
                        ArrayList<String> paths = null;
                        if (msg.obj != null) {
                            paths = (ArrayList<String>) msg.obj;
                        }
                        if (paths != null) {
                            // New paths are inserted just before the add tile, and one trailing
                            // item is dropped if the list passes the limit: [a, add_image_tag]
                            // plus two paths gives [a, p1, p2, add_image_tag], size 4, so the tile
                            // goes and [a, p1, p2] remains.
                            int count = activity.imagePaths.size();
                            if (count > 0 && "add_image_tag".equals(activity.imagePaths.get(count - 1))) {
                                activity.imagePaths.addAll(count - 1, paths);
                            }
                            if (activity.imagePaths.size() > activity.maxImageCount) {//超过最大数量时移除最后一项
                                activity.imagePaths.remove(activity.imagePaths.size() - 1);
                            }
                            activity.imageAdapter.setImages(activity.imagePaths);
                        }
                        break;
                    case MSG_SUBMIT_TROUBLE://提交求购
                        // Reached from onImageUploaded after the last upload reply.
                        activity.submitAskPrice();
                        break;
                    case MSG_ADD_TROUBLE_IMAGE://上传故障图片
                        // Reached from uploadSelectedImages once compression has finished.
                        activity.uploadTroubleImages();
                        break;
                }
            }
        }
    }

    /**
     * The dialog is created once and reused; its texts and listeners are set again on every show.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog.create(this);
        }
        exitDialog.setTitle(R.string.text_prompt).setMessage(R.string.text_mall_exit_dialog_msg)
                .setPositiveText(R.string.text_mall_exit_dialog_ok)
                .setNegativeText(R.string.text_mall_exit_dialog_no)
                .setPositiveListener(v -> onExitConfirm(v))
                .setNegativeListener(v -> cancelExitDialog(v));
        exitDialog.show();
    }

    final void cancelExitDialog(View v) {
        try {
            exitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming leaves the page without keeping what was typed or chosen.
     */
    void onExitConfirm(View v) {
        try {
            exitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        // A title passed in the intent replaces the default one.
        if (TextUtils.isEmpty(pageTitle)) {
            setPrintsTitle(R.string.text_mall_gap_title);//设置标题
        } else {
            setPrintsTitle(pageTitle);//设置标题
        }
        chooseMachineBtn = (Button) findViewById(R.id.choose_machine_btn);
        chooseMachineBtn.setOnClickListener(this);//点击后跳转到选择机器界面
        descEditText = (EditText) findViewById(R.id.buy_desc_et);
        imageGridView = (MyGridView) findViewById(R.id.goods_image_gridview);
        imageGridView.setOnItemClickListener(this);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Restores the saved description with the cursor at its end and shows any restored machine. It
     * also loads the current user, whose company id chooseMachine needs later, and then builds the
     * photo grid.
     */
    private void bindGoodsData() {
        String desc = goodsAskModel.getDesc();
        if (!TextUtils.isEmpty(desc) && desc.length() > 0) {
            descEditText.setText(desc);
            descEditText.setSelection(desc.length());//将光标置于文本末尾
        }
        showMachineName();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        userModel = dbHelper.getMessageTable().getCurrentUser();
        setupImageAdapter();
    }

    /**
     * Adds the add tile only while fewer photos than the limit are present, so a restored set of
     * three photos shows no tile.
     */
    private void setupImageAdapter() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        if (imagePaths == null || imagePaths.size() < maxImageCount) {
            imagePaths.add("add_image_tag");
        }
        imageAdapter = new ReportImageAdapter(this, imagePaths, this);
        imageGridView.setAdapter(imageAdapter);
    }


    /**
     * Asks for confirmation first; removeImage runs from the positive button with the tapped
     * position.
     */
    @Override
    public void onImageDelete(int position) {
        if (deleteImageDialog == null) {
            deleteImageDialog = ConfirmDialog.create(this);
        }
        deleteImageDialog.setMessage(R.string.text_delete_image_confirm)
                .setPositiveListener(
                        v -> removeImage(position, v));
        deleteImageDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This result carries the chosen photo paths under "select_result". They are
                // posted to the handler 50 ms later and merged into the grid as MSG_ADD_IMAGE.
                case 4660:
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    MessageHandler handler = this.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(MessageHandler.MSG_ADD_IMAGE, paths), 50);
                    break;
                case 1://选择机器
                    if (null != data) {
                        // Stores the chosen machine both here and in goodsAskModel, which exitPage
                        // checks, and shows its name on the button.
                        machine = (MachineModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                        goodsAskModel.setChooseMachine(machine);
                        showMachineName();
                    }
                    break;
                case 2://添加机器
                    // Once a machine has been added, goes straight on to choosing one.
                    chooseMachine();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitPage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout://返回
                exitPage(true);
                break;
            case R.id.choose_machine_btn://选择机器
                // Checks the company's machine count first; the chooser or the add-machine page
                // then opens from onSuccess.
                ApiRequest.requestMachineNum(this, this, machineNumRequest);
                break;
            case R.id.btn_submit://提交
                validateAndSubmit();
                break;
            case R.id.next_step_layout:
                openRecordPage();
                break;
        }
    }

    private void openRecordPage() {
        Intent intent = new Intent(this, AskPriceRecordActivity.class);
        FuncModel item = new FuncModel();
        intent.putExtra("func_moudle", item);
        startActivity(intent);
    }

    /**
     * When showPrompt is set, asks before leaving if a machine is chosen, text is typed, or the
     * list holds more than the lone add tile; otherwise it closes at once.
     */
    private void exitPage(boolean showPrompt) {
        String desc = descEditText.getText().toString();
        if (showPrompt && (goodsAskModel.getChooseMachine() != null || !TextUtils.isEmpty(desc) || imagePaths.size() > 1)) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 校验填写的字段，点击提交按钮时触发
     */
    private void validateAndSubmit() {
        // After trimming, the description must be non-blank and at most 300 characters long.
        String desc = descEditText.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showToastRes(R.string.text_mall_gap_buy_desc_toast);
        } else if (desc.length() > 300) {
            ToastUtils.showToastRes(R.string.text_mall_gap_buy_desc_long_toast);
        } else {//填写正确
            // A machine counts as chosen once the button no longer shows its default title, which
            // showMachineName replaces.
            if (!chooseMachineBtn.getText().toString().equals(getString(R.string.text_mall_gap_choose_dev_title))) {
                if (machine != null) {
                    goodsAskModel.setDev_id(machine.getDevid());
                }
                goodsAskModel.setDesc(desc);
                //上传图片
                boolean needUpload = false;
                if (imagePaths != null) {
                    // An upload is needed unless the list is exactly [add_image_tag]; both [a,
                    // add_image_tag] and three photos without the tile need one.
                    needUpload = imagePaths.size() != 1 || !"add_image_tag".equals(imagePaths.get(0));
                }
                if (needUpload) {//如果提交了图片，将提交Toast提示更改为上传图片
                    uploadSelectedImages();//上传故障照片
                } else {
                    submitAskPrice();
                }
            } else {
                ToastUtils.showToastRes(R.string.text_check_machine);
            }
        }
    }

    /**
     * Replaces any open dialog with a waiting dialog, then sends the request together with
     * troubleImages.
     */
    private void submitAskPrice() {
        closeDialog();
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestAskPrice(this, goodsAskModel, troubleImages, this, submitRequest);
    }

    /**
     * 上传图片
     */
    private void uploadSelectedImages() {
        // Compression runs off the main thread, and this dialog stays up until submitAskPrice
        // replaces it.
        showDialog(getString(R.string.text_uploading_image), false);
        new Thread() {
            @Override
            public void run() {
                troubleImages.clear();
                for (String imagePath : imagePaths) {
                    if (!"add_image_tag".equals(imagePath)) {
                        //压缩图片 & 放入故障图片列表中
                        String targetPath = StoragePaths.getTroubleImageDir().getAbsolutePath() + File.separator +
                                "trouble_" + System.currentTimeMillis() + ".jpg";
                        // Each compressed copy is written to a new file in the trouble image
                        // folder, named from the current time in milliseconds.
                        ImageUtils.rotateAndCompressImage(AskPriceActivity.this, imagePath, targetPath);
                        troubleImages.add(createTroubleImage(targetPath));
                        // Keeps the compressed list at the limit by removing a fourth entry at
                        // index 3.
                        if (troubleImages.size() > maxImageCount) {//如果上传图片有四张，移除后面的图片
                            troubleImages.remove(maxImageCount);
                        }
                    }
                }
                // Hands control back to the main thread, where MessageHandler starts the uploads.
                handler.sendEmptyMessage(MessageHandler.MSG_ADD_TROUBLE_IMAGE);
            }
        }.start();
    }

    /**
     * Shows the SN, followed by the alias in parentheses when one is set; for example, SN A1 with
     * alias Office gives "A1(Office)". With no machine, the button keeps its current text.
     */
    private void showMachineName() {
        //显示所选机型SN号和别称
        if (machine != null) {
            String brandName = machine.getSn();
            if (!TextUtils.isEmpty(machine.getAlias())) {
                brandName += "(" + machine.getAlias() + ")";
            }
            chooseMachineBtn.setText(brandName);
        }
    }

    /**
     * Opens the chooser for the current user's company; its result comes back in onActivityResult
     * under request code 1.
     */
    private void chooseMachine() {
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("extra_type", 3);
        intent.putExtra("extra_title", getString(R.string.text_choose_machine_type));
        intent.putExtra("extra_company_id", userModel.getCompanyid());
        intent.putExtra("extra_is_get_binding_machine", false);
        startActivityForResult(intent, 1);
    }
}
