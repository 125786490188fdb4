/*
 * Turns a click into a call to deleteImage on AddProductIntroductionActivity with the position
 * captured by create. Because that position is a copied int, later changes elsewhere do not alter
 * it.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the delete dialog for the image at the position fixed at creation.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    private final AddProductIntroductionActivity activity;
    private final int pos;

    private DeleteConfirmListener(AddProductIntroductionActivity activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    public static View.OnClickListener create(AddProductIntroductionActivity activity, int pos) {
        return new DeleteConfirmListener(activity, pos);
    }

    @Override
    public void onClick(View v) {
        activity.deleteImage(pos, v);
    }
}
