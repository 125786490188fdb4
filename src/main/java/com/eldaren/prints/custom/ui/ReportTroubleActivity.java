/*
 * Lets the user report a fault on one of their machines: pick a machine, write a description, mark
 * its importance and attach up to maxImages photos, then submit after confirming. Photos live in
 * imagePaths, which ends with the "add_image_tag" placeholder while fewer than maxImages are
 * chosen; tapping the placeholder asks for storage and camera permission and opens the image
 * picker. On confirm, chosen photos are compressed on a background thread into the images list,
 * uploaded one by one, and only after every upload callback returns is the trouble sent with
 * ApiRequest.submitTrouble. ReportHandler moves each step back to the main thread: message 3
 * starts the uploads, 1 submits and 2 merges picker results.
 */
package com.eldaren.prints.custom.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ReportImageAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.TroubleImageModel;
import com.eldaren.prints.custom.models.TroubleModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：故障上报界面
 */
public class ReportTroubleActivity extends BaseActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener, ReportImageAdapter.OnImageDeleteListener, ResponseCallback{
	public static final String TAG = ReportTroubleActivity.class.getSimpleName();
	
	private UserModel user;
	private ConfirmDialog confirmDialog;
	
	private Button chooseMachineButton;
	private EditText troubleDescEditText;
	private MyGridView imageGridView;
	
	private ReportImageAdapter imageAdapter;
	
	private TroubleModel trouble;
	/**
	 * Compressed copies built at submit time; these models, not imagePaths, are uploaded and sent
	 * with the trouble.
	 */
	private ArrayList<TroubleImageModel> images = new ArrayList<>();
	/**
	 * Paths shown in the grid; the adapter, removeImage and openImagePicker all rely on
	 * "add_image_tag" being the last entry whenever the list is below maxImages.
	 */
	private ArrayList<String> imagePaths = new ArrayList<>();
	private int maxImages = 3;
	/**
	 * Number of upload callbacks received so far, success or not; reset by uploadImagesToQiniu.
	 */
	private int uploadedCount;
	
	private ReportHandler handler;
	
	private MachineModel machine = null;
	/**
	 * 1 for important, 2 for unimportant, set by the radio group, which initViews checks as
	 * important at start.
	 */
	private int importantType = 1;
	private int troubleType = -1;
	
	/**
	 * Action tag that onSuccess compares against to tell the machine-count reply from the submit
	 * reply.
	 */
	private final String getMachineNumAction = "get_company_machine_num";

	/**
	 * Holds the activity through a WeakReference so a queued message does nothing once the
	 * activity has been collected.
	 */
	static class ReportHandler extends Handler {
		private WeakReference<ReportTroubleActivity> activityRef;
		public ReportHandler(ReportTroubleActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ReportTroubleActivity activity = activityRef.get();
			if (activity != null) {
				switch(msg.what) {
				case 1:
					activity.submitTrouble();
					break;
				case 2:
					ArrayList<String> selectPaths = null;
					if (msg.obj != null) {
						selectPaths = (ArrayList<String>) msg.obj;
					}
					if (selectPaths != null) {
						// Inserts the picked paths before the placeholder, e.g. [a, tag] plus [b,
						// c] gives [a, b, c, tag].
						if (activity.imagePaths.size() > 0 
								&& "add_image_tag".equals(activity.imagePaths.get(activity.imagePaths.size() - 1))) {
							activity.imagePaths.addAll(activity.imagePaths.size() - 1, selectPaths);
						}
						// At four entries the placeholder is dropped: [a, b, c, tag] becomes [a,
						// b, c], which hides the add cell.
						if (activity.imagePaths.size() > activity.maxImages) {
							activity.imagePaths.remove(activity.imagePaths.size() - 1);
						}
						activity.imageAdapter.setImages(activity.imagePaths);
					}
					break;
				case 3:
					activity.uploadImagesToQiniu();
					break;
				}
			}
		}
	};
	
	/**
	 * 创建一个图片模型对象
	 */
	private TroubleImageModel createImageModel(String path) {
		TroubleImageModel obj = new TroubleImageModel();
		obj.setPath(path);
		return obj;
	}
	
