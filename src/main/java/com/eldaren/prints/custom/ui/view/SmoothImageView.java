package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for the full-screen image viewer that grows out of the thumbnail's rectangle on the
 * screen when it opens (startEnterAnimation) and shrinks back into it when it closes
 * (transformOut). The listener hears STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2) once an
 * animation has ended.
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private OnTransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The thumbnail's size and its position on the screen. */
    public void setOriginalRect(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    public void startEnterAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!applyOriginalRect()) {
                    notifyTransform(STATE_TRANSFORM_IN);
                    return;
                }
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                notifyTransform(STATE_TRANSFORM_IN);
                            }
                        }).start();
            }
        });
    }

    public void transformOut() {
        float[] target = targetTransform();
        if (target == null) {
            notifyTransform(STATE_TRANSFORM_OUT);
            return;
        }
        animate().cancel();
        setPivotX(0f);
        setPivotY(0f);
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyTransform(STATE_TRANSFORM_OUT);
                    }
                }).start();
    }

    /** Puts the view onto the thumbnail's rectangle; false when there is nothing to animate. */
    private boolean applyOriginalRect() {
        float[] target = targetTransform();
        if (target == null) {
            return false;
        }
        setPivotX(0f);
        setPivotY(0f);
        setScaleX(target[0]);
        setScaleY(target[1]);
        setTranslationX(target[2]);
        setTranslationY(target[3]);
        return true;
    }

    /** scaleX, scaleY, translationX, translationY that map this view onto the thumbnail. */
    private float[] targetTransform() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // the on-screen position includes any translation already applied
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        return new float[]{(float) originalWidth / width, (float) originalHeight / height,
                originalLocationX - left, originalLocationY - top};
    }

    private void notifyTransform(int state) {
        if (transformListener != null) {
            transformListener.onTransformComplete(state);
        }
    }

    public interface OnTransformListener {
        void onTransformComplete(int state);
    }
}
