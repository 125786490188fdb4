package com.eldaren.prints.custom.ui;

import android.view.View;

import com.a.a.a;


/**
 * Carries a boolean fixed at creation and passes it first to onStatusDialogItemClick, followed by
 * the dialog, item, view and position as received.
 */
final class TroubleDetailItemCallback implements com.a.a.m {
    private final TroubleDetailActivity activity;
    private final boolean flag;

    private TroubleDetailItemCallback(TroubleDetailActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static com.a.a.m create(TroubleDetailActivity activity, boolean flag) {
        return new TroubleDetailItemCallback(activity, flag);
    }

    @Override
    public void a(a dialog, Object item, View view, int position) {
        activity.onStatusDialogItemClick(flag, dialog, item, view, position);
    }
}
