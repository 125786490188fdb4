/*
 * Forwards DialogPlus item clicks to onStatusDialogItemClick on TroubleDetailActivity, placing the
 * flag captured at create ahead of the dialog, item, view and position.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;


final class TroubleDetailItemCallback implements com.orhanobut.dialogplus.OnItemClickListener {
    private final TroubleDetailActivity activity;
    /**
     * Set once at create and passed unchanged on every click; getting the other value needs a
     * separate instance.
     */
    private final boolean flag;

    private TroubleDetailItemCallback(TroubleDetailActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener create(TroubleDetailActivity activity, boolean flag) {
        return new TroubleDetailItemCallback(activity, flag);
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        activity.onStatusDialogItemClick(flag, dialog, item, view, position);
    }
}
