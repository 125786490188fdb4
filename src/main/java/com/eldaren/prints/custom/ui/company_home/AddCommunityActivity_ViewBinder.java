/*
 * Butter Knife view binder for AddCommunityActivity: bind passes the activity, finder and source
 * object to a new CommunityActivityBinder and returns it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCommunityActivity_ViewBinder implements ViewBinder<AddCommunityActivity> {
    @Override
    public Unbinder bind(Finder finder, AddCommunityActivity activity, Object obj) {
        return new CommunityActivityBinder<>(activity, finder, obj);
    }
}
