/*
 * Item-click handler for person search results that forwards all four adapter arguments to
 * openSearchResult. It performs no lookup itself, so mapping the position or id to a result is up
 * to the activity.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class PersonSearchItemClickListener implements AdapterView.OnItemClickListener {
  private final PersonSearchActivity activity;

  private PersonSearchItemClickListener(PersonSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.openSearchResult(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(PersonSearchActivity activity) {
    return new PersonSearchItemClickListener(activity);
  }
}
