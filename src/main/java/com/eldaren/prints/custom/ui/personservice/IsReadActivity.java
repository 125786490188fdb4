/*
 * Shows one chat message with the members who have and have not read it. The message comes from
 * the "key_msg" extra, and its gtype, seq and guid key the read-status request. renderMessageBody
 * shows text for msgtype 0, an image for 1 and a voice clip for 5. The reply's "unread" and "read"
 * arrays fill two lists, and the two tabs switch between them through showRead. Tapping a member
 * in the adapter calls onUidClick, which asks the server to mark that member. Voice playback goes
 * through the static AudioPlayer and is stopped in onDestroy.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.PersonReadAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.audio.AudioPlayer;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class IsReadActivity extends BaseActivity implements View.OnClickListener,
        PersonReadAdapter.OnUidClickListener {

    /**
     * 群的类型
     */
    private int gtype;

    /**
     * Required: onCreate closes the screen when it is missing, and every other message field is
     * read from it.
     */
    private MessageModel message;
    private long seq;
    private int guid;

    private TextView bodyText;// 内容
    private ImageView bodyImage;// 图片
    private View voiceLayout;// 语音
    private ImageView voiceBg;// 语音
    private TextView voiceTime;// 语音

    /**
     * Set only for voice messages (msgtype 5); onClick plays only when it is non-empty.
     */
    private String voiceUrl;

    private TextView readNoText;// 未读
    private ListView readListView;
    private PersonReadAdapter readAdapter;

    private TextView readYesText;// 已读

    /**
     * Both stay null until loadReadStatus succeeds; the adapter is built before that with the null
     * unread list.
     */
    private List<UserModel> unreadUsers;// 未读
    private List<UserModel> readUsers;// 已读

    /**
     * True while the read tab is shown, and it is passed to the adapter as setHideGo.
     */
    private boolean showingRead = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            message = (MessageModel) intent
                    .getSerializableExtra("key_msg");
        }
        if (message == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
            // The return stops setContentView and the network request from running on a screen
            // that is already finishing.
            return;
        }
        gtype = message.getGtype();
        seq = message.getSeq();
        guid = message.getGuid();

        // The layout must be set before initViews looks up views, and initViews must run before
        // loadReadStatus fills the adapter it creates.
        setContentView(R.layout.activity_person_isread);
        initViews();
        loadReadStatus();
        setPrintsTitle(R.string.text_persom_isread_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the shared AudioPlayer when the screen is destroyed, if it is playing.
        AudioPlayer.stopIfPlaying();
    }

    /**
     * Passed to AudioPlayer.play as the completion callback; it puts back the static voice icon.
     */
    void resetVoiceIcon(MediaPlayer mp) {
        voiceBg.setImageResource(R.mipmap.icon_msg_voice3);
    }

    /**
     * Error callback for playback: resets the icon the same way and returns false.
     */
    final boolean onVoicePlaybackError(MediaPlayer mp, int what, int extra) {
        voiceBg.setImageResource(R.mipmap.icon_msg_voice3);
        return false;
    }

    private void toggleVoicePlay() {
        // The same tap toggles playback: while playing it stops and resets the icon, otherwise it
        // starts the icon animation and then the clip.
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.stopIfPlaying();
            voiceBg.setImageResource(R.mipmap.icon_msg_voice3);
        } else {
            voiceBg.setImageResource(R.drawable.play_send_voice_anim_isread);
            // The cast needs play_send_voice_anim_isread to inflate to an AnimationDrawable; it
            // must be set before getDrawable is read.
            AnimationDrawable voiceAnim = (AnimationDrawable) voiceBg
                    .getDrawable();
            voiceAnim.start();

            AudioPlayer.play(voiceUrl, this::resetVoiceIcon, this::onVoicePlaybackError);
        }
    }

    private void renderMessageBody() {

        // All three views are hidden first, so only the view for the current type shows; an
        // unknown msgtype shows none.
        bodyText.setVisibility(View.GONE);
        bodyImage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);

        switch (message.getMsgtype()) {
            case 0: {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setText(message.getMsg());
                break;
            }
            case 1: {
                bodyImage.setVisibility(View.VISIBLE);
                // The message text is a key that is appended to the picture base URL; onClick
                // builds the same URL for the viewer.
                String url = UrlConfig.qiniuPicUrl + message.getMsg();
                ImageLoader.getInstance().loadImage(url, bodyImage);
                bodyImage.setOnClickListener(this);
                break;
            }
            case 5: {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceUrl = UrlConfig.qiniuVoiceUrl + message.getMsg();
                voiceLayout.setOnClickListener(this);
                // The duration is shown with a trailing quote mark, so a time of 12 shows as 12 ".
                // getExt must be non-null for voice messages.
                String time = String.format("%d \"", message
                        .getExt().getTime());
                voiceTime.setText(time);
                break;
            }
            default:
                break;
        }
    }

    public void loadReadStatus() {
        showDialog(R.string.text_dialog_waiting, false);
        // The tag is empty because this anonymous callback handles only this one request.
        ApiRequest.requestReadStatus(this, gtype, seq, guid, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject object, int flag,
                                  String msg, String tag) {
                closeDialog();
                if (flag == 0) {
                    unreadUsers = new Gson().fromJson(object.optString("unread"), new TypeToken<List<UserModel>>() {
                    }.getType());
                    readUsers = new Gson().fromJson(object.optString("read"), new TypeToken<List<UserModel>>() {
                    }.getType());
                    // The unread tab is shown first; the counts below become the tab labels, for
                    // example 4 unread and 7 read.
                    showRead(false);
                    readNoText.setText(getString(R.string.text_person_isread_no, "" + unreadUsers.size()));
                    readYesText.setText(getString(R.string.text_person_isread_yes, "" + readUsers.size()));
                }
            }
        }, "");
    }

    // 将该条消息标为已读
    @Override
    public void onUidClick(final int uid) {
        showDialog(R.string.text_dialog_waiting, true);
        ApiRequest.requestMarkRead(this, message, uid, new ApiClient.ResponseCallback() {

            @Override
            public void onError() {
                closeDialog();
            }

            @Override
            public void onSuccess(JSONObject object, int flag,
                                  String msg, String tag) {
                closeDialog();
                Logger.warn("cc", object.toString());
                // Flags 0 and -2 both show the success toast, and only 0 also resets the adapter
                // to the cached unread list; -1 and any other flag show the failure toast.
                if (flag == 0) {
                    ToastUtils.showToastRes(R.string.text_person_isread_gggo_ok);
                    readAdapter.setItems(unreadUsers);
                } else if (flag == -1) {
                    ToastUtils.showToastRes(R.string.text_person_isread_gggo_no);
                } else if (flag == -2) {
                    ToastUtils.showToastRes(R.string.text_person_isread_gggo_ok);
                } else {
                    ToastUtils.showToastRes(R.string.text_person_isread_gggo_no);
                }
            }
        }, "");
    }

    public void showRead(boolean showRead) {
        showingRead = showRead;
        readAdapter.setHideGo(showingRead);
        if (showingRead) {
            readAdapter.setItems(readUsers);
        } else {
            readAdapter.setItems(unreadUsers);
        }
        // With showingRead true, the read tab gets white text and its focus background, and the
        // unread tab gets theme-colored text and its plain background; false swaps the two.
        readNoText.setTextColor(getResources().getColor(showingRead ? R.color.prints_theme : R.color.prints_white));
        readYesText.setTextColor(getResources().getColor(!showingRead ? R.color.prints_theme : R.color.prints_white));
        readNoText
                .setBackgroundResource(showingRead ? R.mipmap.bt_isread_left
                        : R.mipmap.bt_isread_left_focus);
        readYesText
                .setBackgroundResource(showingRead ? R.mipmap.bt_isread_right_focus
                        : R.mipmap.bt_isread_right);
    }

    /**
     * Must run after message is set, because renderMessageBody reads it right away.
     */
    public void initViews() {
        bodyText = (TextView) findViewById(R.id.msg_body);
        bodyImage = (ImageView) findViewById(R.id.msg_img);
        voiceLayout = findViewById(R.id.msg_voice_ll);
        voiceBg = (ImageView) findViewById(R.id.msg_voice_bg);
        voiceTime = (TextView) findViewById(R.id.msg_voice_time);
        renderMessageBody();

        readNoText = (TextView) findViewById(R.id.read_no);
        readNoText.setOnClickListener(this);
        readYesText = (TextView) findViewById(R.id.read_yes);
        readYesText.setOnClickListener(this);

        readListView = (ListView) findViewById(R.id.read_lv);
        // unreadUsers is still null here; showRead supplies the loaded list later.
        readAdapter = new PersonReadAdapter(this, unreadUsers);
        readAdapter.setListener(this);
        readListView.setAdapter(readAdapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_img:// 图片
                // Opens the image viewer with a one-element URL array and index 0.
                ActivityNavigator.openImageViewerArray(this, getResources().getString(R.string.text_view_image), new String[]{UrlConfig.qiniuPicUrl + message.getMsg()}, 0, true);
                break;
            case R.id.msg_voice_ll:
                // The check skips playback when no voice URL was built, which is the case for
                // every type except 5.
                if (!TextUtils.isEmpty(voiceUrl)) {
                    toggleVoicePlay();
                }
                break;
            case R.id.read_no:// 未读
                showRead(false);
                break;
            case R.id.read_yes:// 已读
                showRead(true);
                break;
            case R.id.back_layout: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }

}
