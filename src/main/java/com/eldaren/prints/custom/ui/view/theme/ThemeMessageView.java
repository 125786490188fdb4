/*
 * Renders one chat-style message entry inside a FrameLayout. The layout is inflated once, and its
 * sub-views are rebound for each model passed to bind. bind picks the user to show: a reply's user
 * when present, otherwise the sender from the local contacts table, which is fetched over the
 * network when absent. It then formats the timestamp and switches text, image, voice or video
 * sub-views on by message type, sizing images and voice bubbles from fixed limits. Because one
 * instance is rebound repeatedly, bind clears earlier listeners and resets container widths first.
 * Clicks go to an ItemClickCallback with the position or start VideoPlayerActivity, long presses
 * report the message to a MessageCallback, and this instance receives the contact request's
 * response, which re-runs the user binding.
 */
package com.eldaren.prints.custom.ui.view.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.ReplaceModel;
import com.eldaren.prints.custom.models.company_home.ThemeEssenceModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.media.VideoPlayerActivity;
import com.eldaren.prints.custom.utils.LinkUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.TimeUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * Serves as its own click listener, though onClick does nothing, and as the response callback for
 * the contact request issued in bindSenderInfo.
 */
public class ThemeMessageView extends FrameLayout implements View.OnClickListener, ApiClient.ResponseCallback {
    private TextView nameView;
    private TextView timeView;
    private ImageView avatarView;
    private TextView textView;
    private ImageView imageView;
    private LinearLayout contentContainer;
    private FrameLayout imageContainer;
    private RelativeLayout parentLayout;
    private ImageView playIcon;
    private RelativeLayout voiceLayout;
    private TextView durationView;
    private View recorderAnim;

    /**
     * Voice bubble width bounds in pixels, set in setupViews to 65% and 15% of the screen width;
     * on a 1080-pixel-wide screen they are 702 and 162.
     */
    private int maxVoiceWidth;
    private int minVoiceWidth;
    /**
     * Longest side, in pixels, of a sized image thumbnail, read from a dimension resource in
     * setupViews.
     */
    private int maxImageSize;
    /**
     * The hosting Activity taken from the constructor's context; used to start activities, issue
     * the contact request and read colors.
     */
    private Activity activity;

    private LinearLayout textContainer;
    private TextView appendView;

    /**
     * Current user's name and a label built as name(levelname)calias, read once in setupViews;
     * both stay null when no current user is stored.
     */
    private String selfName;
    private String selfInfo;

    /**
     * Message and reply data from the latest bind; onSuccess rebinds from replaceModel, so a late
     * response applies to whatever message is bound when it arrives.
     */
    private MessageModel message;
    private ReplaceModel replaceModel;
    /**
     * Background span built from the chat mention color during setup.
     */
    private BackgroundColorSpan atSpan;

    /**
     * The context must be an Activity or the cast throws ClassCastException; activity is assigned
     * before setupViews because setupViews reads its resources to build atSpan.
     */
    public ThemeMessageView(Context context) {
        super(context);
        activity = (Activity) context;
        setupViews(context);
    }

    /**
     * imageLoaded is set once an image or video frame load starts and is not reset in this class;
     * contactLoaded is cleared on every bind and set when the contact request succeeds.
     */
    private boolean imageLoaded = false;
    private boolean contactLoaded = false;

