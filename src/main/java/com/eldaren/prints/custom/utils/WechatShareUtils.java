/*
 * Shares a web page to WeChat or QQ. showShareDialog opens a bottom dialog through BottomDialogs,
 * stores it in shareDialog and hands the share data to a ShareDialogClickListener.
 * onShareDialogClick maps a tapped view id to a WeChat chat or timeline share, or to a QQ or QZone
 * share, and dismisses the stored dialog. sendWebpageToWeChat builds a WXMediaMessage with a PNG
 * thumbnail and sends it through MyApplication.wxApi. QQ shares go through MyApplication.tencent,
 * whose callbacks toast the outcome.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WechatShareUtils {

    /**
     * Set by each showShareDialog call. onShareDialogClick calls dismiss() on this field, not on its
     * dialog parameter.
     */
    private static com.orhanobut.dialogplus.DialogPlus shareDialog;

    /**
     * The transaction tag is the prefix followed by the current epoch milliseconds, or the
     * milliseconds alone for a null prefix.
     */
    private static String uniqueTag(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    public static void shareToQQ(final Activity activity, int cflag, String title, String summary,
            String imageUrl, String targetUrl, final String event) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bundle carries the QQ SDK's share parameters; cflag is passed through as given, and
        // onShareDialogClick sends 0 for QQ and 1 for QZone.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName",
                activity != null ? activity.getString(R.string.text_app_name) : "");
        bundle.putInt("cflag", cflag);
        MyApplication.tencent.shareToQQ(activity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtils.showToastRes(R.string.text_share_cancel);
            }

            @Override
            public void onComplete(Object response) {
                ToastUtils.showToastRes(R.string.text_share_success);
                // The analytics event, if any, is recorded only on a completed share, not on
                // cancel or error.
                if (!TextUtils.isEmpty(event)) {
                    AnalyticsUtils.onEvent(activity, event);
                }
            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showToastRes(R.string.text_share_error);
            }
        });
    }

    /**
     * 分享到微信 - 显示分享对话框。
     * 
     */
    public static void showShareDialog(Activity activity, String webpageUrl, boolean showQQZone, String title,
            String description, String thumbUrl, String thumbEvent, int thumbDrawable, String event) {

        if (activity == null)
            return;
        // 显示分享对话框
        shareDialog = BottomDialogs.showShareDialog(activity, showQQZone, title,
                ShareDialogClickListener.create(activity, webpageUrl, description,
                        thumbUrl, thumbEvent, thumbDrawable, event));
        shareDialog.show();

    }

    public static boolean shareWebpageToWeChat(Activity activity, String webpageUrl, String title,
            String description, String thumbUrl, int thumbDrawable, int scene) {
        // No thumbEvent is passed, so this path records no thumbnail analytics event.
        return sendWebpageToWeChat(activity, webpageUrl, title, description, thumbUrl, thumbDrawable, scene, null);
    }

    /**
     * 实际分享方法。
     * 
     * @param title
     *            必填。
     * @param description
     *            非必填。
     * @param thumbUrl
     *            非必填。
     * @param thumbDrawable
     *            非必填，thumbUrl 和其不可同时为 null，否则缩略图取应用 Icon。
     * @param thumbEvent
     *            非必填或空则不统计，用于表示 Thumb Data 统计。
     * @param scene
     *            默认传递 0，其他值参照微信 API，用于控制分享到对话或朋友圈。
     */
    private static boolean sendWebpageToWeChat(Activity activity, String webpageUrl, String title,
            String description, String thumbUrl, int thumbDrawable, int scene, String thumbEvent) {
        boolean result = false;

        // Without WeChat installed, only a toast is shown and false is returned.
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.showToastRes(R.string.text_not_found_wechat);
        } else {
            // The thread policy outlives this method and only logs. The VM policy ends the process
            // whenever a leaked SQLite object is detected anywhere, until it is restored below.
            StrictMode.ThreadPolicy oldPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                    .detectDiskWrites().detectNetwork().penaltyLog().build();
            // Replaces any earlier thread policy, including the platform's default penalty for
            // network use on the main thread, so the thumbnail download below is logged instead of
            // throwing NetworkOnMainThreadException when called from the UI thread.
            StrictMode.setThreadPolicy(oldPolicy);

            StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
                    .penaltyDeath().build());

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.messageExt = "";

            Bitmap originBitmap = null;
            // The thumbnail is fetched synchronously on the calling thread; an IOException or
            // undecodable data leaves originBitmap null, and the drawable branch is taken.
            if (!TextUtils.isEmpty(thumbUrl)) {
                try {
                    URL url = new URL(thumbUrl);
                    URLConnection connection = url.openConnection();
                    if (connection != null) {
                        InputStream in = connection.getInputStream();
                        try {
                            originBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (originBitmap != null) {
                originBitmap = BitmapUtils.compressToLimit(originBitmap);
                msg.thumbData = bitmapToBytes(originBitmap, true);
            } else {
                // A thumbDrawable of 0 falls back to the launcher icon.
                if (thumbDrawable == 0) {
                    thumbDrawable = R.mipmap.ic_launcher;
                }
                originBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), thumbDrawable);
                msg.thumbData = bitmapToBytes(originBitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = uniqueTag("webpage");
            req.message = msg;
            // Only scene 1 selects the timeline; 0 and any other value send to a chat.
            req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            if (!TextUtils.isEmpty(thumbEvent)) {
                // Recorded before sending, whether or not sendReq succeeds.
                AnalyticsUtils.onEvent(activity, thumbEvent);
            }

            result = MyApplication.wxApi.sendReq(req);
            // Puts back the VM policy captured before the death penalty was installed.
            StrictMode.setVmPolicy(oldVmPolicy);
        }

        return result;
    }

    private static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; with recycle true, the input
        // bitmap must not be used after this call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    static void onShareDialogClick(Activity activity, String webpageUrl, String title, String description, String thumbUrl,
            int thumbDrawable, String thumbEvent, com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        boolean success = false;
        // Timeline and chat shares use scenes 1 and 0. QQ and QZone use cflag 0 and 1, with
        // description as the summary, thumbUrl as the image and thumbEvent as the success event.
        switch (view.getId()) {
            case R.id.plus_dialog_cancel_tv:
                success = true;
                break;
            case R.id.share_timeline_layout:
                WechatShareUtils.shareWebpageToWeChat(activity, webpageUrl, title, description, thumbUrl, thumbDrawable,
                        1);
                success = true;
                break;
            case R.id.share_wechat_layout:
                WechatShareUtils.shareWebpageToWeChat(activity, webpageUrl, title, description, thumbUrl, thumbDrawable,
                        0);
                success = true;
                break;
            case R.id.share_qq_layout:
                WechatShareUtils.shareToQQ(activity, 0, title, description, thumbUrl, webpageUrl, thumbEvent);
                success = true;
                break;
            case R.id.share_qzone_layout:
                WechatShareUtils.shareToQQ(activity, 1, title, description, thumbUrl, webpageUrl, thumbEvent);
                success = true;
                break;
            default:
                break;
        }
        // Any recognised id, including cancel, leads to dismiss(), whether or not the share call
        // succeeded. Unknown ids leave it alone.
        if (success) {
            try {
                shareDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
