/*
 * Adapts a view click to SetProgressActivity.onSubmitClick and passes the clicked view through
 * unchanged. The constructor is private, so instances can only come from the static create method.
 */
package com.eldaren.prints.custom.ui.create_work;

import android.view.View;

final class SetProgressClickListener implements View.OnClickListener {
    private final SetProgressActivity activity;

    private SetProgressClickListener(SetProgressActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SetProgressActivity activity) {
        return new SetProgressClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick(v);
    }
}
