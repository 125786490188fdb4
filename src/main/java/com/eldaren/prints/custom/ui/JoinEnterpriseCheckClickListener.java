/*
 * Binds a row position to a click, so a tap calls the activity's submitCheck with that position
 * and the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class JoinEnterpriseCheckClickListener implements View.OnClickListener {
    private final JoinEnterpriseCheckActivity activity;
    /**
     * Stored at creation and never updated, so each row needs its own listener instance.
     */
    private final int position;

    private JoinEnterpriseCheckClickListener(JoinEnterpriseCheckActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(JoinEnterpriseCheckActivity activity, int position) {
        return new JoinEnterpriseCheckClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.submitCheck(position, view);
    }
}
