/*
 * Gives ButterKnife a binder for CommunitySetActivity by building a CommunitySetBinder from the
 * target, finder and source.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunitySetActivity_ViewBinder implements ViewBinder<CommunitySetActivity> {
    @Override
    public Unbinder bind(Finder finder, CommunitySetActivity target, Object source) {
        return new CommunitySetBinder<>(target, finder, source);
    }
}
