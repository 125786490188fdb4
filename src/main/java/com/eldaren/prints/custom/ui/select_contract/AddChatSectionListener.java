/*
 * Forwards each letter that a SideBar reports to the owning activity's scrollFriendsToSection, so
 * touching a letter scrolls that activity's friends list.
 */
package com.eldaren.prints.custom.ui.select_contract;

import com.eldaren.prints.custom.ui.view.SideBar;

final class AddChatSectionListener implements SideBar.LetterChangeListener {
    private final AddChatContractActivity activity;

    private AddChatSectionListener(AddChatContractActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory, typed as the listener
     * interface.
     */
    public static SideBar.LetterChangeListener create(AddChatContractActivity activity) {
        return new AddChatSectionListener(activity);
    }

    @Override
    public void onLetterChanged(String s) {
        this.activity.scrollFriendsToSection(s);
    }
}
