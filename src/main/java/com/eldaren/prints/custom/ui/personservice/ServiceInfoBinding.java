/*
 * Binds two title text views and the iv_group_empty view of a ServiceInfoActivity through
 * ButterKnife's Finder, and the lookups throw if a required id is absent.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class ServiceInfoBinding<T extends ServiceInfoActivity> implements Unbinder {
  protected T target;

  public ServiceInfoBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_service_title = finder.findRequiredViewAsType(source, R.id.tv_service_title, "field 'tv_service_title'", TextView.class);
    target.tv_group_title = finder.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
    // This view is fetched with findRequiredView, so the field is stored as a plain View with no
    // type check.
    target.iv_group_empty = finder.findRequiredView(source, R.id.iv_group_empty, "field 'iv_group_empty'");
  }

  @Override
  public void unbind() {
    target = null;
  }
}
