/*
 * Footer row for a pull-to-load list, inflating a layout with a content area that holds a progress
 * bar, a hint text and a distance image. setState picks which of the hint and the progress bar is
 * visible, and hideContent and showContent collapse the content area to height 0 or restore
 * wrap_content. The content area's bottom margin can be read and set, and setDistanceVisibility
 * shows or removes the distance image.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * XListView 的底部布局
 */
public class XListViewFooter extends LinearLayout {
    private Context context;

    private View contentView;
    /**
     * 工作中的进度ProgressBar
     */
    private View progressBar;
    /**
     * 文字提示区
     */
    private TextView hintTextView;
    private ImageView distanceImage;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_xlistview_footer, null);
        addView(moreView);
        // The root was inflated with no parent, so its size comes from here: full width, height of
        // its content.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintTextView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        distanceImage = (ImageView) moreView.findViewById(R.id.xlistview_footer_distance);
    }

    /**
     * 隐藏布局
     */
    public void hideContent() {
        // The cast assumes the content view sits in a LinearLayout, since LayoutParams here means
        // LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content while keeping it VISIBLE, so the footer takes no space.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * 设置布局状态
     */
    public void setState(int state, String... texts) {
        // Both views are hidden first so each state shows only its own view; for example state 2
        // ends with the progress bar visible and the hint gone.
        hintTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // 1 shows the ready hint, 2 the progress bar and 3 the no-more-data text; any other value,
        // such as 0, shows the normal hint.
        if (state == 1) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText("没有更多数据");
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * 显示布局
     */
    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * 获取bottom边距
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置指定bottom边距
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored and keep the previous margin; 0 is accepted.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void setDistanceVisibility(boolean visible) {
        if(visible) {
            distanceImage.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the image also stops taking space.
            distanceImage.setVisibility(View.GONE);
        }
    }
}
