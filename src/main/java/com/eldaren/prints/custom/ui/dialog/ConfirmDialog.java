/*
 * Wraps an Android Dialog in the CornerNoTitleDialogTheme style, filled from a layout whose title,
 * message, second line, content area and buttons are found by id once in the constructor. The
 * chainable setters write straight into those views. Both buttons go through one handler that
 * reads the stored listener at click time, so a listener set after show still takes effect.
 * findViewById gives null for any id a layout lacks: the text setters and the negative button
 * allow for that, but every layout must contain dialog_ok_btn, and setCustomView needs
 * dialog_content_layout.
 */
package com.eldaren.prints.custom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * Confirm dialog with a title, a message, an optional second message line, an optional custom
 * view and a positive (OK) and negative (cancel) button. The one-button layouts have no negative
 * button. The setters return the dialog, so they can be chained; the callers name the same setter
 * in several forms, which all lead to the same few setters below.
 * A button with no listener set dismisses the dialog; a listener set on it runs instead, and
 * dismisses the dialog itself when it should close.
 */
public class ConfirmDialog {

    /**
     * The single wrapped Dialog; show, dismiss, isShowing and setCancelable go to it, and getText
     * reads resources through its context.
     */
    private final Dialog dialog;
    /**
     * Looked up once in the constructor; each is null when the chosen layout has no view with that
     * id.
     */
    private final TextView titleTv;
    private final TextView messageTv;
    private final TextView subMessageTv;
    private final ViewGroup contentLayout;
    private final TextView positiveBtn;
    private final TextView negativeBtn;

