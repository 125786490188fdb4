/*
 * Static factories for DialogPlus sheets anchored at the bottom of the screen: an OK/cancel prompt
 * with a resource or string title, a list with or without a cancel button, and a share sheet. Each
 * one builds its content, wires the given listeners and returns the created dialog without calling
 * show, so the caller shows it. All are non-expanded and cancellable, except showAdapterDialog,
 * where the caller decides.
 */
package com.eldaren.prints.custom.ui.bottomdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.ListDialogView;

public class BottomDialogs {

    /**
     * 创建OKCANCEL 对话框
     */
    public static DialogPlus showOkCancel(Context ctx, int titleId, int okId, int okColor, OnClickListener listener) {
        View view = View.inflate(ctx, R.layout.dialog_bottom_ok_cancel_dialog_layout, null);
        ((TextView) view.findViewById(R.id.plus_dialog_title_tv)).setText(titleId);
        TextView okTv = (TextView) view.findViewById(R.id.plus_dialog_ok_tv);
        // Zero for okId or okColor keeps the layout's own text or color. okColor is a color
        // resource id resolved through the context, not a color value.
        if (okId != 0) {
            okTv.setText(okId);
        }
        if (okColor != 0) {
            okTv.setTextColor(ctx.getResources().getColor(okColor));
        }
        // No handler is set on the OK or cancel views here; the single listener passed in is all
        // the sheet gets.
        DialogPlus dialog = DialogPlus.newDialog(ctx).setContentHolder(new ViewHolder(view)).setGravity(Gravity.BOTTOM)
                .setOnClickListener(listener)
                .setExpanded(false).setCancelable(true).create();
        return dialog;
    }

    /**
     * 带列表和取消按钮的窗口
     */
    public static DialogPlus showListDialog(Context ctx, int adapterId, int cancelId, BaseAdapter adapter, OnItemClickListener listener, View.OnClickListener cancel) {
        // adapterId is used as the title resource, not for the adapter. The cancel listener goes
        // to the view, while item taps go to the DialogPlus item listener.
        ListDialogView view = new ListDialogView();
        view.setTitleRes(adapterId);
        view.setCancelRes(cancelId);
        view.setCancelClickListener(cancel);
        DialogPlus dialog = DialogPlus.newDialog(ctx).setGravity(Gravity.BOTTOM)
                .setContentHolder(view)
                .setAdapter(adapter).setOnItemClickListener(listener)
                .setExpanded(false).setCancelable(true).create();
        return dialog;
    }

    /**
     * 带列表的窗口
     */
    public static DialogPlus showAdapterDialog(Context ctx, int adapterId, BaseAdapter adapter, OnItemClickListener listener, boolean canCancel) {
        // Same list sheet with only a title set; canCancel decides whether the sheet can be
        // cancelled.
        ListDialogView view = new ListDialogView();
        view.setTitleRes(adapterId);
        DialogPlus dialog = DialogPlus.newDialog(ctx).setGravity(Gravity.BOTTOM)
                .setContentHolder(view)
                .setAdapter(adapter).setOnItemClickListener(listener)
                .setExpanded(false).setCancelable(canCancel).create();
        return dialog;
    }

    /**
     * 创建OKCANCEL 对话框
     */
    public static DialogPlus showOkCancelText(Context ctx, String title, int okId, int okColor, OnClickListener listener) {
        // Same as showOkCancel, except the title is a plain string instead of a resource id.
        View view = View.inflate(ctx, R.layout.dialog_bottom_ok_cancel_dialog_layout, null);
        ((TextView) view.findViewById(R.id.plus_dialog_title_tv)).setText(title);
        TextView okTv = (TextView) view.findViewById(R.id.plus_dialog_ok_tv);
        if (okId != 0) {
            okTv.setText(okId);
        }
        if (okColor != 0) {
            okTv.setTextColor(ctx.getResources().getColor(okColor));
        }
        DialogPlus dialog = DialogPlus.newDialog(ctx).setContentHolder(new ViewHolder(view)).setGravity(Gravity.BOTTOM)
                .setOnClickListener(listener)
                .setExpanded(false).setCancelable(true).create();
        return dialog;
    }

    /**
     * 分享dialog
     */
    public static DialogPlus showShareDialog(Context ctx, boolean needTitle, String title, OnClickListener listener) {
        View view = View.inflate(ctx, R.layout.dialog_share_dialog_dialog_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.plus_dialog_title_tv);
        if (needTitle) {
            titleTv.setVisibility(View.VISIBLE);
            // A null or empty title falls back to the share string resource, so "" shows that
            // default. Without needTitle, the title view is GONE and title is ignored.
            String mTitle = TextUtils.isEmpty(title) ? ctx.getString(R.string.text_share) : title;
            titleTv.setText(mTitle);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        DialogPlus dialog = DialogPlus.newDialog(ctx).setContentHolder(new ViewHolder(view)).setGravity(Gravity.BOTTOM)
                .setOnClickListener(listener)
                .setExpanded(false).setCancelable(true).create();
        return dialog;
    }
}
