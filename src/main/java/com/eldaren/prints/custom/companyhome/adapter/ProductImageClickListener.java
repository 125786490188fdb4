/*
 * Opens the image viewer for one picture in a product grid. create captures the grid's image
 * adapter and the cell position, and a click calls openImage with that position so the viewer
 * starts on the tapped picture.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.view.View;

final class ProductImageClickListener implements View.OnClickListener {
    private final ProductAdapter.ProductImageAdapter adapter;

    private final int position;

    private ProductImageClickListener(ProductAdapter.ProductImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(ProductAdapter.ProductImageAdapter adapter, int position) {
        return new ProductImageClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        this.adapter.openImage(this.position, view);
    }
}
