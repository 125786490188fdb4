/*
 * Builds a click handler for one invite row. It captures the contact's name, number and row
 * position when it is created, and passes them with the clicked view to the activity's sendInvite.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class AddColleaguesInviteClickListener implements View.OnClickListener {
  private final AddColleaguesForPhoneActivity activity;

  private final String name;

  private final String number;

  private final int position;

  private AddColleaguesInviteClickListener(AddColleaguesForPhoneActivity activity, String name,
      String number, int position) {
    this.activity = activity;
    this.name = name;
    this.number = number;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    activity.sendInvite(name, number, position, view);
  }

  /**
   * The values are fixed when the listener is created, so a row that is rebound to another contact
   * needs a new listener.
   */
  public static View.OnClickListener create(AddColleaguesForPhoneActivity activity, String name,
      String number, int position) {
    return new AddColleaguesInviteClickListener(activity, name, number, position);
  }
}
