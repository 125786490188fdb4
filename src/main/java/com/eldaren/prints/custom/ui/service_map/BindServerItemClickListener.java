package com.eldaren.prints.custom.ui.service_map;

import android.view.View;

import com.a.a.a;
import com.a.a.m;

/**
 * Adapts BindServerActivity to the m callback by passing every argument unchanged to
 * onPhoneDialogItemSelected.
 */
final class BindServerItemClickListener implements m {
    private final BindServerActivity activity;

    private BindServerItemClickListener(BindServerActivity activity) {
        this.activity = activity;
    }

    public static m create(BindServerActivity activity) {
        return new BindServerItemClickListener(activity);
    }

    @Override
    public void a(a dialog, Object action, View anchor, int position) {
        activity.onPhoneDialogItemSelected(dialog, action, anchor, position);
    }
}
