package com.eldaren.prints.custom.ui.company_account.gifts;

import android.view.View;

/**
 * Forwards every click to the fragment's onReloadClick, passing the clicked view through unchanged.
 */
final class ContractListReloadClickListener implements View.OnClickListener {
  private final ContractListFragment target;

  private ContractListReloadClickListener(ContractListFragment target) {
    this.target = target;
  }

  public static View.OnClickListener create(ContractListFragment target) {
    return new ContractListReloadClickListener(target);
  }

  @Override public void onClick(View view) {
    target.onReloadClick(view);
  }
}
