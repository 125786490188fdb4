/*
 * Relays each scroll change from ObservableScrollView to ContactsFragment.onScrollChanged, which
 * compares the vertical offset t with the group title height to show or hide the pinned header.
 */
package com.eldaren.prints.custom.ui.fragments;

import com.eldaren.prints.custom.ui.view.ObservableScrollView;

final class ScrollListenerWrapper implements ObservableScrollView.OnScrollListener {
    private final ContactsFragment contactsFragment;

    private ScrollListenerWrapper(ContactsFragment contactsFragment) {
        this.contactsFragment = contactsFragment;
    }

    public static ObservableScrollView.OnScrollListener create(ContactsFragment fragment) {
        return new ScrollListenerWrapper(fragment);
    }

    @Override
    public void onScrollChanged(ObservableScrollView v, int l, int t, int oldl, int oldt) {
        contactsFragment.onScrollChanged(v, l, t, oldl, oldt);
    }
}
