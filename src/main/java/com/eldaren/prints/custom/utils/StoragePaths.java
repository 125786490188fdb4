/*
 * Defines the app's folders on external storage. A visible prints_custom root holds saved images,
 * and a hidden .prints_custom root holds trouble and invoice images, audio, video and the video
 * cache. Each getter creates its folder with mkdirs if it is absent and returns the same File
 * object. clearCache empties the hidden root through deleteRecursively and leaves the saved images
 * alone. scanMediaFile broadcasts a scan request so that a written file shows up in the media
 * library.
 */
package com.eldaren.prints.custom.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.eldaren.prints.custom.MyApplication;

import java.io.File;

/**
 * 缓存管理
 */
public class StoragePaths extends FileUtils {

    /**
     * Both roots are fixed when the class loads, from the external storage directory at that
     * moment.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "prints_custom";

    private static final String hiddenRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + ".prints_custom";
    private static final String troubleImagePath = hiddenRootPath + File.separator + "trouble"
            + File.separator + "img" + File.separator;
    private static final String invoiceImagePath = hiddenRootPath + File.separator + "invoice"
            + File.separator + "img" + File.separator;
    private static final String audioPath = hiddenRootPath + File.separator + "audio" + File.separator;
    private static final String videoPath = hiddenRootPath + File.separator + "video" + File.separator;
    private static final String saveImagePath = rootPath + File.separator + "img" + File.separator + "save" + File.separator;
    /**
     * Lies inside videoPath, so emptying the video folder also reaches the cache.
     */
    private static final String videoCachePath = hiddenRootPath + File.separator + "video" + File.separator + "cache" + File.separator;

    private static File troubleImageDir = new File(troubleImagePath);
    private static File invoiceImageDir = new File(invoiceImagePath);
    private static File audioDir = new File(audioPath);
    private static File videoDir = new File(videoPath);
    private static File videoCacheDir = new File(videoCachePath);
    private static File saveImageDir = new File(saveImagePath);

    public static File getTroubleImageDir() {
        // The exists check runs on every call, so a folder removed later is created again on the
        // next request.
        if (!troubleImageDir.exists()) {
            troubleImageDir.mkdirs();
        }
        return troubleImageDir;
    }

    /**
     * 删除目录树下的所有文件（目录本身保留）
     */
    public static void deleteRecursively(File dir) {
        // Deletes files depth first but never removes a directory. For example, audio/a.amr and
        // video/cache/b.tmp are deleted while the audio, video and cache folders remain. A null or
        // non-directory argument does nothing. A failed delete is ignored and an exception is
        // printed.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child != null) {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else if (child.exists()) {
                            try {
                                child.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public static File getInvoiceImageDir() {
        if (!invoiceImageDir.exists()) {
            invoiceImageDir.mkdirs();
        }
        return invoiceImageDir;
    }

    /**
     * 通知媒体库扫描该文件
     */
    public static void scanMediaFile(File file) {
        // Sends the media-scanner broadcast with a file Uri, using the application context.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * A missing path is skipped; a directory is removed only if it is empty, as File.delete
     * requires.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file != null && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static File getAudioDir() {
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        return audioDir;
    }

    public static File getVideoDir() {
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    public static File getVideoCacheDir() {
        if (!videoCacheDir.exists()) {
            videoCacheDir.mkdirs();
        }
        return videoCacheDir;
    }

    public static File getSaveImageDir() {
        if (!saveImageDir.exists()) {
            saveImageDir.mkdirs();
        }
        return saveImageDir;
    }

    public static void clearCache() {
        // Only the hidden root is emptied, so files under the visible root stay.
        deleteRecursively(new File(hiddenRootPath));
    }
}
