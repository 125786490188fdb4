// Stand-in for the SwipeBackHelper library's swipe listener (not served); the plain stand-in page
// never swipes, so these are never called.
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
