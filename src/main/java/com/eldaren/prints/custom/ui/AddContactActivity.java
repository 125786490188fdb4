/*
 * Lets the logged-in user invite a person by name, mobile number and level, or share an invite web
 * page to WeChat. onCreate loads the current user from the local database, finishes if there is
 * none, and otherwise reads optional intent extras that initViews uses to prefill the form and
 * pick the starting tab. A contact is picked through a runtime READ_CONTACTS request, then the
 * system picker (request code 1). A level is picked through ChooseActivity (request code 2). The
 * OK button validates the form, asks for confirmation, then sends the request with this activity
 * as the callback; onSuccess or onError closes the waiting dialog.
 */
package com.eldaren.prints.custom.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.PrintsPhoneContactModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddContactActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	
	private static final String TAG = AddContactActivity.class.getSimpleName();
	
	/**
	 * Current user from the message table; whenever initViews runs it is non-null, because
	 * onCreate finishes the activity instead.
	 */
	private UserModel user;
	/**
	 * -1 means no level was passed in; it only counts together with a non-empty levelName.
	 */
	private int levelId = -1;
	private String userName = null;
	private String userPhone = null;
	private String levelName = null;
	
	/** tab切换 */
	private Button inviteInfoBtn;
	private Button shareToWechatBtn;
	private ScrollView inputInviteLayout;
	private LinearLayout shareLayout;
	
	private ImageView invitedUserIconIv;
	private EditText userNameEt;
	private EditText userPhoneEt;
	private ImageView clearNameIv;
	private ImageView clearPhoneIv;
	private Button chooseLevelBtn;
	/**
	 * Bottom dialog listing the mobile numbers when a picked contact has more than one; kept so
	 * the selection callback can dismiss it.
	 */
	private com.orhanobut.dialogplus.DialogPlus phoneChooser;
	/**
	 * Level that will be sent; set from the extras or from the ChooseActivity result, and required
	 * before the OK button proceeds.
	 */
	private LevelModel level;
	/**
	 * Created on first use and reused for later confirmations.
	 */
	private ConfirmDialog inviteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
		if (user == null) {
			ToastUtils.showToastRes(R.string.text_error_user_info_error);
			finish();
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// Each extra is optional; a missing string leaves its field null, and the matching
				// form field is then left empty.
				levelId = intent.getIntExtra("extra_invite_user_level_id", -1);
				levelName = intent.getStringExtra("extra_invite_user_level_name");
				userName = intent.getStringExtra("extra_invite_user_name");
				userPhone = intent.getStringExtra("extra_invite_user_phone");
			}
			initViews();
		}
	}

	/** 初始化 视图 */
	private void initViews() {
		setPrintsTitle(R.string.text_invite);
		findViewById(R.id.back_layout).setOnClickListener(this);
		inviteInfoBtn = (Button) findViewById(R.id.input_invite_info_btn);
		inviteInfoBtn.setOnClickListener(this);
		shareToWechatBtn = (Button) findViewById(R.id.share_to_wechat_btn);
		shareToWechatBtn.setOnClickListener(this);
		inputInviteLayout = (ScrollView) findViewById(R.id.input_invite_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		TextView companyNameTv = (TextView) findViewById(R.id.company_name_tv);
		String cyName = user.getCompanyname();
		// A null company name is shown as an empty string.
		companyNameTv.setText(cyName == null ? "" : cyName);
		findViewById(R.id.shared_to_wechat_btn).setOnClickListener(this);
		
		invitedUserIconIv = (ImageView) findViewById(R.id.invited_user_icon_iv);
		// A null source is passed, so the default avatar resource fills the circle.
		ImageLoader.getInstance().loadCircleImage(null, invitedUserIconIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
		clearNameIv = (ImageView) findViewById(R.id.clear_name_imageview);
		clearPhoneIv = (ImageView) findViewById(R.id.clear_phone_imageview);
		clearNameIv.setOnClickListener(this);
		clearPhoneIv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.choose_contact_btn).setOnClickListener(this);
		chooseLevelBtn = (Button) findViewById(R.id.choose_level_btn);
		chooseLevelBtn.setOnClickListener(this);
		
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		userPhoneEt = (EditText) findViewById(R.id.user_phone_et);
		// Shows the clear icon while the name field has text and hides it when empty, including
		// after programmatic setText calls.
		userNameEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					clearNameIv.setVisibility(View.VISIBLE);
				} else {
					clearNameIv.setVisibility(View.GONE);
				}
			}
		});
		userPhoneEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					clearPhoneIv.setVisibility(View.VISIBLE);
				} else {
					clearPhoneIv.setVisibility(View.GONE);
				}
			}
		});
		
		// Any prefilled value opens the input tab, otherwise the share tab opens; e.g. only a
		// phone extra gives hasData true and the input tab.
		boolean hasData = false;
		if (!TextUtils.isEmpty(userName)) {
			userNameEt.setText(userName);
			hasData = true;
		}
		if (!TextUtils.isEmpty(userPhone)) {
			userPhoneEt.setText(userPhone);
			hasData = true;
		}
		// Both the id and the name are needed; an id with an empty name leaves level null, so the
		// user must still choose one.
		if (levelId != -1 && !TextUtils.isEmpty(levelName)) {
			level = new LevelModel(levelId, levelName);
			chooseLevelBtn.setText(level.getTitle());
			hasData = true;
		}
		switchInviteTab(hasData ? R.id.input_invite_info_btn : R.id.share_to_wechat_btn);
	}
	
	/** 切换邀请tab */
	private void switchInviteTab(int id) {
		// The two tab button ids double as tab keys; each case swaps the down/up backgrounds and
		// shows only the matching layout, and other ids change nothing.
		switch (id) {
		case R.id.input_invite_info_btn:
			inviteInfoBtn.setBackgroundResource(R.drawable.bg_invite_card_down);
			inviteInfoBtn.setPadding(0, 15, 0, 15);
			shareToWechatBtn.setBackgroundResource(R.drawable.bg_invite_card_up);
			shareToWechatBtn.setPadding(0, 15, 0, 15);
			inputInviteLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.share_to_wechat_btn:
			inviteInfoBtn.setBackgroundResource(R.drawable.bg_invite_card_up);
			inviteInfoBtn.setPadding(0, 15, 0, 15);
			shareToWechatBtn.setBackgroundResource(R.drawable.bg_invite_card_down);
			shareToWechatBtn.setPadding(0, 15, 0, 15);
			inputInviteLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	/** 选择电话号码 */
	void onPhoneChooserConfirmed(com.orhanobut.dialogplus.DialogPlus dialog, Object obj, View view, int position) {
		// Dismissal errors are only logged, so the chosen number is still written to the phone
		// field.
		try {
			phoneChooser.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The chooser item is the number string, so toString yields the phone text.
		if (obj != null) {
			String phone = obj.toString();
			userPhoneEt.setText(phone);
		}
	}
	
	/** 处理 读取的联系人 */
	private void handlePickedContact(PrintsPhoneContactModel contact) {
		if (contact == null) {
			ToastUtils.showToastRes(R.string.text_choose_contact_not_exists);
		} else {
			if (-1 == contact.getFlag()) {
				// 没有读取通讯录的权限
				ToastUtils.showToastRes(R.string.text_read_contact_permission_error);
			} else {
				// A null or empty list and a list with no mobile numbers both end in the same
				// no-number toast.
				List<String> phoneList = contact.getPhoneList();
				if (phoneList == null || phoneList.size() == 0) {
					ToastUtils.showToastRes(R.string.text_no_phone_number);
				} else {
					// Only numbers passing isMobileNumber are kept; e.g. a landline plus one
					// mobile leaves a single entry, which goes straight into the phone field.
					List<String> tmpList = new ArrayList<String>();
					for (String phone : phoneList) {
						if (PhoneCallUtils.isMobileNumber(phone)) {
							tmpList.add(phone);
						}
					}
					if (tmpList.size() == 0) {
						ToastUtils.showToastRes(R.string.text_no_phone_number);
					} else {
						// The contact's list is replaced by the filtered numbers.
						contact.setPhoneList(tmpList);
						String name = contact.getName();
						if (TextUtils.isEmpty(name)) {
							name = "";
						}
						userNameEt.setText(name);
						// The name is filled in before the phone choice; exactly one number is
						// filled directly, and two or more open the bottom chooser, whose confirm
						// routes to onPhoneChooserConfirmed.
						if (tmpList.size() == 1) {
							userPhoneEt.setText(tmpList.get(0));
						} else {
							AutoCompleteAdapter adapter = new AutoCompleteAdapter(AddContactActivity.this,
									R.layout.view_selected_user_phone_item);
							adapter.setItems(tmpList);
							phoneChooser = BottomDialogs.showAdapterDialog(AddContactActivity.this,
									R.string.text_select_phone_number, adapter,
									(dialog, item, view, position) -> onPhoneChooserConfirmed(dialog, item, view, position), false);
							phoneChooser.show();
						}
					}
				}
			}
		}
	}
	
	/** 获取到 权限后回调 */
	void onContactPermissionResult(Boolean granted) {
		// Request code 1 is handled by the matching case in onActivityResult.
		if (granted) {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
		} else {
			// When permission is refused, a dialog asks the user to enable the contacts permission
			// instead of opening the picker.
			DialogHelper.showDialogByResId(this, R.string.text_open_contact_permission,
					R.string.text_open_app_permission, null);
		}
	}
	
	/** 显示邀请确认 提示框 */
	private void showInviteConfirm(String name, String phone, int level) {
		if (inviteDialog == null) {
			inviteDialog = ConfirmDialog.newInstance(this);
		}
		// The listener is replaced on every call, so confirming sends the values from this call
		// rather than an earlier one.
		inviteDialog.setTitleRes(R.string.text_invite_confirm_title).setMessage(R.string.text_invite_confirm_msg);
		inviteDialog.setOnConfirmListener(view -> sendInvite(name, phone, level, view));
		inviteDialog.show();
	}
	
	/** 发送邀请 请求 */
	void sendInvite(String name, String phone, int level, View view) {
		try {
			// The confirm dialog goes away first; the waiting dialog shown next stays until
			// onSuccess or onError calls closeDialog.
			inviteDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog(R.string.text_dialog_waiting, false);
		// The "invite_user" tag is what onSuccess checks before treating the response as an invite
		// result.
		ApiRequest.inviteUser(this, name, phone, level, this, "invite_user");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other resultCode, such as a cancelled picker, are ignored for both
		// request codes.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The picked contact URI is read into a model, and the model is passed on even
				// when null so handlePickedContact can show the not-found toast.
				PrintsPhoneContactModel contact = PhoneCallUtils.readContact(this, data.getData());
				handlePickedContact(contact);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The button text is only updated when the returned level has a non-empty title.
				level = (LevelModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
				if (level != null && !TextUtils.isEmpty(level.getTitle())) {
					chooseLevelBtn.setText(level.getTitle());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.input_invite_info_btn:
			switchInviteTab(R.id.input_invite_info_btn);
			break;
		case R.id.share_to_wechat_btn:
			switchInviteTab(R.id.share_to_wechat_btn);
			break;
		case R.id.shared_to_wechat_btn:
			if (user != null) {
				// The invite page URL is formatted with the user's uid and company id, and the
				// title with the company name.
				String url = String.format(UrlConfig.inviteH5Url, user.getUid(), user.getCompanyid());
				String title = getString(R.string.text_share_to_wechat_title_format, user.getCompanyname());
				String desc = getString(R.string.text_share_to_wechat_content);
				WechatShareUtils.shareWebpageToWeChat(this, url, title, desc, user.getAv(), 0, 0);
			}
			break;
		case R.id.choose_contact_btn:
			// Requests READ_CONTACTS at runtime, and the granted flag is delivered to
			// onContactPermissionResult.
			com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
			.request(new String[]{Manifest.permission.READ_CONTACTS})
			.subscribe(granted -> onContactPermissionResult(granted));
			break;
		case R.id.clear_name_imageview:
			userNameEt.setText("");
			userNameEt.requestFocus();
			// The icon is hidden here as well as by the text watcher, which also reacts to the
			// empty text.
			clearNameIv.setVisibility(View.GONE);
			break;
		case R.id.clear_phone_imageview:
			userPhoneEt.setText("");
			userPhoneEt.requestFocus();
			clearPhoneIv.setVisibility(View.GONE);
			break;
		case R.id.choose_level_btn:
			Intent intent = new Intent(this, ChooseActivity.class);
			intent.putExtra("extra_type", 1);
			// Request code 2 is handled by the matching case in onActivityResult, which reads the
			// chosen LevelModel.
			startActivityForResult(intent, 2);
			break;
		case R.id.ok_btn:
			// Checks run in order: name present, phone present, phone passes isMobileNumber, level
			// chosen; the first failure shows its toast and stops. Only the level number from
			// getLvl is sent.
			String name = userNameEt.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToastRes(R.string.text_invite_input_user_name);
				break;
			}
			String phone = userPhoneEt.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToastRes(R.string.text_invite_input_user_phone);
				break;
			}
			if (!PhoneCallUtils.isMobileNumber(phone)) {
				ToastUtils.showToastRes(R.string.text_invite_input_right_user_phone);
				break;
			}
			if (level == null) {
				ToastUtils.showToastRes(R.string.text_invite_select_level);
				break;
			}
			showInviteConfirm(name, phone, level.getLvl());
			break;

		default:
			break;
		}
	}

	@Override
	public void onError() {
		// Only the waiting dialog is closed; the form keeps its input, so the user can send again.
		closeDialog();
	}

	@Override
	public void onSuccess(JSONObject json, int code, String msg, String tag) {
		closeDialog();
		// Code 0 with the invite tag logs an analytics event, shows success and closes the screen.
		if (code == 0) {
			// 请求成功
			if ("invite_user".equals(tag)) {
				// 邀请用户
				AnalyticsUtils.onEvent(this, "custom_invite");
				ToastUtils.showToastRes(R.string.text_invite_send_successful);
				finish();
			}
		} else {
			// 请求失败
			int id = R.string.text_invite_send_failed;
			// Nonzero codes pick a specific message, and any code not listed keeps the generic
			// failure text; e.g. code 12 shows text_invite_send_failed_repeat.
			switch (code) {
			case 3:
				id = R.string.text_invite_send_failed_db_error;
				break;
			case 7:
				id = R.string.text_invite_send_failed_user_not_exists;
				break;
			case 10:
				id = R.string.text_invite_send_failed_fixing;
				break;
			case 11:
				id = R.string.text_invite_send_failed_send_sms_failed;
				break;
			case 12:
				id = R.string.text_invite_send_failed_repeat;
				break;
			case 13:
				id = R.string.text_invite_send_failed_no_qualification;
				break;
			case 14:
				id = R.string.text_invite_send_failed_has_company;
				break;

			default:
				break;
			}
			ToastUtils.showToastRes(id);
			if (!TextUtils.isEmpty(msg)) {
				
			}
		}
	}
}
