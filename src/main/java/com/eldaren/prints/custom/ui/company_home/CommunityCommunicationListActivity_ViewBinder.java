/*
 * Butter Knife view binder for CommunityCommunicationListActivity. bind returns a new
 * CommunityCommunicationListActivity_Unbinder built from the target, finder and source.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityCommunicationListActivity_ViewBinder implements ViewBinder<CommunityCommunicationListActivity> {
    @Override
    public Unbinder bind(Finder finder, CommunityCommunicationListActivity target, Object source) {
        return new CommunityCommunicationListActivity_Unbinder<>(target, finder, source);
    }
}
