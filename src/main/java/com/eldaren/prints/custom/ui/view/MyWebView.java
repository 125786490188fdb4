/*
 * Sets up a WebView once in each constructor: JavaScript and DOM storage on, pages fitted to the
 * view's width, links kept inside this view, and each received title forwarded to an optional
 * MyWebViewListener. The load and back methods are thin wrappers over WebView's own.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the app's pages: JavaScript and DOM storage on, links open in this view, and each
 * page title is reported to the MyWebViewListener.
 */
public class MyWebView extends WebView {

    private MyWebViewListener myWebViewListener;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this view instead
                // of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // super runs first; with no listener set, the title is dropped.
                super.onReceivedTitle(view, title);
                if (myWebViewListener != null) {
                    myWebViewListener.onReceiveTitle(title);
                }
            }
        });
    }

    public void setMyWebViewListener(MyWebViewListener listener) {
        this.myWebViewListener = listener;
    }

    /**
     * loadPage and loadWebUrl behave the same: both call loadUrl.
     */
    public void loadPage(String url) {
        loadUrl(url);
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    public interface MyWebViewListener {
        void onReceiveTitle(String title);
    }
}
