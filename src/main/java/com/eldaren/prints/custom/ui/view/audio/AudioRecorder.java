/*
 * Records microphone audio into AMR narrow-band files with random UUID names in the directory from
 * StoragePaths, through one lazily created shared instance. startRecording builds, prepares and
 * starts a new MediaRecorder, remembers the file path and notifies the start listener. Callers
 * then keep the file with releaseRecorder and getOutputPath, or discard it with deleteRecording.
 * testDevice runs one start/stop cycle to see whether the microphone opens. While recording,
 * getAmplitudeLevel turns the peak amplitude into a display level.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.media.MediaRecorder;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {
    /**
     * Created on the first getInstance call.
     */
    private static AudioRecorder instance;

    private File outputDir;
    /**
     * Absolute path of the latest file; startRecording and testDevice overwrite it, and
     * deleteRecording clears it.
     */
    private String outputPath;

    private MediaRecorder mediaRecorder;
    /**
     * Set true only once start succeeds; while false, getAmplitudeLevel does not touch the
     * recorder.
     */
    private boolean recording;
    /**
     * A single listener slot, so each setStartListener call replaces the previous listener.
     */
    public RecordStartListener startListener;

    public AudioRecorder() {
        outputDir = StoragePaths.getAudioDir();
    }

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    private String generateFileName() {
        // A random UUID gives each recording its own file name.
        return UUID.randomUUID().toString() + ".amr";
    }

    // maps the current amplitude to a level from 1 to maxLevel
    public int getAmplitudeLevel(int maxLevel) {
        if (recording) {
            try {
                // getMaxAmplitude gives the peak since the last call, from 0 to 32767; with
                // maxLevel 7, a value of 0 gives 1, 16384 gives 16384*7/32768 = 3, plus 1 = 4, and
                // 32767 gives 6 + 1 = 7.
                return mediaRecorder.getMaxAmplitude() * maxLevel / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When not recording, or when the amplitude read throws, the level falls back to the
        // lowest, 1.
        return 1;
    }

    public void setStartListener(RecordStartListener startListener) {
        this.startListener = startListener;
    }

    public boolean startRecording() {
        try {
            // Cleared first so that a failed attempt leaves amplitude reads disabled.
            recording = false;
            File file = new File(outputDir, generateFileName());
            outputPath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // Source, then output format, then encoder, then prepare and start is the call order
            // MediaRecorder requires.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            if (startListener != null) {
                startListener.onRecordStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in setup or start shows the toast, releases the partly built recorder
            // and returns false.
            ToastUtils.showToastRes(R.string.text_record_device_can_not_use);
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            return false;
        }
        return true;
    }

    // 测试录音设备
    public boolean testDevice() {
        // Makes a real file and overwrites outputPath like a recording does; the stopped recorder
        // stays in mediaRecorder.
        try {
            File file = new File(outputDir, generateFileName());
            outputPath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastRes(R.string.text_record_device_can_not_use);
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            return false;
        }
        return true;
    }

    /**
     * Needs mediaRecorder to be set by an earlier startRecording or testDevice; outputPath is
     * kept, so getOutputPath still returns the finished file.
     */
    public void releaseRecorder() {
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * Releases the recorder, then removes the latest file from disk and forgets its path.
     */
    public void deleteRecording() {
        releaseRecorder();
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public interface RecordStartListener {
        void onRecordStart();
    }
}
