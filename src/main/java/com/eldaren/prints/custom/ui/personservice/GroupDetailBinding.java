/*
 * Binds the group-detail layout views into fields of a GroupDetailActivity, or of a subclass
 * through T, using ButterKnife's Finder. The constructor performs every lookup at once, and unbind
 * only drops the binding's reference.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class GroupDetailBinding<T extends GroupDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, and the
   * quoted field text appears in that error. The target fields must not be private, since they are
   * assigned directly.
   */
  public GroupDetailBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_service_name = finder.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_service_about = finder.findRequiredViewAsType(source, R.id.tv_service_about, "field 'tv_service_about'", TextView.class);
    target.person_group_gv = finder.findRequiredViewAsType(source, R.id.person_group_gv, "field 'person_group_gv'", GridView.class);
    target.tv_group_num = finder.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tv_group_num'", TextView.class);
    target.tv_go_msg = finder.findRequiredViewAsType(source, R.id.tv_go_msg, "field 'tv_go_msg'", TextView.class);
    target.tv_cname = finder.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
    target.add_to_my_manager1 = finder.findRequiredViewAsType(source, R.id.add_to_my_manager1, "field 'add_to_my_manager1'", Button.class);
    // findRequiredView returns a plain View, so this field gets no type cast.
    target.add_to_my_manager1_vg = finder.findRequiredView(source, R.id.add_to_my_manager1_vg, "field 'add_to_my_manager1_vg'");
  }

  @Override
  public void unbind() {
    // Only the binding's reference is cleared; the views already stored in the target's fields
    // stay set.
    target = null;
  }
}
