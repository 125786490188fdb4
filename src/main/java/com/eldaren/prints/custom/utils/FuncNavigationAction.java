/*
 * Defers a function tile's action until ActivityNavigator reports that authentication passed, then
 * opens the model's external web page through FuncNavigator; instances come only from create.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;

import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;

final class FuncNavigationAction implements ActivityNavigator.AuthPassedCallback {
    private final FuncModel model;
    private final Activity activity;

    private FuncNavigationAction(FuncModel model, Activity activity) {
        this.model = model;
        this.activity = activity;
    }

    public static ActivityNavigator.AuthPassedCallback create(FuncModel model, Activity activity) {
        return new FuncNavigationAction(model, activity);
    }

    @Override
    public void onAuthPassed() {
        FuncNavigator.openExtUrlFromAction(model, activity);
    }
}
