/*
 * Forwards list item clicks, with parent, view, position and row id as given, to onUserClicked on
 * the SearchFromListActivity passed to create. It holds no state besides that activity reference.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.AdapterView;


final class SearchFromListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final SearchFromListActivity activity;

    private SearchFromListItemClickListener(SearchFromListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SearchFromListActivity activity) {
        return new SearchFromListItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onUserClicked(parent, view, position, id);
    }
}
