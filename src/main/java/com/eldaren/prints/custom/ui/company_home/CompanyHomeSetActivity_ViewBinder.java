/*
 * Gives ButterKnife a binder for CompanyHomeSetActivity by building a CompanyHomeSetBinder from
 * the target, finder and source object.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompanyHomeSetActivity_ViewBinder implements ViewBinder<CompanyHomeSetActivity> {
    @Override
    public Unbinder bind(Finder finder, CompanyHomeSetActivity target, Object source) {
        return new CompanyHomeSetBinder<>(target, finder, source);
    }
}
