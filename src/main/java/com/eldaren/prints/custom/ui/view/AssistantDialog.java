/*
 * Shows a dialog with a name, an invitation text, a message box and a star rating. Pressing
 * confirm hands the typed message and the selected star count to the OnConfirmListener given to
 * the constructor, then closes the dialog. The close button only dismisses and does not notify the
 * listener. The views are looked up in onCreate, so setName and setInvitation work only once the
 * dialog has been created, for example after show().
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

public class AssistantDialog extends AppCompatDialog implements View.OnClickListener{

    private TextView nameText;
    private EditText messageEdit;
    private TextView invitationText;
    private MyRatingBar ratingBar;

    private OnConfirmListener callback;
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // String.valueOf turns the Editable into a String. The listener is called before
            // dismiss, so it runs while the dialog is still showing.
            callback.onConfirm(String.valueOf(messageEdit.getText()),
                    ratingBar.getSelectedStarCount());
            dismiss();
        }
    };

    public AssistantDialog(Context context, OnConfirmListener callback) {
        super(context);
        this.callback = callback;
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.dialog_assistant_name_tv);
        invitationText = (TextView) findViewById(R.id.dialog_assistant_evaluate_invitation_tv);
        messageEdit = (EditText) findViewById(R.id.dialog_assistant_leave_message_et);
        ratingBar = (MyRatingBar) findViewById(R.id.dialog_assistant_rating_bar);

        // 关闭按钮
        findViewById(R.id.dialog_assistant_close_btn).setOnClickListener(this);
        // 确认
        findViewById(R.id.dialog_assistant_confirm_btn).setOnClickListener(confirmClickListener);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setInvitation(String invitation) {
        invitationText.setText(invitation);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed here, because confirm has its own listener.
        switch (v.getId()) {
            case R.id.dialog_assistant_close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initViews, since every findViewById there searches
        // this layout.
        setContentView(R.layout.dialog_service_assistant);
        initViews();
    }

    public interface OnConfirmListener {
        void onConfirm(String message, int rating);
    }
}
