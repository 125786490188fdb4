/*
 * Converts dp to pixels by multiplying by the display density, for example 10 dp at density 2.0
 * gives 20, and returns -1 when context is null.
 */
package com.edmodo.cropper.a;

import android.content.Context;

public class e {

    /**
     * dp 转 px
     */
    public static float a(final Context context, final float dpValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }
}
