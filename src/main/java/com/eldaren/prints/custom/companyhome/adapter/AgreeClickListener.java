/*
 * Binds one apply row's agree button to its adapter. create captures the adapter, the row's model
 * and its view holder. Each click forwards all three, plus the clicked view, to the adapter's
 * agreeApply, which sends the approval and updates that holder.
 */
package com.eldaren.prints.custom.companyhome.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.company_home.CommunityApplyModel;

final class AgreeClickListener implements View.OnClickListener {
    private final CommunityApplyAdapter adapter;

    private final CommunityApplyModel model;

    private final CommunityApplyAdapter.CommunityApplyViewHolder holder;

    private AgreeClickListener(CommunityApplyAdapter adapter, CommunityApplyModel model, CommunityApplyAdapter.CommunityApplyViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    public static View.OnClickListener create(CommunityApplyAdapter adapter, CommunityApplyModel model, CommunityApplyAdapter.CommunityApplyViewHolder holder) {
        return new AgreeClickListener(adapter, model, holder);
    }

    @Override
    public void onClick(View view) {
        // The holder passed in is the one current when the listener was created, so agreeApply
        // updates the views of the row this button belongs to.
        this.adapter.agreeApply(this.model, this.holder, view);
    }
}
