/*
 * Builds and posts status-bar notifications through one lazily created instance that caches the
 * system NotificationManager. Incoming chat messages become auto-cancelling notifications whose
 * target screen, sub-text, and sound or vibration follow the message and the user settings. A
 * fixed, non-clearable notification is shown only when its preference is on. Every notification
 * opens its screen through a PendingIntent with a time-based request code.
 */
package com.eldaren.prints.custom.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.PayHelperActivity;
import com.eldaren.prints.custom.ui.guide_register_login.WelcomeActivity;
import com.eldaren.prints.custom.ui.mall.PurchaseSuggestListActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.MessageUtils;

/**
 * @Function: Notification 消息通知助手类
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * Static but filled in by the constructor, so it stays null until getInstance has been called
     * once.
     */
    private static NotificationManager notificationManager;

    private NotificationHelper() {
        notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        if (null == instance) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * 显示 Notification 消息通知
     *
     * @param contentTitle   消息通知主标题
     * @param contentContent 消息通知内容
     */
    private void showNotification(String contentTitle, String contentContent) {
        MyApplication application = MyApplication.getInstance();
        Intent fi = new Intent();
        fi.setClass(application, WelcomeActivity.class);
        fi.setAction("android.intent.action.MAIN");
        fi.addCategory("android.intent.category.LAUNCHER");
        fi.putExtra(PaymentState.extraFromNotification, true);

        // Masking to the low 28 bits keeps the request code non-negative, e.g. 0x123456789 becomes
        // 0x23456789; distinct request codes keep each PendingIntent separate, since differing
        // extras alone do not produce a new one.
        PendingIntent pi = PendingIntent.getActivity(application, (int) (System.currentTimeMillis() & 0x0FFFFFFFL), fi, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application);
        notificationBuilder
                .setContentTitle(contentTitle)
                .setContentText(contentContent)
                .setContentIntent(pi)
                .setSubText(contentTitle)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setSmallIcon(R.mipmap.icon_notify);

        Notification notification = notificationBuilder.build();
        // Assigned rather than OR-ed, so the flags the builder set are replaced and the
        // notification stays until it is cancelled by its id.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // A fixed id makes each call replace the previous default notification instead of adding
        // another.
        notificationManager.notify(4106, notification);
    }

    /**
     * 取消某一个的消息通知
     * @param notificationId 消息通知 Id
     */
    public void cancelNotification(int notificationId) {
        // Any exception from the manager is logged and ignored.
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示消息通知
     * @param messageModel 消息模型
     */
    public void showMessageNotification(MessageModel messageModel) {
        // -1 is Notification.DEFAULT_ALL, and it is kept only when both sound and vibration are
        // enabled.
        int defaults = -1;

        // A null model posts nothing.
        if (null != messageModel) {
            String defaultTitle = MyApplication.getInstance().getResources().getString(R.string.text_app_name);
            RecvInfoModel recvInfo = messageModel.getRecvInfoModel();
            String contentTitle = defaultTitle;
            int contentMessageType = -1;
            int contentType = -1;

            // Without receiver info the title stays the app name and both types stay -1, which
            // routes to MainActivity and the text sub-title; an empty name also falls back to the
            // app name.
            if (null != recvInfo) {
                contentType = recvInfo.getType();
                contentMessageType = recvInfo.getMsgType();
                contentTitle = recvInfo.getName();

                if (TextUtils.isEmpty(contentTitle)) {
                    contentTitle = defaultTitle;
                }
            }

            Intent fi = new Intent();
            Context context = MyApplication.getInstance();

            // Type 5 opens PayHelperActivity and type 6 opens PurchaseSuggestListActivity, both
            // with no extras; every other type opens MainActivity with the message, the receiver
            // info and the from_notify flag.
            switch (contentType) {
                case 5:
                    fi.setClass(context, PayHelperActivity.class);
                    break;
                case 6:
                    fi.setClass(context, PurchaseSuggestListActivity.class);
                    break;
                default:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_notification_msg", messageModel);
                    bundle.putSerializable("extra_recv_info", recvInfo);
                    bundle.putBoolean("from_notify", true);
                    fi.putExtras(bundle);
                    fi.setClass(context, MainActivity.class);
                    break;
            }

            PendingIntent pi = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0x0FFFFFFFL), fi, 0);
            // Message types 0, 1, 5 and 6 each pick their own sub-title string; any other value
            // uses the same string as 0.
            String contentSubText = contentMessageType == 0 ? context.getString(R.string.text_msg_recv_text_title) :
                    contentMessageType == 1 ? context.getString(R.string.text_msg_recv_image_title) :
                            contentMessageType == 5 ? context.getString(R.string.text_msg_recv_audio_title) :
                                    contentMessageType == 6 ? context.getString(R.string.text_msg_recv_video_title) :
                                            context.getString(R.string.text_msg_recv_text_title);
            String contentContent = MessageUtils.getPreviewText(messageModel);

            // Falls back to the generic new-message text when no preview can be made.
            if (null == contentContent) {
                contentContent = MyApplication.getInstance().getResources().getString(R.string.text_msg_you_have_new_msg);
            }

            boolean ring = AppPrefs.getInstance().isSoundEnabled();
            boolean vibrate = AppPrefs.getInstance().isVibrationEnabled();

            // Both on keeps -1; sound only gives DEFAULT_SOUND, vibration only gives
            // DEFAULT_VIBRATE, and neither gives 0 for a silent notification.
            if (!ring || !vibrate) {
                if (ring) {
                    defaults = Notification.DEFAULT_SOUND;
                } else if (vibrate) {
                    defaults = Notification.DEFAULT_VIBRATE;
                } else {
                    defaults = 0;
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder
                    .setContentTitle(contentTitle)
                    .setContentText(contentContent)
                    .setContentIntent(pi)
                    .setSubText(contentSubText)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(false)
                    .setSmallIcon(R.mipmap.icon_notify);

            Notification notification = notificationBuilder.build();

            // Set after build so it overrides whatever defaults the builder chose; the auto-cancel
            // flag is OR-ed in so that tapping removes the notification.
            notification.defaults = defaults;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            int messageFrom = messageModel.getFrom();
            int tag;

            // A from value of 12 posts under id 4108 and all others under 4107, so each group
            // shows only its latest message and neither clashes with the fixed 4106 notification.
            switch (messageFrom) {
                case 12:
                    tag = 4108;
                    break;
                default:
                    tag = 4107;
                    break;
            }

            notificationManager.notify(tag, notification);
            // Stores the guid for type-1 messages, and the sender otherwise, into the shared
            // PaymentState field.
            PaymentState.failCount = (messageModel.getType() == 1 ? messageModel.getGuid() : messageFrom);
        }
    }

    /**
     * 显示默认的 Notification
     */
    public void showDefaultNotification() {
        // 是否显示状态栏上的通知
        if (!AppPrefs.getInstance().isStayNotificationBarShown()) {
            return;
        }

        // 默认提示语
        String contentDefaultTitle = MyApplication.getInstance().getString(R.string.text_application_notify_default_title);
        String contentDefaultContent = MyApplication.getInstance().getString(R.string.text_application_notify_default_content);

        // Title and content come from AppPrefs, with the resource strings passed as the defaults.
        showNotification(AppPrefs.getNotifyTitle(contentDefaultTitle), AppPrefs.getNotifyContent(contentDefaultContent));
    }
}
