/*
 * Connects AddCommunityActivity fields to layout views through a ButterKnife Finder and later
 * releases them. The constructor fills four view fields and attaches a debounced click handler to
 * the back layout. unbind clears those fields, detaches the handler and drops the target, so it
 * may run only once per binder.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

/**
 * Binds the name, description, member grid and type views of AddCommunityActivity and its back
 * button.
 */
public class CommunityActivityBinder<T extends AddCommunityActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener the constructor set, since the target has no
     * field for this view.
     */
    private View backLayoutView;

    public CommunityActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mEtName = finder.findRequiredViewAsType(source, R.id.et_community_name, "field 'mEtName'", EditText.class);
        target.mEtDesc = finder.findRequiredViewAsType(source, R.id.et_community_desc, "field 'mEtDesc'", EditText.class);
        target.mGridView = finder.findRequiredViewAsType(source, R.id.gv_community_member, "field 'mGridView'", GridView.class);
        target.mTvType = finder.findRequiredViewAsType(source, R.id.tv_community_type, "field 'mTvType'", TextView.class);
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
        // A second unbind fails here because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtName = null;
        target.mEtDesc = null;
        target.mGridView = null;
        target.mTvType = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        target = null;
    }
}
