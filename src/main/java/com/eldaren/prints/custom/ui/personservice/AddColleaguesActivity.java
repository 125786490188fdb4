/*
 * Offers three ways to invite colleagues to the signed-in user's company: opening the manual
 * phone-entry screen, or sharing an invite web page through WeChat or QQ. loadData reads the
 * current user from the local database once and keeps it in a field. The two share branches build
 * their link, title and text from that user. If no user is stored, the screen shows an error toast
 * and closes before any click handler is attached.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

public class AddColleaguesActivity extends PersonActivity implements View.OnClickListener {
    private int companyId;
    private UserModel currentUser;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_colleagues);
        initTitle(R.string.text_add_colleagues_title);
    }

    @Override
    protected void loadData() {
        // Click listeners are attached only after this lookup succeeds, so the three options
        // respond only once a user has been loaded.
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showToastRes(R.string.text_add_colleagues_dberror);
            finish();
            return;
        }
        companyId = currentUser.getCompanyid();
        findViewById(R.id.vg_1).setOnClickListener(this);
        findViewById(R.id.vg_2).setOnClickListener(this);
        findViewById(R.id.vg_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_1:
                //手动邀请
                startActivity(new Intent(this, AddColleaguesForPhoneActivity.class));
                break;
            case R.id.vg_2:
                //微信邀请
                WechatShareUtils.shareWebpageToWeChat(
                        this,
                        String.format(UrlConfig.inviteH5Url, currentUser.getUid(), currentUser.getCompanyid()),
                        getString(R.string.text_share_to_wechat_title_format, currentUser.getCompanyname()),
                        getString(R.string.text_share_to_wechat_content),
                        currentUser.getAv(),
                        0,
                        0
                );
                break;
            case R.id.vg_3:
                // The QQ branch builds the same title, text and invite URL as the WeChat branch.
                // The URL format receives the user id and then the company id, and the title
                // format receives the company name.
                String title = getString(R.string.text_share_to_wechat_title_format, currentUser.getCompanyname());
                String content = getString(R.string.text_share_to_wechat_content);
                String h5url = String.format(UrlConfig.inviteH5Url, currentUser.getUid(), currentUser.getCompanyid());
                WechatShareUtils.shareToQQ(this,
                        0,
                        title,
                        content,
                        null,
                        h5url,
                        null
                );
                break;
        }
    }
}
