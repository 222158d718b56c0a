/*
 * A WebView subclass that adds no behaviour. Its two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.valmeren.box.dnsw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view.
 */
public class DingWebView extends WebView {
    public DingWebView(Context context) {
        super(context);
    }

    public DingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
