package com.eldaren.prints.custom.ui;

import android.view.View;

import com.a.a.a;
import com.a.a.m;

/**
 * Every callback goes to onPhoneChooserConfirmed with all four arguments unchanged and in the same
 * order.
 */
final class AddContactItemListener implements m {
    private final AddContactActivity activity;

    private AddContactItemListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public static m create(AddContactActivity activity) {
        return new AddContactItemListener(activity);
    }

    @Override
    public void a(a dialog, Object o, View view, int i) {
        activity.onPhoneChooserConfirmed(dialog, o, view, i);
    }
}
