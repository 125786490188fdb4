/*
 * A RecyclerView that measures its height as AT_MOST a very large size instead of using the
 * parent's height spec, so it grows to fit all its items inside a scrolling parent.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewinScrollView extends RecyclerView {


    public RecyclerViewinScrollView(Context context) {
        super(context);
    }

    public RecyclerViewinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the size below the top two bits, which MeasureSpec uses for
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
