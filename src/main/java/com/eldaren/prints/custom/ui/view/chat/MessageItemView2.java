/*
 * Renders one received chat message and handles taps and long presses on it. The constructor
 * inflates one layout that holds a section for every message kind and caches the current user's
 * name and qualifications. bind then fills the view for each message shown, and each type branch
 * hides the sections it does not use and resets sizes and listeners, because the same view is
 * reused for different kinds. The sender name and avatar come from the replace data, the local
 * contact table, or a contact request answered in onSuccess. Card taps go to a shared
 * MessageClickListener, which reads this view's package-private fields.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.common.Common;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.ReplaceModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.company_home.CommunityApplyListActivity;
import com.eldaren.prints.custom.ui.media.VideoPlayerActivity;
import com.eldaren.prints.custom.ui.view.DrawableCenterButton;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.LinkUtils;
import com.eldaren.prints.custom.utils.MessageUtils;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.TimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own ResponseCallback for the contact-info and dispatch_again requests, and
 * onSuccess tells them apart by tag.
 */
public class MessageItemView2 extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, ResponseCallback {
    /**
     * The currently bound message. bind replaces it, and the click handlers, MessageClickListener
     * and onLongClick read it later, so they act on whatever message is bound when the event
     * fires.
     */
    MessageModel message;
    Activity activity;

    private TextView sendTimeTv;
    private TextView sendUserNameTv, middleMsgTv;
    private TextView recorderTimeTv, userNameTv, addressTv, engineerNameTv, engineerLevelTv,
            urlDescTv, urlDesc2Tv, textMsgTv, textAppendTv, extInfoTv;
    private View addressLayout;

    /**
     * The bound message's replace data, kept so that onSuccess can rebind the sender once the
     * contact info arrives.
     */
    private ReplaceModel replace;

    private DrawableCenterButton actionBtn;
    private ImageView avatarIv, urlIconIv, userIconIv, playIv;

    private RelativeLayout recvParentLayout, voiceLayout;
    /**
     * Section containers for the different message kinds. Each type branch in bind sets their
     * visibility so that a reused view shows only the current kind.
     */
    private LinearLayout contentContainer, hasReadOrderLayout, userInfoLocalLayout, urlIconDescLayout, appointEngineerMsgLayout, appointEngineerLayout, textMsgLayout,
            extInfoLayout;
    private FrameLayout imgContainer;
    private ImageView imgMsgIv, applicantAvatarIv, phoneBtn;
    private Button engineerMsgBtn, engineerPhoneBtn;
    /**
     * Pixel bounds for the voice bubble width, set in setupViews to 15% and 65% of the screen
     * width.
     */
    private int voiceMinWidth, voiceMaxWidth;
    private MessageActionListener actionListener;

    private boolean imageLoaded = false;
    private boolean contactInfoLoaded = false;
    /**
     * Copied from the current user in setupViews and read by MessageClickListener and by the
     * action button styling. Nothing here updates it after construction.
     */
    boolean payQualified = false;
    /**
     * Defaults to true, so the code 12 action button stays visible when no current user is stored.
     */
    private boolean devQualified = true;
    /**
     * Largest side of a picture thumbnail in pixels, taken from the prints_msg_img_max_size
     * dimension.
     */
    private int imgMaxSize;
    /**
     * The text colors and auto-link mask of textMsgTv as inflated. bind uses them to undo the
     * styling that type 18 applies.
     */
    private ColorStateList textMsgDefaultColors;
    private int textMsgDefaultAutoLink;

    private LinearLayout firstLoginLayout;  //首次登录
    private MyGridView firstLoginGridView;

    /**
     * When true, goods recommendation taps (ext code 17) and order detail taps (ext code 29) do
     * nothing.
     */
    boolean readOnly;
    private LinearLayout buildOrderLayout;
    private TextView titleNameTv;
    private TextView titleTypeTv;
    private TextView serviceDescTv;
    private TextView bottomContentTv;
    private LinearLayout bottomContentLayout;

    private LinearLayout businessApplicantLayout; //商家入驻申请

    private ImageView businessApplicantAvatarIv;
    private TextView businessApplicantNameTv;
    private TextView businessApplicantLevelTv;
    private TextView applicationContentTv;
    private TextView checkHomepageBtn;
    private TextView agreeBtn;

    private LinearLayout cardInfoTopLayout;
    private LinearLayout cardInfoTopAllLayout;
    private TextView applyDescTv;
    private Button checkApplyListBtn;
    private LinearLayout recommendCommunityLayout;
    private TextView communityNameTv;
    private TextView communityReferrerNameTv;

    /**
     * activity is assigned before setupViews because setupViews reads it to build atSpan. Field
     * initializers, including clickListener, have already run by then, so the values setupViews
     * writes are kept.
     */
    public MessageItemView2(Activity activity, boolean readOnly) {
        super(activity);
        this.activity = activity;
        this.readOnly = readOnly;
        setupViews(activity);
    }

    /**
     * One listener shared by contentContainer, actionBtn and phoneBtn. It holds this view and
     * reads the message state at click time.
     */
    private View.OnClickListener clickListener = new MessageClickListener(this);

    /**
     * Host hooks. onMessageAction fires on an avatar tap. onUserLongPress fires on an avatar long
     * press and receives the sender's stored contact, which can be null.
     */
    public interface MessageActionListener {
        void onMessageAction(MessageModel message);

        void onUserLongPress(UserModel user);
    }

