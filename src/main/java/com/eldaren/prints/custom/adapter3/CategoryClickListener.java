/*
 * Shares one tap handler among every category row. It passes the tapped row view to
 * CategoryAdapter.onItemClicked, which finds the position from that view.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
  private final CategoryAdapter adapter;

  private CategoryClickListener(CategoryAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(CategoryAdapter adapter) {
    return new CategoryClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.onItemClicked(view);
  }
}
