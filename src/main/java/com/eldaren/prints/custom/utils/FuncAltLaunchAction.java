/*
 * Defers opening an extension screen until authentication passes: create wraps an activity and a
 * FuncModel into an AuthPassedCallback, and onAuthPassed hands both to
 * FuncNavigator.openExtension.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;

import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;

final class FuncAltLaunchAction implements ActivityNavigator.AuthPassedCallback {
    private final FuncModel model;
    private final Activity activity;

    /**
     * The constructor is private, so instances come only from create.
     */
    private FuncAltLaunchAction(Activity activity, FuncModel model) {
        this.activity = activity;
        this.model = model;
    }

    public static ActivityNavigator.AuthPassedCallback create(Activity activity, FuncModel model) {
        return new FuncAltLaunchAction(activity, model);
    }

    @Override
    public void onAuthPassed() {
        FuncNavigator.openExtension(activity, model);
    }
}
