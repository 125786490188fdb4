package com.eldaren.prints.custom.ui;

import android.view.View;


/**
 * Captures the row position at creation and passes it, with the clicked view, to onAvatarClick. The
 * position is never re-read on click.
 */
final class TroubleSoluClickListener implements View.OnClickListener {
    private final TroubleSoluActivity activity;
    private final int position;

    private TroubleSoluClickListener(TroubleSoluActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(TroubleSoluActivity activity, int position) {
        return new TroubleSoluClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.onAvatarClick(position, view);
    }
}
