/*
 * Passes scroll changes from an observable scroll view to the contacts list activity, forwarding
 * the view and all four position arguments in the same order.
 */
package com.eldaren.prints.custom.ui.personservice;

import com.eldaren.prints.custom.ui.view.ObservableScrollView;

final class ContactsScrollListener implements ObservableScrollView.OnScrollListener {
    private final ContactsListActivity1 activity;

    private ContactsScrollListener(ContactsListActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Each listener is bound to one activity instance; the private constructor makes this factory
     * the only way to create it.
     */
    public static ObservableScrollView.OnScrollListener create(ContactsListActivity1 activity) {
        return new ContactsScrollListener(activity);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int pl, int pt) {
        this.activity.onScrollChanged(scrollView, l, t, pl, pt);
    }
}
