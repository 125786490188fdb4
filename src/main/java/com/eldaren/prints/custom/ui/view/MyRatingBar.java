package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating chosen by the user in whole stars (five by default).
 */
public class MyRatingBar extends RatingBar {

    public MyRatingBar(Context context) {
        super(context);
        init();
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setStepSize(1.0f);
        setIsIndicator(false);
    }

    /** The number of stars selected, 0 when none. */
    public int getSelectedStarCount() {
        return Math.round(getRating());
    }
}
