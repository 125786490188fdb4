/*
 * A ViewPager that works out touch ownership with an optional parent. On a press it tells the
 * parent not to intercept. On each move it keeps that request while sideways travel from the press
 * point exceeds vertical travel, and drops it otherwise. A release or cancel drops it. Every event
 * still goes on to the ViewPager.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class PrintsViewPager extends ViewPager {

    private float downX;
    private float downY;
    private ViewGroup nestedParent;

    public PrintsViewPager(Context context) {
        super(context);
    }

    public PrintsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                if (nestedParent != null)
                    nestedParent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (nestedParent != null)
                    nestedParent.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, moving 30 px sideways and 10 px down keeps the parent blocked,
                // while 10 px sideways and 30 px down lets it take the drag; a tie goes to the
                // parent.
                float disX = Math.abs(ev.getX() - downX);
                float disY = Math.abs(ev.getY() - downY);
                if (disX > disY) {
                    if (nestedParent != null)
                        nestedParent.requestDisallowInterceptTouchEvent(true);
                } else {
                    if (nestedParent != null)
                        nestedParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no parent set, every request call is skipped.
     */
    public void setNestedpParent(ViewGroup parent) {
        this.nestedParent = parent;
    }
}
