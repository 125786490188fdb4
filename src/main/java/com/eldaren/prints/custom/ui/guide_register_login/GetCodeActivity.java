/*
 * Drives the screen where a user gets an SMS verification code and enters it to finish registering
 * or resetting a password; the mode, account and password come from the launching intent. Tapping
 * the code button asks for READ_SMS, then requests a code and starts a one-second countdown
 * through the Handler, while an SMS receiver registered in onStart can fill the code field.
 * Replies to register, reset and login requests all return to this class's onSuccess, where the
 * tag picks the branch. A successful register or reset chains into a login with the same
 * credentials, then a user-info fetch, and only then opens MainActivity.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.receiver.SMSBroadcastReceiver;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入验证码页面
 */
public class GetCodeActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback, Serializable {

	/**
	 * Type values sent with the code request; doGetVerCode picks one from opType.
	 */
	private static final String GET_CODE_TYPE_RESETPASSWD = "resetpasswd";
	private static final String GET_CODE_TYPE_REG = "reg";

	/**
	 * Holds OP_TYPE_REGISTER or OP_TYPE_FIND_PWD, read from EXTRA_OP_TYPE in onCreate; it decides
	 * the code type, the submit request, the title and whether the agreement row is shown.
	 */
	private int opType = 0;

	/**
	 * Status codes checked in the verification-code reply; only ERR_NONE, ERR_MAINTENANCE,
	 * ERR_USER_EXISTS, ERR_USER_NO_EXISTS and ERR_TODAY_REQTIMES get their own handling, and every
	 * other value gets the generic failure toast.
	 */
	public static final int ERR_NONE = 0;
	public static final int ERR_BAD_REQ = 1;
	public static final int ERR_NO_PARAM = 2;
	public static final int ERR_MYSQL = 3;
	public static final int ERR_REQ_FREQUENCY = 5;
	public static final int ERR_USER_NO_EXISTS = 7;
	public static final int ERR_USER_EXISTS = 8;
	public static final int ERR_TODAY_REQTIMES = 9;
	public static final int ERR_MAINTENANCE = 10;
	public static final int ERR_SEND_MSG = 11;

	public static final int OP_TYPE_REGISTER = 0;
	public static final int OP_TYPE_FIND_PWD = 1;
	public static final String EXTRA_OP_TYPE = "extra_op_type";
	/**
	 * Tags passed with each request and handed back to onSuccess, which compares them to tell
	 * register, reset and login replies apart.
	 */
	public static final String REQ_TAG_GET_VCODE = "req_tag_get_vcode";
	public static final String REQ_TAG_REGISTER = "req_tag_register";
	public static final String REQ_TAG_FIND_PWD = "req_tag_find_pwd";
	public static final String TAG_LOGIN = "tag_login";

	/**
	 * Both come from the launching intent and feed the code, register, reset and login requests.
	 */
	private String account;
	private String pwd;
	private EditText codeET;
	private ImageView ivClear;
	private Button getVerCodeBtn;
	private Button nextBTN;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Mirrors the agreement checkbox; while false, neither typing a code nor receiving one by SMS
	 * enables the next button.
	 */
	private boolean isAgree = true;

