/*
 * Click listener bound to one ConfirmDialog; a click calls OrderDeleteActivity.onConfirm with that
 * dialog and the clicked view, so the activity knows which dialog fired.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

final class OrderDeleteConfirmClickListener implements View.OnClickListener{

    private final OrderDeleteActivity activity ;

    private final ConfirmDialog dialog ;

    private OrderDeleteConfirmClickListener(OrderDeleteActivity activity ,ConfirmDialog dialog) {   this.activity = activity ; this.dialog = dialog ;  }

    public static View.OnClickListener create (OrderDeleteActivity activity, ConfirmDialog dialog){

        return new OrderDeleteConfirmClickListener(activity ,dialog) ;
    }

    @Override
    public void onClick(View view) {

        // Both the dialog and the clicked view go to the activity, which decides what confirming
        // does.
        activity.onConfirm(dialog ,view);
    }
}