    /**
     * Highlights a mention of atText in content by setting atSpan over the leading @, the text and
     * the trailing Common.CONTROL_CHAR. Only the first occurrence is checked, and it is styled
     * only if it is not at index 0, is preceded by @ and is followed by CONTROL_CHAR. Otherwise sb
     * comes back unchanged. If sb or atText is null, a new unstyled builder over content is
     * returned. Example: atText found at index 4 with @ at index 3 and a length of 3 gives a span
     * from 3 to 8.
     */
    private SpannableStringBuilder applyAtSpan(SpannableStringBuilder sb, String content, String atText) {
        if (sb != null && atText != null) {
            //获取at字符串的位置
            int atStart = content.indexOf(atText);

            if (atStart != -1) {
                //获取at之前的字符
                String controlStr = null;
                if (atStart != 0) {
                    controlStr = content.substring(atStart - 1, atStart);
                    if ("@".equals(controlStr)) {
                        //获取at以后的字符
                        String endChar = null;
                        // When atText ends the string there is no following character and
                        // substring throws. The exception is caught, endChar stays null, and no
                        // span is set.
                        try {
                            endChar = content.substring(atStart + atText.length(), atStart + atText
                                    .length() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (Common.CONTROL_CHAR.equals(endChar)) {
                            //为艾特添加样式
                            sb.setSpan(atSpan, atStart - 1, atStart + atText.length() + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else {
                return sb;
            }
        } else {
            sb = new SpannableStringBuilder(content);
        }
        return sb;
    }

    /**
     * Tries the full mention form (name, level in brackets, alias) first. If atSpan is still unset
     * afterwards, the bare-name form is tried on the same builder. With no current user both names
     * are null, and the content comes back unstyled.
     */
    private SpannableStringBuilder buildAtText(String content) {
        SpannableStringBuilder atSp = applyAtSpan(new SpannableStringBuilder(content), content, myNameWithLevel);
        //旧样式at
        return atSp.getSpanStart(atSpan) == -1 ? applyAtSpan(atSp, content, myName) : atSp;
    }

    /**
     * The current user's name and full mention form, built in setupViews. Both stay null when no
     * user is stored.
     */
    private String myName;
    private String myNameWithLevel;
    /**
     * A single span instance reused on every bind. buildAtText checks getSpanStart on this
     * instance to tell whether the first mention form matched.
     */
    private BackgroundColorSpan atSpan;

    /**
     * Looks up the sender in the local contact table. If the sender is not there, it clears the
     * name, shows the default avatar and requests the contact from the server with tag
     * get_contact_info. A successful reply calls bindReplace again, which repeats this lookup.
     */
    private void loadSenderInfo() {
        //加载用户信息
        int userid = message.getFrom();
        UserModel userModel = DatabaseHelper.getInstance().getCmContactsTable().findUser
                (userid);
        if (userModel != null) {
            //读取用户信息
            bindSender(userid, userModel.getName(), userModel.getAv());
        } else {
            sendUserNameTv.setText("");
            ImageLoader.getInstance().loadCircleImage("", avatarIv, R.mipmap
                            .icon_default_user_avatar, R.mipmap.icon_default_user_avatar,
                    true);
            //加载网络数据
            ApiRequest.requestContactInfo(activity, message.getFrom(), message
                    .getGtype(), this, "get_contact_info");
        }
    }

    /**
     * Fills in the sender name, name color, avatar and avatar tap. An empty name falls back to the
     * contact table, whose canChat then decides whether the avatar is tappable.
     */
    private void bindSender(int from, String name, String av) {
        boolean setClickListener = true;
        //读取头像
        if (TextUtils.isEmpty(name)) {
            UserModel userModel = DatabaseHelper.getInstance().getCmContactsTable().findUser
                    (from);
            if (userModel != null) {
                //发送人名称
                name = userModel.getName();
                av = userModel.getAv();
                setClickListener = userModel.canChat();
            }
        }
        //显示名称
        if (TextUtils.isEmpty(name)) {
            // A name that is still empty shows the numeric sender id, and the avatar tap is kept.
            sendUserNameTv.setText(String.valueOf(from));
        } else {
            // When a name exists, sender 1 shows the system warning name, and senders 0 and 1 and
            // 2 lose the avatar tap.
            if (from == 1) {
                setClickListener = false;
                sendUserNameTv.setText(R.string.text_system_warring_name);
            } else if (from == 0 || from == 2) {
                setClickListener = false;
                sendUserNameTv.setText(name);
            } else {
                sendUserNameTv.setText(name);
            }
        }

        // The color is set on every bind, so a reused view does not keep the red of an earlier
        // warning. Sender 1 is red even when its id is shown instead of a name.
        if (from == 1) {
            sendUserNameTv.setTextColor(getResources().getColor(R.color.prints_red));
        } else {
            sendUserNameTv.setTextColor(getResources().getColor(R.color.prints_button_color_grey));
        }

        //显示头像
        ImageLoader.getInstance().loadCircleImage(av, avatarIv, R.mipmap.icon_default_user_avatar,
                R.mipmap.icon_default_user_avatar, true);

        //设置点击事件
        if (message.getType() == 0 || message.getGtype() != 4) {
            // The avatar tap is wired only when the message type is 0 or its gtype is not 4 and
            // the checks above allow it. Every other path clears the listener, so a reused view
            // drops the previous tap.
            if (setClickListener) {
                avatarIv.setOnClickListener(v -> notifyMessageAction(v));
            } else {
                avatarIv.setOnClickListener(null);
            }
        } else {
            avatarIv.setOnClickListener(null);
        }
    }

    /**
     * Forwards an avatar tap to the host with the whole bound message. It does nothing until bind
     * has set a listener.
     */
    void notifyMessageAction(View actionContentView) {
        if (actionListener != null) {
            actionListener.onMessageAction(message);
        }
    }

    /**
     * Reports a tap on a picture message's image as an item click at the message's list index.
     */
    void dispatchClick(ItemClickCallback clickCallback, int index, View v) {
        if (clickCallback != null) {
            clickCallback.onItemClick(MessageItemView2.this, index);
        }
    }

    /**
     * Reports a tap on a voice bubble as an item click at the message's list index. This tap is
     * wired only for voice messages that have ext data.
     */
    final void dispatchItemClick(ItemClickCallback clickCallback, int index, View v) {
        if (clickCallback != null) {
            clickCallback.onItemClick(MessageItemView2.this, index);
        }
    }

    /**
     * Sends the agree request for a business-applicant card using ext's id and cid. Success shows
     * a fixed toast, a failure shows the server's errmsg if there is one, and a network error is
     * ignored.
     */
    final void agreeService(final ExtModel ext, View v) {
        ApiRequest.requestEngineer(getContext(), ext.getId(), ext.getCid(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int errcode, String errmsg, String tag) {
                if (errcode == 0) {
                    ToastUtils.showToastRes(R.string.text_agree_service_application);
                } else if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(errmsg);
                }
            }

            @Override
            public void onError() {

            }
        }, "");
    }

    /**
     * Casts getContext to Activity. The constructor passes an Activity to the superclass, so the
     * context is that activity.
     */
    final void openCompanyHome(ExtModel ext, View v) {
        ActivityNavigator.openCompanyHome((Activity) getContext(), ext.getCid(), false, 0);
    }

    final void callEngineer(ExtModel ext, View v) {
        PhoneCallUtils.callPhoneWithReport(activity, ext.getName(), ext.getPhone());
    }

    final void chatWithEngineer(ExtModel ext, View v) {
        ActivityNavigator.openChatByRecvInfo(activity, ext.getUid(), 0, 0, 0, null);
    }

    final void openApplyList(View v) {
        activity.startActivity(new Intent(activity, CommunityApplyListActivity.class));
    }

    /**
     * Opens the player with the full URL to play and the bare video name as the cache key.
     */
    void openVideoPlayer(String playPath, String cacheKey, View v) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("extra_play_path", playPath);
        intent.putExtra("extra_cache_key", cacheKey);
        activity.startActivity(intent);
    }

    /**
     * Builds a detached card showing an avatar, a name and a level name. It is used for the type
     * 12 engineer list and, from a UserModel built on the spot, for the type 22 card.
     */
    public View createEngineerCard(UserModel user) {
        View cardView = View.inflate(activity, R.layout.view_order_appoint_card_item, null);
        ImageView iconIv = (ImageView) cardView.findViewById(R.id.contact_icon_iv);
        TextView nameTv = (TextView) cardView.findViewById(R.id.contact_name_tv);
        TextView levelTv = (TextView) cardView.findViewById(R.id.contact_level_tv);
        nameTv.setCompoundDrawables(null, null, null, null);
        ImageLoader.getInstance().loadCircleImage(user.getAv(), iconIv, R.mipmap
                .icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        nameTv.setText(user.getName());
        levelTv.setText(user.getLevelname());
        return cardView;
    }

    /**
     * Binds the message at position index of messages. The sender is bound first, then the time
     * header, then the listeners and text style are reset, and only then does the branch for the
     * message type show its section. Calls on the same view are serialized by synchronized.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public synchronized void bind(MessageModel message, List<MessageModel> messages, int index,
                                  MessageActionListener actionListener, ItemClickCallback
                                          clickCallback, final MessageCallback longPressListener) {
        contactInfoLoaded = false;
        this.message = message;
        this.actionListener = actionListener;

        replace = this.message.getReplace();
        bindReplace(replace);
        // Both timestamps pass through TimeUtils.truncateDigits to 13 digits before comparing. The
        // previous message (index - 1) decides whether the header is shown, and the text is set
        // even when the header is hidden.
        long currentTime = TimeUtils.truncateDigits(message.getTimestamp(), 13);
        long showTime = TimeUtils.truncateDigits(MessageUtils
                .getTimestampAt(messages, index - 1), 13);
        if (DateTimeUtils.isTimeGap(currentTime, showTime)) {
            sendTimeTv.setVisibility(View.VISIBLE);
        } else {
            sendTimeTv.setVisibility(View.GONE);
        }
        sendTimeTv.setText(DateTimeUtils.formatRelativeTime(new Date(currentTime)));

        // Drops long-press handlers and the picture's tap from the previous message. Each branch
        // re-adds its own when longPressListener is given, and pictures and videos their tap.
        contentContainer.setOnLongClickListener(null);
        textMsgLayout.setOnLongClickListener(null);
        imgMsgIv.setOnLongClickListener(null);
        imgMsgIv.setOnClickListener(null);
        textMsgTv.setOnLongClickListener(null);
        // Restores the text style that type 18 changes.
        textMsgTv.setTextColor(textMsgDefaultColors);
        textMsgTv.setAutoLinkMask(textMsgDefaultAutoLink);

        int msgType = message.getMsgtype();

        // A centered system message hides recvParentLayout and shows only middleMsgTv. Every other
        // type makes recvParentLayout visible again.
        if (msgType == 17) { //居中系统消息
            recvParentLayout.setVisibility(View.GONE);
            middleMsgTv.setVisibility(View.VISIBLE);
            middleMsgTv.setText(message.getMsg());
        } else {
            recvParentLayout.setVisibility(View.VISIBLE);
            middleMsgTv.setVisibility(View.GONE);
            // Plain text: mentions of the current user are highlighted, then web URLs and phone
            // numbers are linked. The bubble and the text layout go back to wrap content, because
            // card types widen them.
            if (msgType == 0) { //文字信息
                textMsgLayout.setVisibility(View.VISIBLE);
                textMsgTv.setVisibility(View.VISIBLE);
                textAppendTv.setVisibility(View.GONE);
                imgContainer.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(par);

                ViewGroup.LayoutParams params = textMsgLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textMsgLayout.setLayoutParams(params);
                textMsgTv.setText(buildAtText(message.getMsg()));
                LinkUtils.linkifyUrls(textMsgTv);
                textMsgTv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                textMsgTv.setCompoundDrawables(null, null, null, null);
                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                // Text bubbles take no tap, so any click listener left from an earlier card is
                // cleared.
                contentContainer.setOnClickListener(null);
                extInfoLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);

                // A long press on either the bubble or the text reports the message. Without a
                // longPressListener, both stay cleared from the reset above.
                if (longPressListener != null) {
                    contentContainer.setOnLongClickListener(v -> {
                        longPressListener.onMessage(message);
                        return true;
                    });
                    textMsgTv.setOnLongClickListener(v -> {
                        longPressListener.onMessage(message);
                        return true;
                    });
                }
            } else if (msgType == 1) { //图片信息
                // Picture message: the thumbnail keeps the image's aspect ratio, with its longer
                // side set to imgMaxSize.
                textMsgLayout.setVisibility(View.GONE);
                imgContainer.setVisibility(View.VISIBLE);
                actionBtn.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(par);

                int imgWidth = message.getW();
                int imgHeight = message.getH();
                // Sizes are applied only when both are positive; otherwise the ImageView keeps the
                // size the previous bind left. Example with imgMaxSize 300: an 800x400 image gets
                // 300x150, a 400x800 image gets 150x300, and a square image gets 300x300.
                if (imgWidth > 0 && imgHeight > 0) {
                    ViewGroup.LayoutParams imgParams = imgMsgIv.getLayoutParams();
                    if (imgWidth == imgHeight) { //1*1
                        imgParams.width = imgMaxSize;
                        imgParams.height = imgMaxSize;
                    } else if (imgWidth > imgHeight) { //长
                        imgParams.width = imgMaxSize;
                        float ratio = imgWidth / (float) imgHeight;
                        imgParams.height = (int) (imgParams.width / ratio);
                    } else { //宽
                        float ratio = imgHeight / (float) imgWidth;
                        imgParams.width = (int) (imgMaxSize / ratio);
                        imgParams.height = imgMaxSize;
                    }
                    imgMsgIv.setLayoutParams(imgParams);
                }

                // The message text is a storage key, made into a URL by prefixing qiniuPicUrl. An
                // empty key shows the placeholder and adds no tap or long-press.
                String imgUrl = message.getMsg();
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = UrlConfig.qiniuPicUrl + imgUrl;
                    textMsgLayout.setVisibility(View.GONE);
                    imgMsgIv.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(imgUrl, imgMsgIv, R.mipmap
                                    .icon_default_loading,
                            R.mipmap.icon_default_loading);
                    imageLoaded = true;
                    imgMsgIv.setOnClickListener(v -> dispatchClick(clickCallback, index, v));

                    if (longPressListener != null) {
                        contentContainer.setOnLongClickListener(v -> {
                            longPressListener.onMessage(message);
                            return true;
                        });
                        imgMsgIv.setOnLongClickListener(v -> {
                            longPressListener.onMessage(message);
                            return true;
                        });
                    }
                } else {
                    contentContainer.setOnLongClickListener(null);
                    imgMsgIv.setOnLongClickListener(null);
                    ImageLoader.getInstance().loadImage(null, imgMsgIv, R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                }

                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                contentContainer.setOnClickListener(null);
            } else if (msgType == 5) { //语音信息
                // Voice message: a bubble whose width reflects the recording length, from the ext
                // time in seconds.
                imgContainer.setVisibility(View.GONE);
                textMsgLayout.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(par);
                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);

                String voiceUrl = message.getMsg();
                voiceUrl = UrlConfig.qiniuVoiceUrl + voiceUrl;
                voiceLayout.setVisibility(View.VISIBLE);

                // Width = voiceMinWidth + seconds × voiceMaxWidth / 60. On a 1080-pixel screen the
                // minimum is 162 and the maximum 702, so 10 seconds gives 162 + 117 = 279. Past
                // the maximum, for example 60 seconds giving 864, the width becomes 702 minus the
                // duration label's width. Without ext the bubble wraps its content and shows no
                // duration.
                ViewGroup.LayoutParams voiceParams = voiceLayout.getLayoutParams();
                ExtModel ext = message.getExt();
                if (ext != null) {
                    recorderTimeTv.setVisibility(View.VISIBLE);
                    int second = ext.getTime();
                    // The label is the seconds followed by a double quote mark, for example 12".
                    String time = String.format("%d\"", second);
                    recorderTimeTv.setText(time);
                    int timeWdith = (int) recorderTimeTv.getPaint().measureText(time);
                    voiceParams.width = (int) (voiceMinWidth + second * (voiceMaxWidth / 60f));
                    if (voiceParams.width > voiceMaxWidth) {
                        voiceParams.width = voiceMaxWidth - timeWdith;
                    }
                    // The tap is wired only when ext exists. A voice message without ext leaves
                    // whatever tap listener the bubble had before.
                    voiceLayout.setOnClickListener(v -> dispatchItemClick(clickCallback, index, v));
                } else {
                    recorderTimeTv.setVisibility(View.GONE);
                    voiceParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                voiceLayout.setLayoutParams(voiceParams);

                if (longPressListener != null) {
                    voiceLayout.setOnLongClickListener(v -> {
                        longPressListener.onMessage(message);
                        return true;
                    });
                }
            } else if (msgType == 2 || msgType == 4 || msgType == 7 || msgType == 8 || msgType == 12
                    || msgType == 15 || msgType == 16 || msgType == 18 || msgType == 19 || msgType == 21) { //卡片类消息
                // Card messages render the text layout at full width and show extInfoLayout only
                // for type 2. They use the warning background when the sender is 1. The
                // type-specific part below runs only when ext is present.
                imgContainer.setVisibility(View.GONE);
                textMsgLayout.setVisibility(View.VISIBLE);
                textMsgTv.setVisibility(View.VISIBLE);
                textAppendTv.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);
                if (msgType == 2) {
                    //显示附加信息
                    extInfoLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                    par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentContainer.setLayoutParams(par);
                } else {
                    extInfoLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                    par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentContainer.setLayoutParams(par);
                }
                if (message.getFrom() == 1) {
                    contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_warring_selector);
                } else {
                    contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                }

                String content = message.getMsg();
                textMsgTv.setText(content);
                LinkUtils.linkifyUrls(textMsgTv);
                ExtModel ext = message.getExt();
                ViewGroup.LayoutParams params = textMsgLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                textMsgLayout.setLayoutParams(params);
                if (ext != null) {
                    imgContainer.setVisibility(View.GONE);
                    actionBtn.setVisibility(View.GONE);
                    //显示文字链
                    if (msgType == 2 && ext.getCode() == 29) {
                        // Type 2 messages with ext code 29 get a trailing " >" after the text.
                        // Single-line mode is switched on for that setText and off again
                        // afterwards.
                        textMsgTv.setSingleLine(true);
                        textMsgTv.setText(content + " >");
                        LinkUtils.linkifyUrls(textMsgTv);
                        textMsgTv.setSingleLine(false);
                        textMsgTv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                    }
                    // Type 4 adds the ext image, used as given without the qiniuPicUrl prefix.
                    // With no image the container stays hidden.
                    if (msgType == 4) {
                        //图文混排
                        String imgUrl = ext.getImg();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imgContainer.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadImage(imgUrl, imgMsgIv, R.mipmap
                                    .icon_default_loading, R.mipmap.icon_default_loading);
                        }
                    } else if (msgType == 7) {
                        //操作按钮
                        String linkName = ext.getBtn();
                        if (linkName != null) {
                            actionBtn.setVisibility(View.VISIBLE);
                            actionBtn.setText(linkName);
                            int bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                            int colorId = R.color.prints_theme;
                            Drawable resId = null;
                            switch (ext.getCode()) {
                                case 1: //查询报障详情
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_theme;
                                    resId = getResources().getDrawable(R.mipmap
                                            .icon_msg_act_trouble_report);
                                    break;
                                case 6: //视频录制
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_theme;
                                    resId = getResources().getDrawable(R.mipmap
                                            .icon_msg_act_record_video);
                                    break;
                                // Code 7 takes its style from ext's flag: 0 and 1 give orange with
                                // white text, and 2 gives normal. Any other flag keeps the
                                // defaults, and no icon is shown either way.
                                case 7:
                                    switch (ext.getFlag()) {
                                        case 0:
                                        case 1:
                                            bgResId = R.drawable.bg_msg_action_btn_orange_selector;
                                            colorId = R.color.prints_white;
                                            break;
                                        case 2:
                                            bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                            colorId = R.color.prints_theme;
                                            break;
                                        default:
                                            break;
                                    }
                                    resId = null;
                                    break;
                                case 9: //推荐
                                    resId = getResources().getDrawable(R.mipmap.icon_msg_act_recommend);
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_theme;
                                    break;
                                case 10: //拨打电话
                                    resId = getResources().getDrawable(R.mipmap
                                            .icon_msg_act_call);
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_theme;
                                    break;
                                // Codes 11, 15 and 36 show a red pay button only for pay-qualified
                                // users and hide it otherwise. This matches MessageClickListener,
                                // which ignores taps for codes 11 and 15 without the
                                // qualification.
                                case 11:
                                case 15:
                                    if (payQualified) {
                                        //查看，付款
                                        actionBtn.setVisibility(View.VISIBLE);
                                        bgResId = R.drawable.bg_msg_action_btn_red_selector;
                                        colorId = R.color.prints_white;
                                        resId = getResources().getDrawable(R.mipmap
                                                .icon_msg_act_pay);
                                    } else {
                                        actionBtn.setVisibility(View.GONE);
                                        bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                        colorId = R.color.prints_theme;
                                        resId = null;
                                    }
                                    break;
                                // Code 12 hides the button unless the current user has dev
                                // qualification, which defaults to true when no user is stored.
                                case 12:
                                    if (devQualified) {
                                        actionBtn.setVisibility(View.VISIBLE);
                                        bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                        colorId = R.color.prints_theme;
                                        resId = null;
                                    } else {
                                        actionBtn.setVisibility(View.GONE);
                                        bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                        colorId = R.color.prints_theme;
                                        resId = null;
                                    }
                                    break;
                                case 14: //打开微信
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_green;
                                    resId = getResources().getDrawable(R.mipmap
                                            .icon_msg_act_wechat);
                                    break;
                                case 25:
                                    bgResId = R.drawable.bg_msg_action_btn_orange_selector;
                                    colorId = R.color.prints_white;
                                    resId = getResources().getDrawable(R.mipmap.icon_refreshing);
                                    break;
                                case 26:
                                    bgResId = R.drawable.bg_msg_action_btn_blue_selector;
                                    colorId = R.color.prints_white;
                                    resId = getResources().getDrawable(R.mipmap.icon_msg_act_chat);
                                    break;
                                case 36:
                                    if (payQualified) {
                                        //查看，付款
                                        actionBtn.setVisibility(View.VISIBLE);
                                        bgResId = R.drawable.bg_msg_action_btn_red_selector;
                                        colorId = R.color.prints_white;
                                        resId = getResources().getDrawable(R.mipmap
                                                .icon_msg_act_pay);
                                    } else {
                                        actionBtn.setVisibility(View.GONE);
                                        bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                        colorId = R.color.prints_theme;
                                        resId = null;
                                    }
                                    break;
                                // Code 43 also narrows the text layout to wrap content, then falls
                                // through to the default style.
                                case 43: {
                                    ViewGroup.LayoutParams rmParams = textMsgLayout.getLayoutParams();
                                    rmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    textMsgLayout.setLayoutParams(rmParams);
                                }
                                // fall through
                                default:
                                    bgResId = R.drawable.bg_msg_action_btn_normal_selector;
                                    colorId = R.color.prints_theme;
                                    resId = null;
                                    break;
                            }
                            // setCompoundDrawables uses the drawable's own bounds, so they are set
                            // to its minimum size first. With an icon the text is start-aligned
                            // beside it; without one the text is centered.
                            actionBtn.setBackgroundResource(bgResId);
                            actionBtn.setTextColor(getResources().getColor(colorId));
                            if (resId != null) {
                                actionBtn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                resId.setBounds(0, 0, resId.getMinimumWidth(), resId.getMinimumHeight());
                                actionBtn.setCompoundDrawables(resId, null, null, null);
                            } else {
                                actionBtn.setGravity(Gravity.CENTER);
                                actionBtn.setCompoundDrawables(null, null, null, null);
                            }
                        }
                    } else if (msgType == 8) { //打开资讯页面
                        // Type 8 shows an icon and a description from ext, and the icon key gets
                        // the qiniuPicUrl prefix.
                        urlIconDescLayout.setVisibility(View.VISIBLE);
                        String iconUrl = UrlConfig.qiniuPicUrl + ext.getImg();
                        String desc = ext.getDesc();
                        String price = ext.getPrice();
                        // Code 17 uses the launcher icon as its placeholder, two ellipsized
                        // description lines and a formatted price. A non-empty price has to parse
                        // as a float, or Float.parseFloat throws out of bind.
                        if (ext.getCode() == 17) {
                            ImageLoader.getInstance().loadImage(iconUrl, urlIconIv, R.mipmap
                                    .ic_launcher, R.mipmap.ic_launcher);
                            urlDescTv.setLines(2);
                            urlDescTv.setEllipsize(TextUtils.TruncateAt.END);

                            String priceText = TextUtils.isEmpty(price) ? "" :
                                    activity.getString(R.string.text_mall_money, Float.parseFloat(price));
                            urlDesc2Tv.setText(priceText);
                        } else {
                            ImageLoader.getInstance().loadImage(iconUrl, urlIconIv, R.mipmap
                                    .icon_default_loading, R.mipmap.icon_default_loading);
                        }
                        if (desc == null) {
                            desc = "";
                        }
                        urlDescTv.setText(desc);
                        if (longPressListener != null) {
                            contentContainer.setOnLongClickListener(v -> {
                                longPressListener.onMessage(message);
                                return true;
                            });
                            textMsgTv.setOnLongClickListener(v -> {
                                longPressListener.onMessage(message);
                                return true;
                            });
                        }
                    } else if (msgType == 12) { //应约工程师列表
                        // The card list is cleared before cards are added, because the reused view
                        // may still hold cards from an earlier message.
                        appointEngineerMsgLayout.setVisibility(View.VISIBLE);
                        appointEngineerLayout.removeAllViews();
                        List<UserModel> users = ext.getEngineer_list();
                        if (users != null && users.size() != 0) {
                            for (int i = 0; i < users.size(); i++) {
                                View cardView = createEngineerCard(users.get(i));
                                appointEngineerLayout.addView(cardView);
                            }
                        }
                    } else if (msgType == 15) {
                        //应约工程师详情
                        hasReadOrderLayout.setVisibility(View.VISIBLE);
                        // The chat and call buttons capture this ext, so they act on the engineer
                        // of the message being bound.
                        ImageLoader.getInstance().loadCircleImage(ext.getAv(), applicantAvatarIv,
                                R.mipmap.icon_default_user_avatar, R.mipmap
                                        .icon_default_user_avatar, true);
                        engineerLevelTv.setText(ext.getLevelname());
                        engineerNameTv.setText(ext.getName());
                        engineerMsgBtn.setOnClickListener(v -> chatWithEngineer(ext, v));
                        engineerPhoneBtn.setOnClickListener(v -> callEngineer(ext, v));
                    } else if (msgType == 16) {
                        //首次登录
                        firstLoginLayout.setVisibility(View.VISIBLE);
                        // The grid adapter is replaced only when the engineer list has entries.
                        List<UserModel> users = ext.getEngineer_list();
                        if (users != null && users.size() != 0) {
                            firstLoginGridView.setAdapter(new GroupMemberAdapter(activity, users));
                        }
                    } else if (msgType == 18) {
                        //商家推荐商品
                        contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_blue);
                        // Type 18 changes textMsgTv's color and turns off auto-link, and the reset
                        // at the start of bind restores both for later messages. The part name and
                        // model go in the two description lines, and stat_part goes in the
                        // appended text.
                        urlIconDescLayout.setVisibility(View.VISIBLE);
                        textAppendTv.setVisibility(View.VISIBLE);

                        String name = ext.getFpart_name();
                        if (name == null) {
                            name = "";
                        }
                        urlDescTv.setText(name);
                        urlDescTv.setLines(1);
                        urlDescTv.setTextColor(getResources().getColor(R.color.prints_theme_dark));

                        String model = ext.getFpart_model();
                        urlDesc2Tv.setTextColor(getResources().getColor(R.color
                                .prints_black_alpha));
                        urlDesc2Tv.setText(model == null ? "" : model);

                        String currentContent = message.getMsg();
                        textMsgTv.setText(currentContent == null ? "" : currentContent);
                        LinkUtils.linkifyUrls(textMsgTv);
                        textMsgTv.setAutoLinkMask(0);
                        textMsgTv.setTextColor(getResources().getColor(R.color
                                .prints_theme_second_dark));

                        String appendText = ext.getStat_part();
                        textAppendTv.setText(appendText == null ? "" : appendText);

                        String picUrl = ext.getFpart_thumbnail();
                        ImageLoader.getInstance().loadImage(picUrl, urlIconIv, R.mipmap
                                .ic_launcher, R.mipmap.ic_launcher);

                        if (longPressListener != null) {
                            contentContainer.setOnLongClickListener(v -> {
                                longPressListener.onMessage(message);
                                return true;
                            });
                            textMsgTv.setOnLongClickListener(v -> {
                                longPressListener.onMessage(message);
                                return true;
                            });
                        }
                    } else if (msgType == 19) {
                        //订单信息
                        contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_blue);
                        // Order card: the text layout is hidden, the card fills the width, and the
                        // bottom line is shown only when ext has bottom text.
                        buildOrderLayout.setVisibility(View.VISIBLE);
                        textMsgLayout.setVisibility(View.GONE);

                        ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                        par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentContainer.setLayoutParams(par);

                        titleNameTv.setText(ext.getSponsor_name());
                        titleTypeTv.setText(ext.getSvr_name());
                        serviceDescTv.setText(ext.getSvr_desc());
                        if (TextUtils.isEmpty(ext.getBottom())) {
                            bottomContentLayout.setVisibility(GONE);
                        } else {
                            bottomContentLayout.setVisibility(VISIBLE);
                            bottomContentTv.setText(ext.getBottom());
                        }
                    } else if (msgType == 21) {
                        //商家入驻申请
                        businessApplicantLayout.setVisibility(VISIBLE);
                        // Business applicant card: the company name sits in the level slot and the
                        // message text is the application content. The two buttons open the
                        // applicant's company home or send the agree request.
                        textMsgLayout.setVisibility(GONE);

                        ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                        par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentContainer.setLayoutParams(par);

                        ImageLoader.getInstance().loadCircleImage(ext.getAv(), businessApplicantAvatarIv,
                                R.mipmap.icon_default_user_avatar, R.mipmap
                                        .icon_default_user_avatar, true);
                        businessApplicantNameTv.setText(ext.getName());
                        businessApplicantLevelTv.setText(ext.getCname());
                        applicationContentTv.setText(content);
                        checkHomepageBtn.setText(ext.getBtn());

                        checkHomepageBtn.setOnClickListener(v -> openCompanyHome(ext, v));
                        agreeBtn.setOnClickListener(v -> agreeService(ext, v));

                    }
                }

                // Set for every card type, with or without ext, so taps are routed by ext code.
                contentContainer.setOnClickListener(clickListener);
                actionBtn.setOnClickListener(clickListener);
            } else if (msgType == 6) { //视频信息
                // Video message: the thumbnail is the first frame, requested from qiniuVideoUrl
                // with a frame-grab query, and a tap plays the video.
                textMsgLayout.setVisibility(View.GONE);
                textMsgTv.setVisibility(View.GONE);
                imgContainer.setVisibility(View.VISIBLE);
                actionBtn.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);

                String videoName = message.getMsg();
                if (!TextUtils.isEmpty(videoName)) {
                    imgMsgIv.setVisibility(View.VISIBLE);
                    String videoUrl = UrlConfig.qiniuVideoUrl + videoName;
                    String frameUrl = UrlConfig.qiniuVideoUrl + videoName + "?vframe/png/offset/0/rotate/auto";
                    ImageLoader.getInstance().loadImage(frameUrl, imgMsgIv, R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                    imageLoaded = true;
                    imgMsgIv.setOnClickListener(v -> openVideoPlayer(videoUrl, videoName, v));
                    playIv.setVisibility(View.VISIBLE);
                    if (longPressListener != null) {
                        contentContainer.setOnLongClickListener(v -> {
                            longPressListener.onMessage(message);
                            return true;
                        });
                        imgMsgIv.setOnLongClickListener(v -> {
                            longPressListener.onMessage(message);
                            return true;
                        });
                    }
                } else {
                    playIv.setVisibility(View.GONE);
                    contentContainer.setOnLongClickListener(null);
                    imgMsgIv.setOnLongClickListener(null);
                    ImageLoader.getInstance().loadImage(null, imgMsgIv, R.mipmap.icon_default_loading,
                            R.mipmap.icon_default_loading);
                }
                contentContainer.setBackgroundResource(R.drawable.bg_msg_recv_white_selector);
                // Unlike cards, the video bubble itself takes no tap; only the thumbnail does.
                contentContainer.setOnClickListener(null);
                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(par);
            } else if (msgType == 9 || msgType == 10) {
                //卖家服务动态
                textMsgTv.setVisibility(View.VISIBLE);
                // Seller info: the text plus the seller's name, an optional address and an avatar
                // from ext.
                userInfoLocalLayout.setVisibility(View.VISIBLE);
                imgContainer.setVisibility(View.GONE);
                textMsgLayout.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentContainer.setLayoutParams(par);

                String content2 = message.getMsg();
                textMsgTv.setText(content2);
                LinkUtils.linkifyUrls(textMsgTv);
                textMsgTv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

                //查看卖家
                ExtModel ext2 = message.getExt();
                if (ext2 != null) {
                    userNameTv.setText(ext2.getName());

                    if (TextUtils.isEmpty(ext2.getAddr())) {
                        addressLayout.setVisibility(GONE);
                    } else {
                        addressLayout.setVisibility(VISIBLE);
                        addressTv.setText(ext2.getAddr());
                    }
                    ImageLoader.getInstance().loadCircleImage(ext2.getAv(), userIconIv,
                            R.mipmap.icon_default_user_avatar, R.mipmap
                                    .icon_default_user_avatar, true);

                    // The phone button is shown for ext code 10 and hidden for 24, and other codes
                    // leave it as it was. Its tap goes to clickListener, which calls ext's phone
                    // for code 10.
                    switch (ext2.getCode()) {
                        case 10:
                            phoneBtn.setVisibility(VISIBLE);
                            phoneBtn.setOnClickListener(clickListener);
                            break;
                        case 24:
                            phoneBtn.setVisibility(GONE);
                            break;
                        default:
                            break;
                    }
                }
            } else if (msgType == 22) {
                //卡片信息 top info
                actionBtn.setVisibility(View.GONE);
                // Applicant card: ext's avatar, name and cname are copied into a new UserModel so
                // that createEngineerCard can draw it, with cname shown as the level.
                textMsgLayout.setVisibility(View.GONE);
                textAppendTv.setVisibility(View.GONE);
                imgContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                recommendCommunityLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);

                cardInfoTopAllLayout.setVisibility(VISIBLE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(par);

                ExtModel extModel = message.getExt();

                UserModel user = new UserModel();
                user.setAv(extModel.getAv());
                user.setName(extModel.getName());
                user.setLevelname(extModel.getCname());

                // Cleared first so the reused view holds a single card.
                cardInfoTopLayout.removeAllViews();
                View engineerCard = createEngineerCard(user);
                cardInfoTopLayout.addView(engineerCard);

                applyDescTv.setText(message.getMsg());
                checkApplyListBtn.setText(extModel.getBtn());
                checkApplyListBtn.setOnClickListener(v -> openApplyList(v));
            } else if (msgType == 23) {
                //推荐加入社区
                actionBtn.setVisibility(View.GONE);
                // Community recommendation: the title and referrer text are set only when
                // non-empty, and a bubble tap goes to clickListener.
                textMsgLayout.setVisibility(View.GONE);
                textAppendTv.setVisibility(View.GONE);
                imgContainer.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                recorderTimeTv.setVisibility(View.GONE);
                urlIconDescLayout.setVisibility(View.GONE);
                hasReadOrderLayout.setVisibility(View.GONE);
                appointEngineerMsgLayout.setVisibility(View.GONE);
                buildOrderLayout.setVisibility(View.GONE);
                firstLoginLayout.setVisibility(View.GONE);
                extInfoLayout.setVisibility(View.GONE);
                cardInfoTopAllLayout.setVisibility(View.GONE);
                businessApplicantLayout.setVisibility(View.GONE);
                userInfoLocalLayout.setVisibility(View.GONE);

                recommendCommunityLayout.setVisibility(VISIBLE);

                ViewGroup.LayoutParams par = contentContainer.getLayoutParams();
                par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentContainer.setLayoutParams(par);

                ExtModel ext = message.getExt();
                if (ext != null && !TextUtils.isEmpty(ext.getTitle())) {
                    communityNameTv.setText(ext.getTitle());
                }
                if (!TextUtils.isEmpty(message.getMsg())) {
                    communityReferrerNameTv.setText(message.getMsg());
                }
                contentContainer.setOnClickListener(clickListener);

                if (longPressListener != null) {
                    contentContainer.setOnLongClickListener(v -> {
                        longPressListener.onMessage(message);
                        return true;
                    });
                    textMsgTv.setOnLongClickListener(v -> {
                        longPressListener.onMessage(message);
                        return true;
                    });
                }
            }

            // Runs for every type except 17 and sets extInfoTv to ext's msg or to the
            // click-to-view string. Its layout is shown only by the type 2 branch.
            ExtModel ext = message.getExt();
            if (ext != null) {

                String extInfo = ext.getMsg();
                if (!TextUtils.isEmpty(extInfo)) {
                    extInfoTv.setText(extInfo);
                } else {
                    extInfoTv.setText(R.string.text_click_to_view);
                }
            } else {
                extInfoTv.setText(R.string.text_click_to_view);
            }

        }
    }

    /**
     * When replace data is present, it decides the sender shown; otherwise the message's sender id
     * is looked up.
     */
    private void bindReplace(ReplaceModel replace) {
        if (replace != null) {
            //显示发送名称
            bindSender(replace.getUid(), replace.getName(), replace.getAv());
        } else {
            loadSenderInfo();
        }
    }

    /**
     * Replies are told apart by tag. A successful get_contact_info reply rebinds the sender from
     * the current replace field, so if the view was rebound meanwhile, the newly bound message's
     * sender is shown. A dispatch_again reply shows success, a specific error for codes -1 to -4,
     * or the server error string for any other nonzero code. Failed replies with other tags are
     * ignored.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        if (code == 0) {
            if ("get_contact_info".equals(tag)) {
                contactInfoLoaded = true;
                //加载完毕用户信息
                bindReplace(replace);
            } else if ("dispatch_again".equals(tag)) { //重新报障
                ToastUtils.showToastRes(R.string.text_dispatch_again_success);
            }
        } else if ("dispatch_again".equals(tag)) { //重新报障
            int resId = R.string.text_server_error;
            switch (code) {
                case -1:
                    resId = R.string.text_dispatch_again_err_status_error;
                    break;
                case -2:
                    resId = R.string.text_dispatch_again_err_order_canceled;
                    break;
                case -3:
                    resId = R.string.text_dispatch_again_err_order_payed;
                    break;
                case -4:
                    resId = R.string.text_dispatch_again_err_cash_less;
                    break;
            }
            ToastUtils.showToastRes(resId);
        }
    }

    @Override
    public void onError() {
    }

    /**
     * Inflates view_chat_msg_recv without a parent, caches its widgets and adds it as this frame's
     * child. It reads the stored current user once for the name, the mention text and the
     * qualifications; with no user, those keep their defaults.
     */
    @SuppressLint("InflateParams")
    public void setupViews(Context context) {
        // Example: a 1080-pixel-wide screen gives a maximum of 702 and a minimum of 162.
        DisplayMetrics dm = SystemInfoUtils.getScreenMetrics(context);
        voiceMaxWidth = (int) (dm.widthPixels * 0.65f);
        voiceMinWidth = (int) (dm.widthPixels * 0.15f);

        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_msg_recv, null);
        //时间
        sendTimeTv = (TextView) view.findViewById(R.id.msg_send_time_tv);
        middleMsgTv = (TextView) view.findViewById(R.id.middle_msg_tv);
        //头像
        avatarIv = (ImageView) view.findViewById(R.id.msg_send_user_avatar_iv);
        //姓名
        sendUserNameTv = (TextView) view.findViewById(R.id.msg_send_user_name_tv);
        //内容
        recvParentLayout = (RelativeLayout) view.findViewById(R.id.recv_msg_parent_layout);
        contentContainer = (LinearLayout) view.findViewById(R.id.msg_content_container);
        // The avatar starts with the default image, and bindSender later replaces both the image
        // and its tap listener.
        ImageLoader.getInstance().loadCircleImage(null, avatarIv, R.mipmap
                        .icon_default_user_avatar, R.mipmap
                        .icon_default_user_avatar,
                true);
        avatarIv.setOnClickListener(this);
        // The long-press listener stays wired to onLongClick for the whole life of the view.
        avatarIv.setOnLongClickListener(this);

        textMsgLayout = (LinearLayout) view.findViewById(R.id.msg_text_msg_layout);
        textMsgTv = (TextView) view.findViewById(R.id.msg_text_msg_tv);
        // Captured before any bind changes the style, so bind can restore it.
        textMsgDefaultColors = textMsgTv.getTextColors();
        textMsgDefaultAutoLink = textMsgTv.getAutoLinkMask();
        textAppendTv = (TextView) view.findViewById(R.id.msg_text_append_tv);

        extInfoLayout = (LinearLayout) view.findViewById(R.id.ext_info_layout);
        extInfoTv = (TextView) view.findViewById(R.id.msg_ext_info_tv);

        imgContainer = (FrameLayout) view.findViewById(R.id.msg_img_container);
        imgMsgIv = (ImageView) view.findViewById(R.id.msg_img_msg_iv);
        playIv = (ImageView) view.findViewById(R.id.play_iv);

        imgContainer.setOnClickListener(this);
        ImageLoader.getInstance().loadImage(null, imgMsgIv, R.mipmap.icon_default_loading, R
                .mipmap.icon_default_loading);

        voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_layout);
        recorderTimeTv = (TextView) view.findViewById(R.id.recorder_time);
        view.findViewById(R.id.recorder_anim);

        userInfoLocalLayout = (LinearLayout) view.findViewById(R.id.userinfo_local_layout);
        userIconIv = (ImageView) view.findViewById(R.id.user_icon_iv);
        userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        addressTv = (TextView) view.findViewById(R.id.address_tv);
        phoneBtn = (ImageView) view.findViewById(R.id.phone_btn);
        addressLayout = view.findViewById(R.id.address_layout);

        hasReadOrderLayout = (LinearLayout) view.findViewById(R.id.has_read_order_msg);

        applicantAvatarIv = (ImageView) view.findViewById(R.id.applicant_avatar_iv);
        engineerNameTv = (TextView) view.findViewById(R.id.msg_engineer_name_tv);
        engineerLevelTv = (TextView) view.findViewById(R.id.msg_engineer_level_tv);

        engineerMsgBtn = (Button) view.findViewById(R.id.engineer_msg_btn);
        engineerPhoneBtn = (Button) view.findViewById(R.id.engineer_phone_btn);

        urlIconDescLayout = (LinearLayout) view.findViewById(R.id.url_icon_and_desc_layout);
        urlIconIv = (ImageView) view.findViewById(R.id.msg_url_icon_iv);
        urlDescTv = (TextView) view.findViewById(R.id.msg_url_desc_tv);
        urlDesc2Tv = (TextView) view.findViewById(R.id.msg_url_desc_tv2);
        actionBtn = (DrawableCenterButton) view.findViewById(R.id.action_btn);

        //应约工程师
        appointEngineerMsgLayout = (LinearLayout) view.findViewById(R.id.appoint_engineer_msg);
        appointEngineerLayout = (LinearLayout) view.findViewById(R.id.appoint_engineer_layout);

        //首次登录
        firstLoginLayout = (LinearLayout) view.findViewById(R.id.first_login_msg_layout);
        firstLoginGridView = (MyGridView) view.findViewById(R.id.first_login_engineer_gv);

        //生成报单
        buildOrderLayout = (LinearLayout) view.findViewById(R.id.build_order_msg);
        titleNameTv = (TextView) view.findViewById(R.id.title_content_name_tv);
        titleTypeTv = (TextView) view.findViewById(R.id.title_content_type_tv);
        serviceDescTv = (TextView) view.findViewById(R.id.service_desc_tv);
        bottomContentLayout = (LinearLayout) view.findViewById(R.id.bottom_content_layout);
        bottomContentTv = (TextView) view.findViewById(R.id.bottom_content_tv);

        //商家入驻申请
        businessApplicantLayout = (LinearLayout) view.findViewById(R.id.business_applicant_layout);
        businessApplicantAvatarIv = (ImageView) view.findViewById(R.id.business_applicant_avatar_iv);
        businessApplicantNameTv = (TextView) view.findViewById(R.id.business_applicant_name_tv);
        businessApplicantLevelTv = (TextView) view.findViewById(R.id.business_applicant_level_tv);

        applicationContentTv = (TextView) view.findViewById(R.id.business_application_content_tv);
        checkHomepageBtn = (TextView) view.findViewById(R.id.check_homepage_btn);
        agreeBtn = (TextView) view.findViewById(R.id.agree_btn);

        cardInfoTopLayout = (LinearLayout) view.findViewById(R.id.card_info_top_layout);
        cardInfoTopAllLayout = (LinearLayout) view.findViewById(R.id.card_info_top_all_layout);
        applyDescTv = (TextView) view.findViewById(R.id.apply_desc_tv);
        checkApplyListBtn = (Button) view.findViewById(R.id.check_apply_list_btn);

        recommendCommunityLayout = (LinearLayout) view.findViewById(R.id.recommend_community_layout);
        communityNameTv = (TextView) view.findViewById(R.id.community_name_tv);
        communityReferrerNameTv = (TextView) view.findViewById(R.id.community_referrer_name_tv);

        imgMaxSize = context.getResources().getDimensionPixelOffset(R.dimen.prints_msg_img_max_size);

        // atSpan is built from the activity field, so the constructor must assign activity before
        // calling setupViews.
        atSpan = new BackgroundColorSpan(activity.getResources().getColor(R.color
                .color_chat_msg_at_bg));
        UserModel current = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (current != null) {
            myName = current.getName();
            // Name N, level L and alias C give N(L)C, the form that buildAtText looks for first.
            myNameWithLevel = myName + "(" + current.getLevelname() + ")" + current.getCalias();
            payQualified = current.hasPayQual();
            devQualified = current.hasDevQual();
        }

        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Reached by a long press on the avatar. It reports the sender's stored contact, which is null
     * when the sender is not in the contact table, and always consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        if (actionListener != null) {
            int from = message.getFrom();
            UserModel userModel = DatabaseHelper.getInstance().getCmContactsTable()
                    .findUser(from);
            actionListener.onUserLongPress(userModel);
        }
        return true;
    }
}
