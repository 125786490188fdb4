/*
 * Picker wheel drawn straight onto a canvas from an ArrayWheelAdapter. Touch moves feed scrollBy,
 * which shifts scrollingOffset and steps currentItem once the offset passes half an item, then
 * notifies the changing listeners. onDraw places each item by its distance from currentItem minus
 * that offset. Releasing the finger drops the leftover offset, so the current item snaps back to
 * the centre band; setCurrentItem and setViewAdapter reset the offset too.
 */
package com.eldaren.prints.custom.ui.view.yh.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldaren.prints.custom.ui.view.yh.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's items around the current one, which sits between
 * two lines in the middle. Dragging moves the wheel item by item; each change of the current item
 * is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    /**
     * Rows the height is measured for; onDraw also draws visibleItems / 2 + 1 rows on each side of
     * the current one.
     */
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    /**
     * Pixels the wheel is dragged beyond the current item; a positive value moves toward later
     * items, and scrollBy keeps it within half an item except at the ends.
     */
    private float scrollingOffset = 0;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Items are 40 dp high, which is 80 px at density 2.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrollingOffset = 0;
        // Clamped without telling the listeners: current 7 with a new adapter of 5 items gives 4,
        // and an empty adapter gives 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item at index (kept within the adapter's range) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // e.g. count 10 and index 12 gives 9, and -3 gives 0; listeners hear only a real change.
        index = Math.max(0, Math.min(index, count - 1));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Called in the order added; a listener added twice is called twice.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With 5 items at 80 px the wanted height is 400 px plus padding; resolveSize keeps it
        // within the parent's limit.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        // Draws one row beyond the visible ones on each side, so rows sliding in during a drag are
        // already drawn; 5 visible draws items current - 3 to current + 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(i);
            if (text == null) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight - scrollingOffset;
            textPaint.setColor(i == currentItem ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false on the down when disabled or empty means no further events of that
            // gesture come here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollBy(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the offset is dropped; the item chosen while dragging stays current.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /** A drag downwards (positive dy) shows earlier items. */
    private void scrollBy(float dy) {
        scrollingOffset -= dy;
        int count = getItemsCount();
        int newItem = currentItem;
        // Trace with 80 px items and offset 0: an upward drag of 100 px (dy -100) gives 100, which
        // is one step to a later item with offset 20.
        while (scrollingOffset > itemHeight / 2f && newItem < count - 1) {
            newItem++;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2f && newItem > 0) {
            newItem--;
            scrollingOffset += itemHeight;
        }
        // no dragging past the first or the last item
        if ((newItem == 0 && scrollingOffset < 0) || (newItem == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
        }
        // Listeners hear the net change once per call, even after several steps.
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }
}
