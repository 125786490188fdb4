/*
 * Drives the in-app update flow. A version answer from the MessageManager dispatcher is saved to
 * AppPrefs, and a newer version posts a delayed message that opens the update dialog. Its upgrade
 * button shows the subclass's progress UI and starts a thread that streams the APK to external
 * storage, reporting back through UpdateHandler messages. The finished file is installed only if
 * its signatures match the installed app. The handler binds to the constructing thread's looper,
 * and the dispatcher listener stays registered until release().
 */
package com.eldaren.prints.custom.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.observer.MessageDispatcher;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * UpdateManager
 * 应用版本更新管理
 */
public abstract class UpdateManager {

    /**
     * 存储
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().toString() + "/";

    /**
     * Application apk 文件缓存路径
     */
    private static final String apkPath = storageDir + "com.eldaren.prints.custom.apk";

    /**
     * The key under which handlerCallback is added to and removed from the dispatcher; the
     * constructor checks it before registering.
     */
    private static final String logTag = UpdateManager.class.getSimpleName();

    /**
     * Context
     */
    protected Context context;

    /**
     * update handler
     */
    protected UpdateHandler handler;

    /**
     * 新版本对话框
     */
    private Dialog dialog;

    /**
     * cancel
     */
    protected boolean cancelled = false;

    /**
     * 下载进度
     */
    protected int progress;

    /**
     * 下载线程
     */
    private Thread downloadThread;

