/*
 * A ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more, both reported through XListViewListener. While the finger moves, onTouchEvent
 * grows the header's visible height or the footer's bottom margin at a drag resistance of 1.8. On
 * release it decides whether to start a refresh or a load, then calls resetHeader or resetFooter.
 * Those start a Scroller animation that computeScroll applies frame by frame. The caller ends each
 * phase with stopRefresh or stopLoadMore. The list registers itself as its own scroll listener and
 * forwards events to the one passed to setOnScrollListener.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义listview
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Inner part of the header. Its measured height is the pull threshold, and it is hidden when
     * pull refresh is off.
     */
    protected RelativeLayout headerContent;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private XListViewListener xListViewListener;
    private XListViewHeader headerView;
    private TextView headerTimeView;
    /**
     * Measured once, on the first global layout, and 0 until then.
     */
    private int headerContentHeight;
    private XListViewFooter footerView;
    /**
     * 0 makes computeScroll animate the header height, and 1 makes it animate the footer margin.
     */
    private int scrollTarget;
    /**
     * -1 means no previous touch Y is known.
     */
    private float lastY = -1;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable = true;
    private boolean refreshing = false;
    private boolean loadingMore;
    /**
     * Makes sure the footer is added only once, on the first setAdapter.
     */
    private boolean footerAdded = false;
    /**
     * Count from the last onScroll, with header and footer included. It is used to tell when the
     * last row is visible.
     */
    private int totalItemCount;
    /**
     * Reflective handles to AbsListView's private fling runnable and its endFling method.
     * endFlingMethod is null when the lookup fails, and cancelFling then does nothing.
     */
    private Field flingRunnableField = null;
    private Method endFlingMethod = null;
    private Context context;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The new height is the old height plus delta. The ready-or-not state is updated only when
     * refresh is enabled and none is running. setSelection(0) keeps the top of the list pinned
     * while the header grows.
     */
    private void updateHeader(float delta) {
        headerView.setVisiableHeight(((int) delta) + headerView.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) {
            if (headerView.getVisiableHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0);
    }

    private void init(Context context) {
        this.context = context;
        try {
            // Any failure here just leaves cancelFling disabled. Construction carries on.
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers on super so this class sees every scroll event. The overridden
        // setOnScrollListener only stores the outside listener.
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        // Created now but attached in setAdapter.
        footerView = new XListViewFooter(context);
        // Records the header content height after the first layout, then removes itself so the
        // value is taken only once.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void updateFooter(float delta) {
        // 50 is the margin threshold. For example, a margin of 40 plus a delta of 20 gives 60,
        // which selects state 1. setSelection keeps the last row in view while the footer
        // stretches.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            if (height > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
        setSelection(totalItemCount - 1);
    }

    private void dispatchScrollChanged() {
        // Only OnXScrollListener implementations get the extra callback. A plain OnScrollListener
        // is skipped.
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    /**
     * Animates the header over 400 ms. While a refresh runs and the header is at or below the
     * threshold, it is left alone. While a refresh runs past the threshold, it settles at the
     * threshold: a height of 180 with a threshold of 120 scrolls by -60. Otherwise it collapses to
     * 0.
     */
    private void resetHeader() {
        int height = headerView.getVisiableHeight();
        if (height != 0) {
            if (!refreshing || height > headerContentHeight) {
                int finalHeight = 0;
                if (refreshing && height > headerContentHeight) {
                    finalHeight = headerContentHeight;
                }
                scrollTarget = 0;
                scroller.startScroll(0, height, 0, finalHeight - height, 400);
                invalidate();
            }
        }
    }

    /**
     * Animates the footer's bottom margin back to 0 over 400 ms. A margin of 0 or less starts
     * nothing.
     */
    private void resetFooter() {
        int height = footerView.getBottomMargin();
        if (height > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, height, 0, -height, 400);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Stops a second load from starting while one is running, whether by drag or by footer
        // click.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    /**
     * Clearing refreshing first makes resetHeader collapse the header fully to 0. The time label
     * is set to the current local time on every call, even when no refresh was running.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
        setRefreshTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
    }

    public void stopLoadMore() {
        // Nothing changes if no load is running.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(0);
        }
    }

    /** Jumps to the last row. */
    public void scrollToBottom() {
        setSelection(getCount() - 1);
    }

    public void cancelFling() {
        // Exceptions from the reflective call are swallowed, so an ongoing fling may simply
        // continue.
        if (endFlingMethod != null) {
            try {
                Object flingRunnable = flingRunnableField.get(this);
                endFlingMethod.invoke(flingRunnable);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current Y becomes the header height or the footer margin,
        // chosen by scrollTarget. postInvalidate asks for the next frame, which calls this method
        // again until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            dispatchScrollChanged();
        }
        super.computeScroll();
    }

    public XListViewFooter getFooterView() {
        return footerView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for the bottom check in onTouchEvent and updateFooter, then passed on to the
        // outside listener.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when there is no previous point, so the first move gives a delta of 0.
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
                // The header is stretched only at the top of the list, when it is already open or
                // the finger moves down. The footer is stretched only at the last row, when it is
                // open or the finger moves up. Dragging 90 px changes the size by 50.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeader(deltaY / 1.8f);
                    dispatchScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooter(-deltaY / 1.8f);
                }
                break;
            // Reached for every action other than down and move, including up and cancel.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header was pulled past the measured content
                    // height and no refresh is already running.
                    if (pullRefreshEnable && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A load starts only when the footer margin exceeds 50. startLoadMore itself
                    // ignores the call if a load is running.
                    if (pullLoadEnable && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before the adapter is handed to the superclass, so the list shows it
        // after the rows.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Disabling hides the footer content and removes click-to-load. Enabling clears any
        // running load, shows the content with state 0 and empty text, and makes a footer tap
        // start a load.
        if (!pullLoadEnable) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.showContent();
            footerView.setState(0, "");
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only the inner content is hidden. The header view stays in the list, and dragging still
        // changes its height.
        if (!pullRefreshEnable) {
            headerContent.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

}
