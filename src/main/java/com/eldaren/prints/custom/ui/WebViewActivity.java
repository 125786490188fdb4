/*
 * Shows a web page from the URL in the launching Intent inside MyWebView, with the screen title
 * taken either from the Intent or from the page as it loads. An optional share button hands the
 * URL, title, description and image URL to WechatShareUtils. Without a URL it shows an error toast
 * and closes.
 */
package com.eldaren.prints.custom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.company_account.CompanyAccountActivity;
import com.eldaren.prints.custom.ui.view.MyWebView;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.WechatShareUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, MyWebView.MyWebViewListener {
    /**
     * Intent extra keys read in onCreate; EXTRA_SHARE defaults to false and EXTRA_SHOW_TITLE to
     * true when absent.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DESC = "extra_desc";
    public static final String EXTRA_IMGURL = "extra_img_url";
    public static final String EXTRA_SHARE = "extra_share";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";

    private String url;
    private String title;
    private String desc;
    private String imgUrl;
    private boolean share;

    private boolean showTitle = true;
    public static final int REQUEST_CODE_PAY = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_CODE_PAY does anything: it opens CompanyAccountActivity and
        // closes this screen, and every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    startActivity(new Intent(this, CompanyAccountActivity.class));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // An empty description is replaced by a default string before sharing, and the
                // field keeps that value for later shares.
                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.text_application_notify_default_title);
                }
                // The same title is passed for both title arguments.
                WechatShareUtils.showShareDialog(this, url, false, title, title, desc, imgUrl, 0, null);
                break;
            default:
                break;
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        setPrintsTitle(R.string.text_app_name);
        findViewById(R.id.back_layout).setOnClickListener(this);
        setNextButton_Button(R.string.text_share, this);
        MyWebView webView = (MyWebView) findViewById(R.id.my_web_view);
        webView.setMyWebViewListener(this);
        if (null != getIntent()) {
            url = getIntent().getStringExtra(EXTRA_URL);
            title = getIntent().getStringExtra(EXTRA_TITLE);
            desc = getIntent().getStringExtra(EXTRA_DESC);
            imgUrl = getIntent().getStringExtra(EXTRA_IMGURL);
            share = getIntent().getBooleanExtra(EXTRA_SHARE, false);
            // 默认显示标题
            showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true);
        }

        // For a null or empty URL the screen shows a toast and finishes without loading anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            webView.loadPage(url);
            // The share button is set up in every case and hidden here unless the Intent enabled
            // sharing.
            if (!share) {
                hideNextButton();
            }
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        // With showTitle false, the app-name title set in onCreate stays in place whatever the
        // page reports.
        if (showTitle) {
            if (!TextUtils.isEmpty(this.title)) {
                // 优先采用传过来的标题
                setPrintsTitle(this.title);
            } else {
                setPrintsTitle(title);
            }
        }
    }

}
