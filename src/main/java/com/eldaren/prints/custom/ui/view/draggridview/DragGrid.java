/*
 * GridView whose items can be reordered by long-press and drag. A touch-down seen in
 * onInterceptTouchEvent records the touch point and installs a long-click listener bound to that
 * event. The long press calls startDrag, which hides the pressed item and floats a scaled bitmap
 * of it in a separate window. Later move events reposition that window and run animateReorder,
 * which slides the items between the origin and the slot under the finger; when the target item's
 * animation ends, it asks DragGridAdapter to move the data. Release removes the floating view,
 * refreshes the adapter and reports the drop position to the DragListener, and the casts require
 * the adapter to be a DragGridAdapter.
 */
package com.eldaren.prints.custom.ui.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.DensityUtils;

public class DragGrid extends GridView {

    public static final String TAG = DragGrid.class.getSimpleName();
    /**
     * Touch-down point in grid coordinates; startDrag subtracts the item's left and top from it to
     * get the grab offset.
     */
    public int startX;
    public int startY;
    public int downX, downY;     //按下点相对父组件的坐标
    /**
     * Adapter position of the item being dragged, or -1 when none; onTouchEvent only runs the drag
     * logic while it is not -1.
     */
    public int dragPosition;      //拖动的点
    int dragOffsetX;            //触摸点屏幕坐标与控件内坐标的差值
    int dragOffsetY;
    private View dragView = null;
    private ViewGroup dragItem = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams lp = null;
    /**
     * Subtracted from raw screen coordinates so the floating view keeps the same spot under the
     * finger, e.g. grabbing 20px right of the item's left edge at raw x 300 places the view at x
     * 280.
     */
    private int grabOffsetX;       //按下点相对dragItem左上角的坐标
    private int grabOffsetY;
    /**
     * Position where the dragged data currently sits; it is advanced after each committed adapter
     * move so later reorders start from there.
     */
    private int originPosition;
    private int itemWidth, itemHeight;
    /**
     * Column count that the reorder offsets and row math assume; it has to equal the number of
     * columns the grid actually lays out.
     */
    private int numColumns = 3;
    private int itemCount, rowCount, remainder;                    //总数，行数和余数
    private int animIndex;
    /**
     * True from the start of a shift animation until the target item's animation ends; while true,
     * move events do not start another reorder.
     */
    private boolean animating = false;
    /**
     * The floating copy is drawn at 1.2 times the item's bitmap size.
     */
    private double scaleFactor = 1.2;
    /**
     * spacingX is converted from dp to pixels in init, while spacingY is used as the raw value;
     * both feed the per-slot offset fractions in animateReorder.
     */
    private int spacingX = 1;   // 默认间距1dp
    private int spacingY = 1;
    /**
     * When false, touch-down stops installing a fresh long-click listener.
     */
    private boolean dragEnabled = true;
    private Vibrator vibrator;
    private DragListener dragListener;
    /**
     * toString of the animation started on the target item; onAnimationEnd compares against it so
     * only that animation commits the move.
     */
    private String animTag;
    private int targetPosition;

