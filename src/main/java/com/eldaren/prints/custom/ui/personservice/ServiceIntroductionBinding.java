/*
 * Looks up five required views in source through ButterKnife's Finder and stores them in a
 * ServiceIntroductionActivity or one of its subclasses. Unbind only drops the binding's own
 * reference, and the activity's fields stay set.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class ServiceIntroductionBinding<T extends ServiceIntroductionActivity> implements Unbinder {
  protected T target;

  /**
   * A missing id, or a view that does not match its class argument, throws an error naming the
   * quoted field, so the layout must contain all five ids. The fields must not be private, because
   * they are assigned directly.
   */
  public ServiceIntroductionBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_service_name = finder.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_service_about = finder.findRequiredViewAsType(source, R.id.tv_service_about, "field 'tv_service_about'", TextView.class);
    target.person_group_gv = finder.findRequiredViewAsType(source, R.id.person_group_gv, "field 'person_group_gv'", GridView.class);
    target.tv_group_num = finder.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", TextView.class);
    target.tv_cname = finder.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
