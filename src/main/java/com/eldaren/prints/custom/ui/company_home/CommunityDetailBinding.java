/*
 * Binds three TextViews of a CommunityDetailActivity: the constructor looks each one up by id
 * through the Finder as a required view and stores it in the target's field. unbind clears those
 * fields and drops the target.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CommunityDetailBinding<T extends CommunityDetailActivity> implements Unbinder {
  protected T target;

  public CommunityDetailBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAbout = finder.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
    target.mTvCname = finder.findRequiredViewAsType(source, R.id.tv_c_name, "field 'mTvCname'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvAbout = null;
    target.mTvCname = null;

    target = null;
  }
}
