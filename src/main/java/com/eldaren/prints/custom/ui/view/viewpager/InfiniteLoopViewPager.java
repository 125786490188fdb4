/*
 * Makes a ViewPager carousel that moves forward on a timer, with a slower fixed-duration page
 * animation set up at construction. Page requests are shifted far into the adapter's range by a
 * multiple of the real page count, so the carousel can be paged in either direction.
 * AutoScrollHandler drives the timer with SHOW_NEXT messages that reschedule themselves. The touch
 * overrides clear the timer while a finger is down and start a fresh countdown on release, and the
 * flags scrollEnabled, touchEnabled, autoScrollEnabled and userTouching are shared between the
 * handler and the touch code.
 */
package com.eldaren.prints.custom.ui.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自动无限循环轮播器
 */
public class InfiniteLoopViewPager extends ViewPager {

    /**
     * The handler holds the pager only weakly, so pending messages do not keep a detached pager
     * alive.
     */
    private AutoScrollHandler handler;
    /**
     * Delay in milliseconds between automatic page changes, and the delay before the first one.
     */
    private int autoScrollInterval = 5000;
    private boolean scrollEnabled = true;
    private boolean touchEnabled = true;
    private boolean autoScrollEnabled = true;
    private boolean userTouching = false;

    public InfiniteLoopViewPager(Context context) {
        super(context);
        initScroller();
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * For an InfinitePagerAdapter whose real count is 3, this returns 300000. Any other adapter
     * gets 0, so its positions are not shifted.
     */
    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100000;
        } else {
            return 0;
        }
    }

    private void initScroller() {
        try {
            // replace ViewPager's scroller to control the scroll duration
            Field mScroller;
            // If this lookup or the assignment throws, the error is only logged and the pager
            // keeps its default scroller and animation speed.
            mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this.getContext(), new AccelerateInterpolator());
            mScroller.set(this, scroller);
            scroller.setScrollDuration(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new AutoScrollHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swiping locked, every event is consumed here and never reaches the pager or its
        // children.
        if (!touchEnabled) {
            return true;
        } else if (!scrollEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            int action = ev.getAction();
            // Pressing or dragging cancels any pending page change, so the carousel never jumps
            // under the user's finger.
            if (action == MotionEvent.ACTION_DOWN) {
                autoScrollEnabled = false;
                userTouching = true;
                handler.removeCallbacksAndMessages(null);
            } else if (action == MotionEvent.ACTION_MOVE) {
                userTouching = true;
                autoScrollEnabled = false;
                handler.removeCallbacksAndMessages(null);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                autoScrollEnabled = true;
                userTouching = false;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(AutoScrollHandler.SHOW_NORMAL);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean isEnabled() {
        return scrollEnabled;
    }

    /**
     * start auto scroll, the first scroll is delayed by the auto scroll interval
     */
    public void startAutoScroll() {
        // Also turns scrolling back on, so this undoes an earlier setEnabled(false).
        scrollEnabled = true;
        autoScrollEnabled = true;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(AutoScrollHandler.SHOW_NEXT, autoScrollInterval);
    }

    public void pauseAutoScroll() {
        autoScrollEnabled = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * This calls the superclass setEnabled, so scrollEnabled and pending messages are left alone.
     * unlockSwipe clears only the touch lock.
     */
    public void lockSwipe() {
        touchEnabled = false;
        super.setEnabled(false);
    }

    public void unlockSwipe() {
        touchEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager claims drag gestures only when both touching and scrolling are allowed.
        if (touchEnabled && scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter drops any pending page change and does not restart the timer; call
        // startAutoScroll again to resume.
        handler.removeCallbacksAndMessages(null);
        // This goes through the override below, so position 0 becomes the start of the shifted
        // range.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        // An adapter with zero pages gets the raw item. For example, with offset
        // 300000 and item 1 on a larger count, the pager moves to 300001.
        super.setCurrentItem(getAdapter() != null && getAdapter().getCount() > 0 ? getOffsetAmount() + (item % getAdapter().getCount()) : item);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This changes only the local flag; the superclass enabled state is left unchanged.
        // Clearing the handler stops auto-scroll until startAutoScroll is called.
        this.scrollEnabled = enabled;
        handler.removeCallbacksAndMessages(null);
    }

    public void setInfinateAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    /**
     * SHOW_NEXT moves forward one page and schedules the next move. SHOW_NORMAL only schedules the
     * next move after a touch ends.
     */
    static class AutoScrollHandler extends Handler {
        public static final int SHOW_NEXT = 0x1;
        public static final int SHOW_NORMAL = 0x2;

        private WeakReference<InfiniteLoopViewPager> pagerRef;

        public AutoScrollHandler(InfiniteLoopViewPager parent) {
            this.pagerRef = new WeakReference<InfiniteLoopViewPager>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (pagerRef == null) {
                return;
            }
            InfiniteLoopViewPager infiniteLoopViewPager = pagerRef.get();
            // While scrolling is disabled, every message is dropped and nothing is rescheduled, so
            // the timer stays stopped.
            if (infiniteLoopViewPager == null || !infiniteLoopViewPager.scrollEnabled) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_NEXT:
                    // The two-argument setCurrentItem is not overridden here, so the current
                    // position plus one is used as it is, with animation, and no offset is
                    // applied.
                    infiniteLoopViewPager.setCurrentItem(infiniteLoopViewPager.getCurrentItem() + 1, true);
                    // The next move is rescheduled only when no touch is in progress and
                    // auto-scroll has not been paused.
                    if (infiniteLoopViewPager.autoScrollEnabled && !infiniteLoopViewPager.userTouching) {
                        this.sendEmptyMessageDelayed(SHOW_NEXT, infiniteLoopViewPager.autoScrollInterval);
                    }
                    break;
                case SHOW_NORMAL:
                    // After a release, this only schedules the next move, so the first page change
                    // comes one full interval later.
                    if (infiniteLoopViewPager.autoScrollEnabled && !infiniteLoopViewPager.userTouching) {
                        this.sendEmptyMessageDelayed(SHOW_NEXT, infiniteLoopViewPager.autoScrollInterval);
                    }
                    break;
            }
        }
    }
}
