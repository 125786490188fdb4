/*
 * Supplies the download progress UI for UpdateManager as an AlertDialog holding a ProgressBar. The
 * dialog is built in showProgress, its bar is set from the shared progress field on each update
 * message, and it is closed on completion, error or cancel.
 */
package com.eldaren.prints.custom.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.utils.AppPrefs;

/**
 * ProgressUpdateManager
 * 继承自 UpdateManager
 */
public class ProgressUpdateManager extends UpdateManager {

    /**
     * 下载的进度条
     */
    private ProgressBar progressBar;

    /**
     * 进度对话框
     */
    private Dialog progressDialog;

    public ProgressUpdateManager(Context context) {
        super(context);
    }

    /**
     * 显示下载进度条
     *
     * @param flag 是否可取消
     */
    @Override
    protected void showProgress(boolean flag) {
        // The dialog needs an activity window, so it is built on PaymentState.currentActivity and
        // skipped when that is null.
        if (PaymentState.currentActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentState.currentActivity);
            builder.setTitle(AppPrefs.getInstance().getUpdateTitle());
            builder.setMessage("正在下载，请稍候");
            View v = View.inflate(context, R.layout.progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            builder.setView(v);
            builder.setCancelable(flag);

            // Only a cancellable dialog gets the cancel button, which reaches cancelDownload
            // through CancelClickListener.
            if (flag) {
                builder.setNegativeButton("取消", CancelClickListener.create(this));
            }

            progressDialog = builder.create();
            progressDialog.setCancelable(flag);

            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消下载
     */
    final void cancelDownload(DialogInterface dialogInterface, int i) {
        // Setting cancelled ends the download loop after its current chunk; no completion message
        // follows, so nothing is installed.
        dialogInterface.dismiss();
        cancelled = true;
    }

    /**
     * 更新进度条
     */
    @Override
    protected void updateProgress() {
        // progress is written by the download thread before each message 1, as a percentage of the
        // content length.
        progressBar.setProgress(progress);
    }

    /**
     * 隐藏进度条
     */
    @Override
    protected void hideProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
