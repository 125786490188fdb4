/*
 * Callback interface with two no-argument notifications, one for show and one for hide.
 */
package com.eldaren.prints.custom.ui.view;

public interface PullLoadStateListener {
    void onShow();

    void onHide();
}
