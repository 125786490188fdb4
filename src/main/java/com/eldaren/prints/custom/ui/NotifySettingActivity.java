/*
 * Shows one switch, read from AppPrefs, for a notification that stays in the notification bar.
 * Each toggle saves the new value and applies it at once, cancelling the notification when off and
 * showing the default one when on.
 */
package com.eldaren.prints.custom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.ui.view.SwitchButton;
import com.eldaren.prints.custom.utils.AppPrefs;

/**
 * 推送设置
 */
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private SwitchButton notifySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        setPrintsTitle(R.string.text_notify_setting);

        findViewById(R.id.back_layout).setOnClickListener(this);
        notifySwitch = (SwitchButton) findViewById(R.id.set_notify_switch);
        notifySwitch.setChecked(AppPrefs.getInstance().isStayNotificationBarShown());
        // The listener is attached after the initial setChecked, so loading the saved value does
        // not write it back or show or cancel a notification.
        notifySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.set_notify_switch:
                AppPrefs.getInstance().setShowStayNotificationBar(isChecked);
                // The preference is saved before the notification is changed, so the stored value
                // matches the switch whichever branch runs.
                if (!isChecked) {
                    NotificationHelper.getInstance().cancelNotification(4106);
                } else {
                    NotificationHelper.getInstance().showDefaultNotification();
                }
                break;
        }
    }
}
