/*
 * Provides ButterKnife's ViewBinder for ServiceInfoActivity by returning a new ServiceInfoBinding
 * made from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.personservice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceInfoActivity_ViewBinder implements ViewBinder<ServiceInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceInfoActivity target, Object source) {
    return new ServiceInfoBinding<>(target, finder, source);
  }
}
