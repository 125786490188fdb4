/*
 * Adds a pull-to-refresh header to an expandable list. Touch moves grow the header through
 * updateHeader, which also sets its state. A release in onTouchEvent either starts a refresh
 * (refreshing set, listener's onRefresh called) or not; then resetHeader animates the height with
 * the Scroller, and computeScroll applies each step. headerContentHeight is the threshold for both
 * the release decision and the height kept while refreshing; the owner must call stopRefresh to
 * end a refresh.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * ExpandableListView with XListView's pull-down header: pulling the list down past the header's
 * content height and releasing starts a refresh, reported to the XListViewListener; stopRefresh
 * closes the header again.
 */
public class MyExpandableListView extends ExpandableListView {

    private Scroller scroller;
    private XListViewListener xListViewListener;
    private XListViewHeader headerView;
    private RelativeLayout headerContent;
    private TextView headerTimeView;
    private int headerContentHeight;
    /**
     * -1 means there is no previous position, so onTouchEvent takes the current raw Y as the
     * start.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    /**
     * Set by a release that starts a refresh, until stopRefresh; while set, no new refresh starts
     * and updateHeader leaves the header state alone.
     */
    private boolean refreshing = false;

    public MyExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public interface XListViewListener {
        void onRefresh();
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        // headerContentHeight stays 0 until this first layout, so any pull before it counts as
        // past the threshold; the listener removes itself after one read.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void updateHeader(float delta) {
        headerView.setVisiableHeight(((int) delta) + headerView.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) {
            // State 1 when pulled beyond the content height, so a release would refresh, and 0
            // otherwise.
            if (headerView.getVisiableHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the list at its top so the growing header stays in view.
        setSelection(0);
    }

    /** Shrinks the header to 0, or to its content height while a refresh is running. */
    private void resetHeader() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        // Example: height 300 and content 120 while refreshing scrolls from 300 by -180 to 120
        // over 400 ms; when not refreshing it goes to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    public void stopRefresh() {
        if (refreshing) {
            // Cleared before resetHeader so the header collapses to 0 rather than to content
            // height.
            refreshing = false;
            resetHeader();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only hides the content; the header still stretches on a pull, but a release no longer
        // starts a refresh.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            headerView.setVisiableHeight(scroller.getCurrY());
            // Asks for another frame until the scroller has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and only when the header is open or the finger
                // moves down; dividing by 1.8 damps the pull, so a 90 px drag grows the header by
                // 50 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeader(deltaY / 1.8f);
                }
                break;
            default:
                // Any other action, up and cancel included, ends the gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnable && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    // Also runs after a refresh starts, so an over-pulled header settles at
                    // content height.
                    resetHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
