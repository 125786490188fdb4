/*
 * Holds what one share needs, fixed at creation: page URL, title, description, thumbnail URL or
 * drawable resource, and an event. Every dialog click is forwarded with these values to
 * WechatShareUtils.onShareDialogClick. The constructor is private, so instances come only from
 * create.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * Click listener of the share dialog: keeps what is to be shared and hands each click to
 * WechatShareUtils.onShareDialogClick.
 */
final class ShareDialogClickListener implements OnClickListener {
    private final Activity activity;
    private final String webpageUrl;
    private final String title;
    private final String description;
    private final String thumbUrl;
    private final int thumbDrawable;
    private final String event;

    private ShareDialogClickListener(Activity activity, String webpageUrl, String title, String description,
            String thumbUrl, int thumbDrawable, String event) {
        this.activity = activity;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.thumbDrawable = thumbDrawable;
        this.event = event;
    }

    /**
     * The return type is the DialogPlus OnClickListener interface, so callers see only that type.
     */
    public static OnClickListener create(Activity activity, String webpageUrl, String title, String description,
            String thumbUrl, int thumbDrawable, String event) {
        return new ShareDialogClickListener(activity, webpageUrl, title, description, thumbUrl, thumbDrawable, event);
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        // The dialog and the clicked view are passed last. The shared method decides what the
        // clicked view means.
        WechatShareUtils.onShareDialogClick(activity, webpageUrl, title, description, thumbUrl, thumbDrawable, event,
                dialog, view);
    }
}
