/*
 * Binds ProductIntroductionListActivity's annotated views by creating a
 * ProductIntroductionListBinder for the target and returning it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductIntroductionListActivity_ViewBinder implements ViewBinder<ProductIntroductionListActivity> {
	@Override
	public Unbinder bind(Finder finder, ProductIntroductionListActivity target, Object source) {
		return new ProductIntroductionListBinder<>(target, finder, source);
	}
}
