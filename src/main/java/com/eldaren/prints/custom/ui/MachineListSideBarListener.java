/*
 * Relays side bar letter changes to the machine list activity so it scrolls to the matching
 * section.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.ui.view.SideBar;

final class MachineListSideBarListener implements SideBar.LetterChangeListener {
    private final MachineListActivity activity;

    private MachineListSideBarListener(MachineListActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(MachineListActivity activity) {
        return new MachineListSideBarListener(activity);
    }

    @Override
    public void onLetterChanged(String letter) {
        // Holds no per-letter state, so one instance serves every letter.
        activity.scrollToSection(letter);
    }
}
