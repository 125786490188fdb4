/*
 * Click listener tied to one ConfirmDialog: a click calls OrderSetActivity.onWorkUpdateConfirmed
 * with that dialog and the clicked view.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

final class OrderSetWorkUpdateClickListener implements View.OnClickListener{

    private final OrderSetActivity activity ;

    /**
     * Captured at creation, so the handler gets this dialog instance even though the click event
     * carries only a view.
     */
    private final ConfirmDialog dialog ;

    private OrderSetWorkUpdateClickListener(OrderSetActivity activity ,ConfirmDialog dialog) {   this.activity = activity ; this.dialog = dialog ;  }

    public static View.OnClickListener create (OrderSetActivity activity,ConfirmDialog dialog){

        return new OrderSetWorkUpdateClickListener(activity ,dialog) ;
    }

    @Override
    public void onClick(View view) {

        activity.onWorkUpdateConfirmed(dialog ,view);
    }
}
