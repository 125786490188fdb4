/*
 * Shows one discussion theme: its details in a list header and, below them, a paged list of
 * essence messages. The screen supports pull-to-refresh, load-more, image preview, voice playback,
 * a per-message operations menu and sharing. loadThemeInfo sends requestThemePage for themeId and
 * page, and onSuccess parses theme_details, page, essence_list, theme_admin and theme_id from the
 * reply. The shared fields refreshing, page and hasMore decide whether a reply replaces or extends
 * essenceList and whether load-more sends a request; onError steps page back after a failed
 * load-more. When theme_admin is 1, the screen adds an edit entry to ThemeEditorActivity and an
 * option to mark a message as essence, and both can end in a reload from page 0.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.OperationAdapter;
import com.eldaren.prints.custom.companyhome.adapter.ThemeEssenceAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.MessageOperationModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;
import com.eldaren.prints.custom.models.company_home.ThemeEssenceModel;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.ui.view.audio.AudioPlayer;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论题详情
 */
public class ThemeInfoActivity extends BaseActivity implements
        View.OnClickListener, ApiClient.ResponseCallback, MessageCallback, ItemClickCallback, XListView.XListViewListener {
    // 主题ID
    private int themeId;

    /**
     * Read from the extra_commiunt_id extra. It is passed on to ThemeEditorActivity and sent with
     * requestEssence, but it is not part of the page request.
     */
    private int communityId;

    /**
     * 是否下拉刷新
     */
    private boolean refreshing;
    /**
     * 是否还有更多数据
     */
    private boolean hasMore;
    /**
     * 当前页码
     */
    private int page = 0;
    /**
     * XListView
     */
    private XListView listView;

    /**
     * 论题主题展示视图
     */
    private TextView orderTitle,discussionTitle,personDesc,startTimeDesc,endTimeDesc;
    /**
     * Shows the theme's essence count through a formatted string.
     */
    private TextView creditTitle;
    /**
     * Shown instead of contentLayout while themeInfo is null. themeInfo is only ever assigned from
     * a reply that has theme_details, so a later reply without that key keeps the previous theme.
     */
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;

    /**
     * 论题主体内容
     */
    private ThemeAllModel themeInfo;

    /**
     * ListView的adapter
     */
    private ThemeEssenceAdapter adapter;

    /**
     * 数据源
     */
    private List<ThemeEssenceModel> essenceList = new ArrayList<ThemeEssenceModel>();
    /**
     * 当前正在播放的语音消息item
     */
    private View playingView;
    /**
     * 正在播放的语音item的position
     */
    private int playingPosition = -1;
    /**
     * menu
     */
    private com.orhanobut.dialogplus.DialogPlus popupDialog;

    /**
     * ClipboardManager对象
     */
    private ClipboardManager clipboardManager;

    /**
     * 当前用户身份标识
     **/
    private int themeAdmin;

    private void initViews() {
        setPrintsTitle(R.string.text_company_home_theme_info);
        findViewById(R.id.back_layout).setOnClickListener(this);
        Button reload = (Button) findViewById(R.id.btn_reload);
        reload.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.id_my_listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        contentLayout = (LinearLayout) findViewById(R.id.id_lay_no_empty);

        // Inflated with no parent. It holds the detail views that onSuccess fills, and it is added
        // to the list before the adapter is set.
        View headerView = View.inflate(this, R.layout.view_theme_info_header,
                null);
        orderTitle = (TextView) headerView
                .findViewById(R.id.id_tv_order_title);
        discussionTitle = (TextView) headerView
                .findViewById(R.id.id_tv_taolun_title);
        personDesc = (TextView) headerView
                .findViewById(R.id.id_tv_person_desc);
        startTimeDesc = (TextView) headerView
                .findViewById(R.id.id_tv_start_desc);
        endTimeDesc = (TextView) headerView
                .findViewById(R.id.id_tv_end_desc);

        headerView.findViewById(R.id.btn_house_keeper).setOnClickListener(this);

        creditTitle = (TextView) headerView
                .findViewById(R.id.paper_credit_title2);
        listView.addHeaderView(headerView);

        // The activity is passed for all three arguments. It implements the item-click and message
        // callbacks, so row taps reach onItemClick and the rows' message callback reaches
        // onMessageStatus.
        adapter = new ThemeEssenceAdapter(this, this, this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Returning false leaves every touch to the list itself.
        listView.setOnTouchListener(ThemeInfoActivity::isTouchIgnored);

        // refreshing is true for the first load, so its reply replaces essenceList instead of
        // appending to it.
        refreshing = true;
        loadThemeInfo();
    }

    // 不拦截列表的触摸事件
    static boolean isTouchIgnored(View v, MotionEvent event) {
        return false;
    }

    private void loadThemeInfo() {
        // Pull-load is turned back on for every request, because refreshListState turns it off
        // when hasMore is false. The waiting dialog shown here is closed first in both onSuccess
        // and onError.
        listView.setPullLoadEnable(true);
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestThemePage(this, themeId, page,
                this, "get_theme_list_info");
    }

    /**
     * 停止正在播放的语音
     */
    private void stopPlayingVoice() {
        if (playingView != null) {
            // Only the row icon is reset and the reference dropped; the audio itself is stopped or
            // replaced by the AudioPlayer calls in playVoice.
            playingView.setBackgroundResource(R.mipmap.icon_voice_recv);
            playingView = null;
        }
    }

    private boolean onPlayError(MediaPlayer mp, int what, int extra) {
        // Resets the icon but keeps playingView, so the next stopPlayingVoice still finds and
        // clears it.
        if (playingView != null) {
            playingView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
        return false;
    }

    final void resetPlayingView(MediaPlayer mp) {
        // Given to AudioPlayer.play alongside onPlayError. It restores the static icon without
        // clearing playingView or playingPosition.
        if (playingView != null) {
            playingView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
    }

    final void dismissPopup(View view) {
        // Used as the menu's cancel handler; the catch also covers popupDialog being null.
        try {
            popupDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        if (themeInfo == null) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes essenceList directly. Type 1 opens all images with this one selected,
        // type 5 starts or stops this voice, and any other type does nothing.
        ThemeEssenceModel model = essenceList.get(position);
        switch (model.getMsg().getMsgtype()) {
            case 1:
                // 图片
                showImagePreview(position);
                break;
            case 5:
                // 语音
                MessageModel msgModel = model.getMsg();
                playVoice(msgModel,view,position);
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onMessage(MessageModel messageModel) {

    }

    @Override
    public void onMessageStatus(MessageModel model, int position) {
        // If the copy throws, no menu is shown. The second value is the essence's id (the rows pass
        // model.getId()), and it is later sent as the essence id.
        if (model != null) {
            try {
                MessageModel messageModel = (MessageModel) model.deepCopy();
                showMessageMenu(messageModel,position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        // Page 0 with refreshing true makes the reply clear essenceList before adding the first
        // page.
        page = 0;
        loadThemeInfo();
        listView.getFooterView().setState(4, "123");
    }

    /**
     * 上划加载
     */
    @Override
    public void onLoadMore() {
        refreshing = false;
        // page advances only when the last reply had items. Otherwise no request is sent and the
        // list indicators stop at once. refreshing false makes the reply append.
        if (hasMore) {
            page++;
            loadThemeInfo();
            listView.getFooterView().setState(4, "123");
        } else {
            listView.getFooterView().setState(3, "123");
            refreshListState();
        }
    }

    /**
     * 停止刷新，重置状态
     */
    public void refreshListState() {
        // Called after every reply and when load-more finds nothing more. Turning pull-load off
        // here is undone by the next loadThemeInfo.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ThemeEditorActivity returns RESULT_OK only when its own edit screen did, so switching
        // the present flag alone and going back does not reload here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Returned from ThemeEditorActivity (request 1). The list is reloaded from
                    // page 0.
                    refreshing = true;
                    page = 0;
                    loadThemeInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // Reloads with page and refreshing as they stand, without resetting either.
                loadThemeInfo();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // Sends is_present as set_next_box, and sends the community id under commiunty_id,
                // the spelling ThemeEditorActivity reads. Request code 1 routes its result to
                // onActivityResult.
                if (themeInfo!=null){
                    Intent intent = new Intent(this, ThemeEditorActivity.class);
                    intent.putExtra("set_next_box", themeInfo.getIs_present());
                    intent.putExtra("theme_id", themeId);
                    intent.putExtra("commiunty_id", communityId);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_house_keeper:
                if (themeInfo!=null){
                    UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                    String userIcon = null;
                    if (userModel!=null){
                        userIcon = userModel.getAv();
                    }

                    int theme_id = 0;
                    String name = "";
                    // Example: with no current user, theme_id is taken from the theme and then
                    // getCalias throws, so name stays empty and the URL carries the id and an
                    // empty name. A non-empty calias is preferred over cname.
                    try {
                        theme_id = themeInfo.getId();
                        name = !TextUtils.isEmpty(userModel.getCalias()) ? userModel.getCalias() : userModel.getCname();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // themeShareUrl is filled with the theme's own id, not the themeId field, and
                    // then the name, in that order.
                    String url = String.format(UrlConfig.themeShareUrl, theme_id,name);
                    Logger.warn("url", url);
                    String title = getString(R.string.text_theme_share_title);
                    String titleNum = "";
                    String content ="";
                    String iconUrl = userIcon;
                    if (themeInfo != null) {
                        // The title line and the description come from the theme; an empty
                        // introduction falls back to a fixed string.
                        titleNum = getString(R.string.text_theme_share_title_new,themeInfo.getName());
                        content = themeInfo.getIntroduction();
                        if (TextUtils.isEmpty(content)) {
                            content = getString(R.string.text_no_company_about);
                        }
                    }
                    int preview = R.mipmap.ic_launcher;
                    WechatShareUtils.showShareDialog(this, url, true, title,
                            titleNum, content, iconUrl, preview, "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_info);
        // Used only by the copy operation in onMessageOperation.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {

            // Both extras default to 0. themeId can later be replaced by theme_id from a reply.
            themeId = intent.getIntExtra("extra_theme_id", 0);
            communityId = intent.getIntExtra("extra_commiunt_id", 0);
        }
        initViews();
    }

    @Override
    public void onSuccess(JSONObject response, int state, String message, String requestTag) {
        // The waiting dialog closes for every reply. Only state 0 with the get_theme_list_info tag
        // updates the screen, and any other state shows the server message.
        closeDialog();
        if (state == 0) {
            if (("get_theme_list_info").equals(requestTag)) {
                // 论题详情
                if (response.has("theme_details")){
                    // theme_details is parsed from its string form. Without the key, the previous
                    // themeInfo stays.
                    themeInfo = new Gson().fromJson(response.optString("theme_details"), ThemeAllModel.class);
                }
                // If no theme has been parsed, the rest of the reply is ignored, including
                // essence_list, and refreshListState is not called.
                if (themeInfo != null) {
                    // 更新顶部数据
                    orderTitle.setText(themeInfo.getName());
                    discussionTitle.setText(themeInfo.getIntroduction());
                    personDesc.setText(themeInfo.getSpeaker_name_str());
                    startTimeDesc.setText(themeInfo.getStart_time());
                    endTimeDesc.setText(themeInfo.getEnd_time());
                    creditTitle.setText(getString(
                            R.string.text_company_home_taolun_nums_new,
                            themeInfo.getEssence_num()));

                    // 论题加载
                    if (response.has("page")) {
                        try {
                            // The server's page value replaces the local counter, so the next
                            // load-more continues from it.
                            page = response.getInt("page");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (refreshing) {
                        // The list is cleared before the essence_list check, so a refresh reply
                        // without that key leaves essenceList empty.
                        essenceList.clear();
                    }
                    if (response.has("essence_list")){
                        List<ThemeEssenceModel> essences = null;
                        try {
                            essences = new Gson().fromJson(response.get("essence_list").toString(), new TypeToken<List<ThemeEssenceModel>>(){}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any page with items sets hasMore, so the end is found by one more
                        // request. Example: page 0 returns 10 items, load-more asks for page 1,
                        // page 1 returns none, hasMore turns false and refreshListState turns
                        // pull-load off.
                        if (essences == null || essences.isEmpty()) {
                            hasMore = false;
                            // Nothing is added, but a refresh may have just cleared the list, so
                            // the adapter is told to redraw.
                            adapter.notifyDataSetChanged();
                        } else {
                            hasMore = true;
                            essenceList.addAll(essences);
                            // The adapter gets the same list object that is cleared and extended
                            // here.
                            adapter.setEssences(essenceList);
                        }
                        if (page == 0) {
                            // A first page scrolls the list back to the top.
                            listView.setSelection(0);
                        }
                    }

                    // 其他数据
                    if (response.has("theme_admin")) {
                        try {
                            themeAdmin = response.getInt("theme_admin");
                            // Only the value 1 adds the edit button, and the same value lets
                            // showMessageMenu offer option 5. Nothing here removes the button if a
                            // later reply sends another value.
                            if (themeAdmin==1){
                                // 管理者显示编辑入口
                                setNextButton_Button(R.string.text_company_home_theme_info_edit,ThemeInfoActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (response.has("theme_id")) {
                        try {
                            // Later page loads, the editor extras and requestEssence all use this
                            // updated id.
                            themeId = response.getInt("theme_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshListState();
                }
            }
        } else {
            // A non-zero state shows the server message and stops the list indicators; themeInfo
            // and essenceList are left as they were.
            ToastUtils.showToast(message);
            refreshListState();
        }
    }

    @Override
    public void onError() {
        // onLoadMore increments page before sending, so a failed load-more steps it back. Example:
        // page is 1, load-more asks for page 2, the call fails, page returns to 1, and the next
        // load-more asks for page 2 again. A failed refresh keeps page 0.
        if (!refreshing && page > 0) {
            page = page - 1;
        }
        closeDialog();
        refreshListState();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared AudioPlayer so a playing voice does not outlive the
        // screen.
        AudioPlayer.stopIfPlaying();
        AudioPlayer.release();
        super.onDestroy();
    }

    private void playVoice(MessageModel msgModel, View view, int position) {
        if (msgModel != null) {
            stopPlayingVoice();
            // A second tap on the same row while it plays only stops it. playingPosition is kept
            // after playback ends, but AudioPlayer.isPlaying() is then false, so tapping that row
            // plays it again.
            if (playingPosition == position && AudioPlayer.isPlaying()) {
                // 如果正在播放当前语音, 停止播放
                AudioPlayer.stopIfPlaying();
                AudioPlayer.release();
            } else {
                String userName = msgModel.getMsg();
                String path = msgModel.getPath();
                // The message text is a remote file name appended to the voice base URL; the local
                // path is used only when there is no name at all.
                String voiceUrl = UrlConfig.qiniuVoiceUrl + userName;
                if (userName == null && !TextUtils.isEmpty(path)) {
                    // 没有远程文件时播放本地文件
                    voiceUrl = path;
                }
                playingView = view.findViewById(R.id.recorder_anim);
                playingView
                        .setBackgroundResource(R.drawable.play_recv_voice_anim);
                // The cast relies on play_recv_voice_anim being an animation drawable. The
                // animation runs until one of the reset methods replaces the background.
                AnimationDrawable anim = (AnimationDrawable) playingView
                        .getBackground();
                anim.start();
                AudioPlayer.play(voiceUrl, this::resetPlayingView, this::onPlayError);
            }
            // Set in both branches, so the stop branch also records this row.
            playingPosition = position;
        }
    }

    /**
     * 显示图片详情
     *
     * @param position position
     */
    private void showImagePreview(int position) {
        ArrayList<ImageParamObject> imageList = new ArrayList<ImageParamObject>();
        // Every image essence is collected, not only the tapped one, so the viewer can page
        // through them. An image with neither a remote name nor a local path is skipped.
        for (int i = 0; i < essenceList.size(); i++) {
            ThemeEssenceModel essenceModel = essenceList.get(i);
            if (essenceModel.getMsg().getMsgtype()== 1) {
                ImageParamObject imageParam = new ImageParamObject();
                String url;
                String path = essenceModel.getMsg().getPath();
                if (TextUtils.isEmpty(essenceModel.getMsg().getMsg())) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    } else {
                        url = essenceModel.getMsg().getPath();
                    }
                } else {
                    url =UrlConfig.qiniuPicUrl + essenceModel.getMsg().getMsg();
                }
                imageParam.setUrl(url);
                imageParam.setSelected(i == position);
                imageList.add(imageParam);
            }
        }
        int currentPosition = 0;
        // Example: essences [image, text, tapped image] give two entries with the second selected,
        // so currentPosition is 1. If the tapped image was skipped for having no URL, none is
        // selected and the viewer opens at 0.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).isSelected()) {
                currentPosition = i;
            }
        }
        ActivityNavigator.openImageViewer(ThemeInfoActivity.this, getString(
                R.string.text_view_image), imageList, currentPosition, true);
    }

    /**
     * The second parameter is the value onMessageStatus received. Text messages offer copy (1)
     * and, for admins, option 5; types 1, 5 and 6 offer only option 5, and only to admins; other
     * types offer nothing. With no options no menu appears, so a non-admin gets a menu only on
     * text.
     */
    private void showMessageMenu(MessageModel messageModel,int essenceId) {
        if (messageModel!=null){
            List<MessageOperationModel> operations = new ArrayList<MessageOperationModel>();
            switch (messageModel.getMsgtype()) {
                case 0:
                    // 文本消息
                    operations.add(new MessageOperationModel(
                            1,
                            R.string.text_copy));
                    if (themeAdmin==1){
                        operations.add(new MessageOperationModel(
                                5,
                                R.string.text_copied_shoulu));
                    }
                    break;
                case 1:
                case 6:
                    if (themeAdmin==1){
                        operations.add(new MessageOperationModel(
                                5,
                                R.string.text_copied_shoulu));
                    }
                    break;
                case 5:
                    if (themeAdmin==1){
                        operations.add(new MessageOperationModel(
                                5,
                                R.string.text_copied_shoulu));
                    }
                    break;
            }
            if (operations.size() == 0) {
                return;
            }
            OperationAdapter adapter = new OperationAdapter(
                    ThemeInfoActivity.this, operations);
            adapter.setOperations(operations);
            // The listener captures this call's operations, message copy and id, so each menu acts
            // on the message it was opened for.
            popupDialog = BottomDialogs.showListDialog(this,
                    R.string.text_msg_opt, R.string.text_cancel, adapter,
                    (dialog, item, view, which) -> onMessageOperation(operations, messageModel, essenceId, dialog, item, view, which),
                    this::dismissPopup);
            popupDialog.show();
        }
    }

    /**
     * menu 选项 点击事件
     *
     * @param dialog dialog
     * @param view   view
     * @param which  which
     */
    final void onMessageOperation(List<MessageOperationModel> operations,
                                  MessageModel message, int essenceId,
                                  com.orhanobut.dialogplus.DialogPlus dialog, Object o, View view, final int which) {
        // 隐藏dialog
        try {
            popupDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // which is the tapped row's index, and rows follow the order in which showMessageMenu
        // added the operations.
        int operationCode = operations.get(which).getOperation();
        switch (operationCode) {
            case 1:
                // 复制
                String copyText = message.getMsg();
                if (copyText != null) {
                    // The clip gets an empty label, and a null text copies nothing.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", copyText));
                }
                break;
            case 5:
                // 设为精选
                if (themeInfo != null) {
                    // The reply goes to this anonymous callback, not the activity's onSuccess.
                    // Success reloads from page 0 so the new essence shows, a failed state shows
                    // the message when there is one, and a network error does nothing.
                    ApiRequest.requestEssence(this, communityId,
                            themeId, essenceId, new ApiClient.ResponseCallback() {
                                @Override
                                public void onSuccess(JSONObject response, int state, String message, String requestTag) {
                                    if (state == 0) {
                                        refreshing = true;
                                        page = 0;
                                        loadThemeInfo();
                                    } else if (!TextUtils.isEmpty(message)) {
                                        ToastUtils.showToast(message);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            }, "collect_quxiao");
                }
                break;
        }
    }
}
