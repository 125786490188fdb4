/*
 * Butter Knife view binder for AddProductIntroductionActivity: bind passes the activity, finder
 * and source object to a new ProductActivityBinder and returns it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddProductIntroductionActivity_ViewBinder implements ViewBinder<AddProductIntroductionActivity> {
    @Override
    public Unbinder bind(Finder finder, AddProductIntroductionActivity activity, Object obj) {
        return new ProductActivityBinder<>(activity, finder, obj);
    }
}
