/*
 * Passes each letter the side bar reports to scrollToSection of the steward screen, which moves
 * the list to that section.
 */
package com.eldaren.prints.custom.ui.company_home;

import com.eldaren.prints.custom.ui.view.SideBar;

final class SetStewardLetterListener implements SideBar.LetterChangeListener {
  private final SetStewardActivity activity;

  private SetStewardLetterListener(SetStewardActivity activity) {
    this.activity = activity;
  }

  public static SideBar.LetterChangeListener create(SetStewardActivity activity) {
    return new SetStewardLetterListener(activity);
  }

  @Override
  public void onLetterChanged(String letter) {
    // The letter is passed on as the side bar gives it, with no check here.
    activity.scrollToSection(letter);
  }
}
