/*
 * Puts the community search list view into the activity's lvList field when created, and sets that
 * field and the target to null on unbind.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class SearchCommunityBinder<T extends SearchCommunityActivity> implements Unbinder {
  protected T target;

  public SearchCommunityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if lv_list is missing or is not a ListView.
    target.lvList = finder.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvList = null;

    target = null;
  }
}
