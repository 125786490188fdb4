/*
 * Closes the address-info activity when the user confirms a dialog built through DialogHelper.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.utils.DialogHelper;

final class CompanyAuthFinishCallback implements DialogHelper.ConfirmCallback {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthFinishCallback(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static DialogHelper.ConfirmCallback create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthFinishCallback(activity);
    }

    @Override
    public void onConfirm() {
        // Only this activity is finished; the callback has no other effect.
        activity.finish();
    }
}