    /**
     * Read only when a button is clicked, so a replacement takes effect on the next click, and
     * setting null brings back the default.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * Private, so one of the static create methods, each choosing the layout, is the only way in.
     */
    private ConfirmDialog(Context context, int layoutId) {
        dialog = new Dialog(context, R.style.CornerNoTitleDialogTheme);
        View view = View.inflate(context, layoutId, null);
        dialog.setContentView(view);
        titleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        messageTv = (TextView) view.findViewById(R.id.dialog_message_tv);
        subMessageTv = (TextView) view.findViewById(R.id.dialog_sub_message_tv);
        contentLayout = (ViewGroup) view.findViewById(R.id.dialog_content_layout);
        positiveBtn = (TextView) view.findViewById(R.id.dialog_ok_btn);
        negativeBtn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        // The lambda reads the field at each click, not its value at construction.
        positiveBtn.setOnClickListener(v -> onButtonClick(positiveListener, v));
        // Null on the one-button layouts, so no handler is attached there and setNegativeText
        // skips the text.
        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(v -> onButtonClick(negativeListener, v));
        }
    }

    /**
     * Shared by both buttons; the clicked button is the view the listener receives.
     */
    private void onButtonClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /** Two-button dialog. */
    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context, R.layout.dialog_confirm_layout);
    }

    /** Dialog on the given layout, e.g. R.layout.dialog_ok_btn_dialog_layout (OK button only). */
    public static ConfirmDialog create(Context context, int layoutId) {
        return new ConfirmDialog(context, layoutId);
    }

    /**
     * newInstance and createWithLayout simply call the two create forms.
     */
    public static ConfirmDialog newInstance(Context context) {
        return create(context);
    }

    public static ConfirmDialog createWithLayout(Context context, int layoutId) {
        return create(context, layoutId);
    }

    /**
     * Hides the view for null or empty text and shows it otherwise: setMessage("") hides the
     * message line, setMessage("Delete?") shows it. A null view is skipped.
     */
    private static void setText(TextView tv, CharSequence text) {
        if (tv == null) {
            return;
        }
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps any styling in the resource text; an unknown id throws Resources.NotFoundException.
     */
    private CharSequence getText(int resId) {
        return dialog.getContext().getText(resId);
    }

    // title
    public ConfirmDialog setTitle(CharSequence title) {
        setText(titleTv, title);
        return this;
    }

    /**
     * Every int title setter ends here, so the id is resolved to text before the same visibility
     * rule applies.
     */
    public ConfirmDialog setTitle(int resId) {
        return setTitle(getText(resId));
    }

    public ConfirmDialog setTitleRes(int resId) { return setTitle(resId); }

    public ConfirmDialog setTitleText(int resId) { return setTitle(resId); }

    public ConfirmDialog setTitleText(CharSequence title) { return setTitle(title); }

    public ConfirmDialog setDialogTitle(int resId) { return setTitle(resId); }

    public ConfirmDialog title(int resId) { return setTitle(resId); }

    public ConfirmDialog titleRes(int resId) { return setTitle(resId); }

    public ConfirmDialog withTitle(CharSequence title) { return setTitle(title); }

    public ConfirmDialog withTitle(int resId) { return setTitle(resId); }

    // message
    public ConfirmDialog setMessage(CharSequence message) {
        setText(messageTv, message);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        return setMessage(getText(resId));
    }

    public ConfirmDialog setMessageText(CharSequence message) { return setMessage(message); }

    public ConfirmDialog setMessageText(int resId) { return setMessage(resId); }

    public ConfirmDialog setMessageRes(int resId) { return setMessage(resId); }

    public ConfirmDialog setContent(CharSequence message) { return setMessage(message); }

    public ConfirmDialog setContentText(CharSequence message) { return setMessage(message); }

    public ConfirmDialog setContentText(int resId) { return setMessage(resId); }

    public ConfirmDialog message(CharSequence message) { return setMessage(message); }

    public ConfirmDialog withMessage(CharSequence message) { return setMessage(message); }

    // second message line (a phone number, a body under the message)
    public ConfirmDialog setSubMessage(CharSequence subMessage) {
        setText(subMessageTv, subMessage);
        return this;
    }

    /**
     * setTel takes text and setBody a resource id; both fill the same second line.
     */
    public ConfirmDialog setTel(CharSequence tel) { return setSubMessage(tel); }

    public ConfirmDialog setBody(int resId) { return setSubMessage(getText(resId)); }

    // custom content view, replacing the one set before
    public ConfirmDialog setCustomView(View view, Context context) {
        // Clears whatever an earlier call added, so the area holds only the view just passed.
        contentLayout.removeAllViews();
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is first taken off any parent it has.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view);
        // Made visible on every call; nothing in this class hides it again.
        contentLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setView(View view, Context context) { return setCustomView(view, context); }

    public ConfirmDialog setContent(View view, Context context) { return setCustomView(view, context); }

    public ConfirmDialog setContentView(View view, Context context) { return setCustomView(view, context); }

    // positive button
    public ConfirmDialog setPositiveText(CharSequence text) {
        // Unlike the title and message, the button keeps its visibility, so empty text leaves a
        // blank button that can still be clicked.
        positiveBtn.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(int resId) {
        return setPositiveText(getText(resId));
    }

    public ConfirmDialog setConfirmText(int resId) { return setPositiveText(resId); }

    public ConfirmDialog setConfirmButtonText(int resId) { return setPositiveText(resId); }

    public ConfirmDialog setOkText(int resId) { return setPositiveText(resId); }

    public ConfirmDialog setButtonText(int resId) { return setPositiveText(resId); }

    public ConfirmDialog setPositiveRes(int resId) { return setPositiveText(resId); }

    public ConfirmDialog positiveText(int resId) { return setPositiveText(resId); }

    public ConfirmDialog firstButtonText(int resId) { return setPositiveText(resId); }

    /**
     * Every positive listener alias ends here.
     */
    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnConfirmClickListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnConfirm(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnPositiveClickListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setPositiveButton(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setConfirmButtonListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOkClickListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnOkClickListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setOnButtonClickListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog setListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog positiveListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog firstButtonListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog withConfirmListener(View.OnClickListener l) { return setPositiveListener(l); }

    public ConfirmDialog onPositiveClick(View.OnClickListener l) { return setPositiveListener(l); }

    // negative button (absent from the one-button layouts)
    public ConfirmDialog setNegativeText(CharSequence text) {
        // Does nothing on layouts without a cancel button, so callers can chain it whatever the
        // layout.
        if (negativeBtn != null) {
            negativeBtn.setText(text);
        }
        return this;
    }

    public ConfirmDialog setNegativeText(int resId) {
        return setNegativeText(getText(resId));
    }

    public ConfirmDialog setCancelText(int resId) { return setNegativeText(resId); }

    public ConfirmDialog setCancelButtonText(int resId) { return setNegativeText(resId); }

    public ConfirmDialog setNegativeRes(int resId) { return setNegativeText(resId); }

    public ConfirmDialog negativeText(int resId) { return setNegativeText(resId); }

    public ConfirmDialog secondButtonText(int resId) { return setNegativeText(resId); }

    /**
     * Stored even when the layout has no negative button, in which case it is never called.
     */
    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener l) { return setNegativeListener(l); }

    public ConfirmDialog setCancelButtonListener(View.OnClickListener l) { return setNegativeListener(l); }

    public ConfirmDialog negativeListener(View.OnClickListener l) { return setNegativeListener(l); }

    public ConfirmDialog secondButtonListener(View.OnClickListener l) { return setNegativeListener(l); }

    // the dialog
    public void setCancelable(boolean cancelable) {
        // With false, the back key no longer closes the dialog; the buttons still act through
        // their listeners or dismiss.
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The same Dialog is shown each time, and setters called afterwards change the visible views
     * directly.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Also what onButtonClick calls when a button has no listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
