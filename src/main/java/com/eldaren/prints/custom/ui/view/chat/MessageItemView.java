/*
 * Renders one row of a chat list in the send layout, reusing the same inflated child views every
 * time it is bound. The constructor calls setupViews, which inflates the layout, caches each child
 * view and sizes voice bubbles from the screen width. The adapter then calls bind for a position.
 * bind stores the message in a shared field, fills in sender and time, and picks a content panel
 * by message type. It also wires taps and long presses back to the ItemClickCallback and
 * MessageCallback hosts. extClickListener and onClick read the stored message later, so bind must
 * run before any tap reaches them.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.UserInfoActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityInfoActivity;
import com.eldaren.prints.custom.ui.create_order.OrderInfoActivity;
import com.eldaren.prints.custom.ui.media.VideoPlayerActivity;
import com.eldaren.prints.custom.ui.view.DrawableCenterButton;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.LinkUtils;
import com.eldaren.prints.custom.utils.MessageUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.TimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only an Activity constructor exists, so the framework cannot inflate this class from XML; it has
 * to be created in code.
 */
@SuppressLint("ViewConstructor")
public class MessageItemView extends FrameLayout implements View.OnClickListener {

    private TextView senderName;

    private ImageView senderAvatar;

    private TextView timeText;

    private TextView textMessage;

    private TextView unreadCountText;

    private FrameLayout imageContainer;

    private ImageView imageView;

    private ProgressBar imageLoadingBar;

    private ImageView playIcon;

    /**
     * Longest side, in pixels, of an image or video preview. setupViews reads it from a dimension
     * resource, and bind uses it to scale previews by aspect ratio.
     */
    private int imageMaxSize;

    private ImageView resendButton;

    /**
     * Host activity from the constructor; it starts the screens, resolves strings and is the
     * context passed to ApiRequest.
     */
    private Activity activity;

    private LinearLayout contentContainer;

    private RelativeLayout recvParentLayout;

    private TextView middleText;

    private LinearLayout msgContainerLayout;

    /**
     * Message from the latest bind call; extClickListener and onClick read it, so it reflects
     * whichever item this recycled view showed last.
     */
    private MessageModel message;

    /**
     * Shown for a voice message unless its sendState is 2, in which case voiceLoadingBar takes its
     * place.
     */
    private View recorderAnim;

    private ProgressBar voiceLoadingBar;

    private RelativeLayout voiceLayout;

    private TextView voiceTime;

    /**
     * Voice bubble width cap, 60% of the screen width, set in setupViews.
     */
    private int voiceMaxWidth;

    /**
     * Voice bubble base width, 15% of the screen width; each second of audio adds voiceMaxWidth /
     * 60 to it.
     */
    private int voiceMinWidth;

    private LinearLayout urlIconDescLayout;

    private ImageView urlIcon;

    private TextView urlDesc;

    private LinearLayout extInfoLayout;

    private TextView extInfoText;

    private DrawableCenterButton actionButton;

    private LinearLayout buildOrderLayout;

    private TextView titleNameText;

    private TextView titleTypeText;

    private TextView serviceDescText;

    private LinearLayout bottomLayout;

    private TextView bottomText;

    private LinearLayout recommendLayout;

    private TextView communityNameText;

    private TextView communityReferrerText;

