/*
 * Passes editor actions from a TextView to onSearchEditorAction on the SearchFromListActivity
 * given to create. The boolean result is returned unchanged, so the activity decides whether the
 * action counts as handled.
 */
package com.eldaren.prints.custom.ui;

import android.view.KeyEvent;
import android.widget.TextView;


final class SearchFromListEditorListener implements TextView.OnEditorActionListener {
    private final SearchFromListActivity activity;

    private SearchFromListEditorListener(SearchFromListActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(SearchFromListActivity activity) {
        return new SearchFromListEditorListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return activity.onSearchEditorAction(view, actionId, event);
    }
}
