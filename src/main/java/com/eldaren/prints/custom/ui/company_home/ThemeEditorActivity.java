/*
 * Edits one theme's present flag through a switch and opens a further edit screen for the theme.
 * initData copies the set_next_box, theme_id and commiunty_id extras into fields, and it sets the
 * switch before attaching onSwitchChanged, so the starting state is never sent to the server.
 * Switching on asks for confirmation in a ConfirmDialog; confirming flips setNextBox and sends
 * requestPresentTheme. Switching off from 1 sends 0 at once. onError flips setNextBox back, and a
 * RESULT_OK from the child edit screen is passed back to the caller.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.SwitchButton;

import org.json.JSONObject;

public class ThemeEditorActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance after a newer one was created leaves the newer reference in
     * place.
     */
    public static ThemeEditorActivity instance = null;
    private ConfirmDialog dialog;

    private SwitchButton switchButton;
    /**
     * 是否展示 0:否 1:是
     */
    private int setNextBox;

    // 主题ID
    private int themeId;

    private int communityId;

    private void initViews() {
        setPrintsTitle(R.string.text_company_home_edit_theme);
        findViewById(R.id.back_layout).setOnClickListener(this);

        TextView tv_edit_time = (TextView) findViewById(R.id.btn_theme_edit_time);
        switchButton = (SwitchButton) findViewById(R.id.no_disturb_switch);

        tv_edit_time.setOnClickListener(this);
    }

    /**
     * Only a switch-on opens the dialog, and nothing is sent until confirm. A switch-off sends 0
     * only when the stored value was 1, so turning off a switch that was never confirmed sends no
     * request.
     */
    final void onSwitchChanged(final CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showThemeDialog();
        } else {
            if (setNextBox == 1) {
                setNextBox = 0;
                ApiRequest.requestPresentTheme(this, setNextBox, themeId,
                        this, "get_theme_edit_set_now");
            } else {
                setNextBox = 0;
            }
        }

    }

    private void initData() {
        Intent intent = getIntent();
        setNextBox = intent.getIntExtra("set_next_box", 0);
        themeId = intent.getIntExtra("theme_id", 0);
        // The key is read with this spelling, and ThemeInfoActivity puts it under the same
        // spelling.
        communityId = intent.getIntExtra("commiunty_id", 0);

        if (setNextBox == 1) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        switchButton.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    /** 对话框上确认按钮处理方法 */
    final void onConfirmClick(View view) {
        try {
            if (setNextBox == 1) {
                setNextBox = 0;
                switchButton.setChecked(false);
            } else {
                setNextBox = 1;
                switchButton.setChecked(true);
            }
            ApiRequest.requestPresentTheme(this, setNextBox, themeId,
                    this, "get_theme_edit_set_now");
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 对话框上取消按钮处理方法 */
    final void onCancelClick(View view) {
        try {
            // Puts the switch back to the stored value. Example: the stored value is 0 and the
            // user switched on, so the switch goes back off; if that change reaches
            // onSwitchChanged, setNextBox is 0 and no request is sent.
            if (setNextBox==1){
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showThemeDialog() {
        if (dialog == null) {
            dialog = ConfirmDialog.create((Context) this);
        }
        dialog.setTitleText(R.string.text_set_theme_now)
                .setMessageText(R.string.text_dialog_commit_theme_status)
                .setCancelListener(this::onCancelClick)
                .setConfirmListener(this::onConfirmClick);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 is the ThemeEditActivity opened in onClick, and only its RESULT_OK
                    // makes this screen report RESULT_OK. ThemeInfoActivity answers that by
                    // reloading from page 0. Leaving through back_layout sets no result.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.btn_theme_edit_time:
                Intent intent = new Intent(ThemeEditorActivity.this, ThemeEditActivity.class);
                intent.putExtra("theme_id", themeId);
                // Sent under community_id, unlike the commiunty_id key this screen reads.
                intent.putExtra("community_id", communityId);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_editor);
        instance = this;
        initViews();
        initData();
    }

    @Override
    public void onSuccess(JSONObject response, int state, String message, String requestTag) {
        // setNextBox already holds the value that was sent, so the switch is left as it stands.
        closeDialog();
    }

    @Override
    public void onError() {
        // The flip below gives the value from before the request, because each requestPresentTheme
        // call here is made right after setNextBox changed to the opposite value.
        closeDialog();
        // The update was not saved, so restore the previous value without re-triggering the listener.
        setNextBox = setNextBox == 1 ? 0 : 1;
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(setNextBox == 1);
        switchButton.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
