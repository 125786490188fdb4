/*
 * Records a video while the record button is held and returns the file's path to the calling
 * screen. Pressing the button starts recording on the recorder view with a stop callback, and
 * lifting or cancelling the touch stops it. When the recorder reports the stop, finishRecording
 * either rejects a time count under 2 or sets RESULT_OK with the path and closes. A flash switch
 * drives the recorder's light. A camera open failure shows a dialog whose OK button closes the
 * screen.
 */
package com.eldaren.prints.custom.ui.media;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.media.view.MovieRecorderView;
import com.eldaren.prints.custom.ui.view.SwitchButton;
import com.eldaren.prints.custom.utils.ToastUtils;

public class RecordVideoActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, MovieRecorderView.CameraOpenListener {

    /**
     * Created on the first camera error and reused if the error is reported again.
     */
    private ConfirmDialog confirmDialog;
    private MovieRecorderView recordView;
    private SurfaceView previewSurface;

    private void initViews() {
        setPrintsTitle("");
        setBackButtonText(R.string.text_cancel);
        findViewById(R.id.back_layout).setOnClickListener(this);

        recordView = (MovieRecorderView) findViewById(R.id.my_record_video_view);
        previewSurface = (SurfaceView) recordView.findViewById(R.id.surfaceview);
        Button recordBtn = (Button) findViewById(R.id.record_btn);
        // The record button reacts only to touch events, so press and release map to start and
        // stop.
        recordBtn.setOnClickListener(null);
        recordBtn.setOnTouchListener(this);

        SwitchButton flashSwitch = (SwitchButton) findViewById(R.id.set_flash_light_switch);
        flashSwitch.setOnCheckedChangeListener(this);
        // Recording begins with the flash off.
        flashSwitch.setChecked(false);

        ViewTreeObserver viewTreeObserver = recordView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // keep the preview at a 3:4 width-to-height ratio
                int height = recordView.getHeight();
                ViewGroup.LayoutParams params = previewSurface.getLayoutParams();
                // For example, a recorder view 1280 px high gives a preview 960 px wide.
                params.width = (int) (height * 3.0f / 4.0f);
                previewSurface.setLayoutParams(params);
                // The listener removes itself after the first layout pass, so the width is set
                // once. API levels before Jelly Bean only offer the older removal method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recordView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Camera open failures arrive in onOpenError.
        recordView.setOpenListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordView.startRecord(new MovieRecorderView.RecordStopCallback() {
                    @Override
                    public void onRecordStop() {
                        finishRecording();
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recordView.stopRecord();
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false;
    }


    /**
     * The dismiss is guarded so that finish() still runs if dismissing throws.
     */
    private void cancelAndExit(View view) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void showCameraErrorDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
        }
        confirmDialog.title(R.string.text_camera_can_not_use_title)
                .message(getString(R.string.text_camera_can_not_use_msg))
                .positiveText(R.string.text_ok)
                .onPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAndExit(view);
                    }
                });
        // Back cannot dismiss the dialog, so OK is the only way out and it closes the screen.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    final void finishRecording() {
        // A time count of 0 or 1 only shows a toast. The screen stays open so the user can record
        // again.
        if (recordView.getTimeCount() < 2) {
            ToastUtils.showToastRes(R.string.text_record_time_to_short);
            return;
        }
        String videoPath = recordView.getmVecordFile().getAbsolutePath();
        Intent intent = new Intent();
        // The caller reads the recorded file's absolute path under this key.
        intent.putExtra("return_extra_video_path", videoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onOpenError(Exception e) {
        showCameraErrorDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        recordView.setFlashLight(b);
    }
}
