package com.eldaren.prints.custom.ui;

import android.view.View;

/**
 * A click runs dismissErrorDialog with the clicked view. The listener holds only the activity and
 * carries no state between clicks.
 */
final class CompanyAuthAddressDismissErrorClickListener implements View.OnClickListener {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressDismissErrorClickListener(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressDismissErrorClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissErrorDialog(view);
    }
}
