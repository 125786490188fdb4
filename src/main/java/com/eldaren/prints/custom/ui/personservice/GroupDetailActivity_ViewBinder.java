/*
 * Gives ButterKnife the binding for GroupDetailActivity: each bind call builds a new
 * GroupDetailBinding from the finder, the target and the source, and returns it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.personservice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupDetailActivity_ViewBinder implements ViewBinder<GroupDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, GroupDetailActivity target, Object source) {
        return new GroupDetailBinding<>(target, finder, source);
    }
}
