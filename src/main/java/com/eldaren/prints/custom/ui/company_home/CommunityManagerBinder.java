/*
 * Finds five views of the community manager layout by id, one GridView and four TextViews, and
 * writes them into fields of the target activity. On unbind it nulls all five fields and then
 * drops the target. Construct it only after the layout exists, because each lookup is required,
 * and call unbind at most once.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CommunityManagerBinder<T extends CommunityManagerActivity> implements Unbinder {
    protected T target;

    public CommunityManagerBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.person_group_gv = finder.findRequiredViewAsType(source, R.id.person_group_gv, "field 'person_group_gv'", GridView.class);
        target.tv_community_name = finder.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tv_community_name'", TextView.class);
        target.tv_theme_num = finder.findRequiredViewAsType(source, R.id.tv_theme_num, "field 'tv_theme_num'", TextView.class);
        target.tv_community_about = finder.findRequiredViewAsType(source, R.id.tv_community_about, "field 'tv_community_about'", TextView.class);
        // The lookup uses id tv_community_type, but the field is tvType, and the quoted text names
        // the field so that a failed lookup reports which field it was for.
        target.tvType = finder.findRequiredViewAsType(source, R.id.tv_community_type, "field 'tvType'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target becomes null only through unbind, so a second unbind throws here instead of
        // writing to a cleared object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.person_group_gv = null;
        target.tv_community_name = null;
        target.tv_theme_num = null;
        target.tv_community_about = null;
        target.tvType = null;

        target = null;
    }
}
