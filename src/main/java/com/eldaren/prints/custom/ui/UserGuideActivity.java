/*
 * Shows a guide web page: onCreate reads the URL extra, finishes with an error toast when it is
 * missing or empty, and otherwise loads it, after which onReceiveTitle swaps the app-name title
 * for the page title.
 */
package com.eldaren.prints.custom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.view.MyWebView;
import com.eldaren.prints.custom.utils.ToastUtils;

/**
 * A function's user guide: loads the page given under "user_guide_url" (set by the title-bar
 * guide click and by FunctionGuideDialog) and takes the page's title.
 */
public class UserGuideActivity extends BaseActivity implements View.OnClickListener, MyWebView.MyWebViewListener {
    public static final String EXTRA_USER_GUIDE_URL = "user_guide_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        setPrintsTitle(R.string.text_app_name);
        findViewById(R.id.back_layout).setOnClickListener(this);
        hideNextButton();
        MyWebView webView = (MyWebView) findViewById(R.id.my_web_view);
        webView.setMyWebViewListener(this);

        // A missing intent and a missing extra both become null and share the same empty check
        // below.
        String url = getIntent() != null ? getIntent().getStringExtra(EXTRA_USER_GUIDE_URL) : null;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            webView.loadPage(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is given this listener here, so any other id does nothing.
        if (v.getId() == R.id.back_layout) {
            finish();
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        // An empty or null page title keeps the current title instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            setPrintsTitle(title);
        }
    }
}
