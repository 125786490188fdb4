/*
 * Screen, keyboard and text-color helpers for activities and views. Heights come from the default
 * display and from the decor view's visible frame. The gap left after subtracting the frame's top
 * and the frame's height from the screen height is read as the soft keyboard. getKeyboardHeight
 * stores each nonzero gap in AppPrefs, so the last known height is reused while the keyboard is
 * closed. focusAndShowKeyboard focuses the view and posts ShowKeyboardRunnable, which calls back
 * into showKeyboard.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;

public class ViewUtils {

    public static int getUsableHeight(Activity activity) {
        // Subtracts the stored keyboard height even while the keyboard is closed, because
        // getKeyboardHeight then returns the saved value.
        return getScreenHeight(activity)
                - getStatusBarHeight(activity)
                - getTitleBarHeight(activity)
                - getKeyboardHeight(activity);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return getScreenHeight(activity)
                - getStatusBarHeight(activity) - getContentHeight(activity) != 0;
    }

    // 键盘高度 getScreenHeight 和 getContentHeight 是需要知道键盘是否显示
    public static int getKeyboardHeight(Activity activity) {
        // E.g. screen 1920, frame top 60 and frame height 1060 give 800, which is saved; 1920 − 60
        // − 1860 = 0 returns whatever AppPrefs holds instead.
        int keyboardHeight = getScreenHeight(activity)
                - getStatusBarHeight(activity) - getContentHeight(activity);

        if (keyboardHeight == 0) { // 关闭键盘的时候
            keyboardHeight = AppPrefs.getKeyboardHeight();
        } else {
            AppPrefs.saveKeyboardHeight(keyboardHeight);
        }

        return keyboardHeight;
    }

    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is taken as the status bar height.
        return frame.top;
    }

    public static int getTitleBarHeight(Activity activity) {
        return (int) activity.getResources().getDimension(
                R.dimen.prints_title_bar_and_status_hight);
    }

    public static int getContentHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    static void showKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void focusAndShowKeyboard(View view) {
        // Focus first, then post, so showSoftInput runs after the focus change has been handled on
        // the view's queue.
        view.requestFocus();
        view.post(ShowKeyboardRunnable.create(view));
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 按指定单位把数值换算为像素。
     */
    public static int dpToPx(int unit, float value) {
        // unit picks the source unit despite the name, e.g. TypedValue.COMPLEX_UNIT_DIP with 16 at
        // density 2.0 → 32; the cast truncates, and the metrics are the system's, not a context's.
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem()
                .getDisplayMetrics());
    }

    /**
     * 设置 TextView 字体颜色。
     * 
     * @param colorString
     *            十六进制字符串，当不为空时 colorRes 参数无效。
     * @param colorRes
     *            application 预定义颜色（兼容低版本 getResources().getColor()）
     */
    public static void setTextColorCompat(Context context, TextView textView, String colorString, int colorRes) {
        if (context == null || textView == null) {
            return;
        }

        // colorString is given without "#", e.g. "FF8800" or "80FF8800"; a parse failure is logged
        // and leaves the color unchanged.
        if (!TextUtils.isEmpty(colorString)) {
            try {
                textView.setTextColor(Color.parseColor("#" + colorString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // colorRes 0 or a failing lookup falls back to prints_theme_dark.
            if (colorRes != 0) {
                try {
                    textView.setTextColor(context.getResources().getColor(colorRes));
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setTextColor(context.getResources().getColor(R.color.prints_theme_dark));
                }
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.prints_theme_dark));
            }
        }
    }

}