	private void initViews() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		setPrintsTitle(R.string.text_report_trouble_title);
		
		chooseMachineButton = (Button) findViewById(R.id.choose_machine_btn);
		chooseMachineButton.setOnClickListener(this);
		
		troubleDescEditText = (EditText) findViewById(R.id.trouble_desc_et);
		
		((RadioGroup) findViewById(R.id.trouble_important_type_rg)).setOnCheckedChangeListener(this::onImportantTypeChecked);
		((RadioGroup) findViewById(R.id.trouble_important_type_rg)).check(R.id.trouble_important_rb);
		
		((RadioGroup) findViewById(R.id.trouble_type_rg)).setOnCheckedChangeListener(this::onTroubleTypeChecked);
		
		imageGridView = (MyGridView) findViewById(R.id.trouble_image_gridview);
		imageGridView.setOnItemClickListener(this);
	}
	
	/**
	 * 删除图片
	 * @param position 位置
	 * @param view 点击的View
	 */
	void removeImage(int position, View view) {
		// The dialog is shared with the submit confirmation, so it is closed first whatever
		// happens next.
		try {
			confirmDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int imgSize = imagePaths.size();
		if (position >= 0 && position < imgSize) {
			try {
				imagePaths.remove(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Restores the placeholder once there is room again, e.g. removing index 1 from [a, b, c]
		// gives [a, c, tag].
		imgSize = imagePaths.size();
		if (imgSize < maxImages && !"add_image_tag".equals(imagePaths.get(imgSize - 1))) {
			imagePaths.add("add_image_tag");
		}
		
		imageAdapter.setImages(imagePaths);
	}
	
	void onSubmitConfirmed(View v) {
		try {
			confirmDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared so that a second confirmation does not add the same photos to images again.
		images.clear();
		// A list holding only the placeholder means no photos, so the trouble is submitted without
		// uploading.
		if (imagePaths != null && !(imagePaths.size() == 1 
				&& "add_image_tag".equals(imagePaths.get(0)))) {
			copyImagesAndUpload();
		} else {
			submitTrouble();
		}
	}
	
	void onTroubleTypeChecked(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.trouble_type_machinery_rb:
			troubleType = 0;
			break;
		case R.id.trouble_type_electric_rb:
			troubleType = 1;
			break;
		case R.id.trouble_type_crafts_rb:
			troubleType = 2;
			break;
		}
	}
	
	final void onImageUploaded(TroubleImageModel imageModel, int uploadCount, String s, ResponseInfo responseInfo, JSONObject jsonObject) {
		Logger.info(TAG, "s=" + s);
		Logger.info(TAG, "responseInfo=" + (responseInfo == null ? "" : responseInfo.toString()));
		Logger.info(TAG, "jsonObject=" + (jsonObject == null ? "" : jsonObject.toString()));
		// A response without "key" leaves the model's key unset, but it still counts toward
		// uploadedCount, so one failed upload does not block submission.
		String key = null;
		if (jsonObject != null) {
			try {
				key = jsonObject.getString("key");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (key != null) {
				imageModel.setKey(key);
				ToastUtils.showToast("上传成功！");
			}
		}
		uploadedCount++;
		// uploadCount is the images size captured when the uploads started; reaching it posts
		// message 1, which calls submitTrouble on the main thread.
		if (uploadedCount == uploadCount) {
			handler.obtainMessage(1, null).sendToTarget();
		}
	}
	
	void onCameraPermissionResult(Boolean result) {
		if (result) {
			openImagePicker();
		} else {
			DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
		}
	}
	
	private void initData() {
		user = DatabaseHelper.getInstance().getMessageTable().getUser();
		imagePaths.add("add_image_tag");
		imageAdapter = new ReportImageAdapter(this, imagePaths, this);
		imageGridView.setAdapter(imageAdapter);
	}
	
	final void onImportantTypeChecked(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.trouble_important_rb:
			importantType = 1;
			break;
		case R.id.trouble_unimportant_rb:
			importantType = 2;
			break;
		}
	}
	
	private void openImagePicker() {
		// Limits the picker to the free slots, e.g. [a, tag] has size 2, so 3 - (2 - 1) = 2 more
		// photos can be picked.
		int size = maxImages;
		if (imagePaths.size() > 0
				&& "add_image_tag".equals(imagePaths.get(imagePaths.size() - 1))) {
			size = maxImages - (imagePaths.size() - 1);
		}
		ImageUtils.openImageSelector(this, size, 1);
	}
	
	private void showSubmitConfirm() {
		if (confirmDialog == null) {
			confirmDialog = ConfirmDialog.newInstance((Context) this);
		}
		// The confirm listener is set again each time because the same dialog is reused by
		// onImageDelete with a different action.
		confirmDialog.setMessage(R.string.text_submit_trouble_confirm).setConfirmListener(this::onSubmitConfirmed);
		confirmDialog.show();
	}
	
	private void submitTrouble() {
		// Closes any progress dialog still open, such as the uploading one, before showing the
		// waiting dialog.
		closeDialog();
		showDialog(getString(R.string.text_dialog_waiting), false);
		ApiRequest.submitTrouble(this, trouble, images, this, "submit_trouble");
	}
	
	private void uploadImagesToQiniu() {
		int uploadCount = images.size();
		uploadedCount = 0;
		for (int i = 0; i < uploadCount; i++) {
			TroubleImageModel model = images.get(i);
			// Each model's id is its index in images, so ids run 0, 1, 2 in upload order.
			model.setId(i);
			QiniuUploader.getInstance().uploadFile(model.getPath(), 1,
					(key, info, response) -> onImageUploaded(model, uploadCount, key, info, response));
		}
	}
	
	/**
	 * 复制图片
	 */
	private void copyImagesAndUpload() {
		showDialog(getString(R.string.text_uploading_image), false);
		new Thread() {
			@Override
			public void run() {
				for (String path : imagePaths) {
					if (!"add_image_tag".equals(path)) {
						// Each copy is named from the current time in milliseconds, so the
						// original photo is left untouched.
						String toPath = StoragePaths.getTroubleImageDir().getAbsolutePath() 
								+ File.separator + "trouble_" + System.currentTimeMillis() + ".jpg";
						ImageUtils.rotateAndCompressImage(ReportTroubleActivity.this, path, toPath);
						images.add(createImageModel(toPath));
						// Keeps images at no more than maxImages by dropping any entry past that
						// index.
						if (images.size() > maxImages) {
							images.remove(maxImages);
						}
					}
				}
				// The uploads are started through message 3 so that they begin on the main thread
				// after every copy has been made.
				handler.sendEmptyMessage(3);
			}
		}.start();
	}
	
	private void chooseMachine() {
		Intent toIntent = new Intent(ReportTroubleActivity.this, ChooseActivity.class);
		// Type 3 with the company id and the binding-machine flag asks ChooseActivity for the
		// user's bound machines; the result comes back under request code 1.
		toIntent.putExtra("extra_type", 3);
		toIntent.putExtra("extra_title", getString(R.string.text_choose_machine_type));
		toIntent.putExtra("extra_company_id", user.getCompanyid());
		toIntent.putExtra("extra_is_get_binding_machine", true);
		startActivityForResult(toIntent, 1);
	}

	//**************** Listeners *****************//
	@Override
	@TargetApi(16)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the placeholder cell reacts; taps on real photos are ignored here, since deletion
		// goes through onImageDelete.
		if ("add_image_tag".equals(imagePaths.get(position))) {
			RxPermissions.getInstance(ReportTroubleActivity.this)
					.request(Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA)
			.subscribe(this::onCameraPermissionResult);
		}
	}

	@Override
	public void onImageDelete(int position) {
		if (confirmDialog == null) {
			confirmDialog = ConfirmDialog.newInstance((Context) this);
		}
		// Captures the position now, so the index that is removed is the one the user tapped.
		confirmDialog.setMessage(R.string.text_delete_image_confirm).setConfirmListener(v -> removeImage(position, v));
		confirmDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 4660:
				ArrayList<String> selectPaths = data.getStringArrayListExtra("select_result");
				// The picked paths are handed to message 2 with a 50 ms delay instead of being
				// merged here.
				handler.sendMessageDelayed(handler.obtainMessage(2, selectPaths), 50);
				break;
			case 1:
				if (data != null) {
					machine = (MachineModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
					if (machine != null) {
						String chooseText = machine.getSn();
						// The button shows the serial number plus any alias in brackets, e.g. sn
						// "A100" and alias "Lobby" give "A100(Lobby)".
						if (!TextUtils.isEmpty(machine.getAlias())) {
							chooseText += "(" + machine.getAlias() + ")";
						}
						chooseMachineButton.setText(chooseText);
					}
				}
				break;
			case 2:
				chooseMachine();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.choose_machine_btn:
			chooseMachine();
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.commit_btn:
			// Checks run in order: machine chosen, description not empty after trimming, then at
			// most 300 characters; the first failure shows its toast and stops.
			if (machine == null) {
				ToastUtils.showToastRes(R.string.text_choose_machine_toast);
				return;
			}
			String desc = troubleDescEditText.getText().toString().trim();
			if (TextUtils.isEmpty(desc)) {
				ToastUtils.showToastRes(R.string.text_trouble_desc_toast);
				return;
			}
			if (desc.length() > 300) {
				ToastUtils.showToastRes(R.string.text_trouble_desc_too_long_toast);
				return;
			}
			
			// The trouble type is currently always set to machinery
			troubleType = 0;
			if (troubleType == -1) {
				ToastUtils.showToastRes(R.string.text_select_trouble_type);
				return;
			}
			
			// The TroubleModel is created once and refilled each time, so a repeat tap after a
			// failed submit sends updated values.
			if (trouble == null) {
				trouble = new TroubleModel();
			}
			trouble.setDevid(machine.getDevid());
			trouble.setSn(machine.getSn());
			trouble.setAlias(machine.getAlias());
			trouble.setTrbtype(troubleType);
			trouble.setType(importantType);
			// Status 0 is sent for every new report.
			trouble.setStatus(0);
			trouble.setDesc(desc);
			showSubmitConfirm();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_trouble);
		handler = new ReportHandler(this);
		initViews();
		initData();
	}
	
	@Override
	public void onSuccess(JSONObject jsonObj, int errorCode, String errorMsg,
			String action) {
		closeDialog();
		// The generic error text remains for error code -1, since neither switch changes it for
		// that code.
		int text = R.string.text_error_extra_error;
		if (errorCode == 0) {
			if (getMachineNumAction.equals(action)) {
				// A positive "num" means the company already has machines, so the chooser opens;
				// otherwise the add-machine screen opens with request code 2, and its OK result
				// opens the chooser.
				if (jsonObj.optInt("num") > 0) {
					chooseMachine();
				} else {
					ActivityNavigator.openAddMachine(ReportTroubleActivity.this, 2);
				}
			} else if ("submit_trouble".equals(action)) {
				AnalyticsUtils.onEvent(ReportTroubleActivity.this, "custom_report_trouble");
				ToastUtils.showToastRes(R.string.text_submit_trouble_successful);
				
				AppPrefs.getInstance().markFirstReportViewShown();
				
				// The caller gets the new trouble id, or 0 when the reply has no "trbid".
				int trbid = 0;
				if (jsonObj.has("trbid")) {
					trbid = jsonObj.optInt("trbid");
				}
				setResult(Activity.RESULT_OK, new Intent().putExtra("return_extra_trouble_id", trbid));
				finish();
			}
		} else {
			if (getMachineNumAction.equals(action)) {
				// Code -2 means no company for the machine-count request, while for the submit
				// request it maps to the no-qualification text.
				switch(errorCode) {
				case -1:
					break;
				case -2:
					text = R.string.text_error_no_company;
					break;
				default:
					text = R.string.text_server_error;
					break;
				}
				ToastUtils.showToastRes(text);
			} else {
				switch(errorCode) {
				case -1:
					break;
				case -2:
					text = R.string.text_error_no_qual;
					break;
				default:
					text = R.string.text_server_error;
					break;
				}
				ToastUtils.showToastRes(text);
				if (!TextUtils.isEmpty(errorMsg)) {
				}
			}
		}
	}

	@Override
	public void onError() {
		closeDialog();
	}
}
