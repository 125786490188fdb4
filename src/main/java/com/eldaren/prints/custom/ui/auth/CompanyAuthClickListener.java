/*
 * A click listener that holds an invite, a boolean flag and the company auth activity, and on
 * click passes all three, plus the clicked view, to the activity's openInviteDetail. Instances are
 * made through create, because the constructor is private.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

import com.eldaren.prints.custom.models.InviteModel;

final class CompanyAuthClickListener implements View.OnClickListener {
    private final InviteModel model;
    private final boolean flag;
    private final CompanyAuthActivity activity;

    private CompanyAuthClickListener(CompanyAuthActivity activity, InviteModel model, boolean flag) {
        this.activity = activity;
        this.model = model;
        this.flag = flag;
    }

    public static View.OnClickListener create(CompanyAuthActivity activity, InviteModel model, boolean flag) {
        return new CompanyAuthClickListener(activity, model, flag);
    }

    @Override
    public void onClick(View v) {
        activity.openInviteDetail(model, flag, v);
    }
}
