/*
 * Relays letter changes from the alphabet side bar to the contact chooser, whose scrollToSection
 * moves its list to that letter.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.ui.view.SideBar;

final class ChooseContactSideBarListener implements SideBar.LetterChangeListener {
    private final ChooseContactActivity activity;

    private ChooseContactSideBarListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(ChooseContactActivity activity) {
        return new ChooseContactSideBarListener(activity);
    }

    @Override
    public void onLetterChanged(String letter) {
        // The letter is passed on exactly as the side bar reports it.
        activity.scrollToSection(letter);
    }
}
