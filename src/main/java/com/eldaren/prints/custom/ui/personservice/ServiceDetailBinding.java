/*
 * Binds the service-detail layout views into a ServiceDetailActivity's fields through
 * ButterKnife's Finder, with every lookup done in the constructor and unbind only dropping the
 * reference.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class ServiceDetailBinding<T extends ServiceDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type throws an error that names
   * the quoted field. All six fields must be non-private, because they are set directly.
   */
  public ServiceDetailBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_service_name = finder.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_service_about = finder.findRequiredViewAsType(source, R.id.tv_service_about, "field 'tv_service_about'", TextView.class);
    target.person_group_gv = finder.findRequiredViewAsType(source, R.id.person_group_gv, "field 'person_group_gv'", GridView.class);
    target.tv_group_num = finder.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", TextView.class);
    target.tv_cname = finder.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
    target.delete_to_my_manager = finder.findRequiredViewAsType(source, R.id.delete_to_my_manager, "field 'delete_to_my_manager'", Button.class);
  }

  @Override
  public void unbind() {
    // Nulling target does not clear the view fields already stored in the activity.
    target = null;
  }
}
