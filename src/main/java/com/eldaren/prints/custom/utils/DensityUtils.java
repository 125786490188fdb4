/*
 * Converts dp to pixels using the display density, rounding to nearest: 3 dp at density 1.5 gives
 * 5.
 */
package com.eldaren.prints.custom.utils;

import com.eldaren.prints.custom.MyApplication;

public class DensityUtils {

    public static int dpToPx(int dp) {
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }
}
