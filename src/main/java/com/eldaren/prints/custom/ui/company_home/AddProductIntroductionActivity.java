/*
 * Screen for creating (mode 1) or editing (mode 2) a product introduction made of a name, a
 * description and up to six images. imagePaths mixes remote "http" URLs with local file paths.
 * While fewer than six images are held, a trailing "add_image_tag" placeholder follows them, and
 * imageKeys holds the server keys of the remote entries. Tapping the placeholder requests
 * permissions, opens the image selector and crops the first pick to 4:3. The crop result is posted
 * to ImageHandler, which inserts it before the placeholder. Saving uploads the local images to
 * Qiniu, gathers the keys, and once every upload has reported, the handler triggers the create or
 * update request. A successful reply finishes the screen with RESULT_OK.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.ProductDetailModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.CropImageActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProductIntroductionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ReportImageAdapter.ImageDeleteListener, ResponseCallback {
    /**
     * Intent key for the product id that update requests carry in edit mode.
     */
    public static String EXTRA_PRODUCT_ID = "extra_product_id";
    /**
     * Read from "extra_mode" with default 1. A value of 2 enables the edit path, and any value
     * other than 1 shows the edit title.
     */
    private int mode;
    @BindView(R.id.et_product_desc)
    EditText mEtDesc;
    @BindView(R.id.et_product_name)
    EditText mEtName;
    @BindView(R.id.gv_product_image)
    GridView mGridView;
    /**
     * Created lazily once and reused; each delete tap replaces its confirm listener.
     */
    private ConfirmDialog deleteDialog;
    private ReportImageAdapter imageAdapter;
    /**
     * Successful upload callbacks in the current batch; reset to 0 before uploads start.
     */
    private int uploadedCount;
    /**
     * Keys sent with the request: the existing imageKeys first, then the keys of new uploads in
     * the order their callbacks arrive.
     */
    private List<String> uploadedKeys = new ArrayList();
    private AddProductIntroductionActivity.ImageHandler handler = null;
    // Holds the picked images; "add_image_tag" marks the trailing "add image" cell
    private ArrayList<String> imagePaths = new ArrayList();
    /**
     * In edit mode this becomes the product's key list. Index i is taken as the key of the remote
     * path at index i of imagePaths, which works because remote entries are loaded first and new
     * images are inserted after them.
     */
    private List<String> imageKeys = new ArrayList();
    private ProductDetailModel product;
    private int productId;

    /**
     * Holds the activity weakly, so delayed messages do not keep it alive and are dropped once it
     * is gone. Messages run on the looper of the thread that built the handler, here the one
     * running onCreate.
     */
    static class ImageHandler extends Handler {
        private WeakReference<AddProductIntroductionActivity> activityRef;

        public ImageHandler(AddProductIntroductionActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddProductIntroductionActivity activity = this.activityRef.get();
            if (activity != null) {
                ArrayList arrayList;
                switch (msg.what) {
                    // all images uploaded
                    case 2:
                        activity.submitWithKeys();
                        return;
                    // cropped image ready to be shown
                    case 3:
                        arrayList = null;
                        if (msg.obj != null) {
                            arrayList = (ArrayList) msg.obj;
                        }
                        if (arrayList != null) {
                            // New paths go just before the placeholder. With six images there is
                            // no placeholder and nothing is added. Example: ["a","b",tag] plus
                            // ["c"] becomes ["a","b","c",tag].
                            if (activity.imagePaths.size() > 0 && "add_image_tag".equals(activity.imagePaths.get(activity.imagePaths.size() - 1))) {
                                activity.imagePaths.addAll(activity.imagePaths.size() - 1, arrayList);
                            }
                            // Five images, a placeholder and one new image make 7 entries, so the
                            // trailing placeholder is dropped, leaving six images.
                            if (activity.imagePaths.size() > 6) {
                                activity.imagePaths.remove(activity.imagePaths.size() - 1);
                            }
                            activity.imageAdapter.setImages(activity.imagePaths);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * pos indexes imagePaths, and failures to dismiss the dialog are only logged. Removing a
     * remote path also removes the key at the same index.
     */
    final void deleteImage(int pos, View v) {
        try {
            this.deleteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int size = this.imagePaths.size();
        if (pos >= 0 && pos < size) {
            try {
                String path = this.imagePaths.remove(pos);
                if (path.startsWith("http")) {
                    this.imageKeys.remove(pos);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Restores the placeholder once below six entries. Example: six images minus one leaves
        // five with an image last, so the placeholder is appended.
        if (this.imagePaths.size() < 6) {
            size = this.imagePaths.size() - 1;
            if (!"add_image_tag".equals(this.imagePaths.get(size))) {
                this.imagePaths.add("add_image_tag");
            }
        }
        this.imageAdapter.setImages(this.imagePaths);
    }

    /**
     * total is the batch size, fixed when the uploads start. A success with a missing "key" is
     * logged but still counted. A null response shows a toast and closes the dialog without
     * counting, so the batch never reaches total.
     */
    final void onImageUploaded(int total, String key, ResponseInfo info, JSONObject response) {
        if (response != null) {
            String newKey = null;
            try {
                newKey = response.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (newKey != null) {
                this.uploadedKeys.add(newKey);
            }
            int i = this.uploadedCount + 1;
            this.uploadedCount = i;
            // With total 3, the third counted callback posts message 2, which submits from the
            // handler's thread.
            if (i == total) {
                this.handler.obtainMessage(2, null).sendToTarget();
            }
        } else {
            ToastUtils.showToastRes(R.string.text_error_upload_image_failed);
            closeDialog();
        }
    }

    final void onSaveClick(View v) {
        submitProduct();
    }

    /**
     * On a grant the image selector opens; otherwise a dialog directs the user to the app's
     * permission settings.
     */
    final void onPermissionResult(Boolean success) {
        if (success.booleanValue()) {
            openImagePicker();
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * The crop writes back over the source path with a fixed 4:3 ratio. Its result returns under
     * request code 1.
     */
    private void cropImage(String path, boolean fromPhotoList) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("extra_image_old_path_tag", path);
        intent.putExtra("extra_image_save_path_tag", path);
        intent.putExtra("extra_image_from_photo_list_tag", fromPhotoList);
        intent.putExtra("extra_keeping_aspect_ratio_tag", true);
        intent.putExtra("extra_image_aspect_ratio_x", 4);
        intent.putExtra("extra_image_aspect_ratio_y", 3);
        startActivityForResult(intent, 1);
    }

    private void initTitleAndViews() {
        if (1 == this.mode) {
            setPrintsTitle(R.string.text_product_create_title);
        } else {
            setPrintsTitle(R.string.text_product_introduce_edit_title);
        }
        setNextButton_Button(R.string.text_save, ProductSaveListener.create(this));
        ButterKnife.bind(this);
        findViewById(R.id.root).setOnClickListener(UtilsClickListener.getInstance());
    }

    private void setupNone() {
    }

    /**
     * The handler must exist before any crop or upload result can be posted to it.
     */
    private void initData() {
        this.handler = new AddProductIntroductionActivity.ImageHandler(this);
        if (this.mode == 2) {
            this.product = (ProductDetailModel) getIntent().getParcelableExtra("extra_data");
            this.productId = getIntent().getIntExtra(EXTRA_PRODUCT_ID, 0);
            if (this.product == null) {
                return;
            }
            if (!TextUtils.isEmpty(this.product.getName())) {
                this.mEtName.setText(this.product.getName());
                this.mEtName.setSelection(this.product.getName().length());
            }
            if (!TextUtils.isEmpty(this.product.getIntroduce())) {
                this.mEtDesc.setText(this.product.getIntroduce());
            }
            this.imagePaths.addAll(this.product.getPic());
            this.imageKeys = this.product.getPic_key();
            ArrayList<String> urls = (ArrayList) this.product.getPic();
            if (this.imagePaths.size() > 0 && "add_image_tag".equals(this.imagePaths.get(this.imagePaths.size() - 1))) {
                this.imagePaths.addAll(this.imagePaths.size() - 1, urls);
            }
            if (this.imagePaths.size() > 6) {
                this.imagePaths.remove(this.imagePaths.size() - 1);
            }
        }
        // The placeholder is added only when fewer than six entries exist. For example, four
        // product pictures give five entries, while six pictures show no add cell.
        if (this.imagePaths.size() < 6) {
            this.imagePaths.add("add_image_tag");
        }
        this.imageAdapter = new ReportImageAdapter(this, this.imagePaths, this);
        this.mGridView.setAdapter(this.imageAdapter);
    }

    /**
     * In edit mode without a product, nothing happens. An edit whose trimmed name, description and
     * image set match the stored product closes without a request.
     */
    private void submitProduct() {
        if (this.mode != 2 || this.product != null) {
            String content = this.mEtName.getText().toString().trim();
            String desc = this.mEtDesc.getText().toString().trim();
            List<String> currentPaths = new ArrayList(this.imagePaths);
            // remove(Object) drops the first placeholder, leaving only real images for the
            // comparison.
            currentPaths.remove("add_image_tag");
            if (this.mode == 2 && content.equals(this.product.getName()) && desc.equals(this.product.getIntroduce()) && isSameContent(currentPaths, this.product.getPic())) {
                finish();
            } else if (TextUtils.isEmpty(content)) {
                ToastUtils.showToastRes(R.string.text_product_name_notnull);
            } else if (TextUtils.isEmpty(desc)) {
                ToastUtils.showToastRes(R.string.text_product_desc_notnull);
            } else {
                // Any entry other than a lone placeholder counts as an image, remote URLs
                // included. For example, ["add_image_tag"] sends the request with null keys.
                boolean hasImages = false;
                if (this.imagePaths != null) {
                    if (this.imagePaths.size() != 1) {
                        hasImages = true;
                    } else if (!"add_image_tag".equals(this.imagePaths.get(0))) {
                        hasImages = true;
                    }
                }
                if (hasImages) {
                    uploadImagesThenSubmit();
                } else if (this.mode == 1) {
                    ApiRequest.createProduct(this, content, desc, null, this, "createProduct");
                } else {
                    // Both branches use the "createProduct" tag so a single onSuccess check covers
                    // them.
                    ApiRequest.updateProduct(this, 0, this.productId, content, desc, null, this, "createProduct");
                }
            }
        }
    }

    private void openImagePicker() {
        // When the placeholder is last, the count passed is 6 minus the current images. For
        // example, size 3 (two images plus the placeholder) gives 6-(3-1)=4. Otherwise 6 is
        // passed.
        ImageUtils.openImageSelector(this, (this.imagePaths.size() <= 0 || !"add_image_tag".equals(this.imagePaths.get(this.imagePaths.size() - 1))) ? 6 : 6 - (this.imagePaths.size() - 1), 0);
    }

    private void uploadImagesThenSubmit() {
        showDialog(getString(R.string.text_uploading_image), false);
        // Seeding with imageKeys keeps the remote images that are still present, since only local
        // paths are uploaded.
        this.uploadedKeys.clear();
        this.uploadedKeys.addAll(this.imageKeys);
        List<String> paths = new ArrayList();
        for (String path : this.imagePaths) {
            if (!"add_image_tag".equals(path) && !path.startsWith("http")) {
                // Each local image is rotated and compressed into a new timestamp-named file in
                // the trouble image directory, and that copy is what gets uploaded.
                String filePath = StoragePaths.getTroubleImageDir().getAbsolutePath() + File.separator + "trouble_" + System.currentTimeMillis() + ".jpg";
                ImageUtils.rotateAndCompressImage(this, path, filePath);
                paths.add(filePath);
                if (paths.size() > 6) {
                    paths.remove(6);
                }
            }
        }
        // With no local images, the request goes out at once with the existing keys.
        if (paths.size() == 0) {
            submitWithKeys();
            return;
        }
        int total = paths.size();
        this.uploadedCount = 0;
        for (int i = 0; i < total; i++) {
            // All uploads start together and share the same total; completion order decides the
            // order of the appended keys.
            QiniuUploader.getInstance().uploadFile(paths.get(i), 1, UploadCallback.create(this, total));
        }
    }

    /**
     * The name and description are read again at send time, so the values submitted are those
     * present when the uploads finish.
     */
    public void submitWithKeys() {
        String content = this.mEtName.getText().toString().trim();
        String desc = this.mEtDesc.getText().toString().trim();
        if (this.mode == 1) {
            ApiRequest.createProduct(this, content, desc, this.uploadedKeys, this, "createProduct");
        } else {
            ApiRequest.updateProduct(this, 0, this.productId, content, desc, this.uploadedKeys, this, "createProduct");
        }
    }

    @Override
    public void onImageDelete(int pos) {
        if (this.deleteDialog == null) {
            this.deleteDialog = ConfirmDialog.newInstance((Context) this);
        }
        this.deleteDialog.setContentText(R.string.text_delete_image_confirm).setOnConfirmClickListener(DeleteConfirmListener.create(this, pos));
        this.deleteDialog.show();
    }

    // True when both lists hold the same elements, regardless of order
    public <T> boolean isSameContent(List<T> origin, List<T> compareList) {
        List<T> tempComparedObjectList = new ArrayList();
        List<T> isExistsComparedObjectList = new ArrayList();
        if (origin == null) {
            origin = new ArrayList();
        }
        if (compareList == null) {
            compareList = new ArrayList();
        }
        if (origin.size() > compareList.size()) {
            List<T> temp = origin;
            origin = compareList;
            compareList = temp;
        }
        for (T unit : origin) {
            if (!tempComparedObjectList.contains(unit)) {
                tempComparedObjectList.add(unit);
            }
        }
        for (T otherUnit : compareList) {
            if (tempComparedObjectList.contains(otherUnit)) {
                isExistsComparedObjectList.add(otherUnit);
                tempComparedObjectList.remove(otherUnit);
            } else if (!isExistsComparedObjectList.contains(otherUnit)) {
                tempComparedObjectList.add(otherUnit);
            }
        }
        return tempComparedObjectList.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String path = data.getStringExtra("extra_image_save_path_tag");
                        List<String> paths = new ArrayList();
                        paths.add(path);
                        // The cropped path is wrapped in a one-element list and posted as message
                        // 3 after 50 ms.
                        this.handler.sendMessageDelayed(this.handler.obtainMessage(3, paths), 50);
                        break;
                    }
                    break;
                case 4660:
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result != null && result.size() > 0) {
                        // Only the first selected image is cropped, flagged as coming from the
                        // photo list.
                        cropImage(result.get(0), true);
                        break;
                    }
            }
        }
        // Every result, including non-OK ones, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mode = getIntent().getIntExtra("extra_mode", 1);
        setContentView(R.layout.activity_add_product_introducation);
        initTitleAndViews();
        setupNone();
        initData();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    @TargetApi(16)
    @OnItemClick({R.id.gv_product_image})
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Only the placeholder cell reacts; it requests storage-read and camera permissions before
        // the selector can open.
        if ("add_image_tag".equals(this.imagePaths.get(pos))) {
            RxPermissions.getInstance(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(PermissionCallback.create(this));
        }
    }

    @Override
    public void onSuccess(JSONObject result, int code, String message, String tag) {
        // The dialog is closed for any reply. Only code 0 with the "createProduct" tag sets
        // RESULT_OK, shows the edit or create success toast and finishes.
        closeDialog();
        Logger.info("AddProductIntroduction", "createProduct result-->" + result);
        if (code == 0 && "createProduct".equals(tag)) {
            setResult(RESULT_OK);
            if (this.mode == 2) {
                ToastUtils.showToast("修改成功");
            } else {
                ToastUtils.showToast("创建成功");
            }
            finish();
        }
    }
}
