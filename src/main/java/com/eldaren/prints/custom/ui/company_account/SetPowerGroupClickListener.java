/*
 * Single shared group click listener for the power list; it returns SetPowerActivity.onGroupClick,
 * which is always true, so ExpandableListView treats each group click as handled and never
 * collapses the expanded groups.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;
import android.widget.ExpandableListView;

final class SetPowerGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private static final SetPowerGroupClickListener INSTANCE = new SetPowerGroupClickListener();

    private SetPowerGroupClickListener() {

    }

    public static ExpandableListView.OnGroupClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return SetPowerActivity.onGroupClick(parent, v, groupPosition, id);
    }

}
