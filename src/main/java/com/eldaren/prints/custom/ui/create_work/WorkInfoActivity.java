/*
 * Shows one work item's details and its timeline of nodes in a pull-to-refresh list, and lets the
 * user post text or image messages to it. The work id comes from the key_id extra. loadWorkInfo
 * asks ApiRequest.requestTaskSeq for a page starting at nodeOffset, and onSuccess parses
 * basic_info into the header and node_info into the adapter, either replacing or appending
 * depending on that offset. Sending images goes through a permission request, image selection,
 * compression and Qiniu upload, and then submitMessage runs once every upload has been counted. A
 * refresh, a return from the progress screen or a message post answered with 0 or -1 resets
 * nodeOffset to 0 and reloads the first page.
 */
package com.eldaren.prints.custom.ui.create_work;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.work.WorkInfoAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.create_work.WorkBasicInfo;
import com.eldaren.prints.custom.models.create_work.WorkNodeInfo;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.ViewUtils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Also serves as the response callback for page loads under TAG_GET_WORK_INFO, and as the
 * XListView listener for pull-to-refresh and load-more.
 */
public class WorkInfoActivity extends BaseActivity implements ApiClient.ResponseCallback, XListView.XListViewListener {
    private static final String TAG_GET_WORK_INFO = "get_work_info";
    private XListView listView;
    /**
     * Nodes shown by nodeAdapter. onSuccess may replace this reference with a freshly parsed list,
     * so the adapter is always handed the current list through setNodes.
     */
    private List<WorkNodeInfo> workNodes;
    private WorkBasicInfo workBasicInfo;
    private int workId;
    private WorkInfoAdapter nodeAdapter;
    private View headerView;
    private TextView statusText, setStatusText, descText, timeText, nameText;
    /**
     * Three header slots, so bindWorkInfo shows at most three pictures even when the work has
     * more.
     */
    private ImageView[] workImageViews = new ImageView[3];
    private EditText msgEditText;
    private ImageButton backButton;

