/*
 * Lets the user pick up to two images and submit them as authentication pictures. Picked paths
 * fill a list that ends in an "add_image_tag" entry while there is room for more, and tapping that
 * entry requests storage and camera permission before the selector opens. Once the user confirms,
 * a background thread compresses each image into a new file. UiHandler then chains the steps on
 * the main thread: message 3 starts the per-image uploads, the last upload completion posts
 * message 1, and that sends the keyed models to the server. The reply code picks a result dialog
 * whose button returns to the main activity, or a toast.
 */
package com.eldaren.prints.custom.ui.auth;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.TroubleImageModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.upload.QiniuUploader;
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

/**
 * 快速认证
 */
public class QuickAuthFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ReportImageAdapter.OnImageDeleteListener,
        ApiClient.ResponseCallback {

    public static final String TAG = QuickAuthFragment.class.getSimpleName();

    /**
     * Holds the fragment weakly, so a queued message does not keep it alive; a message that
     * arrives after the fragment is collected is dropped.
     */
    static class UiHandler extends Handler {
        private WeakReference<QuickAuthFragment>  activityRef;

        public UiHandler(QuickAuthFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickAuthFragment activity = this.activityRef.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // 1: every image has been uploaded, 2: images were picked, 3: images were copied
                case 1:
                    activity.uploadAuthPics();
                    break;
                case 2:
                    ArrayList<String> paths = null;
                    if (msg.obj != null) {
                        paths = (ArrayList<String>) msg.obj;
                    }
                    if (paths != null) {
                        // Picked paths go in before the placeholder, so [a, tag] plus [b] gives
                        // [a, b, tag]; if the list has no placeholder at the end, the picks are
                        // not added.
                        if (activity.imagePaths.size() > 0 && "add_image_tag".equals(activity.imagePaths.get(activity.imagePaths.size() - 1))) {
                            activity.imagePaths.addAll(activity.imagePaths.size() - 1, paths);
                        }
                        // Past the limit, the last entry is dropped, so with a limit of 2 the list
                        // [a, b, tag] becomes [a, b].
                        if (activity.imagePaths.size() > activity.maxImageCount) {
                            activity.imagePaths.remove(activity.imagePaths.size() - 1);
                        }
                        activity.imageAdapter.setImages(activity.imagePaths);
                    }
                    break;
                case 3:
                    activity.uploadImages();
                    break;
            }
        }
    }

    private MyGridView imageGridView;
    private ReportImageAdapter imageAdapter;

    private UiHandler handler = new UiHandler(this);

    /**
     * Compressed copies built on submit; each gets its upload key in onUploadResult, and then the
     * whole list is sent to the server.
     */
    private ArrayList<TroubleImageModel> imageModels = new ArrayList<>();
    /**
     * Paths shown in the grid, plus the placeholder while there is room; positions here match grid
     * positions, which onItemClick and removeImage rely on.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The limit used by the picker count, the placeholder handling and the upload list.
     */
    private int maxImageCount = 2;
    /**
     * Shared by the submit and delete confirmations; each use sets its message and listener again
     * before showing it.
     */
    private ConfirmDialog confirmDialog;
    private Button submitButton;
    private ConfirmDialog resultDialog;

    private TroubleImageModel createImageModel(String path) {
        TroubleImageModel model = new TroubleImageModel();
        model.setPath(path);
        return model;
    }

    private void initAdapter() {
        // The list starts as just the placeholder, which hasSelectedImages treats as no selection.
        imagePaths.add("add_image_tag");
        imageAdapter = new ReportImageAdapter(getContext(), imagePaths, this);
        imageGridView.setAdapter(imageAdapter);
    }
    
    /**
     * Called from the delete confirmation with the position captured when the dialog was shown. A
     * position out of range skips the removal but still runs the placeholder check below.
     */
    void removeImage(int position, View view) {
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

            if (!hasSelectedImages()) {
                submitButton.setEnabled(false);
            }
        }
        
        // Restores the placeholder once the list is below the limit: [a, b] minus a gives [b],
        // then [b, tag].
        if (imagePaths.size() < maxImageCount) {
            if (!"add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
                imagePaths.add("add_image_tag");
            }
        }
        imageAdapter.setImages(imagePaths);
    }

    private void initViews(View root) {
        View helperView = root.findViewById(R.id.auth_assis_btn);
        helperView.setOnClickListener(this);
        submitButton = (Button) root.findViewById(R.id.quick_auth_submit_btn);
        submitButton.setOnClickListener(this);
        imageGridView = (MyGridView) root.findViewById(R.id.trouble_image_gridview);
        imageGridView.setOnItemClickListener(this);
        
        resultDialog = ConfirmDialog.create(getContext(), R.layout.dialog_ok_btn_dialog_layout);
    }

    /**
     * The second parameter is the batch size, not an image index. Every completion counts toward
     * the total, with or without a key, and a reply without a key leaves that model's key unset.
     * When the count reaches the batch size, message 1 sends the models.
     */
    final void onUploadResult(TroubleImageModel imageModel, int size, String s, ResponseInfo responseInfo, JSONObject jsonObject) {
        Logger.info(TAG, "s=" + s);
        Logger.info(TAG, "responseInfo=" + (responseInfo == null ? "" : responseInfo.toString()));
        Logger.info(TAG, "jsonObject=" + (jsonObject == null ? "" : jsonObject.toString()));

        String name = null;
        if (jsonObject != null) {
            try {
                name = jsonObject.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (name != null) {
                imageModel.setKey(name);
            }
        }
        uploadedCount++;
        if (uploadedCount == size) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    /**
     * When permission is denied, no picker opens; instead a dialog built from two string resources
     * is shown.
     */
    void handlePermissionResult(Boolean isGranted) {
        if(isGranted) {
            pickImages();
        } else {
            DialogHelper.showDialogByResId(getActivity(), R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    private void showSubmitDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create(getContext());
        }
        // Accepting runs dismissAndCopyImages, which starts the copy and then the upload.
        confirmDialog.setMessage(R.string.text_company_auth_commit_msg).setConfirmListener(DismissDialogClickListener.create(this));
        confirmDialog.show();
    }

    final void returnToMain(View v) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finishAffinity();
    }

    /**
     * Replaces the upload progress dialog with a waiting dialog and sends all models; the reply
     * comes back tagged upload_auth_pic.
     */
    private void uploadAuthPics() {
        dismissDialog();
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestUploadAuthPics(getActivity(), imageModels, this, "upload_auth_pic");
    }

    final void returnToMainAfterDone(View v) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finishAffinity();
    }

    private int uploadedCount;

    /**
     * Resets the counter before any upload starts, because onUploadResult compares it with size.
     * Each model gets its list index as its id, and each handler is given the batch size. With
     * zero models, nothing is uploaded and message 1 is never posted.
     */
    private void uploadImages() {
        TroubleImageModel imageModel;
        int size = imageModels.size();
        uploadedCount = 0;
        for (int i=0; i<size; ++i) {
            imageModel = imageModels.get(i);
            imageModel.setId(i);
            QiniuUploader.getInstance().uploadFile(imageModel.getPath(), 1,
                    ImageUploadCallback.create(this, imageModel, size));
        }
    }
    
    final void returnToMainFromError(View v) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finishAffinity();
    }

    /**
     * Closes the confirmation, logging any exception from dismiss, and then starts copying.
     */
    final void dismissAndCopyImages(View v) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        copyAndUploadImages();
    }

    /**
     * The copying runs off the main thread, so it hands over through handler message 3 instead of
     * calling uploadImages directly.
     */
    private void copyAndUploadImages() {
        showDialog(getString(R.string.text_uploading_image), false);
        new Thread() {
            @Override
            public void run() {
                imageModels.clear();
                for (String originPath : imagePaths) {
                    if (!"add_image_tag".equals(originPath)) {
                        // Each copy gets a file name stamped with the current millisecond, under
                        // the trouble image directory.
                        String newPath = StoragePaths.getTroubleImageDir().getAbsolutePath()
                                + File.separator + "quick_auth_"
                                + System.currentTimeMillis() + ".jpg";
                        ImageUtils.rotateAndCompressImage(getActivity(), originPath, newPath);
                        imageModels.add(createImageModel(newPath));
                        // Keeps at most maxImageCount models: a copy that would be the third is
                        // removed right after it is added.
                        if (imageModels.size() > maxImageCount) {
                            imageModels.remove(maxImageCount);
                        }
                    }
                }
                handler.sendEmptyMessage(3);
            }
        }.start();
    }

    /**
     * Asks the selector only for the free slots: with [a, tag] and a limit of 2, it asks for 2 -
     * (2 - 1) = 1. Without a placeholder at the end, it passes the full limit.
     */
    private void pickImages() {
        int maxSelect = maxImageCount;
        if (imagePaths.size() > 0 && "add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
            maxSelect = maxImageCount - (imagePaths.size() - 1);
        }
        ImageUtils.openImageSelector((BaseActivity) getActivity(), maxSelect, 1);
    }

    /**
     * Returns false only when the list is exactly the lone placeholder: [tag] gives false, while
     * [a, tag], [a, b] and an empty list give true.
     */
    private boolean hasSelectedImages() {
        if (imagePaths != null) {
            return imagePaths.size() != 1 || !"add_image_tag".equals(imagePaths.get(0));
        }
        return false;
    }

    /**
     * Asks before deleting; the position is bound into the confirm listener at this moment.
     */
    @Override
    public void onImageDelete(int position) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create(getContext());
        }
        confirmDialog.setMessage(R.string.text_delete_image_confirm).setConfirmListener(DeleteImageClickListener.create(this, position));
        confirmDialog.show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with a non-empty select_result list is accepted, whatever the request or
        // result code.
        if (data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Handled 50 ms later through message 2, which merges the paths into the grid list.
        handler.sendMessageDelayed(handler.obtainMessage(2, paths), 50);
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_assis_btn:
                ApiRequest.requestServiceAssistant(getContext(), 0, 0,0, null, this, "get_service_assistant");
                break;
            case R.id.quick_auth_submit_btn:
                showSubmitDialog();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the placeholder cell reacts; taps on picked images do nothing here.
        String tag = imagePaths.get(position);
        if ("add_image_tag".equals(tag)) {
            // PermissionResultAction passes the single Boolean for both permissions to
            // handlePermissionResult.
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(PermissionResultAction.create(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_quick_auth, container, false);
        initViews(v);
        initAdapter();
        return v;
    }

    private int groupId;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        dismissDialog();
        if (code == 0) {
            if ("upload_auth_pic".equals(tag)) {
                // A successful picture upload shows the result dialog, whose button goes back to
                // the main activity.
                resultDialog.setMessage(R.string.text_quick_auth_submit_success).setConfirmListener(ShowResultClickListener.create(this));
                resultDialog.show();
            } else if("get_service_assistant".equals(tag)) {
                try {
                    if(jsonObject.has("group_id")) {
                        groupId = jsonObject.getInt("group_id");
                        ActivityNavigator.openChatByRecvInfoFromContext(getContext(), groupId, 1, 4, groupId, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Among non-zero codes, -3 and -2 show the result dialog with a return-to-main button
            // and -1 shows a toast; any other code only closes the waiting dialog.
            switch (code) {
                case -3:
                    resultDialog.setMessage(R.string.text_company_auth_error_joined).setConfirmListener(ReturnToMainOnSuccessListener.create(this));
                    resultDialog.show();
                    break;
                case -2:
                    resultDialog.setMessage(R.string.text_authing_dialog).setConfirmListener(ReturnToMainClickListener.create(this));
                    resultDialog.show();
                    break;
                case -1:
                    ToastUtils.showToast("参数错误");
                    break;
            }
        }
    }

    @Override
    public void onError() {
        dismissDialog();
    }

}
