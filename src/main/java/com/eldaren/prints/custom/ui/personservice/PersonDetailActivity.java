/*
 * Shows one person's profile for the uid passed in the "extra_key" intent extra. onCreate rejects
 * a missing uid, then initViews wires clicks and hides rows for large ids, and requestDetail
 * fetches the profile. onSuccess routes each response by its tag: the detail goes to bindDetail,
 * and a successful add marks the person as a friend. refreshActions picks the bottom buttons from
 * isFriend, the current user and editMode. The "more" screen reports a deletion with result 100,
 * which makes onActivityResult fetch the detail again.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.models.personservice.PesonOtherInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.EditContactActivity;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private ImageView contactPhoneView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView levelView;
    private TextView companyNameView;
    private TextView departmentView;
    private TextView workWhatView;
    private TextView phoneView;

    private TextView emailView;
    private TextView autographView;

    private Button addButton;
    private Button sendButton;
    private Button sendBigButton;
    private View sendMsgLayout;

    private PesonOtherInfoModel otherInfo;

    /**
     * Set to -1 when the extra is absent; onCreate treats -1 as invalid and closes the screen.
     */
    private int uid;
    private UserModel userModel;
    /**
     * When 1, refreshActions relabels the next button to edit, and its click opens
     * EditContactActivity instead of the more screen.
     */
    private int editMode;

    /**
     * A value of 1 or 2 reveals the phone rows in bindDetail even when the person is not in the
     * viewer's company.
     */
    private int from;
    /**
     * Starts false, so the first refreshActions call from initViews shows the non-friend buttons.
     * It becomes true when the detail reports is_friend 1 or when an add succeeds.
     */
    private boolean isFriend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getIntExtra("extra_key", -1);
            editMode = intent.getIntExtra("extra_edit", 0);
            from = intent.getIntExtra("extra_from", 0);
            Logger.warn("uid", uid + "");
        }
        // Closes the screen without building the views or sending any request.
        if (uid == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            requestDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PersonDetailMoreActivity is started with request code 100 and sets result 100 only after
        // a successful delete, so only that case reloads the profile.
        if (100 == requestCode && 100 == resultCode) {
            requestDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestDetail() {
        // The dialog cannot be cancelled; both onSuccess and onError close it.
        showDialog(R.string.text_dialog_waiting, false);
        DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getUid();
        // The tag must match the "get_person_detail" check in onSuccess, or the response is
        // ignored.
        ApiRequest.getPersonDetail(this, uid, 0, this, "get_person_detail");
    }

    private void bindDetail(JSONObject responseJson) {
        Logger.info("PersonDetailActivity", "JSON Result--->" + responseJson.toString());
        // When the "info" key is absent, opt gives null and String.valueOf turns it into the text
        // "null". Gson reads that as null, so none of the bindings below run.
        otherInfo = new GsonBuilder().serializeNulls().create()
                .fromJson(String.valueOf(responseJson.opt("info")), new TypeToken<PesonOtherInfoModel>() {
                }.getType());
        userModel = otherInfo == null ? null
                : DatabaseHelper.getInstance().getCmContactsTable().getContact(otherInfo.getUid());
        if (otherInfo != null) {
            UserModel user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            boolean isMember = false;
            // The person counts as a member only when they have an account and share the current
            // user's company id.
            if (!TextUtils.isEmpty(otherInfo.getAccount())
                    && otherInfo.getCompanyid() == user.getCompanyid()) {
                isMember = true;
            }

            // Only in this branch is phoneView assigned, so outside it the phone text below is
            // never set.
            if (1 == from || 2 == from || isMember) {
                findViewById(R.id.line_top).setVisibility(View.VISIBLE);
                findViewById(R.id.engineer_need).setVisibility(View.VISIBLE);
                findViewById(R.id.lyt_person_detail_phone).setVisibility(View.VISIBLE);

                // This test uses the uid from the intent, while the row filling below uses the uid
                // returned by the server.
                if (this.uid >= 1000000) {
                    findViewById(R.id.view_bottom_line_phone).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_bottom_line_phone).setVisibility(View.VISIBLE);
                }

                phoneView = (TextView) findViewById(R.id.phone_value_tv);
                phoneView.setOnClickListener(this);
            }

            nameView.setText(otherInfo.getName());
            idView.setText(getString(R.string.text_user_id, otherInfo.getUid()));
            ImageLoader.getInstance().loadCircleImage(otherInfo.getAv(), avatarView, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            if (null != phoneView) {
                phoneView.setText(otherInfo.getAccount());
            }

            // For ids below 1000000, the level, email and signature rows are filled, and the
            // department row stays visible only for company members.
            if (otherInfo.getUid() < 1000000) {
                levelView.setText(otherInfo.getLevelname());
                emailView.setText(otherInfo.getEmail());
                autographView.setText(otherInfo.getAutograph());
                if (!isMember) {
                    findViewById(R.id.lyt_person_detail_department).setVisibility(View.GONE);
                } else {
                    departmentView.setText(otherInfo.getDepartment_name());
                }
            } else {
                // initViews relabeled this row's title for these ids, so it shows the level name
                // here instead of a department.
                departmentView.setText(otherInfo.getLevelname());
            }

            companyNameView.setText(otherInfo.getCompanyname());
            isFriend = otherInfo.getIs_friend() == 1;

            // Runs again now that isFriend reflects the server's is_friend value.
            refreshActions();
        }
    }

    private void initViews() {
        setPrintsTitle(R.string.text_person_detail_title);
        contactPhoneView = (ImageView) findViewById(R.id.contact_phone_iv);
        contactPhoneView.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.user_icon_iv);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.user_name_tv);
        idView = (TextView) findViewById(R.id.user_id_tv);
        levelView = (TextView) findViewById(R.id.work_title_name_tv);

        emailView = (TextView) findViewById(R.id.email_name_tv);
        autographView = (TextView) findViewById(R.id.autograph_name_tv);

        companyNameView = (TextView) findViewById(R.id.work_company_name_name_tv);
        departmentView = (TextView) findViewById(R.id.user_company_department_name_tv);
        workWhatView = (TextView) findViewById(R.id.work_what_name_tv);
        addButton = (Button) findViewById(R.id.add_btn);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendMsgLayout = findViewById(R.id.send_msg_ll);
        sendBigButton = (Button) findViewById(R.id.send_btn_big);
        sendBigButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        findViewById(R.id.back_layout).setOnClickListener(this);
        // Runs before any detail has arrived, so the screen first shows the non-friend layout.
        refreshActions();

        // ids from 1000000 up have no title, email or signature rows
        if (this.uid >= 1000000) {
            findViewById(R.id.lyt_person_detail_title).setVisibility(View.GONE);
            findViewById(R.id.lyt_person_detail_email).setVisibility(View.GONE);
            findViewById(R.id.lyt_person_detail_autograph).setVisibility(View.GONE);
            findViewById(R.id.line_top).setVisibility(View.GONE);
            findViewById(R.id.engineer_need).setVisibility(View.GONE);
            TextView tv = (TextView) findViewById(R.id.user_company_department_name_title_tv);
            tv.setText(R.string.text_level_sub);
        }
    }

    private void refreshActions() {
        // A friend gets the "more" button and the single large send button. A non-friend gets the
        // next-step layout hidden and the row holding the add and send buttons.
        if (isFriend) {
            setNextButton_Button(R.string.text_more, this);
            sendMsgLayout.setVisibility(View.GONE);
            sendBigButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.next_step_layout).setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.VISIBLE);
            sendBigButton.setVisibility(View.GONE);
        }

        // Viewing one's own profile hides both send controls, whatever isFriend decided.
        if (uid == DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getUid()) {
            sendMsgLayout.setVisibility(View.GONE);
            sendBigButton.setVisibility(View.GONE);
        }

        // Applied last, so in edit mode the edit label replaces the "more" label set above.
        if (editMode == 1) {
            setNextButton_Button(R.string.text_edit, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon_iv:
                // The tap is ignored until the detail has loaded.
                if (otherInfo == null) {
                    return;
                }
                String avatarUrl = otherInfo.getAv();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ArrayList<ImageParamObject> imageUrls = new ArrayList<ImageParamObject>();
                    ImageParamObject object = new ImageParamObject();
                    object.setUrl(avatarUrl);
                    // The viewer gets the URL, the avatar's on-screen position and its size, as a
                    // one-item list opened at index 0.
                    int[] location = new int[2];
                    avatarView.getLocationOnScreen(location);
                    object.setLeft(location[0]);
                    object.setTop(location[1]);
                    object.setWidth(avatarView.getWidth());
                    object.setHeight(avatarView.getHeight());
                    imageUrls.add(object);
                    ActivityNavigator.openImageViewer(this, getString(R.string.text_view_image), imageUrls, 0, true);
                }
                break;

            case R.id.contact_phone_iv:
                if (otherInfo != null) {
                    PhoneCallUtils.callPhoneWithReport(this, otherInfo.getName(), otherInfo.getAccount());
                }
                break;

            case R.id.add_btn:
                showDialog(R.string.text_dialog_waiting, false);
                // Sends the single uid. The "add_person" tag makes onSuccess flip isFriend and
                // refresh the buttons.
                ApiRequest.addPersons(this, 0, new int[]{uid}, this, "add_person");
                break;

            case R.id.back_layout:
                finish();
                break;

            case R.id.next_step_layout:
                if (editMode == 1) {
                    if (otherInfo == null) {
                        break;
                    }
                    // Copies the six profile fields the edit screen receives through the
                    // "extra_user_model" extra.
                    UserModel user = new UserModel();
                    user.setUid(otherInfo.getUid());
                    user.setLevel(otherInfo.getLevel());
                    user.setAv(otherInfo.getAv());
                    user.setName(otherInfo.getName());
                    user.setCompanyname(otherInfo.getCompanyname());
                    user.setLevelname(otherInfo.getLevelname());
                    Intent intent = new Intent(this, EditContactActivity.class);
                    intent.putExtra("extra_user_model", user);
                    startActivity(intent);
                } else {
                    // Started for result with code 100, so a delete on that screen makes
                    // onActivityResult reload this profile.
                    Intent intent = new Intent(this, PersonDetailMoreActivity.class);
                    intent.putExtra("key_sid", uid);
                    startActivityForResult(intent, 100);
                }
                break;

            case R.id.send_btn:
            case R.id.send_btn_big:
                // The name comes from the view, so before the detail loads it is whatever text the
                // layout holds.
                ActivityNavigator.openChatByRecvInfoFromContext(this, uid, 0, 0, 0, nameView.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        // The waiting dialog is closed for every response. A non-zero code closes it and does
        // nothing more.
        closeDialog();
        if (code == 0) {
            if ("get_person_detail".equals(tag)) {
                bindDetail(jsonObject);
            } else if ("add_person".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_person_add_friend_ok);
                isFriend = true;
                refreshActions();
            } else if ("delete_person".equals(tag)) {
            }
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }
}