    /**
     * Listener for dispatcher messages: it runs the update check on a what of 10000 and reports a
     * storage failure on 3, ignores other codes, and always returns null.
     */
    private MessageDispatcher handlerCallback = new MessageDispatcher() {

        @Override
        public Bundle toBundle(Message msg) {
            JSONObject json;

            switch (msg.what) {
                case 10000:
                    json = ((JSONObject) msg.obj);

                    // A null answer is treated as an error and only closes any update dialog
                    // already shown.
                    if (null == json) {
                        // 错误消息
                        dismissUpdateDialog();
                    } else {
                        try {
                            // A code of 0, or a missing code, which defaults to 0, skips the check
                            // entirely; otherwise version, content, url and update_type are saved
                            // to AppPrefs before comparing, so the download task and the dialog
                            // read them from there.
                            if (JsonUtils.getIntFromJsonObject(json, "code", 0) != 0) {
                                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                int oldVersion = packageInfo.versionCode;
                                int newVersion = JsonUtils.getIntFromJsonObject(json, "version", 0);

                                AppPrefs.getInstance().setLatestVersion(newVersion);

                                final String content = JsonUtils.getStringFromJsonObject(json, "content", "");

                                AppPrefs.getInstance().setUpdateContent(content);

                                final String updateUrl = JsonUtils.getStringFromJsonObject(json, "url", "");

                                AppPrefs.getInstance().setUpdateUrl(updateUrl);

                                final int updateType = JsonUtils.getIntFromJsonObject(json, "update_type", 0);

                                // Only a strictly newer versionCode schedules message 5 after 2000
                                // ms, with update_type in arg1; e.g. installed 12 and server 13
                                // with update_type 1 makes the handler show a dialog that cannot
                                // be cancelled.
                                if (oldVersion < newVersion) {
                                    handler.sendMessageDelayed(handler.obtainMessage(5, updateType, 0), 2000);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    dismissUpdateDialog();
                    ToastUtils.showToast("无法下载安装文件，请确认SD卡是否安装");
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * Body of the download thread. Each outcome reaches the main thread as a handler message (1
     * progress, 2 finished, 3 no storage, 4 I/O error), except the offline check and a cancel,
     * which end without one.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            if (!MyApplication.session.isNetworkAvailable(context)) {
                ToastUtils.showToastRes(R.string.text_check_network);
                hideProgress();
                return;
            }

            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                // The URL is the one AppPrefs saved from the last version answer, so this task
                // depends on handlerCallback having run first.
                URL url = new URL(AppPrefs.getInstance().getUpdateUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                inputStream = conn.getInputStream();
                String storageState = Environment.getExternalStorageState();
                String path = "";

                // Without mounted external storage the path stays empty, which sends message 3 and
                // returns; the finally block still closes the stream and disconnects.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(storageDir);

                    if (!file.exists()) {
                        file.mkdir();
                    }

                    path = apkPath;
                }

                if (TextUtils.isEmpty(path)) {
                    // sd not found
                    handler.sendEmptyMessage(3);
                    return;
                }

                File file = new File(path);
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int s = 0;

                // Reads 1 KB chunks until read returns 0 or -1, or until cancelled is set;
                // progress is the percentage of getContentLength, e.g. 512000 of 2048000 bytes
                // gives 25.
                do {
                    int read = inputStream.read(buffer);
                    s += Math.max(read, 0);
                    progress = (int) ((float) s / length * 100);

                    // Message 1 is sent for every chunk, including the final empty read, so the
                    // bar reaches the full count before message 2 hides it and installs the file.
                    handler.sendEmptyMessage(1);
                    if (read <= 0) {
                        // download completed.
                        handler.sendEmptyMessage(2);
                        break;
                    }

                    // Setting cancelled stops the loop after this write with no message 2, so a
                    // cancelled download is never installed and its partial file stays at apkPath.
                    fileOutputStream.write(buffer, 0, read);
                } while (!cancelled);

                // These closes run on the success path only; closeQuietly in finally covers the
                // early return and the exception path and swallows errors from closing again.
                fileOutputStream.close();
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(4);
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Creates the UpdateHandler on the calling thread's looper and registers handlerCallback
     * unless the dispatcher already reports it as registered under logTag.
     */
    public UpdateManager(Context context) {
        this.context = context;
        handler = new UpdateHandler(this);

        if (!MessageManager.getInstance().getDispatcher().isRegistered(handlerCallback, logTag)) {
            MessageManager.getInstance().getDispatcher().addRequest(handlerCallback, logTag);
        }
    }

    /**
     * 升级对话框的用户触摸监听事件
     *
     * @param flag 是否允许取消
     */
    final void onUpdateClick(boolean flag, DialogInterface dialogInterface, int i) {
        // Dismisses the update dialog before starting; flag decides whether the progress dialog
        // offers a cancel button.
        dialogInterface.dismiss();
        startUpdate(flag);
    }

    /**
     * 关闭对话框
     */
    static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * 开启下载等后台操作
     *
     * @param flag 进度对话框是否可取消
     */
    private void startUpdate(boolean flag) {
        // The progress UI is shown before the thread starts, so progress messages have a bar to
        // update.
        showProgress(flag);
        startDownload();
    }

    /**
     * 显示下载进度条
     *
     * @param flag 是否可取消
     */
    protected abstract void showProgress(boolean flag);

    /**
     * 开启后台下载
     */
    private void startDownload() {
        // Resets the flag so that an earlier cancel or release does not stop the new download at
        // once; each call starts a fresh thread and overwrites downloadThread.
        cancelled = false;
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * 下载完成 Android 安装
     */
    private void installApk() {
        // Runs on message 2. A missing file does nothing, and a file whose package or signatures
        // do not match the installed app is deleted instead of installed.
        File file = new File(apkPath);

        if (!file.exists()) {
            return;
        }

        if (!hasInstalledAppSignature(file)) {
            file.delete();
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * True only when the archive parses, carries signatures, has this app's package name, and has
     * a signature set equal to the installed one. Comparing HashSets ignores order, so {A,B}
     * matches {B,A} but {A} does not match {A,B}. A failed lookup returns false.
     */
    private boolean hasInstalledAppSignature(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);

        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }

        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }

            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Main-thread side of the download and update-check messages; it holds the manager weakly so
     * delayed messages do not keep it alive, and it drops them once the manager is collected.
     */
    static class UpdateHandler extends Handler {

        private WeakReference<UpdateManager> managerRef;

        public UpdateHandler(UpdateManager manager)
        {
            this.managerRef = new WeakReference<UpdateManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateManager manager = managerRef.get();

            if (manager != null) {
                switch (msg.what) {
                    case 1:
                        manager.updateProgress();
                        break;
                    case 2:
                        manager.hideProgress();
                        manager.installApk();
                        break;
                    case 3:
                        manager.hideProgress();
                        ToastUtils.showToast("无法下载安装文件，请确认SD卡是否安装");
                        break;
                    case 4:
                        manager.hideProgress();
                        ToastUtils.showToastRes(R.string.text_check_network);
                        break;
                    case 5:
                        manager.dismissUpdateDialog();
                        // arg1 carries update_type: 1 builds a non-cancellable dialog without the
                        // second button, and any other value builds a cancellable one.
                        manager.showUpdateDialog(msg.arg1 != 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 更新下载进度条
     */
    protected abstract void updateProgress();

    /**
     * 隐藏下载进度条
     */
    protected abstract void hideProgress();

    /**
     * 上报应用信息
     *
     * @param context ApplicationContext
     */
    public void init(Context context) {
        // Sends the app info report using the passed context rather than the manager's own field.
        ApiRequest.reportAppInfo(context);
    }

    /**
     * 显示升级框
     *
     * @param flag 是否可取消(非强制更新)
     */
    public void showUpdateDialog(boolean flag) {
        // 版本更新提示窗
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing is shown when no activity is current; any previous dialog is closed first, so
        // only one update dialog stays open.
        if (PaymentState.currentActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentState.currentActivity);
            builder.setTitle("有新的版本");
            builder.setMessage(AppPrefs.getInstance().getUpdateContent());
            // flag is applied to both the builder and the dialog; the upgrade button passes it on,
            // so a forced update also gets a progress dialog that cannot be cancelled.
            builder.setCancelable(flag);
            builder.setNegativeButton("升级", UpdateClickListener.create(this, flag));

            if (flag) {
                builder.setPositiveButton("以后再说", DismissClickListener.getInstance());
            }

            dialog = builder.create();
            dialog.setCancelable(flag);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the download, closes the dialog and takes the version-answer listener off the
     * MessageManager dispatcher.
     */
    public void release() {
        // cancelled stops a running download after its current chunk, and removing message 5 drops
        // a dialog still waiting out its 2000 ms delay.
        cancelled = true;
        handler.removeMessages(5);
        MessageManager.getInstance().getDispatcher().removeRequest(handlerCallback, logTag);
        dismissUpdateDialog();
    }

    /**
     * Closes a stream if one is present and ignores the IOException, for use in finally blocks.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 关闭升级框
     */
    public void dismissUpdateDialog() {
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
