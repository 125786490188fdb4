/*
 * Shows a web page in MyWebView and lets the user share it. The base address comes from the
 * "share_url" extra. When it is present, the current user's uid is appended as a query parameter.
 * That same pageUrl is both loaded and shared, together with text built from the user's name and
 * company and the user's avatar.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyWebView;
import com.eldaren.prints.custom.utils.WechatShareUtils;

public class GoTopActivity extends BaseActivity implements View.OnClickListener, MyWebView.MyWebViewListener{

    private MyWebView webView;
    private String shareUrl;
    private UserModel user;
    private String pageUrl;

    private void initViews() {
        setPrintsTitle(R.string.text_popularity_go_top_title);
        webView = (MyWebView) findViewById(R.id.my_web_view);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.go_top_share_btn).setOnClickListener(this);

        webView.setMyWebViewListener(this);
        // When the extra is missing, user and pageUrl both stay null.
        shareUrl = getIntent().getStringExtra("share_url");
        if(shareUrl!=null){
            user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            // For example, a share_url of X and uid 42 give X?uid=42.
            pageUrl = shareUrl + "?uid="+user.getUid();
        }
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_top_share_btn:
                // user is null when no share_url arrived, so the share button does nothing then.
                if (user == null) {
                    break;
                }
                WechatShareUtils.showShareDialog(
                        this,
                        pageUrl,
                        true,
                        getString(R.string.text_share_for_pop),
                        getString(R.string.text_pop_share_dialog),
                        user.getName()+getString(R.string.text_pop_to_do)+user.getCompanyname()+getString(R.string.text_pop_go_top),
                        user.getAv(),
                        R.mipmap.ic_launcher,
                        null);
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_top);
        initViews();
    }

    /**
     * Page titles reported by the web view are ignored, and the title bar keeps the resource title
     * set in initViews.
     */
    @Override
    public void onReceiveTitle(String title) {

    }
}