    /**
     * Shows the sender found in the local contacts table. When no contact is stored it blanks the
     * name, shows the default avatar and requests the contact with this view as callback, so
     * onSuccess can run the binding again.
     */
    private void bindSenderInfo() {
        int sid = message.getFrom();
        final UserModel userModel = DatabaseHelper.getInstance().getCmContactsTable().getContact(sid);
        if (userModel != null) {
            String name = userModel.getName();
            String avatarUri = userModel.getAv();
            bindUserInfo(sid, name, avatarUri);
        } else {
            nameView.setText("");
            ImageLoader.getInstance().loadCircleImage("", avatarView,
                    R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            ApiRequest.requestSidGtype(activity, sid, message.getGtype(), this, "get_contact_info");
        }
    }

    /**
     * Opens the steward setup screen for the given user id; the view argument is not used and the
     * remaining arguments are fixed.
     */
    final void onAvatarClick(int id, View v) {
        ActivityNavigator.openStewardSetupDefault(activity, id, 0, false, 0);
    }

    /**
     * Applies a name and avatar for a user id. An empty name falls back to the contacts table,
     * whose canChat result also decides whether the avatar is clickable; a non-empty name leaves
     * it clickable. Example: id 42 with no name and no stored contact shows "42" with the default
     * avatar and stays clickable.
     */
    private void bindUserInfo(final int id, String name, String avatarUri) {
        boolean visible = true;
        if (TextUtils.isEmpty(name)) {
            UserModel contact = DatabaseHelper.getInstance().getCmContactsTable().getContact(id);
            if (contact != null) {
                name = contact.getName();
                avatarUri = contact.getAv();
                visible = contact.canChat();
            }
        }

        if (TextUtils.isEmpty(name)) {
            nameView.setText(String.valueOf(id));
        } else {
            nameView.setText(name);
        }
        nameView.setTextColor(getResources().getColor(R.color.prints_button_color_grey));
        ImageLoader.getInstance().loadCircleImage(avatarUri, avatarView,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

        // Replaces any listener left by an earlier bind or by setupViews, so a contact that cannot
        // chat gets an avatar that ignores clicks.
        if (visible) {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(id, v);
                }
            });
        } else {
            avatarView.setOnClickListener(null);
        }
    }

    /**
     * Forwards a click to the item callback with this view and the bound position, and ignores it
     * when the callback is null; attached to the voice bubble.
     */
    private void onImageClick(ItemClickCallback callback, int pos, View v) {
        if (callback != null) {
            callback.onItemClick(this, pos);
        }
    }

    /**
     * Reply user data takes precedence over the message sender when choosing whose name and avatar
     * appear.
     */
    private void bindReplace(ReplaceModel replaceModel) {
        if (replaceModel != null) {
            bindUserInfo(replaceModel.getUid(), replaceModel.getName(), replaceModel.getAv());
        } else {
            bindSenderInfo();
        }
    }

    /**
     * Starts VideoPlayerActivity with the full video URL as play path and the raw message key as
     * cache key; the view argument is not used.
     */
    private void playVideo(String videoPath, String videoCacheKey, View view) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("extra_play_path", videoPath);
        intent.putExtra("extra_cache_key", videoCacheKey);
        activity.startActivity(intent);
    }

    /**
     * Same forwarding as onImageClick; attached to the image thumbnail.
     */
    final void onCallbackClick(ItemClickCallback callback, int pos, View v) {
        if (callback != null) {
            callback.onItemClick(this, pos);
        }
    }

    /**
     * Each long-press helper below reports the model's message and id to the callback and returns
     * true, which consumes the press so no click follows. They differ only in which view bind
     * attaches them to. The callback must be non-null, and bind checks that before attaching them.
     */
    static boolean onImageLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onVoiceLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onFileLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onQuoteLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onAudioLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onTextLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    static boolean onLinkLongClick(MessageCallback loginCallback, ThemeEssenceModel model, View view) {
        loginCallback.onMessageStatus(model.getMsg(), model.getId());
        return true;
    }

    /**
     * Rebinds all sub-views for one model at a list position, synchronized on this instance.
     * model.getMsg() must be non-null because its reply data is read at once. Order matters: the
     * user is bound first, then old long-press and image click listeners are cleared, and only
     * then are type-specific ones attached, so a rebound view drops handlers that acted on the
     * previous model.
     */
    @TargetApi(21)
    public synchronized void bind(final ThemeEssenceModel model, final int position,
                                  final ItemClickCallback itemCallback, final MessageCallback loginCallback) {
        contactLoaded = false;
        this.message = model.getMsg();
        this.replaceModel = this.message.getReplace();

        bindReplace(replaceModel);

        //每次bind前先清除监听,否则可能会复用之前的
        contentContainer.setOnLongClickListener(null);
        textView.setOnLongClickListener(null);
        imageView.setOnLongClickListener(null);
        imageView.setOnClickListener(null);

        int msgType = model.getMsg().getMsgtype();
        // Type 17 hides the whole entry and skips timestamp and content binding.
        if (msgType == 17) { // 该类型消息不显示
            parentLayout.setVisibility(View.GONE);
        } else {
            //时间
            if (!TextUtils.isEmpty(model.getMsg().getTimestamp() + "")) {
                // The timestamp goes through TimeUtils.truncateDigits with 13, and the result is
                // used as epoch milliseconds for java.sql.Date, formatted in the device's default
                // time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time = TimeUtils.truncateDigits(message.getTimestamp(), 13);
                String date = format.format(new Date(time));
                timeView.setText(date);
            }

            parentLayout.setVisibility(View.VISIBLE);
            // Text color is reset on every visible bind because all types share one TextView.
            textView.setTextColor(getResources().getColor(R.color.color_msg_black));
            if (msgType == 0) { //文本消息
                textContainer.setVisibility(View.VISIBLE);
                appendView.setVisibility(View.GONE);

                imageContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);

                //防止复用
                ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                // Every branch resets this width to WRAP_CONTENT so a width left by one message
                // type cannot carry over to the next binding.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(lp);

                if (model.getMsg() != null) {
                    textView.setText(model.getMsg().getMsg());
                } else {
                    textView.setText("");
                }
                // URLs are linkified on the text just set. The auto-link mask only takes effect on
                // later setText calls on this TextView, so it applies from the next bind onward.
                LinkUtils.linkifyUrls(textView);
                textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setCompoundDrawables(null, null, null, null);
                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                contentContainer.setOnClickListener(null);
                playIcon.setVisibility(View.GONE);
                if (loginCallback != null) {
                    // Both the bubble and the TextView get a long-press handler, and both report
                    // the same message.
                    contentContainer.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onImageLongClick(loginCallback, model, v);
                        }
                    });

                    textView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onTextLongClick(loginCallback, model, v);
                        }
                    });
                }
            } else if (msgType == 1) { //图片消息
                textContainer.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);

                playIcon.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
                LinkUtils.linkifyUrls(textView);

                //防止复用
                ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(lp);

                //调整大小
                int width = model.getMsg().getW();
                int height = model.getMsg().getH();
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (width == height) {
                        params.width = maxImageSize;
                        params.height = maxImageSize;
                    } else if (width > height) {
                        params.width = maxImageSize;
                        params.height = (int) (maxImageSize / ((float) width / height));
                    } else { // width < height
                        params.width = (int) (maxImageSize / ((float) height / width));
                        params.height = maxImageSize;
                    }
                    imageView.setLayoutParams(params);
                }

                String msg = model.getMsg().getMsg();
                // 消息为空不处理
                if (!TextUtils.isEmpty(msg)) {
                    // The message text is a key appended to the image base URL.
                    String url = UrlConfig.qiniuPicUrl + msg;
                    textContainer.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(url, imageView,
                            R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
                    imageLoaded = true;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCallbackClick(itemCallback, position, v);
                        }
                    });
                    if (loginCallback != null) {
                        contentContainer.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return onAudioLongClick(loginCallback, model, v);
                            }
                        });

                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return onQuoteLongClick(loginCallback, model, v);
                            }
                        });
                    }
                } else {
                    // Without an image key the thumbnail is hidden and long presses are cleared;
                    // the click listener cleared at the start of bind stays unset.
                    contentContainer.setOnLongClickListener(null);
                    imageView.setOnLongClickListener(null);
                    imageView.setVisibility(View.GONE);
                }

                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                contentContainer.setOnClickListener(null);
            } else if (msgType == 5) { //语音
                imageContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);

                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                //防止复用
                ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(lp);

                LinkUtils.linkifyUrls(textView);
                // Voice message key; the bubble width below depends only on the duration carried
                // in ext.
                final String msg = model.getMsg().getMsg();
                String url = UrlConfig.qiniuVoiceUrl + msg;
                voiceLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = voiceLayout.getLayoutParams();
                ExtModel ext = model.getMsg().getExt();
                if (ext != null) {
                    durationView.setVisibility(View.VISIBLE);
                    int duration = ext.getTime(); //单位为秒
                    // Duration is shown as whole seconds followed by a double quote, so 12 becomes
                    // 12".
                    String timeStr = String.format("%d\"", duration);
                    durationView.setText(timeStr);
                    int textWidth = (int) durationView.getPaint().measureText(timeStr);

                    // Width grows from minVoiceWidth by maxVoiceWidth/60 per second. With 162 and
                    // 702, 10 s gives 162 + 11.7 × 10 = 279. 60 s gives 864, which exceeds 702 and
                    // becomes 702 minus the measured duration text width, e.g. 702 - 40 = 662.
                    int width = (int) (minVoiceWidth + (maxVoiceWidth / 60.0f) * duration);
                    if (width > maxVoiceWidth) {
                        width = maxVoiceWidth - textWidth;
                    }
                    params.width = width;
                    voiceLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onImageClick(itemCallback, position, v);
                        }
                    });
                } else {
                    // Without ext there is no duration, so the bubble wraps its content and any
                    // earlier click listener is cleared.
                    voiceLayout.setOnClickListener(null);
                    durationView.setVisibility(View.GONE);
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                voiceLayout.setLayoutParams(params);

                // Only the voice bubble gets a long-press handler here, and only when a callback
                // exists; the content container's handler stays cleared for this type.
                if (loginCallback != null) {
                    voiceLayout.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onFileLongClick(loginCallback, model, v);
                        }
                    });
                }
            } else if (msgType == 8) {
                // Type 8 shows its text in the text container, with the appended view hidden.
                imageContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);
                appendView.setVisibility(View.GONE);

                playIcon.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);

                //防止复用
                ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(lp);
                // No long-press handlers are attached for this type, so those cleared at the start
                // of bind stay unset.
                textView.setText(model.getMsg().getMsg());
                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
            }

            // This block is a separate if rather than part of the chain above; 6 matches none of
            // the earlier types, so only this block binds video content.
            if (msgType == 6) { //视频消息
                textContainer.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);

                //防止复用
                ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(lp);

                final String msg = model.getMsg().getMsg();
                // 消息为空不处理
                if (!TextUtils.isEmpty(msg)) {
                    imageView.setVisibility(View.VISIBLE);
                    // videoPath is the playable URL; the thumbnail URL adds a query asking the
                    // storage service for a PNG frame at offset 0 with automatic rotation.
                    final String videoPath = UrlConfig.qiniuVideoUrl + msg;
                    String videoUrl = UrlConfig.qiniuVideoUrl + msg + "?vframe/png/offset/0/rotate/auto";

                    ImageLoader.getInstance().loadImage(videoUrl, imageView,
                            R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
                    imageLoaded = true;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(videoPath, msg, v);
                        }
                    });
                    // The play icon overlays the thumbnail only when a video key exists.
                    playIcon.setVisibility(View.VISIBLE);
                    if (loginCallback != null) {
                        contentContainer.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return onVoiceLongClick(loginCallback, model, v);
                            }
                        });

                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return onLinkLongClick(loginCallback, model, v);
                            }
                        });
                    }
                } else {
                    // An empty video key hides the thumbnail and play icon and leaves no
                    // long-press handlers.
                    playIcon.setVisibility(View.GONE);
                    contentContainer.setOnLongClickListener(null);
                    imageView.setOnLongClickListener(null);
                    imageView.setVisibility(View.GONE);
                }

                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                contentContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * Only status 0 counts as success. The response body is not read, and the user is rebound from
     * the current replaceModel; without reply data this reads the contacts table again, and if the
     * contact is still missing, bindSenderInfo issues the request again.
     */
    @Override
    public void onSuccess(JSONObject response, int status, String url, String method) {
        if (0 == status) { //请求成功
            contactLoaded = true;
            bindReplace(replaceModel);
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Inflates the layout without a parent, which is why the lint warning is suppressed, and adds
     * it as this view's child. It caches the sub-views, computes size limits from screen metrics,
     * and shows placeholder images by passing null URLs to the loader. It must run after activity
     * is assigned.
     */
    @SuppressLint("InflateParams")
    public void setupViews(Context context) {
        DisplayMetrics metrics = SystemInfoUtils.getScreenMetrics(context);
        maxVoiceWidth = (int) (metrics.widthPixels * 0.65f);
        minVoiceWidth = (int) (metrics.widthPixels * 0.15f);

        View mainView = LayoutInflater.from(context).inflate(R.layout.view_theme_info, null);
        nameView = (TextView) mainView.findViewById(R.id.msg_send_user_name_tv);
        parentLayout = (RelativeLayout) mainView.findViewById(R.id.recv_msg_parent_layout);
        textView = (TextView) mainView.findViewById(R.id.msg_text_msg_tv);
        timeView = (TextView) mainView.findViewById(R.id.id_tv_start_desc_time);

        avatarView = (ImageView) mainView.findViewById(R.id.msg_send_user_avatar_iv);
        imageView = (ImageView) mainView.findViewById(R.id.msg_img_msg_iv);
        contentContainer = (LinearLayout) mainView.findViewById(R.id.msg_content_container);
        imageContainer = (FrameLayout) mainView.findViewById(R.id.msg_img_container);

        playIcon = (ImageView) mainView.findViewById(R.id.play_iv);
        // Both point at the empty onClick below; bindUserInfo replaces the avatar listener on
        // every bind.
        avatarView.setOnClickListener(this);
        imageContainer.setOnClickListener(this);

        voiceLayout = (RelativeLayout) mainView.findViewById(R.id.voice_layout);
        durationView = (TextView) mainView.findViewById(R.id.recorder_time);
        recorderAnim = mainView.findViewById(R.id.recorder_anim);

        maxImageSize = context.getResources().getDimensionPixelOffset(R.dimen.prints_msg_img_max_size);
        ImageLoader.getInstance().loadImage(null, imageView, R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
        ImageLoader.getInstance().loadCircleImage(null, avatarView,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);


        textContainer = (LinearLayout) mainView.findViewById(R.id.msg_text_msg_layout);
        appendView = (TextView) mainView.findViewById(R.id.msg_text_append_tv);

        addView(mainView);

        atSpan = new BackgroundColorSpan(activity.getResources().getColor(R.color.color_chat_msg_at_bg));
        // Current user data is read once per view at construction, so later changes to the stored
        // user do not reach an existing view.
        UserModel myselfInfo = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (myselfInfo != null) {
            selfName = myselfInfo.getName();
            selfInfo = selfName + "(" + myselfInfo.getLevelname() + ")" + myselfInfo.getCalias();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
