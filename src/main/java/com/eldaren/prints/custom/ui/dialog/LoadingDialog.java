package com.eldaren.prints.custom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * Waiting dialog: a spinning progress bar and a prompt under it. It is not cancelled by a touch
 * outside; the back key cancels it only when setCancelable(true).
 */
public class LoadingDialog extends Dialog {

    private final TextView messageTv;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CornerNoTitleDialogTheme);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.loading_message_tv);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
