/*
 * Gives ButterKnife a SearchCommunityBinder for a SearchCommunityActivity, built from the target,
 * finder and source it receives.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchCommunityActivity_ViewBinder implements ViewBinder<SearchCommunityActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchCommunityActivity target, Object source) {
    return new SearchCommunityBinder<>(target, finder, source);
  }
}
