/*
 * A press-and-hold button that records a voice message through the shared AudioRecorder and shows
 * feedback in a RecorderDialog. A touch down starts recording. The recorder's start callback posts
 * message 272, whose handler shows the dialog, sets recording and starts a timer thread. That
 * thread adds 0.1 s every 100 ms and posts 273 to refresh the voice level. Moving far outside the
 * button switches to state 3. Lifting the finger discards a recording under one second, passes a
 * kept file to AudioRecordListener in state 2, or deletes it in state 3.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.eldaren.prints.custom.R;

import java.lang.ref.WeakReference;

public class AudioRecorderButton extends Button implements AudioRecorder.RecordStartListener {

    /**
     * Becomes true only when the handler processes message 272; it gates move handling, the timer
     * loop and the keep decision.
     */
    private volatile boolean recording = false;
    /**
     * True once startRecording succeeded during this press; it tells a press whose recorder never
     * started apart from a real one.
     */
    private boolean recordStarted;
    /**
     * Seconds counted by the timer thread in 0.1 steps; it is written off the UI thread and read
     * on it, hence volatile.
     */
    private volatile float recordTime;
    /**
     * The current timer; a running loop exits as soon as it is no longer this thread, so assigning
     * a new one stops the old loop.
     */
    private volatile Thread timerThread;
    /**
     * 1 shows the press-to-record look, 2 the release-to-send look and 3 the release-to-cancel
     * look; it starts at 1.
     */
    private int state = 1;

    private AudioRecordListener audioRecordListener;

    private RecordHandler handler;
    private RecorderDialog dialog;
    private AudioRecorder recorder;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new RecordHandler(this);
        dialog = new RecorderDialog(getContext());
        recorder = AudioRecorder.getInstance();
        // Registers this button as the shared recorder's single start listener.
        recorder.setStartListener(this);

        // Setting a click listener, even a null one, makes the view clickable, so the base
        // onTouchEvent consumes DOWN and the rest of the gesture arrives.
        setOnClickListener(null);
    }

    private void setState(int what) {
        // Does nothing when the state is unchanged, so repeated MOVE events do not redraw or
        // re-show hints.
        if (state != what) {
            state = what;
            switch (state) {
                case 1:
                    setBackgroundResource(R.drawable.bg_send_voice_up);
                    setText(R.string.text_btn_press_to_record_voice);
                    break;
                case 2:
                    setBackgroundResource(R.drawable.bg_send_voice_down);
                    setText(R.string.text_btn_release_to_send_voice);
                    // The slide-up hint is shown only once the start message has made recording
                    // true.
                    if (recording) {
                        dialog.showSlideUpHint();
                    }
                    break;
                case 3:
                    setBackgroundResource(R.drawable.bg_send_voice_down);
                    setText(R.string.text_release_to_cancel);
                    dialog.showReleaseToCancel();
                    break;
            }
        }
    }

    private boolean isTouchOutside(int x, int y) {
        // x must stay within the width, but y has 500 px of slack above and below; with height
        // 100, y = -300 is inside and y = -600 is outside.
        return x < 0 || x > getWidth() || y < -500 || y > getHeight() + 500;
    }

    private void resetState() {
        recording = false;
        recordStarted = false;
        // The timer is not stopped directly; clearing recording makes its loop exit at the next
        // check.
        recordTime = 0;
        setState(1);
    }

    @Override
    public void onRecordStart() {
        // recording started
        handler.sendEmptyMessage(272);
    }

    public void testRecorder() {
        recorder.testDevice();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears leftovers from the previous gesture before trying to start.
                resetState();
                // On failure the recorder has already shown a toast; state stays 1 and
                // recordStarted stays false, so the release only resets.
                if (recorder.startRecording()) {
                    recordStarted = true;
                    setState(2);
                    if (audioRecordListener != null) {
                        audioRecordListener.onRecordBegin();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until the start message has been handled.
                if (recording) {
                    if (isTouchOutside(x, y)) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recordStarted) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // recordings shorter than one second are discarded
                if (!recording || recordTime < 1.0F) {
                    dialog.showTooShort();
                    recorder.deleteRecording();
                    // A pending 274 from an earlier gesture is removed so that it cannot close
                    // this hint early; the 1.3 s wait starts again.
                    if (handler.hasMessages(274)) {
                        handler.removeMessages(274);
                    }
                    // dismiss the "too short" hint after a delay
                    handler.sendEmptyMessageDelayed(274, 1300L);
                } else if (state == 2) {
                    dialog.dismiss();
                    // The recorder is released before the path is reported, so the listener
                    // receives a finished file.
                    recorder.releaseRecorder();
                    if (audioRecordListener != null) {
                        // 完成录音,返回录音信息
                        audioRecordListener.onRecordFinish(recordTime, recorder.getOutputPath());
                    }
                } else if (state == 3) {
                    dialog.dismiss();
                    recorder.deleteRecording();
                }
                // Runs after every branch; clearing recording also ends the timer loop.
                resetState();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAudioRecordListener(AudioRecordListener audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }

    static class RecordHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the button alive.
         */
        private WeakReference<AudioRecorderButton> buttonRef;

        public RecordHandler(AudioRecorderButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            if (buttonRef == null) {
                return;
            }
            AudioRecorderButton button = buttonRef.get();
            if (button == null) {
                return;
            }
            switch (msg.what) {
                case 272: // recording started
                    button.dialog.show();
                    button.recording = true;
                    // Assigning a new timer thread makes any older loop exit.
                    button.timerThread = new Thread(button.timerRunnable);
                    button.timerThread.start();
                    break;
                case 273: // update the voice level
                    // The level runs from 1 to 7 and picks the matching icon_voice_level_N image
                    // in the dialog.
                    button.dialog.setVoiceLevel(button.recorder.getAmplitudeLevel(7));
                    break;
                case 274: // hide the "too short" hint
                    button.dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are checked again after the sleep, because a reset or a new timer
            // may have happened in the meantime.
            while (recording && Thread.currentThread() == timerThread) {
                try {
                    Thread.sleep(100);
                    if (!recording || Thread.currentThread() != timerThread) {
                        break;
                    }
                    // Counts ticks rather than measuring elapsed time.
                    recordTime += 0.1f;
                    handler.sendEmptyMessage(273);
                } catch (InterruptedException e) {
                    // An interruption is only logged; the loop condition decides whether to
                    // continue.
                    e.printStackTrace();
                }
            }

        }
    };

    public interface AudioRecordListener {
        /**
         * 录音开始
         */
        void onRecordBegin();

        /**
         * 录音完成
         *
         * @param duration 时长,秒
         * @param path     文件路径
         */
        void onRecordFinish(float duration, String path);
    }
}
