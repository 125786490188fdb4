/*
 * Relays RadioGroup checked-changes to onTroubleTypeChecked on the ReportTroubleActivity given to
 * create, passing the group and checked id as received. It matches ReportTroubleCheckListener but
 * calls a different activity method.
 */
package com.eldaren.prints.custom.ui;

import android.widget.RadioGroup;


final class ReportTroubleRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final ReportTroubleActivity activity;

    private ReportTroubleRadioListener(ReportTroubleActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(ReportTroubleActivity activity) {
        return new ReportTroubleRadioListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onTroubleTypeChecked(group, checkedId);
    }
}
