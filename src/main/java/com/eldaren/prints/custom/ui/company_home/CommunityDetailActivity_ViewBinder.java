/*
 * Butter Knife view binder for CommunityDetailActivity. bind returns a new CommunityDetailBinding
 * made from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityDetailActivity_ViewBinder implements ViewBinder<CommunityDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, CommunityDetailActivity target, Object source) {
        return new CommunityDetailBinding<>(target, finder, source);
    }
}
