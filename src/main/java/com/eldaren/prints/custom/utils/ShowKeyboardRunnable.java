/*
 * Runnable holding one view. ViewUtils.focusAndShowKeyboard posts it, so ViewUtils.showKeyboard
 * runs on a later pass of the view's message queue, after requestFocus.
 */
package com.eldaren.prints.custom.utils;

import android.view.View;

final class ShowKeyboardRunnable implements Runnable {

    private final View view;

    private ShowKeyboardRunnable(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new ShowKeyboardRunnable(view);
    }

    @Override
    public void run() {
        ViewUtils.showKeyboard(view);
    }
}
