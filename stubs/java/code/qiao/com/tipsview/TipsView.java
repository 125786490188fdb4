// Stand-in for the TipsView drag-to-dismiss badge library (not served); a small working view: a
// badge attached to it can be dragged, drawn under the finger over the window, and released far
// enough from its place it disappears and the listener's onComplete runs; otherwise it returns
// and onCancel runs.
package code.qiao.com.tipsview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TipsView extends View {

    public interface DragListener {
        void onComplete();

        void onCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dismissDistance;
    private View target;
    private DragListener listener;
    private Bitmap snapshot;
    private boolean dragging;
    private float startX, startY, touchX, touchY;

    private TipsView(Context context) {
        super(context);
        dismissDistance = 60 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    /**
     * Adds the drag layer over the activity's window.
     */
    public static TipsView create(Activity activity) {
        TipsView view = new TipsView(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Makes badge draggable; listener hears whether a drag dismissed it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attach(View badge, DragListener dragListener) {
        this.target = badge;
        this.listener = dragListener;
        badge.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onBadgeTouch(event);
            }
        });
    }

    private boolean onBadgeTouch(MotionEvent event) {
        if (!dragging && (event.getActionMasked() != MotionEvent.ACTION_DOWN
                || target.getVisibility() != VISIBLE)) {
            return false;
        }
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] at = new int[2];
                target.getLocationOnScreen(at);
                startX = at[0] - origin[0] + target.getWidth() / 2f;
                startY = at[1] - origin[1] + target.getHeight() / 2f;
                touchX = event.getRawX() - origin[0];
                touchY = event.getRawY() - origin[1];
                if (target.getWidth() > 0 && target.getHeight() > 0) {
                    snapshot = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                    target.draw(new Canvas(snapshot));
                }
                dragging = true;
                target.setVisibility(INVISIBLE);
                setVisibility(VISIBLE);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX() - origin[0];
                touchY = event.getRawY() - origin[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = event.getRawX() - origin[0];
                touchY = event.getRawY() - origin[1];
                boolean dismissed = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(touchX - startX, touchY - startY) > dismissDistance;
                dragging = false;
                snapshot = null;
                setVisibility(GONE);
                if (dismissed) {
                    if (listener != null) listener.onComplete();
                } else {
                    target.setVisibility(VISIBLE);
                    if (listener != null) listener.onCancel();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dragging) {
            return;
        }
        if (Math.hypot(touchX - startX, touchY - startY) <= dismissDistance) {
            canvas.drawLine(startX, startY, touchX, touchY, paint);
        }
        if (snapshot == null) {
            canvas.drawCircle(touchX, touchY, paint.getStrokeWidth() * 2, paint);
            return;
        }
        canvas.drawBitmap(snapshot, touchX - snapshot.getWidth() / 2f, touchY - snapshot.getHeight() / 2f, null);
    }
}
