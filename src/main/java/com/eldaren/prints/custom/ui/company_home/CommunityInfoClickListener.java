/*
 * Forwards every click to CommunityInfoActivity.onCompanyHomeClick with the clicked view;
 * instances come only from create, since the constructor is private, and each holds one activity
 * reference.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class CommunityInfoClickListener implements View.OnClickListener {
    private final CommunityInfoActivity activity;

    private CommunityInfoClickListener(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommunityInfoActivity activity) {
        return new CommunityInfoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onCompanyHomeClick(v);
    }
}
