/*
 * Relays an RxJava Action1 result to AskPriceActivity.onPermissionResult, casting the raw Object
 * argument to Boolean.
 */
package com.eldaren.prints.custom.ui.mall;

import rx.functions.Action1;

final class AskPricePermissionListener implements Action1 {
    private final AskPriceActivity activity;

    private AskPricePermissionListener(AskPriceActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AskPriceActivity activity) {
        return new AskPricePermissionListener(activity);
    }

    @Override
    public void call(Object granted) {
        // Any non-null value that is not a Boolean makes this cast throw ClassCastException.
        activity.onPermissionResult((Boolean) granted);
    }
}
