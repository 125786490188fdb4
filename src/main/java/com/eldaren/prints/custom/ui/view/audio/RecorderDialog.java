/*
 * Shows the recording feedback popup, a themed Dialog inflated from dialog_record_voice with an
 * icon, a voice-level image and a label. show builds a fresh dialog each time, dismissing any
 * previous one, and caches the three views. The hint and level methods change those views only
 * while the dialog is showing, so calls made before show or after dismiss do nothing. dismiss
 * drops the dialog, so the next show starts from the layout's defaults.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

public class RecorderDialog {
    private Context context;
    private ImageView iconView;
    private ImageView voiceLevelView;
    private TextView labelView;
    private Dialog dialog;

    public RecorderDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The old dialog is replaced by the new one built below even if dismissing it
                // threw.
                dialog = null;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new Dialog(context, R.style.Theme_AudioDialog);
        View view = View.inflate(context, R.layout.dialog_record_voice, null);
        dialog.setContentView(view);
        iconView = dialog.findViewById(R.id.recorder_dialog_icon);
        voiceLevelView = dialog.findViewById(R.id.recorder_dialog_voice);
        labelView = dialog.findViewById(R.id.tv_recorder_dialog_label);
        dialog.show();
    }

    public void setVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // Picks a mipmap by name, so level 4 loads icon_voice_level_4; getIdentifier returns 0
            // when no resource has that name.
            int resId = context.getResources().getIdentifier("icon_voice_level_" + level, "mipmap", context.getPackageName());
            voiceLevelView.setImageResource(resId);
        }
    }

    public void showSlideUpHint() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceLevelView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.icon_recorder);
            labelView.setText(R.string.text_slide_up_to_cancel);
        }
    }

    public void showReleaseToCancel() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            // The cancel hint hides the voice level; showSlideUpHint makes it visible again.
            voiceLevelView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.icon_record_audio_cancel);
            labelView.setText(R.string.text_release_to_cancel);
        }
    }

    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceLevelView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.icon_voice_too_short);
            labelView.setText(R.string.text_record_too_short);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulling the dialog turns later hint and level calls into no-ops until the next show.
            dialog = null;
        }
    }
}
