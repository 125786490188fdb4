/*
 * Provides ButterKnife's ViewBinder for ServiceDetailActivity by returning a new
 * ServiceDetailBinding made from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.personservice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceDetailActivity_ViewBinder implements ViewBinder<ServiceDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceDetailActivity target, Object source) {
    return new ServiceDetailBinding<>(target, finder, source);
  }
}
