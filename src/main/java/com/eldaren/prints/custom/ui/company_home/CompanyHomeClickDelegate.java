/*
 * Adapts a CommunityInfoActivity into a click listener: each click is passed on, with its view, to
 * onCompanyHomeForResultClick, and instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CompanyHomeClickDelegate implements View.OnClickListener {
  private final CommunityInfoActivity activity;

  private CompanyHomeClickDelegate(CommunityInfoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommunityInfoActivity activity) {
    return new CompanyHomeClickDelegate(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCompanyHomeForResultClick(view);
  }
}
