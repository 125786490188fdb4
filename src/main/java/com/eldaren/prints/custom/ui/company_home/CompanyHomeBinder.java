/*
 * Binds six views of the company home layout into fields of the target activity and wires two of
 * them to handlers. Item clicks on the work-list grid go to the target's onItemClick, and clicks
 * on the edit text view go to its onClick through a debouncing listener. The binder keeps both
 * wired views so that unbind can remove their listeners before it nulls the fields and the target.
 * Build it after the layout exists and call unbind at most once.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CompanyHomeBinder<T extends CompanyHomeActivity> implements Unbinder {
    protected T target;

    public CompanyHomeBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTvCname = finder.findRequiredViewAsType(source, R.id.tv_cname, "field 'mTvCname'", TextView.class);
        target.mTvCAbout = finder.findRequiredViewAsType(source, R.id.tv_c_about, "field 'mTvCAbout'", TextView.class);
        // The lookup is first done untyped so the same view can be cast to GridView for the field
        // and also treated as an AdapterView for the listener. The message names both uses so a
        // failed lookup reports both.
        View view = finder.findRequiredView(source, R.id.gv_work_list, "field 'mGvWorkList' and method 'onItemClick'");
        target.mGvWorkList = finder.castView(view, R.id.gv_work_list, "field 'mGvWorkList'", GridView.class);
        // Keeping this reference lets unbind detach the item listener after the target's field has
        // been cleared.
        workListView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
        target.btAdd = finder.findRequiredViewAsType(source, R.id.bt_add, "field 'btAdd'", Button.class);
        target.btDelete = finder.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", Button.class);
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
        target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        editView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Assigned in the constructor and used by unbind to detach the item listener, then set to
     * null.
     */
    private View workListView;

    /**
     * Holds the edit view so that unbind can remove its click listener.
     */
    private View editView;

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvCname = null;
        target.mTvCAbout = null;
        target.mGvWorkList = null;
        target.btAdd = null;
        target.btDelete = null;
        target.mTvEdit = null;

        ((AdapterView) workListView).setOnItemClickListener(null);
        workListView = null;
        // Removing the listeners first stops them from calling into the target after unbind, since
        // each one still holds the activity.
        editView.setOnClickListener(null);
        editView = null;

        target = null;
    }
}
