package com.eldaren.prints.custom.ui;

import android.view.View;

/**
 * A click runs returnToMainAfterJoined with the clicked view. The listener captures only the
 * activity and keeps no other state.
 */
final class CompanyAuthAddressJoinedReturnClickListener implements View.OnClickListener {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressJoinedReturnClickListener(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressJoinedReturnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.returnToMainAfterJoined(view);
    }
}