    public DragGrid(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        spacingX = DensityUtils.dpToPx(spacingX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each touch-down replaces the long-click listener with one holding this event, so
        // startDrag later reads the coordinates of the press that led to the long click.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                setOnItemClickListener(ev);
                break;
        }
        // Interception itself is left to GridView; this override only observes the down event.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开高度，让所有条目都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The drag branch runs only while a floating view exists and a drag position is set;
        // otherwise GridView handles the event normally.
        if (dragView != null) {
            if (dragPosition == -1) {
                return super.onTouchEvent(ev);
            }
        } else {
            return super.onTouchEvent(ev);
        }

        super.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                startX = (int) ev.getX();
                downY = (int) ev.getY();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The floating copy follows raw screen coordinates, while reordering uses
                // grid-local coordinates for pointToPosition. Moves that arrive during an
                // animation only move the floating view.
                updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                if (!animating) {
                    animateReorder(x, y);
                }
                int position = pointToPosition(x, y);
                if (position != GridView.INVALID_POSITION) {
                }
                break;
            case MotionEvent.ACTION_UP:
                // The overlay is removed before onDrop, and parent interception is allowed again
                // because startDrag disallowed it.
                removeDragView();
                onDrop(x, y);
                this.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Does nothing when no floating view exists; windowManager is set whenever dragView is
     * non-null because createDragView assigns both.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Notifies the listener on every move and positions the window by the grab offset; the 0.6
     * alpha shows because createDragView requested a translucent format.
     */
    private void updateDragPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            if (null != dragListener) {
                dragListener.onDragMove();
            }
            lp.alpha = 0.6f;
            lp.x = rawX - grabOffsetX;
            lp.y = rawY - grabOffsetY;
            windowManager.updateViewLayout(dragView, lp);
        }
    }

    /**
     * Called from the long-click listener with the touch-down event. It returns true when a drag
     * starts, which consumes the long click; a negative position returns false and leaves the grid
     * unchanged.
     */
    final boolean startDrag(MotionEvent ev, AdapterView parent, View view, int position, long id) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        originPosition = position;
        dragPosition = originPosition;
        if (originPosition > -1) {
            // GridView only has children for visible items, so the adapter position is turned into
            // a child index by subtracting the first visible position.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition
                    - getFirstVisiblePosition());
            TextView itemName = (TextView) item.findViewById(R.id.item_name_tv);
            itemName.setSelected(true);
            itemName.setEnabled(false);
            itemHeight = item.getHeight();
            itemWidth = item.getWidth();

            // Ceiling of the item count over the column count: 7 items in 3 columns give 2 rows
            // with remainder 1, so 3 rows.
            itemCount = getCount();
            rowCount = itemCount / numColumns;
            remainder = itemCount % numColumns;
            if (remainder != 0) {
                rowCount++;
            }
            if (dragPosition != GridView.INVALID_POSITION) {
                grabOffsetX = startX - item.getLeft();
                grabOffsetY = startY - item.getTop();
                dragOffsetX = (int) (ev.getRawX() - x);
                dragOffsetY = (int) (ev.getRawY() - y);
                dragItem = item;
                // Destroying the cache first forces a fresh snapshot that includes the selected,
                // disabled name state set above.
                item.destroyDrawingCache();
                item.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                vibrator.vibrate(50);
                createDragView(bm, (int) ev.getRawX(), (int) ev.getRawY());
                // Clearing hideDragItem lets the blank-after-move slot show during this drag;
                // onDrop sets it again.
                resetAdapterHidden();
                item.setVisibility(View.INVISIBLE);
                animating = false;
                // Stops ancestor views from intercepting the following moves; ACTION_UP clears
                // this.
                this.requestDisallowInterceptTouchEvent(true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void resetAdapterHidden() {
        DragGridAdapter adapter = (DragGridAdapter) this.getAdapter();
        adapter.setHideDragItem(false);
    }

    /**
     * The target is INVALID_POSITION (-1) when released outside any item and is passed to the
     * listener as is. Hiding is turned on before the refresh, so a pending blank at the end
     * position is not drawn after the drop.
     */
    private void onDrop(int x, int y) {
        targetPosition = pointToPosition(x, y);
        DragGridAdapter adapter = (DragGridAdapter) this.getAdapter();
        adapter.setHideDragItem(true);
        adapter.notifyDataSetChanged();
        if (null != dragListener) {
            dragListener.onDragDrop(targetPosition);
        }
    }

    /**
     * Offsets are fractions of the view's own size, so (-1.03, 0) moves an item one slot left
     * including spacing; fill-after holds it at the end point once the 300 ms run finishes.
     */
    public Animation createShiftAnimation(float xValue, float yValue) {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, xValue, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, yValue);
        ta.setFillAfter(true);
        ta.setDuration(300);
        return ta;
    }

    /**
     * Slides each item between the drag origin and the slot under the finger by one slot toward
     * the origin, leaving room at the target. delta counts the slots crossed; e.g. origin 1 and
     * target 4 give 3 steps over items 2, 3 and 4.
     */
    public void animateReorder(int x, int y) {
        int newPosition = pointToPosition(x, y);
        if (newPosition > -1) {
            targetPosition = newPosition;
            if (dragPosition != originPosition) {
                // Offsets are computed from originPosition, which onAnimationEnd advances after
                // each committed move.
                dragPosition = originPosition;
            }
            int delta = this.targetPosition - dragPosition;
            if ((dragPosition != originPosition) && (dragPosition == targetPosition)) {
                delta = 0;
            }

            int steps = 0;
            if (delta != 0) {
                steps = Math.abs(delta);
                if (newPosition != dragPosition) {
                    ViewGroup item = (ViewGroup) getChildAt(dragPosition);
                    if (item != null) {
                        item.setVisibility(View.INVISIBLE);
                    }

                    // One slot in units of the item's size plus the spacing as a fraction of it;
                    // 3px spacing on a 100px item gives 1.03.
                    float xOffset = (float) spacingX / itemWidth + 1.0F;
                    float yOffset = (float) spacingY / itemHeight + 1.0F;
                    float xOffset2;
                    float yOffset2;
                    for (int i = 0; i < steps; i++) {
                        xOffset2 = 0.0F;
                        yOffset2 = 0.0F;
                        // Moving forward, later items shift back one slot. With 3 columns and
                        // origin 1, item 2 shares the row and goes left, item 3 starts a row and
                        // goes right by 2 slots and up one row, and item 4 goes left.
                        if (delta > 0) {
                            animIndex = (dragPosition + i) + 1;
                            if (dragPosition / numColumns == animIndex / numColumns) {
                                xOffset2 = -xOffset;
                            } else if (animIndex % numColumns == 0) {
                                xOffset2 = xOffset * (numColumns - 1);
                                yOffset2 = -yOffset;
                            } else {
                                xOffset2 = -xOffset;
                            }
                        } else {
                            // Moving backward, earlier items shift forward one slot. With origin
                            // 4, item 3 shares the row and goes right, item 2 ends a row and goes
                            // left by 2 slots and down one row, and item 1 goes right.
                            animIndex = (dragPosition - i) - 1;
                            if (dragPosition / numColumns == animIndex / numColumns) {
                                xOffset2 = xOffset;
                            } else if (((animIndex + 1) % numColumns) == 0) {
                                yOffset2 = yOffset;
                                xOffset2 = -(xOffset * (numColumns - 1));
                            } else {
                                xOffset2 = xOffset;
                            }
                        }
                        item = (ViewGroup) getChildAt(animIndex);
                        Animation animation = createShiftAnimation(xOffset2, yOffset2);
                        item.startAnimation(animation);
                        if (animIndex == targetPosition) {
                            animTag = animation.toString();
                        }
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (animation.toString().equalsIgnoreCase(animTag)) {
                                    DragGridAdapter adapter = (DragGridAdapter) getAdapter();
                                    adapter.moveItem(originPosition, targetPosition);
                                    originPosition = targetPosition;
                                    dragPosition = targetPosition;
                                    animating = false;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Set when each animation starts, so further reorders are blocked
                                // from the first frame.
                                animating = true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Removes any earlier overlay, then adds an ImageView of the snapshot as its own window at
     * screen position (x, y) minus the grab offset; a 100x80 bitmap shows at 120x96.
     */
    public void createDragView(Bitmap bm, int x, int y) {
        removeDragView();
        lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x - grabOffsetX;
        lp.y = y - grabOffsetY;
        lp.width = (int) (scaleFactor * (double) bm.getWidth());
        lp.height = (int) (scaleFactor * (double) bm.getHeight());
        // Not touchable, so touches pass to the windows behind and the grid keeps receiving the
        // drag events; not focusable, so focus stays where it was.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = 0;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.addView(iv, lp);
        dragView = iv;
    }

    public void setDragEnable(boolean isEnable) {
        this.dragEnabled = isEnable;
    }

    public void setOnDragListener(DragListener l) {
        this.dragListener = l;
    }

    /**
     * Despite the name, this installs a long-click listener holding this event and replaces any
     * earlier one, but only while dragging is enabled.
     */
    public void setOnItemClickListener(MotionEvent event) {
        if (dragEnabled) {
            this.setOnItemLongClickListener(DragGridLongClickListener.create(this, event));
        }
    }

    /**
     * onDragMove fires on every move while the floating view exists; onDragDrop gets the adapter
     * position under the finger at release, or -1.
     */
    public interface DragListener {
        void onDragMove();

        void onDragDrop(int endPosition);
    }

}
