/*
 * Receives the result of an Rx permission request and hands it to the activity as a Boolean for
 * location handling.
 */
package com.eldaren.prints.custom.ui;

import rx.functions.Action1;

final class CompanyAuthAddressCallback implements Action1 {
    private final CompanyAuthAddressInfoActivity activity;

    private CompanyAuthAddressCallback(CompanyAuthAddressInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CompanyAuthAddressInfoActivity activity) {
        return new CompanyAuthAddressCallback(activity);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 takes Object, so the value is cast here; any non-Boolean value throws
        // ClassCastException.
        activity.handleLocationPermission((Boolean) o);
    }
}