    /**
     * Shared tap handler for the ext-driven panels (ext info, URL card, order card, community
     * card, action button). It switches on the stored message's ext code and does nothing for a
     * null message, a null ext or a code not listed.
     */
    private OnClickListener extClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (message != null) {
                ExtModel ext = message.getExt();
                if (ext != null) {
                    switch (ext.getCode()) {
                        case 8: {// 本地跳转
                            // share is true only when the ext share field is 0. The image path is
                            // the picture base URL from UrlConfig plus the ext image key, and both
                            // are handed to the web view.
                            boolean share = (ext.getShare() == 0);
                            String imgPath = UrlConfig.qiniuPicUrl
                                    + ext.getImg();
                            ActivityNavigator.openWebView(activity,
                                    ext.getLink(), null, ext.getDesc(), imgPath,
                                    share, true);
                            break;
                        }
                        case 17: // 产品详情
                            AnalyticsUtils
                                    .onEvent(activity,
                                            "custom_mall_goods_detail_recommend_msg_count");
                            ActivityNavigator.openGoodsDetailSimple(activity,
                                    false, 0, ext.getPart_id(), 0);
                            break;
                        case 31: // 进入预约详情界面
                            ActivityNavigator.openBookingDetail(activity,
                                    ext.getRes_id());
                            break;
                        case 43: // 订单的详情
                            Intent info = new Intent(activity,
                                    OrderInfoActivity.class);
                            // The order screen receives the business id under key_id.
                            info.putExtra("key_id", ext.getSvr_business_id());
                            activity.startActivity(info);
                            break;
                        case 52: // 进入申请界面前先查询是否已经在圈子里
                            // Which screen opens depends on the server's answer, so nothing
                            // happens until checkInCommunity calls back; onError leaves the tap
                            // without effect.
                            ApiRequest.checkInCommunity(activity, ext.getCommunity_id(),
                                    new ResponseCallback() {
                                        @Override
                                        public void onError() {
                                        }

                                        @Override
                                        public void onSuccess(JSONObject resp,
                                                int code, String message,
                                                String retry) {
                                            try {
                                                // Only a zero code with an in_community field
                                                // counts. Any other reply, or a JSONException from
                                                // getInt, leaves the user on the current screen.
                                                if (code == 0
                                                        && resp.has("in_community")) {
                                                    if (resp.getInt("in_community") == 1) {// 已经在圈子里
                                                        // Already a member: opens the chat for this
                                                        // community id; the other arguments are passed as
                                                        // they stand.
                                                        ActivityNavigator
                                                                .openChatByRecvInfoFromContext(
                                                                        (Context) activity,
                                                                        0,
                                                                        1,
                                                                        14,
                                                                        ext.getCommunity_id(),
                                                                        "");
                                                    } else {// 没在圈子里
                                                        // Not yet a member: opens the community info screen
                                                        // with the id under key_community_id.
                                                        Intent infoIntent = new Intent(
                                                                activity,
                                                                CommunityInfoActivity.class);
                                                        infoIntent
                                                                .putExtra(
                                                                        "key_community_id",
                                                                        ext.getCommunity_id());
                                                        activity.startActivity(infoIntent);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }, "");
                            break;
                    }
                }
            }
        }
    };

    /**
     * Views are built right away, so bind can be called as soon as construction finishes.
     */
    public MessageItemView(Activity context) {
        super(context);

        this.activity = context;

        // setupViews must run before bind, because bind reads the cached child views and the voice
        // widths computed there.
        setupViews(context);

    }

    /**
     * Fallback for rows without replace data: looks up the message's from id in the contacts
     * table. When no contact is found nothing is set, so the name and avatar views keep whatever
     * an earlier bind left in them.
     */
    private void loadFromUser() {
        int user_id = message.getFrom();
        UserModel user = DatabaseHelper.getInstance().getCmContactsTable()
                .queryUser(user_id);
        if (null != user) {
            bindUser(user_id, user.getName(), user.getAv());
        }
    }

    /**
     * Picks the read-receipt label from the unread count. A negative count hides it. For type 0 it
     * shows unread or read and takes no taps. For type 1 it shows the count (for example 3 unread)
     * or all read, and sends taps to onClick. Any other type shows the label with its previous
     * text and no listener.
     */
    private void setUnreadState(int type, int gtype, int unreadNum) {
        if (unreadNum < 0) {
            unreadCountText.setVisibility(View.INVISIBLE);
        } else {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setOnClickListener(this);
            if (type == 0) {// 点对点消息
                if (unreadNum > 0) {
                    unreadCountText.setText(R.string.text_msg_unread);
                } else {
                    unreadCountText.setText(R.string.text_msg_readed);
                }
                unreadCountText.setOnClickListener(null);
            } else if (type == 1) {// 群发消息
                if (unreadNum > 0) {
                    unreadCountText.setText(activity.getString(
                            R.string.text_msg_unread_count, unreadNum));
                } else {
                    unreadCountText.setText(R.string.text_msg_readed_all);
                }
                unreadCountText.setOnClickListener(this);
            } else {
                unreadCountText.setOnClickListener(null);
            }
        }
    }

    /**
     * Fills in sender name, colour and avatar. uid 1 shows the fixed string resource when a name
     * exists and uses red text in every case; other ids use the grey colour.
     */
    private void bindUser(int uid, String name, String avatar) {
        // 此处代码为了应对离线消息无任何用户信息，本地没有联系人信息，此时显示对方的id。。。。
        if (TextUtils.isEmpty(name)) {
            UserModel user = DatabaseHelper.getInstance()
                    .getCmContactsTable().queryUser(uid);
            if (null != user) {
                name = user.getName();
                avatar = user.getAv();
            }
        }
        if (TextUtils.isEmpty(name)) {
            senderName.setText(String.valueOf(uid));
        } else {
            // 系统用户，系统消息
            if (uid == 1) {
                senderName.setText(R.string.text_system_warring_name);
            } else {
                senderName.setText(name);
            }

        }
        if (uid == 1) {
            senderName.setTextColor(getResources().getColor(R.color.prints_red));
        } else {
            senderName.setTextColor(getResources().getColor(
                    R.color.prints_button_color_grey));
        }
        // The avatar tap is cleared afterwards, so avatars set through this path never open the
        // profile screen, unlike the current-user path in bind.
        ImageLoader.getInstance().loadCircleImage(avatar, senderAvatar,
                R.mipmap.icon_default_user_avatar,
                R.mipmap.icon_default_user_avatar, true);
        senderAvatar.setOnClickListener(null);
    }

    /**
     * Opens UserInfoActivity with no extras; bind sets it as the avatar listener when the row
     * shows the current user.
     */
    void openUserInfo(View v) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    /**
     * Forwards a voice-bubble tap to the host as an item click. It returns early when there is no
     * host or the flag is true. bind passes its sendState-is-2 flag here, so taps are dropped
     * while sendState is 2.
     */
    final void dispatchClick(ItemClickCallback clickHost,
            final boolean showCheckBox, final int position, View view) {
        if (clickHost == null || showCheckBox) {
            return;
        }

        clickHost.onItemClick(this, position);
    }

    /**
     * Asks the server to mark the message read, addressed to the message's recipient. Codes 0 and
     * -2 show the success toast; -1 and every other code show the failure toast; onError shows
     * nothing.
     */
    private void markAsRead(MessageModel message) {
        if (null != message) {
            ApiRequest.markMessageRead(activity, message, message.getTo(),
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(JSONObject response, int code,
                                String message, String retry) {
                            if (code == 0) {
                                ToastUtils
                                        .showToastRes(R.string.text_person_isread_gggo_ok);
                            } else if (code == -1) {
                                ToastUtils
                                        .showToastRes(R.string.text_person_isread_gggo_no);
                            } else if (code == -2) {
                                ToastUtils
                                        .showToastRes(R.string.text_person_isread_gggo_ok);
                            } else {
                                ToastUtils
                                        .showToastRes(R.string.text_person_isread_gggo_no);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, "");
        }
    }

    /**
     * Only the unread label is handled. Other views that register this listener, such as the
     * avatar and image container in setupViews, fall through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unread_count_tv: // 在所有状态下可点击
                // For type 0, a tap calls markAsRead only while the unread count is above zero, so
                // a read message ignores it. Every other type opens the read-status screen.
                if (message.getType() == 0) {
                    if (message.getUnReadCount() > 0) {
                        markAsRead(message);
                    }
                } else {
                    // 标记为已读使用另一个界面
                    ActivityNavigator
                            .openIsRead(activity, message, false, 0);
                }
                break;
        }
    }

    /**
     * replace carries the sender's uid, name and avatar for the row; without it the sender is
     * looked up by the message's from id.
     */
    private void bindReplace(ReplaceModel replace) {
        if (replace != null) {
            bindUser(replace.getUid(), replace.getName(), replace.getAv());
        } else {
            loadFromUser();
        }
    }

    /**
     * Starts the video player with the playable URL and the cache key; bind passes the full video
     * URL and the raw media id.
     */
    void openVideo(String vurl, String key, View v) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("extra_play_path", vurl);
        intent.putExtra("extra_cache_key", key);
        activity.startActivity(intent);
    }

    /**
     * Image tap handler with no null check, so bind attaches it only when clickHost is non-null.
     */
    final void dispatchItemClick(ItemClickCallback callback, int pos, View v) {
        callback.onItemClick(this, pos);
    }

    /**
     * Reports the position to onResendClick for the resend button; a null callback is ignored.
     */
    static void dispatchSelect(ItemClickCallback callback, int pos, View v) {
        if (callback != null) {
            callback.onResendClick(pos);
        }
    }

    /**
     * Each onLongPress helper hands the whole message to onMessageLongClick and returns true. That
     * marks the long press as consumed, so Android does not also fire a click. bind attaches them
     * only when msgHost is non-null.
     */
    static boolean onLongPressRecv(MessageCallback callback,
            MessageModel message, View v) {
        callback.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressUrl(MessageCallback msgHost, MessageModel message,
            View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressVideo(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressImage(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressOrder(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressEngineer(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressRecommend(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressVoice(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressFirstLogin(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressApply(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressCommunity(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressBuild(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    static boolean onLongPressNotice(MessageCallback msgHost,
            MessageModel message, View v) {
        msgHost.onMessageLongClick(message);
        return true;
    }

    /**
     * Rebinds this recycled row to one message. It first resets both containers to wrap_content,
     * because the wide card types switch them to match_parent and that would otherwise carry over.
     * Then it sets sender, time and content. The method is synchronized on this view.
     */
    public synchronized void bind(MessageModel message,
            List<MessageModel> messages, int position, boolean showCheckBox,
            ItemClickCallback clickHost, final MessageCallback msgHost) {
        this.message = message;
        ReplaceModel replace = this.message.getReplace();
        ViewGroup.LayoutParams mtvContentParams = contentContainer
                .getLayoutParams();
        mtvContentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(mtvContentParams);

        ViewGroup.LayoutParams mtvContainerParams = msgContainerLayout
                .getLayoutParams();
        mtvContainerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        msgContainerLayout.setLayoutParams(mtvContainerParams);

        // replace !=null 代表群聊，是从群成员中取出昵称和头像。
        if (replace != null) {
            bindReplace(replace);
        } else {
            // 点对点消息，发送消息者即是我，使用自己的信息，不在使用好友的信息。
            UserModel user = DatabaseHelper.getInstance().getMessageTable()
                    .getCurrentUser();
            String avatar = null;
            if (null != user) {
                String name = user.getName();
                avatar = user.getAv();
                if (!TextUtils.isEmpty(name)) {
                    senderName.setText(name);
                } else {
                    senderName.setText(String.valueOf(user.getUid()));
                }
                // Only this path makes the avatar clickable; bindUser clears the listener.
                senderAvatar.setOnClickListener(this::openUserInfo);
            }
            ImageLoader.getInstance().loadCircleImage(avatar, senderAvatar,
                    R.mipmap.icon_default_user_avatar,
                    R.mipmap.icon_default_user_avatar, true);
        }
        // 与上一条消息的时间间隔足够大时才显示时间
        long msgTime = TimeUtils.truncateDigits(message.getTimestamp(), 13);
        // Both times go through the same truncateDigits call before the gap test. A zero message
        // time hides the label even when the gap test passes. The text is set in every case, so
        // only the visibility changes.
        long prevTime = TimeUtils.truncateDigits(
                MessageUtils.getTimestampAt(messages, position - 1), 13);
        boolean showTime = DateTimeUtils.isTimeGap(msgTime, prevTime);
        if (msgTime == 0 || !showTime) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
        }
        timeText.setText(DateTimeUtils.formatRelativeTime(new Date(msgTime)));

        // 处理消息内容
        int msgType = message.getMsgtype();
        if (msgType == 17) {// 申请信息单独使用一个界面
            recvParentLayout.setVisibility(View.GONE);
            middleText.setVisibility(View.VISIBLE);
            middleText.setText(message.getMsg());
        } else {
            // 风格统一放在左侧,根据状态在添加文本或红色感叹号图标
            recvParentLayout.setVisibility(View.VISIBLE);
            middleText.setVisibility(View.GONE);
            // A sendState of 0 shows the resend icon instead of the read label. Any other state
            // hides the icon and resets the label to read and invisible, and setUnreadState may
            // show it again only when showCheckBox is true.
            if (message.getSendState() == 0) {
                resendButton.setVisibility(View.VISIBLE);
                unreadCountText.setVisibility(View.GONE);
                // Resend taps go to dispatchSelect with this row's position.
                resendButton.setOnClickListener(
                        v -> dispatchSelect(clickHost, position, v));
            } else {
                resendButton.setVisibility(View.GONE);
                unreadCountText.setText(R.string.text_msg_readed);
                unreadCountText.setVisibility(View.INVISIBLE);
                unreadCountText.setOnClickListener(null);
                if (showCheckBox) {
                    setUnreadState(message.getType(), message.getGtype(),
                            message.getUnReadCount());
                } else {
                    unreadCountText.setVisibility(View.INVISIBLE);
                }
            }
            // White text is the default here. Types 2 and 8, and type 7 when it has a button,
            // override it with the dark theme colour.
            textMessage.setTextColor(getResources().getColor(
                    R.color.prints_white));
            // This runs after the send-state block, so the unread label ends up with this view as
            // its click listener whatever setUnreadState chose. onClick then applies the per-type
            // rules.
            unreadCountText.setOnClickListener(this);
            if (msgType == 0) {// 文字消息
                contentContainer.setBackgroundResource(R.drawable.bg_msg_send_selector);
                textMessage.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                String text = message.getMsg();
                textMessage.setText(text);
                // LinkUtils adds links first; then the auto-link mask for web URLs and phone
                // numbers is set on the view.
                LinkUtils.linkifyUrls(textMessage);
                textMessage.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                textMessage.setCompoundDrawables(null, null, null, null);
                if (msgHost != null) {
                    contentContainer.setOnLongClickListener(
                            v -> onLongPressRecv(msgHost, message, v));
                    textMessage.setOnLongClickListener(
                            v -> onLongPressNotice(msgHost, message, v));
                }
            } else if (msgType == 1) {
                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_white_selector);
                textMessage.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                // Only sendState 2 shows the image loading bar.
                boolean sendSuccess = false;
                if (message.getSendState() == 2) {
                    sendSuccess = true;
                }
                if (sendSuccess) {
                    imageLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    imageLoadingBar.setVisibility(View.GONE);
                }

                // Scales the preview so its longer side equals imageMaxSize and the other side
                // keeps the ratio. With imageMaxSize 400, an 800x400 image gets 400x200 and a
                // 300x600 image gets 200x400. A zero width or height keeps the previous layout
                // params.
                int width = message.getW();
                int height = message.getH();
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (width == height) {
                        params.width = imageMaxSize;
                        params.height = imageMaxSize;
                    } else if (width > height) {
                        params.width = imageMaxSize;
                        params.height = (int) (imageMaxSize / ((float) width / height));
                    } else {
                        params.width = (int) (imageMaxSize / ((float) height / width));
                        params.height = imageMaxSize;
                    }
                    imageView.setLayoutParams(params);
                }
                // For this type, msg holds a media id. A non-empty id is loaded from the picture
                // base URL and marks the image as remote; otherwise the local path is tried.
                final String mediaId = message.getMsg();

                boolean hasSrc = true;
                // 仅已上传到服务器的图片支持长按
                boolean hasRemote = false;
                String path = message.getPath();
                if (!TextUtils.isEmpty(mediaId)) {
                    String text = UrlConfig.qiniuPicUrl + mediaId;
                    ImageLoader.getInstance().loadImage(text, imageView,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                    hasRemote = true;
                } else if (!TextUtils.isEmpty(path)) {
                    ImageLoader.getInstance().loadImage(path, imageView,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                } else {
                    // With neither an id nor a path, the placeholder is shown and the loading bar
                    // is hidden whatever sendState chose.
                    hasSrc = false;
                    ImageLoader.getInstance().loadImage(null, imageView,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                    imageLoadingBar.setVisibility(View.GONE);
                }

                // skip empty path
                if (hasSrc && clickHost != null) {
                    imageView.setOnClickListener(
                            v -> dispatchItemClick(clickHost, position, v));
                } else {
                    imageView.setOnClickListener(null);
                }

                // Images without a remote id clear both long-press listeners, so a long press from
                // an earlier row does not carry over.
                if (hasRemote) {
                    if (msgHost != null) {
                        contentContainer.setOnLongClickListener(
                                v -> onLongPressImage(msgHost, message, v));
                        imageView.setOnLongClickListener(
                                v -> onLongPressFirstLogin(msgHost, message, v));
                    }
                } else {
                    contentContainer.setOnLongClickListener(null);
                    imageView.setOnLongClickListener(null);
                }
            } else if (msgType == 2) {
                // This card spans the full width: both containers switch to match_parent, and the
                // reset at the top of bind undoes that on the next bind.
                extInfoLayout.setVisibility(View.VISIBLE);
                textMessage.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                mtvContentParams = contentContainer.getLayoutParams();
                mtvContentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(mtvContentParams);

                mtvContainerParams = msgContainerLayout.getLayoutParams();
                mtvContainerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                msgContainerLayout.setLayoutParams(mtvContainerParams);

                String text = message.getMsg();
                textMessage.setText(text);
                LinkUtils.linkifyUrls(textMessage);
                textMessage.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textMessage.setTextColor(getResources().getColor(
                        R.color.prints_theme_dark));
                // Taps on the ext info panel go to extClickListener, which acts on the ext code.
                extInfoLayout.setOnClickListener(extClickListener);

                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_blue_selector);
            } else if (msgType == 5) {// 语音消息
                contentContainer.setBackgroundResource(R.drawable.bg_msg_send_selector);
                textMessage.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                // sendState 2 swaps the recorder animation for the loading bar, and the same flag
                // later blocks taps through dispatchClick.
                boolean sendSuccess;
                if (message.getSendState() == 2) {
                    sendSuccess = true;
                } else {
                    sendSuccess = false;
                }
                if (sendSuccess) {
                    recorderAnim.setVisibility(View.GONE);
                    voiceLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    recorderAnim.setVisibility(View.VISIBLE);
                    voiceLoadingBar.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams params = voiceLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                ExtModel ext = message.getExt();
                if (ext != null) {
                    int time = ext.getTime();
                    // The duration is shown in seconds followed by a double quote (12 becomes
                    // 12"), and its pixel width is measured for the cap below.
                    String timeText = String.format("%d\"", time);
                    voiceTime.setText(timeText);
                    int timeWidth = (int) voiceTime.getPaint().measureText(
                            timeText);
                    voiceTime.setVisibility(View.VISIBLE);
                    // 宽度随语音时长增加，超过最大宽度时减去时长文字的宽度
                    int realWidth = (int) (voiceMinWidth + (voiceMaxWidth / (float) 60) * time);
                    // On a 1080px-wide screen the minimum is 162 and the maximum 648. So 30
                    // seconds gives 162 + 10.8 x 30 = 486. 60 seconds gives 810, which exceeds the
                    // cap, so the width becomes 648 minus the measured duration text.
                    if (realWidth > voiceMaxWidth) {
                        realWidth = voiceMaxWidth - timeWidth;
                    }
                    params.width = realWidth;
                    voiceLayout.setOnClickListener(
                            v -> dispatchClick(clickHost, sendSuccess, position, v));
                } else {
                    // Without ext there is no duration, so the bubble wraps its content and takes
                    // no taps.
                    voiceLayout.setOnClickListener(null);
                    voiceTime.setVisibility(View.GONE);
                    params.width = LayoutParams.WRAP_CONTENT;
                }
                // The width changes only after the params object is set back on the layout.
                voiceLayout.setLayoutParams(params);
                if (msgHost != null) {
                    voiceLayout.setOnLongClickListener(
                            v -> onLongPressVoice(msgHost, message, v));
                }

            } else if (msgType == 6) {
                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_white_selector);
                textMessage.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                // As with images, sendState 2 shows the loading bar over the preview.
                if (message.getSendState() == 2) {
                    imageLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    imageLoadingBar.setVisibility(View.GONE);
                }
                final String mediaId = message.getMsg();
                // The playable URL is the video base URL plus the media id. The preview image is
                // that URL with a frame query appended. A tap opens the player with the media id
                // as the cache key.
                if (!TextUtils.isEmpty(mediaId)) {
                    final String videoUrl = UrlConfig.qiniuVideoUrl + mediaId;
                    final String originUrl = UrlConfig.qiniuVideoUrl + mediaId
                            + "?vframe/png/offset/0/rotate/auto";
                    ImageLoader.getInstance().loadImage(originUrl, imageView,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                    imageView.setOnClickListener(
                            v -> openVideo(videoUrl, mediaId, v));
                    playIcon.setVisibility(View.VISIBLE);

                    if (msgHost != null) {
                        contentContainer.setOnLongClickListener(
                                v -> onLongPressVideo(msgHost, message, v));
                        imageView.setOnLongClickListener(
                                v -> onLongPressEngineer(msgHost, message, v));
                    }
                } else {
                    // No media id: the row shows the placeholder and no play icon, and neither the
                    // image nor the container responds to taps or long presses.
                    ImageLoader.getInstance().loadImage(null, imageView,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                    imageView.setOnClickListener(null);
                    playIcon.setVisibility(View.GONE);
                    contentContainer.setOnLongClickListener(null);
                    imageView.setOnLongClickListener(null);
                }
                // The image container gets its long press whenever msgHost exists, even without a
                // media id.
                if (msgHost != null) {
                    imageContainer.setOnLongClickListener(
                            v -> onLongPressBuild(msgHost, message, v));
                }
            } else if (msgType == 7) {
                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_blue_selector);
                textMessage.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                String text = message.getMsg();
                textMessage.setText(text);
                LinkUtils.linkifyUrls(textMessage);
                actionButton.setVisibility(View.GONE);
                // getExt must be non-null for this type. A non-null button text makes the message
                // text full width and dark, and shows the action button, whose taps go to
                // extClickListener at the end of bind.
                String desc = message.getExt().getBtn();
                if (desc != null) {
                    mtvContentParams = textMessage.getLayoutParams();
                    mtvContentParams.width = LayoutParams.MATCH_PARENT;
                    textMessage.setLayoutParams(mtvContentParams);
                    textMessage.setTextColor(getResources().getColor(
                            R.color.prints_theme_dark));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(desc);
                    actionButton
                            .setBackgroundResource(R.drawable.bg_msg_action_btn_normal_selector);
                    actionButton.setTextColor(getResources().getColor(
                            R.color.prints_theme));
                    if (0 != 0) {
                        actionButton.setGravity(Gravity.START
                                | Gravity.CENTER_VERTICAL);
                        Drawable icon = null;
                        icon.setBounds(0, 0, icon.getMinimumWidth(),
                                icon.getMinimumHeight());
                        actionButton.setCompoundDrawables(icon, null, null,
                                null);
                    } else {
                        actionButton.setGravity(Gravity.CENTER);
                        actionButton.setCompoundDrawables(null, null, null,
                                null);
                    }
                }
            } else if (msgType == 8) {
                textMessage.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.VISIBLE);
                buildOrderLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                // Requires a non-null ext. The icon is the ext image key on the picture base URL.
                // Ext code 17 gets the blue background and the launcher placeholder; other codes
                // get the white background and the loading placeholder.
                ExtModel ext = message.getExt();
                String imgUrl = UrlConfig.qiniuPicUrl + ext.getImg();
                String desc = ext.getDesc();
                if (ext.getCode() == 17) {
                    contentContainer
                            .setBackgroundResource(R.drawable.bg_msg_send_blue_selector);
                    ImageLoader.getInstance().loadImage(imgUrl, urlIcon,
                            R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                } else {
                    contentContainer
                            .setBackgroundResource(R.drawable.bg_msg_send_white_selector);
                    ImageLoader.getInstance().loadImage(imgUrl, urlIcon,
                            R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                }

                if (desc == null) {
                    desc = "";
                }
                urlDesc.setText(desc);
                mtvContentParams = textMessage.getLayoutParams();
                mtvContentParams.width = LayoutParams.MATCH_PARENT;
                String text = message.getMsg();
                if (text == null) {
                    text = "";
                }
                textMessage.setText(text);
                LinkUtils.linkifyUrls(textMessage);
                textMessage.setLayoutParams(mtvContentParams);
                textMessage.setTextColor(getResources().getColor(
                        R.color.prints_theme_dark));
                // A tap anywhere on the card goes to extClickListener, which chooses the target
                // from the ext code.
                contentContainer.setOnClickListener(extClickListener);

                if (msgHost != null) {
                    contentContainer.setOnLongClickListener(
                            v -> onLongPressUrl(msgHost, message, v));
                    textMessage.setOnLongClickListener(
                            v -> onLongPressApply(msgHost, message, v));
                }
            } else if (msgType == 19) {
                imageContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                textMessage.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);

                // The order card spans the full width like type 2; its values come from ext, which
                // must be non-null here.
                ViewGroup.LayoutParams orderParams = contentContainer
                        .getLayoutParams();
                orderParams.width = LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(orderParams);

                orderParams = msgContainerLayout.getLayoutParams();
                orderParams.width = LayoutParams.MATCH_PARENT;
                msgContainerLayout.setLayoutParams(orderParams);

                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_blue_selector);
                contentContainer.setOnClickListener(extClickListener);

                if (msgHost != null) {
                    contentContainer.setOnLongClickListener(
                            v -> onLongPressOrder(msgHost, message, v));
                }
                ExtModel ext = message.getExt();
                titleNameText.setText(ext.getSponsor_name());
                titleTypeText.setText(ext.getSvr_name());
                serviceDescText.setText(ext.getSvr_desc());
                // The footer row is shown only when ext has bottom text.
                if (TextUtils.isEmpty(ext.getBottom())) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomText.setText(ext.getBottom());
                }
            } else if (msgType == 23) {
                imageContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                textMessage.setVisibility(View.GONE);
                voiceTime.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);

                // The community card also spans the full width; unlike types 7, 8 and 19, ext may
                // be null here.
                ViewGroup.LayoutParams recommendParams = contentContainer
                        .getLayoutParams();
                recommendParams.width = LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(recommendParams);

                recommendParams = msgContainerLayout.getLayoutParams();
                recommendParams.width = LayoutParams.MATCH_PARENT;
                msgContainerLayout.setLayoutParams(recommendParams);

                contentContainer
                        .setBackgroundResource(R.drawable.bg_msg_send_blue_selector);
                ExtModel ext = message.getExt();
                // Title and referrer text are cleared when they are empty.
                if (ext != null && !TextUtils.isEmpty(ext.getTitle())) {
                    communityNameText.setText(ext.getTitle());
                } else {
                    communityNameText.setText("");
                }
                // The referrer line shows the message text, or stays blank when that is empty.
                if (!TextUtils.isEmpty(message.getMsg())) {
                    communityReferrerText.setText(message.getMsg());
                } else {
                    communityReferrerText.setText("");
                }

                // 点击事件跳转
                contentContainer.setOnClickListener(extClickListener);
                // 长按事件
                if (msgHost != null) {
                    contentContainer.setOnLongClickListener(
                            v -> onLongPressCommunity(msgHost, message, v));
                    textMessage.setOnLongClickListener(
                            v -> onLongPressRecommend(msgHost, message, v));
                }
            }
            // Runs for every type except 17, after its branch. The action button routes taps to
            // extClickListener. The ext info text uses ext's msg, or the default prompt when ext
            // or msg is missing.
            actionButton.setOnClickListener(extClickListener);
            ExtModel ext = message.getExt();
            if (ext != null) {
                String desc = ext.getMsg();
                if (!TextUtils.isEmpty(desc)) {
                    extInfoText.setText(desc);
                } else {
                    extInfoText.setText(R.string.text_click_to_view);
                }
            } else {
                extInfoText.setText(R.string.text_click_to_view);
            }
        }
    }

    /**
     * Inflates the send layout without a parent, adds it as this FrameLayout's child and caches
     * each view that bind needs. Voice widths come from screen metrics; for example, a screen
     * 1080px wide gives a 648 maximum and a 162 minimum.
     */
    @SuppressLint("InflateParams")
    public void setupViews(Context context) {
        DisplayMetrics dm = SystemInfoUtils.getScreenMetrics(context);
        voiceMaxWidth = (int) (dm.widthPixels * 0.6f);
        voiceMinWidth = (int) (dm.widthPixels * 0.15f);
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_chat_msg_send, null);

        contentContainer = (LinearLayout) view
                .findViewById(R.id.msg_content_container);
        msgContainerLayout = (LinearLayout) view
                .findViewById(R.id.msg_container_layout);
        senderName = (TextView) view.findViewById(R.id.msg_send_user_name_tv);
        timeText = (TextView) view.findViewById(R.id.msg_send_time_tv);

        middleText = (TextView) view.findViewById(R.id.middle_msg_tv);

        recvParentLayout = (RelativeLayout) view
                .findViewById(R.id.recv_msg_parent_layout);
        senderAvatar = (ImageView) view
                .findViewById(R.id.msg_send_user_avatar_iv);
        textMessage = (TextView) view.findViewById(R.id.msg_text_msg_tv);
        unreadCountText = (TextView) view.findViewById(R.id.unread_count_tv);

        imageContainer = (FrameLayout) view.findViewById(R.id.msg_img_container);
        imageView = (ImageView) view.findViewById(R.id.msg_img_msg_iv);
        imageLoadingBar = (ProgressBar) view
                .findViewById(R.id.msg_load_waiting_bar);
        playIcon = (ImageView) view.findViewById(R.id.play_iv);
        actionButton = (DrawableCenterButton) view.findViewById(R.id.action_btn);

        // These first listeners point at onClick. bind later clears or replaces the avatar's
        // listener except when the current user is not found, while the image container keeps this
        // one.
        senderAvatar.setOnClickListener(this);
        imageContainer.setOnClickListener(this);

        recorderAnim = view.findViewById(R.id.recorder_anim);
        voiceLoadingBar = (ProgressBar) view
                .findViewById(R.id.msg_voice_load_waiting_bar);
        voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_layout);
        voiceTime = (TextView) view.findViewById(R.id.recorder_time);

        // Pixel size from the dimension resource, truncated to an int by getDimensionPixelOffset.
        imageMaxSize = context.getResources().getDimensionPixelOffset(
                R.dimen.prints_msg_img_max_size);

        // The image view shows the loading placeholder before any bind.
        ImageLoader.getInstance().loadImage(null, imageView,
                R.mipmap.icon_default_loading, R.mipmap.icon_default_loading);
        urlIconDescLayout = (LinearLayout) view
                .findViewById(R.id.url_icon_and_desc_layout);
        urlIcon = (ImageView) view.findViewById(R.id.msg_url_icon_iv);
        urlDesc = (TextView) view.findViewById(R.id.msg_url_desc_tv);
        extInfoLayout = (LinearLayout) view.findViewById(R.id.ext_info_layout);
        extInfoText = (TextView) view.findViewById(R.id.msg_ext_info_tv);
        resendButton = (ImageView) view.findViewById(R.id.resend_btn);

        buildOrderLayout = (LinearLayout) view
                .findViewById(R.id.build_order_msg);
        titleNameText = (TextView) view
                .findViewById(R.id.title_content_name_tv);
        titleTypeText = (TextView) view
                .findViewById(R.id.title_content_type_tv);
        serviceDescText = (TextView) view.findViewById(R.id.service_desc_tv);
        bottomLayout = (LinearLayout) view
                .findViewById(R.id.bottom_content_layout);
        bottomText = (TextView) view.findViewById(R.id.bottom_content_tv);

        recommendLayout = (LinearLayout) view
                .findViewById(R.id.recommend_community_layout);
        communityNameText = (TextView) view.findViewById(R.id.community_name_tv);
        communityReferrerText = (TextView) view
                .findViewById(R.id.community_referrer_name_tv);

        // The root was inflated with a null parent, so it has no layout params and receives
        // FrameLayout's defaults when added here.
        this.addView(view);
    }

}
