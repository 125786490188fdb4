/*
 * Binds the product list screen: the list view goes into mListView with item clicks sent to
 * onItemClick, the empty placeholder into empty_layout, and the back control's clicks to onClick.
 * unbind reverses each step and nulls the target.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.XListView;

public class ProductIntroductionListBinder<T extends ProductIntroductionListActivity> implements Unbinder {
  protected T target;

  private View itemListView;

  private View backLayoutView;

  public ProductIntroductionListBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView' and method 'onItemClick'");
    // castView checks the found view is an XListView before storing it in the activity field.
    target.mListView = finder.castView(view, R.id.xlistview, "field 'mListView'", XListView.class);
    itemListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    // Only stored, with no listener, so unbind just nulls the field.
    target.empty_layout = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Refuses a second unbind, since target and views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first, so the activity no longer holds the views once bindings
    // end.
    target.mListView = null;
    target.empty_layout = null;

    ((AdapterView<?>) itemListView).setOnItemClickListener(null);
    itemListView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    target = null;
  }
}
