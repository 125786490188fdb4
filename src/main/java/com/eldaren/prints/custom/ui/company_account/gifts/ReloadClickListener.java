/*
 * Wraps a ServicePackagesFragment so any click on the view it is attached to calls that fragment's
 * onReload with the clicked view.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  private final ServicePackagesFragment target;

  private ReloadClickListener(ServicePackagesFragment target) {
    this.target = target;
  }

  public static View.OnClickListener create(ServicePackagesFragment target) {
    return new ReloadClickListener(target);
  }

  @Override public void onClick(View view) {
    target.onReload(view);
  }
}
