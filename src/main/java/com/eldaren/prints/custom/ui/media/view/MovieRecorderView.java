/*
 * Wraps a SurfaceView and the legacy Camera and MediaRecorder APIs in one vertical layout. The
 * surface callback drives the camera's life: surfaceCreated opens it, and surfaceDestroyed stops
 * any recording and releases it, as onDetachedFromWindow also does. startRecord hands the unlocked
 * camera to a MediaRecorder and starts a one-second Timer. stopRecord, whether called by the host
 * or posted by that timer, tears the recorder down, relocks the camera and notifies the host. The
 * camera, recorder and timer fields are shared by all of these, and their null checks let each
 * step be called more than once.
 */
package com.eldaren.prints.custom.ui.media.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.StoragePaths;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera preview that records a short video. The camera opens when the preview surface
 * (R.id.surfaceview, or one made here) is created; a failure goes to the CameraOpenListener.
 * startRecord records into a new mp4 file under the video directory and counts the seconds;
 * stopRecord, or reaching the maximum length, ends the recording and calls the
 * RecordStopCallback given to startRecord.
 */
public class MovieRecorderView extends LinearLayout {

    /**
     * Recording length cap in seconds: the timer stops the recording once timeCount reaches it, so
     * a recording runs for about ten one-second ticks.
     */
    private static final int RECORD_MAX_TIME = 10;

    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private Timer timer;
    /**
     * Incremented on the Timer's background thread and read by getTimeCount; reset to 0 at each
     * successful start.
     */
    private int timeCount;
    /**
     * Set anew by each startRecord and kept after the recording ends so the host can read it; the
     * file is deleted when stop fails.
     */
    private File mVecordFile;
    private CameraOpenListener openListener;
    /**
     * Holds the callback only for the recording in progress; stopRecord and onDetachedFromWindow
     * clear it, so it fires at most once.
     */
    private RecordStopCallback stopCallback;

    public MovieRecorderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSurface();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSurface();
    }

    /**
     * Runs from both onFinishInflate and onAttachedToWindow, so the early return keeps a second
     * call from adding another surface or registering the callback twice. A layout-supplied
     * R.id.surfaceview is used as is; otherwise a surface filling this view is added.
     */
    private void initSurface() {
        if (surfaceView != null) {
            return;
        }
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            surfaceView.setId(R.id.surfaceview);
            addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Recording must end before the camera is released, because the recorder is still
                // using the camera.
                stopRecord();
                freeCameraResource();
            }
        });
    }

    public void setOpenListener(CameraOpenListener openListener) {
        this.openListener = openListener;
    }

    private void initCamera(SurfaceHolder holder) {
        // Without this, a repeated surfaceCreated would open the camera again while the previous
        // instance is still held.
        if (camera != null) {
            freeCameraResource();
        }
        try {
            // Camera.open() with no index takes the first back-facing camera and throws if that
            // camera can't be opened.
            camera = Camera.open();
            // Turns the preview 90 degrees for a portrait screen; startRecord sets the same 90 as
            // the orientation hint so the saved file matches.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases whatever was opened before the failure and leaves camera null, so
            // startRecord and setFlashLight then do nothing.
            freeCameraResource();
            if (openListener != null) {
                openListener.onOpenError(e);
            }
        }
    }

    private void freeCameraResource() {
        if (camera != null) {
            try {
                // stopPreview can throw on a camera in a bad state; catching it lets release still
                // run and the field still be cleared.
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    /** Starts recording; the callback runs once the recording has ended. */
    public void startRecord(RecordStopCallback callback) {
        // Needs an open camera and no recording already running; otherwise the call is ignored and
        // the callback is never stored.
        if (camera == null || mediaRecorder != null) {
            return;
        }
        stopCallback = callback;
        File dir = StoragePaths.getVideoDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names the file by the current time in milliseconds, e.g. video_1000.mp4 at time 1000, so
        // each start gets a new file.
        mVecordFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
            // it; releaseRecorder locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // MediaRecorder needs this order: sources first, then the output format, then size,
            // bit rate and encoders, then the output file, prepare and start.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoSize(640, 480);
            // 1024 * 1024 = 1,048,576 bits per second for the video track.
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Relocks the camera so the preview keeps working, and drops the callback so it never
            // fires for a recording that didn't start. The failure is reported through the same
            // listener as an open error.
            releaseRecorder();
            stopCallback = null;
            if (openListener != null) {
                openListener.onOpenError(e);
            }
            return;
        }
        timeCount = 0;
        // Fires first after one second and then every second; with the cap of 10, the tenth tick,
        // about ten seconds in, asks for the stop.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeCount++;
                if (timeCount >= RECORD_MAX_TIME) {
                    // The tick runs on the Timer thread, so the stop is posted to the view's UI
                    // thread. Ticks that come before the timer is cancelled post again, and those
                    // later stopRecord calls return early because the recorder is already null.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Ends the recording, if one is running, and calls the callback given to startRecord. A stop
     * that fails leaves no valid video, so its file is deleted and the callback is not called.
     */
    public void stopRecord() {
        // The timer is cancelled even when no recording runs, so a leftover timer never outlives
        // the recorder.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaRecorder == null) {
            return;
        }
        RuntimeException stopError = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: no valid data was recorded
            e.printStackTrace();
            stopError = e;
        }
        releaseRecorder();
        // The callback is taken and the field cleared before the call, so a callback that starts a
        // new recording keeps the new callback it stores.
        RecordStopCallback callback = stopCallback;
        stopCallback = null;
        if (stopError != null) {
            if (mVecordFile != null) {
                mVecordFile.delete();
            }
            return;
        }
        if (callback != null) {
            callback.onRecordStop();
        }
    }

    /**
     * reset and then release free the recorder. lock gives the camera back to this process after
     * startRecord unlocked it; a failing lock is only logged.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFlashLight(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            // Torch mode keeps the flash lit during preview and recording; when the camera rejects
            // the parameters, the exception is logged and ignored.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
                    : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Seconds recorded so far. */
    public int getTimeCount() {
        // Reaches 10 when the cap triggers the stop, and keeps its last value after the stop until
        // the next startRecord.
        return timeCount;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the callback first means a view leaving the window never reports a finished
        // recording to its host.
        stopCallback = null;
        stopRecord();
        freeCameraResource();
        super.onDetachedFromWindow();
    }

    public interface CameraOpenListener {
        void onOpenError(Exception e);
    }

    public interface RecordStopCallback {
        void onRecordStop();
    }
}
