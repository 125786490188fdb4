package com.eldaren.prints.custom.ui;

import android.view.View;

/**
 * A click runs returnToMainAfterAuthing with the clicked view. Nothing but the activity is
 * captured, so instances hold no per-click data.
 */
final class CompanyAuthAddressAuthingReturnClickListener implements View.OnClickListener {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressAuthingReturnClickListener(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressAuthingReturnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.returnToMainAfterAuthing(view);
    }
}
