/*
 * Forwards a click to CommunityInfoActivity.onApplyClick together with a position fixed when the
 * listener is built, so one instance serves one row; create is the only way in.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class CommunityInfoPositionClickListener implements View.OnClickListener {
    private final CommunityInfoActivity activity;
    /**
     * Captured once at creation, so later changes to the activity's data do not move it.
     */
    private final int position;

    private CommunityInfoPositionClickListener(CommunityInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(CommunityInfoActivity activity, int position) {
        return new CommunityInfoPositionClickListener(activity, position);
    }

    @Override
    public void onClick(View v) {
        this.activity.onApplyClick(this.position, v);
    }
}
