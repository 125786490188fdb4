/*
 * A click listener bound to one image position, fixed when create builds it; on click it asks the
 * quick auth fragment to remove the image at that position.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

final class DeleteImageClickListener implements View.OnClickListener {
    private final QuickAuthFragment fragment;
    private final int index;

    private DeleteImageClickListener(QuickAuthFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static View.OnClickListener create(QuickAuthFragment fragment, int index) {
        return new DeleteImageClickListener(fragment, index);
    }

    @Override
    public void onClick(View v) {
        fragment.removeImage(index, v);
    }
}
