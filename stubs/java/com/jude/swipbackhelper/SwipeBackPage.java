// Stand-in for the SwipeBackHelper library's per-activity page (not served); a plain stand-in that
// only keeps the settings it is given.
package com.jude.swipbackhelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {

    private boolean swipeBackEnable = true;
    private int swipeEdge;
    private float swipeEdgePercent;
    private float swipeSensitivity;
    private int scrimColor;
    private float closePercent;
    private boolean swipeRelateEnable;
    private int swipeRelateOffset;
    private final List<SwipeListener> listeners = new ArrayList<>();

    /**
     * Only stored here and never read, whereas the library's page uses this flag to turn
     * swipe-to-close on or off for the activity.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        this.swipeEdge = swipeEdge;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        this.swipeEdgePercent = swipeEdgePercent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        scrimColor = color;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        closePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        swipeRelateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }
}
