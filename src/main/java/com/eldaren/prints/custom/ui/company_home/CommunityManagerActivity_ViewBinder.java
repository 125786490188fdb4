/*
 * Butter Knife view binder for CommunityManagerActivity. bind returns a new CommunityManagerBinder
 * made from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityManagerActivity_ViewBinder implements ViewBinder<CommunityManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, CommunityManagerActivity target, Object source) {
        return new CommunityManagerBinder<>(target, finder, source);
    }
}
