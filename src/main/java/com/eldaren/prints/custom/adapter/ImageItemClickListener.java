/*
 * Connects one trouble row's image grid to its adapter. A tap on an image cell calls
 * TroubleListAdapter.onImageItemClick with that row's model plus the grid's parent, view, position
 * and id.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.eldaren.prints.custom.models.TroubleModel;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private ImageItemClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public final static AdapterView.OnItemClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new ImageItemClickListener(a, m);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        adapter.onImageItemClick(model, parent, view, position, id);
    }
}
