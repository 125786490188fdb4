/*
 * Opens the detail screen for one application row. create captures the adapter and that row's
 * model, and a click hands the model to the adapter's openDetail. CommunityApplyAdapter attaches
 * it only to rows whose status is 0.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.company_home.CommunityApplyModel;

final class CommunityApplyClickListener implements View.OnClickListener {
    private final CommunityApplyAdapter adapter;

    private final CommunityApplyModel model;

    private CommunityApplyClickListener(CommunityApplyAdapter adapter, CommunityApplyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(CommunityApplyAdapter adapter, CommunityApplyModel model) {
        return new CommunityApplyClickListener(adapter, model);
    }

    @Override
    public void onClick(View view) {
        this.adapter.openDetail(this.model, view);
    }
}