	// 处理按钮倒计时
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each what==1 message carries the seconds last counted; the handler decrements it and
			// reposts a second later. Seeded with 60, the first tick shows 59s, the tick carrying
			// 1 shows 0s, and the tick carrying 0 turns it into -1, so the button resets to the
			// resend text and is enabled about 61 seconds after the code request.
			switch (msg.what) {
			case 1:
				// A fresh Message is needed because the one being handled is recycled once
				// handleMessage returns.
				Message message = Message.obtain();
				message.what = 1;
				int object = (int) msg.obj;
				object -= 1;
				message.obj = object;
				if (object >= 0) {
					getVerCodeBtn.setText(object + "s");
					mHandler.sendMessageDelayed(message, 1000);
				} else {
					getVerCodeBtn.setText(R.string.text_resend);
					getVerCodeBtn.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Maps opType to the code type; for any other opType nothing is sent and no dialog appears.
	 */
	private void doGetVerCode(){
		String type = null;
		if (opType == OP_TYPE_REGISTER) {
			type = GET_CODE_TYPE_REG;
		} else if (opType == OP_TYPE_FIND_PWD) {
			type = GET_CODE_TYPE_RESETPASSWD;
		}
		if (type != null) {
			showDialog(getString(R.string.text_dialog_waiting), false);
			ApiRequest.requestVerCode(this, account, type,
					new ResponseCallback() {
						@Override
						public void onError() {
							closeDialog();
							ToastUtils
									.showToastRes(R.string.text_get_ver_code_failed);
						}

						@Override
						public void onSuccess(JSONObject object, int statusCode,
											  String statusInfo, String tag) {
							closeDialog();
							if (statusCode == ERR_NONE) {
								ToastUtils
										.showToastRes(R.string.text_get_ver_code_successful);
								// Disables the button for the countdown and seeds the handler with
								// 60.
								getVerCodeBtn.setEnabled(false);
								Message message = Message.obtain();
								message.what = 1;
								int time = 60;
								message.obj = time;
								getVerCodeBtn.setText("60s");
								mHandler.sendMessageDelayed(message, 1000);
							} else {
								switch (statusCode) {
									case ERR_MAINTENANCE:
										ToastUtils
												.showToastRes(R.string.text_get_ver_code_maintenance);
										break;
									case ERR_USER_EXISTS:
										ToastUtils
												.showToastRes(R.string.text_get_ver_code_user_exists);
										break;
									case ERR_USER_NO_EXISTS:
										ToastUtils
												.showToastRes(R.string.text_get_ver_code_user_not_exists);
										break;
									case ERR_TODAY_REQTIMES:
										ToastUtils
												.showToastRes(R.string.text_get_ver_code_today_reqtimes);
										break;
									default:
										ToastUtils
												.showToastRes(R.string.text_get_ver_code_failed);
										break;
								}
							}
						}
					}, REQ_TAG_GET_VCODE);
		}
	}

	/**
	 * A granted READ_SMS permission leads to the code request; a refusal shows a dialog asking the
	 * user to enable the permission, and no code is requested.
	 */
	final void onSmsPermissionResult(Boolean granted) {
		if (granted) {
			doGetVerCode();
		} else {
			DialogHelper.showDialogByResId(this,
					R.string.text_open_sms_permission,
					R.string.text_open_app_permission, null);
		}
	}

	/**
	 * Unchecking disables the next button at once; checking re-enables it only when the code field
	 * already holds text, matching the rule in the text watcher.
	 */
	final void onAgreeCheckedChanged(CompoundButton sender, boolean isChecked) {
		if (!isChecked) {
			nextBTN.setEnabled(false);
		} else {
			if (codeET.getText() != null && !codeET.getText().toString().equals("")) {
				nextBTN.setEnabled(true);
			}
		}
		isAgree = isChecked;
	}

	/**
	 * Fills the code only once the view exists and while the agreement is accepted; otherwise the
	 * user must type it.
	 */
	final void onSmsCodeReceived(String code) {
		if (codeET != null && isAgree) {
			codeET.setText(code);
			nextBTN.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.protocol_textview:
				ActivityNavigator.openWebViewSimple(this,
						UrlConfig.agreementUrl,
						getString(R.string.text_protocol), false);
				break;
			case R.id.back_layout:
				finish();
				break;
			// Asks for READ_SMS through RxPermissions and hands the result to the subscribed
			// action instead of requesting a code directly.
			case R.id.get_ver_code_btn:
				RxPermissions.getInstance(this)
						.request(Manifest.permission.READ_SMS)
						.subscribe(GetCodePermissionAction.create(this));
				break;
			case R.id.clear_imageview:
				codeET.setText(null);
				ivClear.setVisibility(View.GONE);
				nextBTN.setEnabled(false);
				break;
			case R.id.register_next_btn:
				final String code = codeET.getText().toString();

				// An empty code only shows a hint; otherwise the waiting dialog stays up until
				// onSuccess or onError closes it.
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showToastRes(R.string.text_input_ver_code);
				} else {
					showDialog(getString(R.string.text_dialog_waiting), false);
					if (opType == OP_TYPE_REGISTER) {
						ApiRequest.requestRegister(this, account, pwd, code,
								this, REQ_TAG_REGISTER);
					} else if (opType == OP_TYPE_FIND_PWD) {
						ApiRequest.requestFindPwd(this, account, pwd, code,
								this, REQ_TAG_FIND_PWD);
					}
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_code);
		com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		// A missing op type extra falls back to registration; account and pwd stay null if absent.
		Intent intent = getIntent();
		if (intent != null) {
			opType = intent.getIntExtra(EXTRA_OP_TYPE,
					OP_TYPE_REGISTER);
			account = intent
					.getStringExtra("account");
			pwd = intent
					.getStringExtra("pwd");
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver created by the first onStart.
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	private void initView() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		// The register title is set first and replaced when resetting a password, which also hides
		// the agreement row and relabels the next button.
		setPrintsTitle(R.string.text_register_title);
		((CheckBox) findViewById(R.id.agree_btn))
				.setOnCheckedChangeListener(GetCodeCheckedListener
						.create(this));
		final TextView protocol = (TextView) findViewById(R.id.protocol_textview);
		protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nextBTN = (Button) findViewById(R.id.register_next_btn);
		if (opType == OP_TYPE_FIND_PWD) {
			setPrintsTitle(R.string.text_check_phone);
			nextBTN.setText(R.string.text_check);
			findViewById(R.id.protocol_layout)
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.protocol_layout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.protocol_textview)
					.setOnClickListener(this);
		}
		final EditText phoneET = (EditText) findViewById(R.id.phone_edittext);
		if (account != null) {
			phoneET.setText(account);
		}
		codeET = (EditText) findViewById(R.id.code_edittext);
		getVerCodeBtn = (Button) findViewById(R.id.get_ver_code_btn);
		getVerCodeBtn.setOnClickListener(this);
		nextBTN.setOnClickListener(this);
		phoneET.setText(account);
		ivClear = (ImageView) findViewById(R.id.clear_imageview);
		ivClear.setOnClickListener(this);
		codeET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text or an unaccepted agreement hides the clear icon and disables next, so
				// submitting needs both a code and the agreement.
				if (s.toString().length() > 0 && isAgree) {
					ivClear.setVisibility(View.VISIBLE);
					nextBTN.setEnabled(true);
				} else {
					ivClear.setVisibility(View.GONE);
					nextBTN.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The null check stops a later onStart from registering a second receiver, so one receiver
		// lives from the first onStart until onDestroy.
		if (mSMSBroadcastReceiver == null) {
			mSMSBroadcastReceiver = new SMSBroadcastReceiver();
			IntentFilter mIntentFilter = new IntentFilter(ACTION);
			// Highest priority puts this receiver first among the ordered-broadcast receivers for
			// incoming SMS.
			mIntentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mSMSBroadcastReceiver, mIntentFilter);
			mSMSBroadcastReceiver.setSmsCodeCallback(SmsReceivedListener.create(this));
		}
	}

	@Override
	public void onError() {
		closeDialog();
	}

	@Override
	public void onSuccess(JSONObject object, int statusCode,
                                 String statusInfo, String tag) {
		closeDialog();
		if (statusCode == 0) {
			// Register and reset both end in an automatic login whose reply returns here under
			// TAG_LOGIN; the password-setup and guide screens are finished right away.
			if (REQ_TAG_REGISTER.equals(tag) || REQ_TAG_FIND_PWD.equals(tag)) {
				if (opType == OP_TYPE_REGISTER) {
					ToastUtils.showToastRes(R.string.text_register_successful);
					showDialog(getString(R.string.text_dialog_waiting), false);
					ApiRequest.requestLogin(GetCodeActivity.this, account, pwd, this,
							TAG_LOGIN);
				} else {
					ToastUtils.showToastRes(R.string.text_reset_pwd_successful);
					showDialog(getString(R.string.text_dialog_waiting), false);
					ApiRequest.requestLogin(GetCodeActivity.this, account, pwd, this,
							TAG_LOGIN);
				}

				if (PaymentState.setPwdActivity != null) {
					PaymentState.setPwdActivity.finish();
				}

				if (PaymentState.guideActivity != null) {
					PaymentState.guideActivity.finish();
				}

				AppPrefs.saveAccount(account);

			} else if (TAG_LOGIN.equals(tag)) {
				// Login success needs a head object with a non-zero uid and a non-empty sid; JSON
				// errors leave the defaults, so a missing field ends in the server error toast
				// instead of an exception.
				JSONObject head = null;
				try {
					head = object.getJSONObject("head");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (head == null) {
					ToastUtils.showToastRes(R.string.text_server_extra_error);
				} else {
					try {
						object.getInt("hasinfo");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					int uid = 0;
					String sid = null;
					try {
						uid = head.getInt("uid");
						sid = head.getString("sid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (uid == 0 || TextUtils.isEmpty(sid)) {
						ToastUtils.showToastRes(R.string.text_server_extra_error);
					} else {
						// Session data and the user row are saved before the user-info request;
						// only its success opens MainActivity and closes the guide and this
						// screen.
						AppPrefs.saveUid(uid);
						AppPrefs.saveToken(sid);
						AppPrefs.saveAccount(account);
						ActivityNavigator.startPushService(this);
						UserModel user = new UserModel();
						user.setUid(uid);
						user.setAccount(account);
						DatabaseHelper.getInstance().getMessageTable()
								.saveUser(user);

						// update user information.
						ApiRequest.requestUserInfo(GetCodeActivity.this,
								new ResponseCallback() {
									@Override
									public void onError() {
										closeDialog();
									}

									@Override
									public void onSuccess(JSONObject object, int statusCode,
														  String statusInfo, String tag) {
										closeDialog();
										if (statusCode == 0) {
											ApiRequest.requestNews(GetCodeActivity.this);
											startActivity(new Intent(
													GetCodeActivity.this,
													MainActivity.class));

											if (PaymentState.guideActivity != null) {
												PaymentState.guideActivity.finish();
											}
											finish();
										} else {

											if (TextUtils.isEmpty(statusInfo)) {
												ToastUtils
														.showToastRes(R.string.text_error_get_user_info_required);
											} else {
												ToastUtils.showToast(statusInfo);
											}
										}
									}
								}, "get_user_info");
					}
				}
			}

		} else {
			// The same code means different things per request: -5 is a timed-out code for
			// register but a wrong code for reset, and failed TAG_LOGIN replies show nothing here.
			int resId = -1;
			if (REQ_TAG_REGISTER.equals(tag)) {
				switch (statusCode) {
					case -2:
						// user exists
						resId = R.string.text_error_user_exists;
						break;
					case -4:
						resId = R.string.text_error_not_get_code;
						break;
					case -5:
						resId = R.string.text_error_code_timeout;
						break;
					case -6:
						resId = R.string.text_error_code_error;
						break;
					// -3 and -1 share the extra-error message.
					case -3:
					case -1:
						resId = R.string.text_error_extra_error;
						break;
					default:
						resId = R.string.text_error_server_error;
						break;
				}

				ToastUtils.showToastRes(resId);
			} else if (REQ_TAG_FIND_PWD.equals(tag)) {

				switch (statusCode) {
					case -1:
						resId = R.string.text_error_extra_error;
						break;
					case -2:
						// user does not exist
						resId = R.string.text_error_user_not_exists;
						break;
					case -4:
						resId = R.string.text_error_not_get_code;
						break;
					case -5:
						resId = R.string.text_error_code_error;
						break;
					default:
						resId = R.string.text_error_server_error;
						break;
				}
				ToastUtils.showToastRes(resId);
			}
		}
	}
}
