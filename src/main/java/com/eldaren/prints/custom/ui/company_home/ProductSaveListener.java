/*
 * The constructor is private, so create is the only way to build one, and each instance stays
 * bound to the activity it was given.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Forwards clicks on the title bar's save button to AddProductIntroductionActivity.onSaveClick.
 */
final class ProductSaveListener implements View.OnClickListener {
    /**
     * Held strongly, so the activity stays reachable for as long as a view keeps this listener.
     */
    private final AddProductIntroductionActivity activity;

    private ProductSaveListener(AddProductIntroductionActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddProductIntroductionActivity activity) {
        return new ProductSaveListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onSaveClick(v);
    }
}
