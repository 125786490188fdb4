/*
 * Shows one invitation passed in the intent and lets the user accept or refuse it, reporting the
 * choice to the server. onCreate reads the InviteModel and sets the title and the info block's
 * visibility by invite type. showInvite then fills the rows. For type 1, updateInviteState shows
 * either the accept and refuse buttons or a single state button, depending on the invite's status.
 * Replies arrive in onSuccess keyed by tag, and most paths end by refreshing user info and
 * clearing the invite cached in AppPrefs when its vid matches. The back key is swallowed, so the
 * screen is left through these buttons.
 */
package com.eldaren.prints.custom.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.models.InviteModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteDetailActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    /**
     * Invite from the intent. Its vid keys each status request and the cache check.
     */
    private InviteModel invite;
    private ImageView avatarIv;
    private TextView phoneTv;
    private TextView nameTv;
    private TextView companyTv;
    private TextView levelTv;

    private TextView infoTv;
    private View acceptContainer;
    private View stateContainer;
    private Button stateButton;

    /**
     * Removes the invite stored in AppPrefs only when its vid equals the shown invite's, so a
     * different cached invite is kept.
     */
    private void clearCachedInvite() {
        InviteModel cachedInviteModel = AppPrefs.getInviteModel();
        if (cachedInviteModel != null) {
            if (cachedInviteModel.getVid() == invite.getVid()) {
                AppPrefs.clearInviteModel();
            }
        }
    }

    /**
     * Status 0 shows the accept and refuse buttons, while 1, 2 and 3 hide them and show the state
     * button with accepted, refused or OK text. Status 3 also overwrites the info line set just
     * above. Any other value sets only the info line and leaves both containers as they were.
     */
    private void updateInviteState(int status, String companyName) {
        infoTv.setText(getString(R.string.text_invite_info, companyName));
        switch (status) {
            case 0://未处理
                acceptContainer.setVisibility(View.VISIBLE);
                stateContainer.setVisibility(View.GONE);
                break;
            case 1://已接受
                stateContainer.setVisibility(View.VISIBLE);
                acceptContainer.setVisibility(View.GONE);
                stateButton.setText(R.string.text_accepted);
                break;
            case 2://已拒绝
                stateContainer.setVisibility(View.VISIBLE);
                acceptContainer.setVisibility(View.GONE);
                stateButton.setText(R.string.text_refused);
                break;
            case 3://已添加
                stateContainer.setVisibility(View.VISIBLE);
                acceptContainer.setVisibility(View.GONE);
                infoTv.setText(R.string.text_added);
                stateButton.setText(R.string.text_ok);
                break;
        }
    }

    private void showInvite(InviteModel inviteModel) {
        if (inviteModel != null) {
            String avatarUrl = inviteModel.getAv();
            ImageLoader.getInstance().loadCircleImage(avatarUrl, avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            phoneTv.setText(inviteModel.getPhone());
            levelTv.setText(inviteModel.getLevelname());
            String companyName = inviteModel.getCname();
            companyName = TextUtils.isEmpty(companyName) ? "" : companyName;
            companyTv.setText(companyName);
            nameTv.setText(inviteModel.getName());
            // Only type 1 invites get the status block; other types show the person rows alone.
            switch (inviteModel.getType()) {
                case 1:
                    updateInviteState(inviteModel.getStatus(), companyName);
                    break;
            }
        }
    }

    /**
     * finishAffinity in onClick needs API level 16, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The state button asks for user info, whose reply finishes this screen, and drops the
            // cached invite straight away.
            case R.id.invite_state_tv:
                ApiRequest.requestUserInfo(this, this, "get_user_info");
                clearCachedInvite();
                break;
            case R.id.refuse_btn:
                // Refusing sends status 2 and closes the screen without waiting for the reply.
                ApiRequest.requestInviteStatus(this, invite.getVid(), 2, this, "invite_status");
                finish();
                break;
            case R.id.accept_btn:
                // Accepting sends status 1, opens MainActivity, and finishAffinity closes this
                // activity and those below it with the same affinity, so the user lands on the
                // main screen.
                ApiRequest.requestInviteStatus(this, invite.getVid(), 1, this, "invite_status");
                Intent intent = new Intent(InviteDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail_layout);

        Intent intent = getIntent();
        if (intent != null) {
            invite = (InviteModel) intent.getSerializableExtra("extra_invite_model");
        }

        // Without the extra the screen shows a toast and closes before any view is bound.
        if (invite == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            return;
        }

        // The title bar back button is hidden, in line with the back key being swallowed in
        // onKeyDown.
        this.hideBackLayout();

        avatarIv = (ImageView) findViewById(R.id.user_icon_iv);
        phoneTv = (TextView) findViewById(R.id.tel_tv);
        nameTv = (TextView) findViewById(R.id.user_name_tv);
        companyTv = (TextView) findViewById(R.id.company_name_tv);
        levelTv = (TextView) findViewById(R.id.level_tv);

        View infoContainer = findViewById(R.id.invited_info_container);
        infoTv = (TextView) findViewById(R.id.invited_info_tv);
        acceptContainer = findViewById(R.id.choose_accept_container);
        findViewById(R.id.refuse_btn).setOnClickListener(this);
        findViewById(R.id.accept_btn).setOnClickListener(this);

        stateContainer = findViewById(R.id.invite_state_container);
        stateButton = (Button) findViewById(R.id.invite_state_tv);
        stateButton.setOnClickListener(this);

        // Type 0 hides the invited info block and type 1 shows it; any other type keeps the
        // layout's visibility and sets no title.
        switch (invite.getType()) {
            case 0:
                setPrintsTitle(R.string.text_invite_detail_title);
                infoContainer.setVisibility(View.GONE);
                break;
            case 1:
                setPrintsTitle(R.string.text_choose_accept_title);
                infoContainer.setVisibility(View.VISIBLE);
                break;
        }

        showInvite(invite);
    }

    /**
     * Failures are dropped: no waiting dialog is open to close and no message is shown.
     */
    @Override
    public void onError() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                /* 屏蔽返回键 */
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSuccess(JSONObject response, int code, String jsonString, String tag) {
        if (code == 0) {
            // Every successful reply, whatever its tag, also asks the server to hide this invite,
            // passing no callback.
            ApiRequest.requestHideInvite(this, invite.getVid(), invite.getType(), null, "hide_invite");
            switch (tag) {
                case "get_user_info":
                    // The user info reply ends each path, so it closes the screen.
                    finish();
                    break;
                case "invite_status":
                    try {
                        // Status 1 starts a second user info request with its own callback, which
                        // on code 0 sends the action_func_data_updated broadcast and posts
                        // MessageEvent 14. Status 2 only shows a toast.
                        int status = response.getInt("status");
                        switch (status) {
                            case 1:
                                ApiRequest.requestUserInfo(this, new ApiClient.ResponseCallback() {
                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject response, int code, String jsonString, String tag) {
                                        if (code == 0) {
                                            MyApplication.getInstance().sendBroadcast(new Intent("action_func_data_updated"));
                                            EventBus.getDefault().post(new MessageEvent(14));
                                        }
                                    }
                                }, "tag");
                                ToastUtils.showToastRes(R.string.text_accepted);
                                break;
                            case 2:
                                ToastUtils.showToastRes(R.string.text_refused);
                                break;
                        }

                        // Runs for any status read from the reply, but is skipped when reading
                        // status throws.
                        clearCachedInvite();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent whether or not status was read; its reply reaches the get_user_info
                    // case above and finishes the screen.
                    ApiRequest.requestUserInfo(this, this, "get_user_info");
                    break;
                case "get_invite_detail":
                    break;
            }
        } else {
            // Any failed reply clears the cached invite, and any but a user info reply fetches
            // user info again. Code -4 also shows a toast.
            if (code == -4)
                ToastUtils.showToastRes(R.string.text_aledy_have_comany);
            clearCachedInvite();
            // A failed user info reply would land here again, so it is not re-sent, which stops
            // the request from repeating.
            if (!"get_user_info".equals(tag))
                ApiRequest.requestUserInfo(this, this, "get_user_info");
        }
    }
}
