/*
 * Binds ProductDetailActivity's annotated views by creating a ProductDetailBinder for the target
 * and returning it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductDetailActivity_ViewBinder implements ViewBinder<ProductDetailActivity> {
	@Override
	public Unbinder bind(Finder finder, ProductDetailActivity target, Object source) {
		return new ProductDetailBinder<>(target, finder, source);
	}
}
