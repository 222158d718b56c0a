/*
 * Shows a web page in a WebView under a title bar, with the url and title taken from the
 * fragment's arguments. initView attaches the views, page and download handling, and onResumed
 * sets the title and loads the url. Back on the title bar pops this fragment.
 */
package app.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valmeren.box.xxsw.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import app.base.FileDownloadListener;
import app.base.CommonWebFragment;

public class WebViewFragment extends CommonWebFragment {

    @Override
    public int getLayoutId() {
        return R.layout.webview_frg;
    }

    @Override
    public void initView(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.webView_pb);
        // Progress is on a 0–100 scale and starts empty for each new fragment.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new PageClient());
        webView.setDownloadListener(new FileDownloadListener(activity));
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onResumed() {

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 is handled, and it pops this fragment; other title bar actions do
                // nothing.
                if (action == 2) {
                    popBackStack();
                }
            }
        });

        // An empty or missing title leaves the layout's own title text unchanged.
        if (!TextUtils.isEmpty(customTitle)) {
            titleBar.getCenterTextView().setText(customTitle);
        }

        String url = extraUrl;
        if (!TextUtils.isEmpty(url)) {
            // The load runs on every resume, so coming back to this fragment reloads the page from
            // extraUrl.
            webView.loadUrl(url);
            Log.i("WebView", "webView url：" + url);
        }

    }

    @Override
    public void onCreated() {
        Bundle arguments = getArguments();
        this.customTitle = arguments.getString("title");
        this.extraUrl = arguments.getString("url");
    }
}
