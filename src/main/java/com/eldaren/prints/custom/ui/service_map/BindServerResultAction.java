/*
 * Adapts an RxJava Action1 so each emitted value is cast to Boolean and handed to
 * BindServerActivity.handleContactPermission.
 */
package com.eldaren.prints.custom.ui.service_map;

import rx.functions.Action1;

final class BindServerResultAction implements Action1 {
    private final BindServerActivity activity;

    private BindServerResultAction(BindServerActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BindServerActivity activity) {
        return new BindServerResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // A value that is not a Boolean throws ClassCastException here.
        activity.handleContactPermission((Boolean) arg);
    }
}
