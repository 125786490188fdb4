/*
 * Forwards each emitted value to onContactPermissionResult on the AddContactActivity given to
 * create, after casting it to Boolean; a value of any other type makes call throw
 * ClassCastException.
 */
package com.eldaren.prints.custom.ui;


import rx.functions.Action1;

final class AddContactResultAction implements Action1 {
    private final AddContactActivity activity;

    private AddContactResultAction(AddContactActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AddContactActivity activity) {
        return new AddContactResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onContactPermissionResult((Boolean) arg);
    }
}
