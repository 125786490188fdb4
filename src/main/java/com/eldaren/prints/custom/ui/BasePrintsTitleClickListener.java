/*
 * Ties a title string to a click, so a tap calls the activity's onTitleGuideClick with that title
 * and the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class BasePrintsTitleClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    private final String title;

    private BasePrintsTitleClickListener(BaseActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public static View.OnClickListener create(BaseActivity activity, String title) {
        return new BasePrintsTitleClickListener(activity, title);
    }

    @Override
    public void onClick(View view) {
        // The title comes from creation time, not from the view that was tapped.
        activity.onTitleGuideClick(title, view);
    }
}
