package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaren.prints.custom.models.TroubleModel;


/**
 * Holds the TroubleModel fixed at creation. Every click passes that model first, then the click
 * arguments unchanged, to onTroubleImageClick.
 */
final class TroubleDetailItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final TroubleDetailActivity activity;
    private final TroubleModel model;

    private TroubleDetailItemClickListener(TroubleDetailActivity activity, TroubleModel model) {
        this.activity = activity;
        this.model = model;
    }

    public static AdapterView.OnItemClickListener create(TroubleDetailActivity activity, TroubleModel model) {
        return new TroubleDetailItemClickListener(activity, model);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onTroubleImageClick(model, parent, view, position, id);
    }
}
