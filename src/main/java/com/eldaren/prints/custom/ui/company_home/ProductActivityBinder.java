/*
 * Fills the target activity's view fields from the Finder's source and connects the grid's item
 * clicks and the back layout's clicks to the target's handlers, all in the constructor. The grid
 * and back layout views are kept so unbind can detach exactly those listeners before it clears the
 * fields and the target. Unbind may run once; a second call throws because target is already null.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

/**
 * Binds the name, description and image grid of AddProductIntroductionActivity, the grid's item
 * clicks and the back button.
 */
public class ProductActivityBinder<T extends AddProductIntroductionActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind, which is how the null check there recognises a repeated
     * call.
     */
    protected T target;

    private View gridView;

    private View backLayoutView;

    public ProductActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mEtName = finder.findRequiredViewAsType(source, R.id.et_product_name, "field 'mEtName'", EditText.class);
        target.mEtDesc = finder.findRequiredViewAsType(source, R.id.et_product_desc, "field 'mEtDesc'", EditText.class);
        // Looked up once and used for both the field and the listener, so the description names
        // both.
        view = finder.findRequiredView(source, R.id.gv_product_image, "field 'mGridView' and method 'onItemClick'");
        target.mGridView = finder.castView(view, R.id.gv_product_image, "field 'mGridView'", GridView.class);
        gridView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        backLayoutView = view;
        // ButterKnife's debouncing wrapper, which ignores a click that follows too closely on an
        // earlier one.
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

        target.mEtName = null;
        target.mEtDesc = null;
        target.mGridView = null;

        ((AdapterView<?>) gridView).setOnItemClickListener(null);
        gridView = null;
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        // Cleared last, so any later call fails the check at the top.
        target = null;
    }
}
