/*
 * Sends every checked-change of a RadioGroup to onImportantTypeChecked on the
 * ReportTroubleActivity passed to create, with the group and checked id unchanged. The constructor
 * is private, so create is the only way to build one.
 */
package com.eldaren.prints.custom.ui;

import android.widget.RadioGroup;


final class ReportTroubleCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final ReportTroubleActivity activity;

    private ReportTroubleCheckListener(ReportTroubleActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(ReportTroubleActivity activity) {
        return new ReportTroubleCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onImportantTypeChecked(group, checkedId);
    }
}
