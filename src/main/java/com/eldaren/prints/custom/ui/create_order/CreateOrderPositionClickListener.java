/*
 * Click listener that calls OrderCreateActivity.removeImage with a position fixed at creation plus
 * the clicked view.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

final class CreateOrderPositionClickListener implements View.OnClickListener{

    private final OrderCreateActivity activity ;

    private final int position ;

    private CreateOrderPositionClickListener ( OrderCreateActivity activity , int position) {this.activity = activity ; this.position = position ;}

    /**
     * The index is captured once, so a listener made before the list shifts still reports the old
     * position.
     */
    public static View.OnClickListener create ( OrderCreateActivity activity , int position){

        return new CreateOrderPositionClickListener( activity ,position) ;
    }

    @Override
    public void onClick(View view) {

        activity.removeImage(position ,view);
    }
}
