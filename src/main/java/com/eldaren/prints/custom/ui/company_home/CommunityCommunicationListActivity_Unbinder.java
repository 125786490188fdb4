/*
 * Connects CommunityCommunicationListActivity fields to layout views through a ButterKnife Finder.
 * The constructor sets the recycler view and the empty layout, and routes back-layout clicks
 * through a debounced listener to target.onClick. unbind undoes these steps and can run only once.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

/**
 * Binds the community list, the empty layout and the back button of
 * CommunityCommunicationListActivity.
 */
public class CommunityCommunicationListActivity_Unbinder<T extends CommunityCommunicationListActivity> implements Unbinder {
    protected T target;

    private View backLayoutView;

    public CommunityCommunicationListActivity_Unbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Uses the untyped lookup, so unlike mRecyclerView no view-class check is made for this
        // field.
        target.empty_layout = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.empty_layout = null;

        // Removing the listener ends the anonymous class's hold on target, which the view would
        // otherwise keep reachable.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        target = null;
    }
}
