/*
 * RxJava Action1 callback that casts each emitted value to Boolean and passes it to
 * handlePermissionResult on the activity.
 */
package com.eldaren.prints.custom.ui.create_order;

import rx.functions.Action1;

final class CreateOrderResultCallback implements Action1{

    private final OrderCreateActivity activity ;

    private CreateOrderResultCallback (OrderCreateActivity activity){this.activity = activity ;}

    public static Action1 create (OrderCreateActivity activity){

        return new CreateOrderResultCallback(activity) ;
    }

    @Override
    public void call(Object o) {

        // A non-Boolean emission throws ClassCastException here.
        activity.handlePermissionResult((Boolean)o);
    }
}
