/*
 * Binds an invite model and a flag to a click, so a tap calls MainActivity's openInviteDetail with
 * both and the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.eldaren.prints.custom.models.InviteModel;

final class MainInviteClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final InviteModel model;
    /**
     * Passed through untouched; its meaning is decided inside openInviteDetail.
     */
    private final boolean flag;

    private MainInviteClickListener(MainActivity activity, InviteModel model, boolean flag) {
        this.activity = activity;
        this.model = model;
        this.flag = flag;
    }

    public static View.OnClickListener create(MainActivity activity, InviteModel model, boolean flag) {
        return new MainInviteClickListener(activity, model, flag);
    }

    @Override
    public void onClick(View view) {
        activity.openInviteDetail(model, flag, view);
    }
}
