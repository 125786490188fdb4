/*
 * Gives ButterKnife a binder for CompanyHomeActivity by building a CompanyHomeBinder from the
 * target, finder and source.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompanyHomeActivity_ViewBinder implements ViewBinder<CompanyHomeActivity> {
    @Override
    public Unbinder bind(Finder finder, CompanyHomeActivity target, Object source) {
        return new CompanyHomeBinder<>(target, finder, source);
    }
}
