/*
 * Pairs a prebuilt Intent with a click. A tap on the guide view calls the activity's onGuideClick
 * with that Intent and the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.view.View;

final class BaseGuideClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    /**
     * Captured at creation; the same Intent instance goes out on every click.
     */
    private final Intent intent;

    private BaseGuideClickListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static View.OnClickListener create(BaseActivity activity, Intent intent) {
        return new BaseGuideClickListener(activity, intent);
    }

    @Override
    public void onClick(View view) {
        activity.onGuideClick(intent, view);
    }
}
