/*
 * Blocks the user behind a prompt screen: swipe-back and the header back button are turned off,
 * and a single button opens CompanyAuthActivity. A successful result for request code 1 starts
 * MainActivity and closes this prompt. The back key never simply closes the page: the first press
 * arms an exit and shows a toast, and a second press while armed closes the task's activities.
 */
package com.eldaren.prints.custom.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.auth.CompanyAuthActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "user_auth_state" extra, and 0 when that extra is absent.
     */
    private int authState;
    /**
     * volatile because the Timer's background thread clears this flag while key events read it on
     * the main thread.
     */
    private volatile boolean exitPending;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // finish follows the start so that the prompt does not stay in the back stack under
        // MainActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent(PromptActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        hideBackLayout();

        findViewById(R.id.fill_in_info_btn).setOnClickListener(this);

        authState = getIntent().getIntExtra("user_auth_state", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fill_in_info_btn:
                Intent intent = new Intent(this, CompanyAuthActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // Back must be pressed twice within three seconds to leave the app
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the second press, finishAffinity closes this activity and the ones below it in
            // the same task. If it throws, only this activity is finished.
            if (exitPending) {
                exitPending = false;
                try {
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                exitPending = true;
                // Each first press creates a new Timer, which clears the flag 3000 ms later on its
                // own thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3 * 1000);
                ToastUtils.showToast("按两下退出印刷君");
            }
        }
        // Back is consumed here; other keys get default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
