/*
 * Relays side bar letter changes to the activity's scrollToSection along with a captured ListView.
 * This lets one activity method scroll whichever list this instance was built for.
 */
package com.eldaren.prints.custom.ui;

import android.widget.ListView;

import com.eldaren.prints.custom.ui.view.SideBar;

final class ChooseSideBarListener implements SideBar.LetterChangeListener {
    private final ChooseActivity activity;
    /**
     * Fixed at creation, so separate lists need separate listener instances.
     */
    private final ListView listView;

    private ChooseSideBarListener(ChooseActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public static SideBar.LetterChangeListener create(ChooseActivity activity, ListView listView) {
        return new ChooseSideBarListener(activity, listView);
    }

    @Override
    public void onLetterChanged(String letter) {
        activity.scrollToSection(listView, letter);
    }
}
