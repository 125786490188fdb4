/*
 * Passes a bottom-dialog item click on to TroubleListFragment.onDialogItemClick, together with the
 * isFinished flag captured when the dialog was built.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class StatusDialogCallback implements com.orhanobut.dialogplus.OnItemClickListener {

    private final TroubleListFragment owner;
    /**
     * Decides which pair of status codes the chosen row maps to.
     */
    private final boolean isFinished;

    private StatusDialogCallback(TroubleListFragment owner, boolean isFinished) {
        this.owner = owner;
        this.isFinished = isFinished;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener create(TroubleListFragment owner, boolean isFinished) {
        return new StatusDialogCallback(owner, isFinished);
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int which) {
        owner.onDialogItemClick(isFinished, dialog, item, view, which);
    }
}
