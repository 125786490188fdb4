/*
 * Shows one web page in a MyWebView, taking its title and URL from a serializable "assis" extra
 * that ServiceAssistantActivity fills with a ServiceItemHelperModel. The on-screen back arrow and
 * the hardware back key both step back through the page history first. They leave the screen only
 * when there is no earlier page.
 */
package com.eldaren.prints.custom.ui.assistance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.assistance.ServiceItemHelperModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.MyWebView;
import com.eldaren.prints.custom.ui.view.MyWebView.MyWebViewListener;

/**
 * 客服助手网页
 */
public class AssistanceWebActivity extends BaseActivity implements View.OnClickListener, MyWebViewListener {

    private MyWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assisance_web);
        initViews();
    }

    private void initViews() {
        webView = (MyWebView) findViewById(R.id.my_web);
        findViewById(R.id.back_iv).setOnClickListener(this);
        webView.setMyWebViewListener(this);
        // If the extra is absent, no title is set and no page is loaded, so the screen stays blank
        // instead of failing.
        ServiceItemHelperModel model = (ServiceItemHelperModel) getIntent().getSerializableExtra("assis");
        if (model != null) {
            setPrintsTitle(model.getTitle());
            webView.loadWebUrl(model.getUrl());
        }
    }

    /**
     * Titles reported by the web view are ignored, so the header keeps the title taken from the
     * extra.
     */
    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                if (webView.canGoBackPage()) {
                    webView.goBackPage();
                } else finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as consumed, so the activity stays open while the web
        // view still has history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBackPage()) {
            webView.goBackPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
