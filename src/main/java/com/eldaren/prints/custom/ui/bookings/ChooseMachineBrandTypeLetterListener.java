/*
 * Side-bar letter listener bound to one activity when create builds it; each letter the SideBar
 * reports is passed straight to that activity's scrollToSection method, which moves the list to
 * that section.
 */
package com.eldaren.prints.custom.ui.bookings;

import com.eldaren.prints.custom.ui.view.SideBar;

final class ChooseMachineBrandTypeLetterListener implements SideBar.LetterChangeListener {

    private final ChooseMachineBrandTypeActivity activity;

    private ChooseMachineBrandTypeLetterListener(ChooseMachineBrandTypeActivity activity) {
        this.activity = activity;
    }

    public static SideBar.LetterChangeListener create(ChooseMachineBrandTypeActivity activity) {
        return new ChooseMachineBrandTypeLetterListener(activity);
    }

    @Override
    public void onLetterChanged(String s) {
        activity.scrollToSection(s);
    }

}
