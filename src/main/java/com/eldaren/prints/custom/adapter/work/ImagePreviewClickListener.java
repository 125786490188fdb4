/*
 * Click listener bound to one comment image. It keeps the comment's whole picture list and the
 * index of the tapped thumbnail. It passes both to the adapter's previewCommentImages, so the
 * viewer opens on that picture.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

import java.util.List;

final class ImagePreviewClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;
    private final List images;
    private final int position;

    private ImagePreviewClickListener(WorkInfoAdapter adapter
            , List images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter
            , List images, int position) {
        return new ImagePreviewClickListener(adapter, images, position);
    }

    @Override
    public void onClick(View v) {
        adapter.previewCommentImages(images, position, v);
    }

}
