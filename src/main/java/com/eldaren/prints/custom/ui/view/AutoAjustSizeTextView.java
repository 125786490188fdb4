/*
 * A TextView that shrinks its font one pixel at a time until the text fits its width between
 * paddings, never going below a minimum size read from resources.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

public class AutoAjustSizeTextView extends TextView {

    private Paint paint;
    private float originalTextSize;

    private float minSize;
    /**
     * Static, so each constructor overwrites it for all instances with the resource value.
     */
    private static float minTextSize = 1.0f;


    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minTextSize = getResources().getDimensionPixelOffset(R.dimen.size_title_min_text_size);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        // A separate Paint copy is used for measuring, so trial sizes do not touch the view's own
        // paint.
        paint.set(this.getPaint());
        originalTextSize = this.getTextSize();

        this.minSize = minTextSize;
    }

    private void adjustTextSize(String text, int viewWidth) {
        if (viewWidth > 0) {
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            // Each pass restarts from the construction-time size, so text can grow back when the
            // view widens; e.g. text 260 px wide at 40 px in 200 px tries 39, 38 and so on,
            // stopping near 30 or at minSize.
            float trySize = originalTextSize;

            paint.setTextSize(trySize);
            while ((trySize > minSize) && (paint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minSize) {
                    trySize = minSize;
                    break;
                }
                paint.setTextSize(trySize);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (w != oldw) {
            adjustTextSize(this.getText().toString(), w);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout getWidth is 0 and nothing changes; onSizeChanged fits the text once a
        // width arrives.
        adjustTextSize(text.toString(), getWidth());
    }

}
