/*
 * Defers function navigation until authentication passes: create wraps an activity and a FuncModel
 * into an AuthPassedCallback, and onAuthPassed hands both to FuncNavigator.navigateByFuncName.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;

import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;

final class FuncLaunchAction implements ActivityNavigator.AuthPassedCallback {
    private final FuncModel model;
    private final Activity activity;

    /**
     * The constructor is private, so instances come only from create.
     */
    private FuncLaunchAction(Activity activity, FuncModel model) {
        this.activity = activity;
        this.model = model;
    }

    public static ActivityNavigator.AuthPassedCallback create(Activity activity, FuncModel model) {
        return new FuncLaunchAction(activity, model);
    }

    @Override
    public void onAuthPassed() {
        FuncNavigator.navigateByFuncName(activity, model);
    }
}
