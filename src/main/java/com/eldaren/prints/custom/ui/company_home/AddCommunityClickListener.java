/*
 * Adapts a click on a view to AddCommunityActivity.onSaveClick, passing the clicked view through;
 * create is the only way to build one, since the constructor is private.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class AddCommunityClickListener implements View.OnClickListener {
    private final AddCommunityActivity activity;

    private AddCommunityClickListener(AddCommunityActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddCommunityActivity activity) {
        return new AddCommunityClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onSaveClick(v);
    }
}
