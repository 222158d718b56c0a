/*
 * Shows a web page in a WebView, taking the address and an optional title from the Intent extras
 * "url" and "title". onCreate fills the view fields inherited from CommonWebActivity and wires in
 * a page client, a file download listener and the inherited chrome client, then loads the page.
 * createWebViewClient is a public factory, so a subclass can replace the page client without
 * rewriting onCreate.
 */
package com.valmeren.box.dnsw.frame;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;

import com.valmeren.box.xxsw.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import app.base.CommonWebActivity;
import app.base.FileDownloadListener;

public class WebViewActivity extends CommonWebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_frg);
        customTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.webView_pb);
        // A range of 0 to 100 matches the percentage that WebChromeClient reports for page load
        // progress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new FileDownloadListener(this));
        webView.setWebChromeClient(chromeClient);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action code 2 from the title bar closes this screen; every other action is
                // ignored.
                if (action == 2) {
                    WebViewActivity.this.finish();
                }
            }
        });
        // An empty or missing title leaves the title bar's default text in place.
        if (!TextUtils.isEmpty(customTitle)) {
            titleBar.getCenterTextView().setText(customTitle);
        }
        String url = pageUrl;
        // A missing or empty url leaves the WebView blank, and nothing is loaded or logged.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            Log.i("WebView", "webView url：" + url);
        }
    }

    public WebViewClient createWebViewClient() {
        return new PageClient();
    }
}
