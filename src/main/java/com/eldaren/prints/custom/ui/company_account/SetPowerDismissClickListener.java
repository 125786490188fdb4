/*
 * Negative-button listener for the SetPowerActivity confirm dialog; each click calls dismissDialog
 * on the activity it was created for, passing the clicked view.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

final class SetPowerDismissClickListener implements View.OnClickListener {

    private final SetPowerActivity activity;

    private SetPowerDismissClickListener(SetPowerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SetPowerActivity activity) {
        return new SetPowerDismissClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog(view);
    }

}
