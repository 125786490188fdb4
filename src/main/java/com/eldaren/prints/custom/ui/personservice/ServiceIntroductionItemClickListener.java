/*
 * Item-click handler that forwards parent, view, position and id unchanged from an AdapterView to
 * onGroupItemClick. It adds no bounds checks, so handling of the position rests with the activity.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class ServiceIntroductionItemClickListener implements AdapterView.OnItemClickListener {
  private final ServiceIntroductionActivity activity;

  private ServiceIntroductionItemClickListener(ServiceIntroductionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onGroupItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(ServiceIntroductionActivity activity) {
    return new ServiceIntroductionItemClickListener(activity);
  }
}
