package com.eldaren.prints.custom.ui;

import android.view.View;

/**
 * A click runs returnToMainAfterError with the clicked view. The activity is the only captured
 * value, so nothing else is stored.
 */
final class CompanyAuthAddressErrorReturnClickListener implements View.OnClickListener {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressErrorReturnClickListener(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressErrorReturnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.returnToMainAfterError(view);
    }
}
