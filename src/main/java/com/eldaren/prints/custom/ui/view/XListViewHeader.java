/*
 * Header row for a pull-to-refresh list. The inflated layout starts at height 0 and grows through
 * setVisiableHeight, and setGravity(BOTTOM) keeps its content at the bottom edge while it grows.
 * setState moves among three states, 0 normal, 1 ready and 2 loading, turning the arrow up or
 * down, swapping it for the progress layout in state 2 and setting the matching hint text;
 * getState reports the current one.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * XListView 头部布局
 */
public class XListViewHeader extends LinearLayout {
    private LinearLayout headerView;
    /**
     * 箭头区
     */
    private ImageView arrowView;
    /**
     * 转圈进度
     */
    private RelativeLayout progressLayout;
    /**
     * 文字提示区
     */
    private TextView hintTextView;

    /**
     * Starts at 0, so a first setState(0) returns at once without touching the views.
     */
    private int state = 0;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * 动画持续时间
     */
    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Height 0 hides the header until setVisiableHeight enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);// 设置布局宽高

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_xlistview_header, null);
        addView(headerView, lp);
        setGravity(Gravity.BOTTOM);

        // Looked up through this view, which searches the just-added headerView's children.
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressLayout = (RelativeLayout) findViewById(R.id.xlistview_header_progressbar_layout);

        // Turns the arrow about its own centre (0.5 of its width and height); fillAfter keeps it
        // at -180 degrees once the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        // Reverses rotateUpAnimation, taking the arrow from -180 back to 0 degrees.
        rotateDownAnimation = new RotateAnimation(-180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public int getState() {
        return state;
    }

    /**
     * 获取可见布局的高度
     */
    public int getVisiableHeight() {
        // Returns the height from the last layout pass, which can lag behind a value just passed
        // to setVisiableHeight.
        return headerView.getHeight();
    }

    /**
     * 设置当前状态
     */
    public void setState(int state) {
        // Repeating the current state is a no-op, so the arrow animation is not restarted on each
        // call.
        if (state == this.state) return;

        // Only state 2 shows the progress layout; any other value, even one outside 0 to 2, shows
        // the arrow.
        if (state == 2) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case 0:
                // Going from 1 to 0 turns the arrow back down; from 2 to 0 it only clears the
                // animation, since state 2 already cleared it.
                if (this.state == 1) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowView.clearAnimation();
                }
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                // From 0 or 2 the arrow is reset, then turned up while the ready hint is shown.
                if (this.state != 1) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    hintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }

        // Stored last because the switch above compares the new value with the previous one in
        // this.state.
        this.state = state;
    }

    /**
     * 设置当前可见高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, e.g. -15 becomes 0 and collapses the header.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }
}
