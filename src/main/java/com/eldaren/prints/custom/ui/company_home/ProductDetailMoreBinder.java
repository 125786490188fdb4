/*
 * Wires three views of the product detail screen to the target's onClick. Each view is found as
 * required, kept in a field and given a debouncing click listener. unbind removes all three
 * listeners and clears the fields and the target, and a second unbind throws.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

/**
 * Each field holds a view only so that unbind can detach its listener later.
 */
public class ProductDetailMoreBinder<T extends ProductDetailMoreActivity> implements Unbinder {
  protected T target;

  private View backLayoutView;

  private View editView;

  private View deleteView;

  /**
   * Construction binds at once, so the views must already exist in source when the binder is
   * created.
   */
  public ProductDetailMoreBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, rather than returning
    // null.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    backLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_detail_more_edit, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_product_detail_more_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks a binder that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    target = null;
  }
}
