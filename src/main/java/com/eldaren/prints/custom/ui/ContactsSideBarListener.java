/*
 * Relays side bar letter changes to the contacts activity, whose scrollToSection moves its list to
 * that section.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.ui.view.SideBar;

final class ContactsSideBarListener implements SideBar.LetterChangeListener {
    private final ContactsActivity activity;

    private ContactsSideBarListener(ContactsActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(ContactsActivity activity) {
        return new ContactsSideBarListener(activity);
    }

    @Override
    public void onLetterChanged(String letter) {
        // The letter string arrives here unchanged from the side bar.
        activity.scrollToSection(letter);
    }
}
