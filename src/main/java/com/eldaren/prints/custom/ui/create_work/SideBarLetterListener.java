/*
 * Forwards each letter string that the SideBar reports to ChoosePersonActivity.scrollToSection,
 * unchanged. The constructor is private, so the static create method is the only way to obtain
 * one.
 */
package com.eldaren.prints.custom.ui.create_work;

import com.eldaren.prints.custom.ui.view.SideBar;

final class SideBarLetterListener implements SideBar.LetterChangeListener {
    private final ChoosePersonActivity activity;

    private SideBarLetterListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(ChoosePersonActivity activity) {
        return new SideBarLetterListener(activity);
    }

    @Override
    public void onLetterChanged(String s) {
        activity.scrollToSection(s);
    }
}
