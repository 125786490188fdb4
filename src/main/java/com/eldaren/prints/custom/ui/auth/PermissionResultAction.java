/*
 * A permission callback that casts the emitted value to Boolean and passes it to the fragment,
 * which opens the image picker when access is granted and shows a dialog when it is not.
 */
package com.eldaren.prints.custom.ui.auth;

import rx.functions.Action1;

final class PermissionResultAction implements Action1 {
    private final QuickAuthFragment fragment;

    private PermissionResultAction(QuickAuthFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(QuickAuthFragment fragment) {
        return new PermissionResultAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.handlePermissionResult((Boolean) o);
    }
}