    /**
     * Paging cursor: 0 means the first page; otherwise it holds the seq of the last loaded node
     * minus one.
     */
    private int nodeOffset = 0;
    /**
     * Becomes false once a page returns zero nodes or exactly one node. After that, load-more
     * sends no request and pull-to-load is switched off.
     */
    private boolean hasMore;
    private boolean isRefresh = true;
    /**
     * Set after a successful message post, so that the next page-0 response scrolls the list to
     * its newest row.
     */
    private boolean needScrollToBottom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_info);
        // The id must be read before loadWorkInfo runs, because that request sends it.
        readIntent(getIntent());
        initTitleBar();
        initViews();
        loadWorkInfo();
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            workId = intent.getIntExtra("key_id", 0);
        }
        // A missing or zero key_id falls back to 5, so the request never carries id 0.
        if (workId == 0) {
            workId = 5;
        }
        Logger.warn("xxx", workId + "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused with a new intent, the id is swapped and the list reloads
        // from the first page, replacing the old nodes.
        readIntent(intent);
        onRefresh();
    }

    private void initTitleBar() {
        setPrintsTitle(R.string.text_work_info_title1);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        headerView = View.inflate(this, R.layout.view_workinfo_header, null);
        statusText = (TextView) findViewById(R.id.status_text_tv);
        setStatusText = (TextView) findViewById(R.id.set_status_tv);
        setStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetProgress(v);
            }
        });
        descText = (TextView) headerView.findViewById(R.id.work_desc_tv);
        workImageViews[0] = (ImageView) headerView.findViewById(R.id.work_iv1);
        workImageViews[1] = (ImageView) headerView.findViewById(R.id.work_iv2);
        workImageViews[2] = (ImageView) headerView.findViewById(R.id.work_iv3);
        timeText = (TextView) headerView.findViewById(R.id.work_time_tv);
        nameText = (TextView) headerView.findViewById(R.id.work_name_tv);
        listView.addHeaderView(headerView);
        workNodes = new ArrayList<>();
        nodeAdapter = new WorkInfoAdapter(this, workNodes);
        listView.setAdapter(nodeAdapter);
        // This button starts the image permission request, not navigation; going back is handled
        // by back_layout.
        backButton = (ImageButton) findViewById(R.id.left_icon_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImagePermissions(v);
            }
        });
        msgEditText = (EditText) findViewById(R.id.msg_send_content);
        // Typed messages are cut off at 300 characters.
        msgEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        msgEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onEditorSend(v, actionId, event);
            }
        });
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(v);
            }
        });


        // Touching the list hides the soft keyboard. The listener returns false, so the list still
        // scrolls.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hideKeyboardOnTouch(v, event);
            }
        });
        // Runs on every layout pass of the input's view tree, which includes the keyboard opening,
        // so the list can jump to its newest row.
        msgEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
    }

    private void sendText() {
        submitMessage(0);
    }


    private void sendWithImages() {
        submitMessage(1);
    }

    /**
     * Paths returned by the image selector. An entry equal to add_image_tag is a placeholder and
     * is skipped on upload.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    final void requestImagePermissions(View v) {
        // A single Boolean result covers both the storage and camera permissions.
        RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onCameraPermissionResult(aBoolean);
                    }
                });
    }

    private void onCameraPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            ImageUtils.openImageSelector(WorkInfoActivity.this, 3, 1);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission,
                    R.string.text_open_app_permission, null);
        }
    }

    private void uploadSelectedImages() {
        // The waiting dialog opened here is closed either by a failed upload or by the response to
        // the message post.
        showWaitingDailog(true);
        // Keys from an earlier batch are cleared, so the post carries only this batch.
        uploadedKeys.clear();
        List<String> paths = new ArrayList<>();
        for (String path : selectedImages) {
            if ("add_image_tag".equals(path)) {
                continue;
            }
            // Each image is rotated and compressed into a new timestamped JPEG in the trouble
            // image directory, and that copy, not the original, is uploaded.
            String dstPath = StoragePaths.getTroubleImageDir().getAbsolutePath() +
                    File.separator + "trouble_" + System.currentTimeMillis() + ".jpg";
            ImageUtils.rotateAndCompressImage(this, path, dstPath);
            paths.add(dstPath);
            // at most three images are sent
            if (paths.size() > 3) {
                paths.remove(3);
            }
        }
        // The total is fixed before any upload starts, so every completion handler compares
        // against the same number.
        final int size = paths.size();
        // Reset before the uploads start, so counting begins fresh for this batch.
        uploadedCount = 0;
        for (int i = 0; i < size; i++) {
            String path = paths.get(i);
            // All uploads are started in this loop without waiting, so uploadedKeys ends up in
            // completion order, not selection order.
            QiniuUploader.getInstance().uploadFile(path, 1, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject obj) {
                    onImageUploaded(size, key, info, obj);
                }
            });
        }
    }

    private List<String> uploadedKeys = new ArrayList<>();
    private int uploadedCount;

    final void onImageUploaded(int total, String key, ResponseInfo info, JSONObject obj) {
        // A null response object is treated as a failed upload. It is not counted, so
        // uploadedCount cannot reach the total and no images message goes out for this batch.
        if (obj != null) {
            String fileKey = null;
            try {
                fileKey = obj.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A response without a key still counts toward the total. For example, three uploads
            // where one lacks a key give a count of 3 and a post with two keys.
            if (null != fileKey) {
                uploadedKeys.add(fileKey);
            }
            uploadedCount++;
            // send the message once every image has been uploaded
            if (uploadedCount == total) {
                ToastUtils.showToast("图片上传成功！");
                sendWithImages();
            }
        } else {
            ToastUtils.showToastRes(R.string.text_error_upload_image_failed);
            closeDialog();
        }
    }

    final void onBackClick(View v) {
        finish();
    }


    private boolean onEditorSend(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action posts. Returning false leaves the event to the editor's default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendText();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selection is acted on only for RESULT_OK, while the progress-screen return below
        // is handled whatever the result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The returned path list replaces selectedImages and, when it is not empty, starts
                // compression and upload.
                case 4660:
                    selectedImages = data.getStringArrayListExtra("select_result");
                    Logger.warn("xxx", selectedImages.toString());
                    if (selectedImages != null && selectedImages.size() > 0) {
                        uploadSelectedImages();
                    }
                    break;
            }
        }
        // 111 is the request code used by openSetProgress, so coming back from that screen reloads
        // page 0.
        if (requestCode == 111) {
            nodeOffset = 0;
            loadWorkInfo();
        }
    }

    private void loadWorkInfo() {
        // Re-enables pull-to-load, which stopLoading turns off when no more pages remain.
        if (workNodes != null) {
            listView.setPullLoadEnable(true);
        }
        showWaitingDailog(true);
        // The answer comes back to this activity's onSuccess or onError under TAG_GET_WORK_INFO.
        ApiRequest.requestTaskSeq(WorkInfoActivity.this, workId, nodeOffset, WorkInfoActivity.this, TAG_GET_WORK_INFO);
    }


    @Override
    public void onSuccess(JSONObject finalResult, int responseCode, String responseMessage, String tag) {
        Logger.warn("xxx", finalResult.toString());
        closeDialog();
        // Only a zero code for this tag updates the screen. Other codes only close the dialog and
        // stop the loading indicators.
        if (responseCode != 0) {
            stopLoading();
        }
        if (responseCode == 0) {
            if (tag.equals(TAG_GET_WORK_INFO)) {
                // basic_info and node_info arrive as JSON strings and are parsed with Gson. When a
                // field is absent, optString gives an empty string that parses to null, and the
                // null checks below handle that.
                workBasicInfo = new Gson().fromJson(finalResult.optString("basic_info"), WorkBasicInfo.class);
                List<WorkNodeInfo> nodes = new Gson().fromJson(finalResult.optString("node_info"), new TypeToken<List<WorkNodeInfo>>() {
                }.getType());
                if (nodes != null && nodes.size() > 0) {
                    // Offset 0 means a fresh load, so the page replaces everything. A later page
                    // first drops the current last node and then appends the new ones.
                    if (nodeOffset == 0) {
                        workNodes = nodes;
                    } else {
                        workNodes.remove(workNodes.size() - 1);
                        workNodes.addAll(nodes);
                    }
                    // For example, a page whose last node has seq 11 sets nodeOffset to 10 for the
                    // next load-more.
                    nodeOffset = nodes.get(nodes.size() - 1).getSeq() - 1;
                    hasMore = nodes.size() != 1;
                } else {
                    hasMore = false;
                }
                // The header, the adapter's basic info and its nodes are refreshed even when the
                // page brought no nodes.
                bindWorkInfo();
                nodeAdapter.setBasicInfo(workBasicInfo);
                nodeAdapter.setNodes(workNodes);
                // getCount includes the header view, so count minus one is the last node row.
                if (needScrollToBottom) {
                    listView.setSelection(listView.getCount() - 1);
                    needScrollToBottom = false;
                }
                stopLoading();
            }
        }
    }

    private void openSetProgress(View view) {
        // Does nothing until the first load has filled workBasicInfo, because every extra is taken
        // from it.
        if (workBasicInfo != null) {
            Intent intent = new Intent(this, SetProgressActivity.class);
            intent.putExtra("extra_talk_current_progress", workBasicInfo.getTask_type_id());
            intent.putExtra("key_id", workBasicInfo.getTask_business_id());
            intent.putExtra("key_status", workBasicInfo.getTask_type_status());
            intent.putExtra("key_id", workBasicInfo.getTask_business_id());
            startActivityForResult(intent, 111);
        }

    }

    private void bindWorkInfo() {
        // The title is reset to the default first, so a work without a type name does not keep an
        // earlier title.
        if (workBasicInfo != null) {
            setPrintsTitle(R.string.text_work_info_title1);
            if (!TextUtils.isEmpty(workBasicInfo.getTask_type_name())) {
                setPrintsTitle(workBasicInfo.getTask_type_name());
            }
            statusText.setText(workBasicInfo.getCurrent_status());
            workBasicInfo.getTask_type_id();
            String desc = workBasicInfo.getTask_desc();
            descText.setText(desc);
            final List<String> pic = workBasicInfo.getPic();
            // The picture block is shown only when there are URLs. Each of the first three gets
            // its image and a click handler that opens the full list at that position.
            if (pic != null && pic.size() > 0) {
                headerView.findViewById(R.id.work_iv_vg).setVisibility(View.VISIBLE);
                for (int i = 0; i < pic.size() && i < workImageViews.length; i++) {
                    try {
                        ImageLoader.getInstance().loadImage(pic.get(i), workImageViews[i]);
                    } catch (Exception e) {

                    }
                    // A final copy of i, because the anonymous listener can capture only final
                    // locals.
                    final int j = i;
                    workImageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewImages(pic, j, v);
                        }
                    });
                }
            } else {
                headerView.findViewById(R.id.work_iv_vg).setVisibility(View.GONE);
            }
            String timeStr = workBasicInfo.getPredict_time();
            timeText.setText(timeStr);
            String name = workBasicInfo.getCustomer();
            nameText.setText(name);
        }
    }

    private void previewImages(List<String> pic, int index, View view) {
        String[] images = new String[pic.size()];
        // The whole URL list is copied, so the viewer can page through every picture, starting at
        // the tapped index.
        for (int i = 0; i < pic.size(); i++) {
            images[i] = pic.get(i);
        }
        ActivityNavigator.openImageViewerArray(this, getResources().getString(R.string.text_view_image), images, index, true);
    }

    private void onSendClick(View v) {
        sendText();
    }

    final void adjustForKeyboard() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // For example, a 1920-pixel root with a visible frame bottom of 1100 gives 820, which is
        // over 200, so the list jumps to its last row.
        int heightDifference = screenHeight - (r.bottom);
        // a large gap below the visible frame means the soft keyboard is shown
        boolean visible = heightDifference > 200;
        if (visible) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    public void onError() {
        closeDialog();
        stopLoading();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Pulling down always restarts from page 0 and resets the footer state.
        nodeOffset = 0;
        loadWorkInfo();
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // With no more pages, no request is sent; the footer switches to its end state and the
        // indicators stop.
        if (hasMore) {
            loadWorkInfo();
        } else {
            listView.getFooterView().setState(3, "123");
            stopLoading();
        }
    }

    public void stopLoading() {
        // Called on every response path to end both indicators. When hasMore is false, it also
        // turns off pull-to-load.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
    }

    @Override
    public void finish() {
        // Every finish, whether from back_layout or elsewhere, posts MessageEvent 12 on the
        // default EventBus before the activity closes.
        EventBus.getDefault().post(new MessageEvent(12));
        super.finish();
    }

    final boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (ViewUtils.isKeyboardShown(WorkInfoActivity.this)) {
            ViewUtils.hideKeyboard(msgEditText);
        }
        return false;
    }

    /**
     * Type 0 sends typed text only and needs it to be non-empty. Type 1 follows an image upload
     * and may carry empty text. Both types send uploadedKeys, and the status is taken from
     * workBasicInfo.
     */
    private void submitMessage(final int type) {
        if (workBasicInfo == null) {
            return;
        }
        String text = msgEditText.getText().toString().trim();
        if (0 == type) {
            if (TextUtils.isEmpty(text)) return;
        }
        showWaitingDailog(true);
        ApiRequest.submitMessage(this,
                workId, workBasicInfo.getTask_type_status(), type,
                text, uploadedKeys, new ApiClient.ResponseCallback() {
                    @Override
                    public void onError() {
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject finalResult, int responseCode, String responseMessage, String tag) {
                        closeDialog();
                        // Code 0 clears the input, reloads page 0 and asks for a scroll to the
                        // bottom. Code -1 shows an error toast, then clears the input and reloads
                        // without scrolling. Any other code only closes the dialog.
                        switch (responseCode) {
                            case 0:
                                msgEditText.setText("");
                                nodeOffset = 0;
                                // This reload bypasses loadWorkInfo, so no second waiting dialog
                                // appears and pull-to-load is not re-enabled here.
                                ApiRequest.requestTaskSeq(WorkInfoActivity.this,
                                        workId, nodeOffset, WorkInfoActivity.this, TAG_GET_WORK_INFO);
                                // Set after the request is sent, and read in onSuccess when that
                                // response arrives.
                                needScrollToBottom = true;
                                break;
                            case -1:
                                ToastUtils.showToastRes(R.string.text_error_1);
                                msgEditText.setText("");
                                nodeOffset = 0;
                                ApiRequest.requestTaskSeq(WorkInfoActivity.this,
                                        workId, nodeOffset, WorkInfoActivity.this, TAG_GET_WORK_INFO);
                                break;
                        }

                    }
                }, "");

    }

}
