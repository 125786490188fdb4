/*
 * Click handler for an image row's delete button: it keeps the image adapter and row position
 * given at creation and forwards both to that adapter when clicked.
 */
package com.eldaren.prints.custom.adapter4;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {

    private final ReportImageAdapter adapter;
    private final int position;

    private ImageClickListener(final ReportImageAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(final ReportImageAdapter a, final int position) {
        return new ImageClickListener(a, position);
    }

    @Override
    public void onClick(final View v) {
        adapter.onDeleteClick(position, v);
    }
}
