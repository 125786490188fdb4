/*
 * Binds ProductDetailMoreActivity's annotated views by creating a ProductDetailMoreBinder for the
 * target and returning it as the Unbinder.
 */
package com.eldaren.prints.custom.ui.company_home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductDetailMoreActivity_ViewBinder implements ViewBinder<ProductDetailMoreActivity> {
	@Override
	public Unbinder bind(Finder finder, ProductDetailMoreActivity target, Object source) {
		return new ProductDetailMoreBinder<>(target, finder, source);
	}
}
