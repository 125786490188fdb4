/*
 * Streams a remote video by downloading it into a local cache file and playing that file while it
 * grows. onCreate reads the play path and cache key, then starts downloadVideo on a background
 * thread. That thread appends to the cache file and posts messages to PlayerHandler on the main
 * thread: one starts a one-second progress loop, another starts playback after about 2 MB, further
 * ones reload the file after playback errors, and the last plays the complete file. The volatile
 * fields are shared between the two threads. The destroyed flag stops the download loop once the
 * screen goes away.
 */
package com.eldaren.prints.custom.ui.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds only a weak reference to the activity, so delayed messages do not keep a closed screen
     * in memory.
     */
    private PlayerHandler handler;

    private RelativeLayout controlLayout;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private VideoView videoView;

    /**
     * Written by the download thread and read on the main thread. totalLength stays 0 until the
     * server reports a length; after that it includes bytes already on disk.
     */
    private volatile long downloadedBytes = 0; //bytes
    private volatile long totalLength = 0;

    private volatile boolean playStarted = false;
    private boolean playError = false;
    /**
     * Counts playback errors. Each one raises the next reload threshold by 500 KB.
     */
    private volatile int bufferCount = 0;
    private volatile boolean destroyed = false;

    private String playPath;
    private String cacheKey;
    private String cachePath;
    /**
     * Playback position in milliseconds, saved by each progress tick. A reload seeks back to it.
     */
    private int resumePosition = 0;

    private void initViews() {
        setPrintsTitle("");
        findViewById(R.id.back_layout).setOnClickListener(this);
        controlLayout = (RelativeLayout) findViewById(R.id.play_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        ImageView thumbView = (ImageView) findViewById(R.id.video_thumb_iv);

        videoView = (VideoView) findViewById(R.id.play_video_view);
        progressText = (TextView) findViewById(R.id.progress_tv);

        String qiniuUrl = UrlConfig.qiniuVideoUrl;
        // The cache key is used as the remote object name, followed by a query that asks for a
        // frame image to use as the thumbnail.
        String url = qiniuUrl + cacheKey + "?vframe/png/offset/0/rotate/auto";
        ImageLoader.getInstance().loadImage(url, thumbView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);

        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mediaPlayer) {
                VideoPlayerActivity.this.onPrepared(mediaPlayer);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onPlaybackCompleted(mediaPlayer);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return onPlaybackError(mediaPlayer, i, i1);
            }
        });
    }

    final void onPrepared(MediaPlayer mediaPlayer) {
        // Seeking before start lets a reload of the growing file continue from the saved position.
        videoView.seekTo(resumePosition);
        mediaPlayer.start();
    }

    final void onPlaybackCompleted(MediaPlayer mp) {
        // Resetting to 0 makes the next preparation start the video from the beginning.
        resumePosition = 0;
        videoView.pause();
    }

    final boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
        playError = true;
        bufferCount++;
        videoView.pause();
        // Returning true marks the error as handled, so the completion listener is not called. Once
        // the download has ended, the error message deletes the cache file and closes the screen;
        // before that, playback waits for the next reload.
        if (totalLength <= 0 || downloadedBytes >= totalLength) {
            // For example, with totalLength at 10 MB and 3 MB downloaded, no message is sent. An
            // unknown length (0 or -1) counts as ended.
            handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_ERROR);
        }
        return true;
    }

    private void startDownload() {
        // Only network URLs start a download. For other paths no thread is started and nothing is
        // played.
        if (URLUtil.isNetworkUrl(playPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadVideo();
                }
            }).start();
        }
    }

    final void downloadVideo() {
        HttpURLConnection c;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            c = (HttpURLConnection) new URL(playPath).openConnection();
            cachePath = StoragePaths.getVideoCacheDir().getAbsolutePath() + File.separator + cacheKey + ".mp4";
            File file = new File(cachePath);
            // An existing cache file counts as complete and is played directly. This is why
            // partial files are deleted on back and on destroy.
            if (file.exists()) {
                playStarted = true;
                handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_START);
                return;
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            downloadedBytes = file.length();
            // The stream opens in append mode, and the Range header asks the server to resume from
            // the current file length.
            fos = new FileOutputStream(file, true);
            c.setRequestProperty("User-Agent", "NetFox");//模拟浏览器
            c.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");//断点续传
            is = c.getInputStream();
            // getContentLength returns -1 when the server sends no length. The method then returns
            // without sending any message.
            totalLength = c.getContentLength();//获取长度
            if (totalLength == -1) {
                return;
            }
            totalLength += downloadedBytes;
            byte[] buffer = new byte[50];
            int len1 = 0;
            long maxDev = 0;
            // Starts the one-second progress loop in the handler.
            handler.sendEmptyMessage(PlayerHandler.WHAT_SHOW_PROGRESS);
            while (!destroyed && (len1 = is.read(buffer)) != -1) {
                try {
                    fos.write(buffer, 0, len1);
                    downloadedBytes += len1;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch reports a play error.
                    throw e;
                }
                if (!playStarted) {
                    // 1024 * 50 * 40 = 2,048,000 bytes must arrive before the first start. maxDev
                    // records where the last threshold was crossed.
                    if (downloadedBytes - maxDev > 1024 * 50 * 40) {
                        maxDev = downloadedBytes;
                        handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_START);
                    }
                } else if (downloadedBytes - maxDev > 1024 * 500 * (bufferCount + 1)) {
                    maxDev = downloadedBytes;
                    handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_DELAY);
                }
            }
            if (destroyed) {
                // A download cut short by leaving the screen would later be played as a complete
                // cached file, so the partial file is removed.
                if (len1 != -1) {
                    file.delete();
                }
                return;
            }
            // Sent only when the stream ended normally, so the complete file is reloaded.
            handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_AGAIN);
        } catch (Exception e) {
            e.printStackTrace();
            // No error message is sent once the screen has been left, so no toast or delayed
            // finish is queued for it.
            if (!destroyed) {
                handler.sendEmptyMessage(PlayerHandler.WHAT_PLAY_ERROR);
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // Leaving before playback began deletes the partial cache file. Otherwise a later
                // visit would find it and treat it as complete.
                if (!playStarted && cachePath != null) {
                    File file = new File(cachePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created in onCreate, so it processes messages on the main thread's looper. Only there may it
     * touch the views.
     */
    static class PlayerHandler extends Handler {

        private WeakReference<VideoPlayerActivity> activityRef;

        private final static int WHAT_SHOW_PROGRESS = 0;
        private final static int WHAT_PLAY_START = 1;
        private final static int WHAT_PLAY_DELAY = 2;
        private final static int WHAT_PLAY_AGAIN = 3;
        private final static int WHAT_PLAY_ERROR = 4;
        private final static int WHAT_FINISH_CODE = 5;

        public PlayerHandler(VideoPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            VideoPlayerActivity activity = activityRef.get();
            // The message is dropped once the activity has been collected.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_SHOW_PROGRESS:
                    // For example, 1,024,000 of 4,096,000 bytes shows "25.00%".
                    double cacheValue = activity.downloadedBytes * 100.0 / activity.totalLength * 1.0;
                    String progressText = String.format("%.2f" + "%%", cacheValue);
                    if (activity.videoView.isPlaying()) {
                        activity.resumePosition = activity.videoView.getCurrentPosition();
                        int duration = activity.videoView.getDuration();
                        // Guards the division while the duration is still 0.
                        duration = duration == 0 ? 1 : duration;
                        double playValue = activity.resumePosition * 100.0 / duration * 1.0;
                        // For example, 3,725,000 ms gives 3725 s, shown as 01:02:05.
                        int dur = activity.resumePosition / 1000;
                        int hours = dur / 3600;
                        int minutes = dur / 60 % 60;
                        int seconds = dur % 60;
                        progressText += String.format(" 播放: %02d:%02d:%02d [%.2f" + "%%" + "]", hours, minutes, seconds, playValue);
                    }
                    activity.progressText.setText(progressText);
                    // The message reschedules itself, so the text refreshes every second once the
                    // first message arrives.
                    activity.handler.sendEmptyMessageDelayed(WHAT_SHOW_PROGRESS, 1000);
                    break;
                case WHAT_PLAY_START:
                    activity.controlLayout.setVisibility(View.VISIBLE);
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.playStarted = true;
                    activity.videoView.setVideoPath(activity.cachePath);
                    activity.videoView.start();
                    break;
                case WHAT_PLAY_DELAY:
                    // A reload happens only if a playback error is waiting. Otherwise the
                    // threshold message is ignored.
                    if (activity.playError) {
                        activity.videoView.setVideoPath(activity.cachePath);
                        activity.videoView.start();
                        activity.playError = false;
                    }
                    break;
                case WHAT_PLAY_AGAIN:
                    // Also after an error that is still waiting for a reload: the complete file
                    // is that reload.
                    activity.controlLayout.setVisibility(View.VISIBLE);
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.videoView.setVideoPath(activity.cachePath);
                    activity.videoView.start();
                    activity.playError = false;
                    break;
                case WHAT_PLAY_ERROR:
                    // The broken cache file is removed so it is not played as complete later. The
                    // screen then closes one second after the toast.
                    if (activity.cachePath != null) {
                        File file = new File(activity.cachePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    ToastUtils.showToastRes(R.string.text_video_play_failed);
                    sendEmptyMessageDelayed(WHAT_FINISH_CODE, 1000);
                    break;
                case WHAT_FINISH_CODE:
                    activity.finish();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Intent intent = getIntent();
        if (intent != null) {
            playPath = intent.getStringExtra("extra_play_path");
            cacheKey = intent.getStringExtra("extra_cache_key");
        }
        // Without a play path the screen closes before the handler is created, so no views are set
        // up and no download starts.
        if (playPath == null) {
            finish();
        } else {
            handler = new PlayerHandler(this);
            initViews();
            startDownload();
        }
    }

    @Override
    protected void onDestroy() {
        // The download loop checks this flag before each read and stops.
        destroyed = true;
        super.onDestroy();
    }
}
