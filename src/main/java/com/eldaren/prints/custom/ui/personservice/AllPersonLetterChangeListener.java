/*
 * Side-bar listener that passes each selected letter string to the activity's scrollToSection. It
 * does no filtering, so empty or repeated letters reach the activity as they are.
 */
package com.eldaren.prints.custom.ui.personservice;

import com.eldaren.prints.custom.ui.view.SideBar;

final class AllPersonLetterChangeListener implements SideBar.LetterChangeListener {
  private final AllPersonForGroupActivity activity;

  private AllPersonLetterChangeListener(AllPersonForGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLetterChanged(String s) {
    activity.scrollToSection(s);
  }

  public static SideBar.LetterChangeListener create(AllPersonForGroupActivity activity) {
    return new AllPersonLetterChangeListener(activity);
  }
}
