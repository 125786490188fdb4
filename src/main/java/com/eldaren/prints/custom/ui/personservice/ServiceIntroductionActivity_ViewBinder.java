/*
 * Provides ButterKnife's ViewBinder for ServiceIntroductionActivity by returning a new
 * ServiceIntroductionBinding made from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.personservice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceIntroductionActivity_ViewBinder implements ViewBinder<ServiceIntroductionActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceIntroductionActivity target, Object source) {
    return new ServiceIntroductionBinding<>(target, finder, source);
  }
}
