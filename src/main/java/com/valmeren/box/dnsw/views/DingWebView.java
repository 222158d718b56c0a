package com.valmeren.box.dnsw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view, with JavaScript and DOM storage on.
 */
public class DingWebView extends WebView {
    public DingWebView(Context context) {
        super(context);
        init();
    }

    public DingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
