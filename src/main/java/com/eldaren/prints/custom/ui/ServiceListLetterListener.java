/*
 * Connects a SideBar to ServiceListActivity: each letter the SideBar reports through
 * onLetterChanged is passed as it is to scrollToSection on the activity given to create.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.ui.view.SideBar;


final class ServiceListLetterListener implements SideBar.LetterChangeListener {
    private final ServiceListActivity activity;

    private ServiceListLetterListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(ServiceListActivity activity) {
        return new ServiceListLetterListener(activity);
    }

    @Override
    public void onLetterChanged(String letter) {
        activity.scrollToSection(letter);
    }
}
