/*
 * Binds seven views of the product detail layout into fields of the target activity. These are an
 * auto-play view, three TextViews, two plain layout views and an empty-state TextView. It also
 * routes clicks on back_layout to the target's onClick through a debouncing listener. The back
 * view is kept only so that unbind can detach that listener before it clears the fields and the
 * target. Build it after the layout exists and unbind once.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;

public class ProductDetailBinder<T extends ProductDetailActivity> implements Unbinder {
    protected T target;

    public ProductDetailBinder(T target, Finder finder, Object source) {
        this.target = target;

        // mAutoPlay must be an instance of the app's PrintsAutoPlay view, or the typed lookup
        // fails.
        target.mAutoPlay = finder.findRequiredViewAsType(source, R.id.view_auto_play, "field 'mAutoPlay'", PrintsAutoPlay.class);
        target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_product_detail_name, "field 'mTvName'", TextView.class);
        target.mTvProvider = finder.findRequiredViewAsType(source, R.id.tv_product_detail_provider, "field 'mTvProvider'", TextView.class);
        target.mTvIntroduce = finder.findRequiredViewAsType(source, R.id.tv_product_detail_introduce, "field 'mTvIntroduce'", TextView.class);
        // ll_body and empty_layout are read without a cast, so any view type at these ids is
        // accepted.
        target.ll_body = finder.findRequiredView(source, R.id.ll_body, "field 'll_body'");
        target.empty_layout = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_tv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
        // back_layout gets no field on the target, only a method binding, which is why the quoted
        // text names just onClick.
        backLayoutView = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap triggers onClick once.
        backLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    private View backLayoutView;

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAutoPlay = null;
        target.mTvName = null;
        target.mTvProvider = null;
        target.mTvIntroduce = null;
        target.ll_body = null;
        target.empty_layout = null;
        target.empty_tv = null;

        // The listener still holds the activity, so removing it here keeps back_layout from
        // reaching an unbound target.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        target = null;
    }
}
