/*
 * Sends a tap on the next control to the activity's submitAuthInfo, passing the tapped view along.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class CompanyAuthAddressNextClickListener implements View.OnClickListener {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressNextClickListener(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressNextClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Holds no state besides the activity, so one instance can serve any view.
        activity.submitAuthInfo(view);
    }
}
