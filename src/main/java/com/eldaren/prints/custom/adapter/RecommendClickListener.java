/*
 * Holds a TroubleListAdapter and one TroubleModel, so a tap on the bound view calls the adapter's
 * onRecommendClick for that model. create returns a new instance on each bind.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleModel;

final class RecommendClickListener implements View.OnClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private RecommendClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public static View.OnClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new RecommendClickListener(a, m);
    }

    @Override
    public void onClick(View view) {
        adapter.onRecommendClick(model, view);
    }
}
