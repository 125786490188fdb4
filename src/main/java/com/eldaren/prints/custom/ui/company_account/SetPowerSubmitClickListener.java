/*
 * Positive-button listener for the SetPowerActivity confirm dialog; it keeps the JSONArray of
 * changed members built when the dialog was configured and hands it to onSubmitConfirmed on click,
 * which dismisses then submits.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

import org.json.JSONArray;

final class SetPowerSubmitClickListener implements View.OnClickListener {

    private final SetPowerActivity activity;
    private final JSONArray array;

    private SetPowerSubmitClickListener(SetPowerActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    public static View.OnClickListener create(SetPowerActivity activity, JSONArray array) {
        return new SetPowerSubmitClickListener(activity, array);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitConfirmed(array, view);
    }

}
