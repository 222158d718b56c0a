/*
 * Opens WebViewActivity through the 《隐私政策》 link on the boot screen and calls its web clients by
 * hand through the Robolectric WebView shadow. It then builds the activity directly with no intent
 * extras to check the defaults.
 */
package com.valmeren.box.dnsw.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /** Progress shows until 100, links stay inside, a download goes to the browser, 返回 closes; no extras: default title, nothing loaded. */
    @Test
    public void pageFromIntent() throws Exception {
        AppDriver app = AppDriver.launch("");
        app.step("tap:《隐私政策》");
        WebViewActivity page = (WebViewActivity) app.top();
        ShadowWebView web = shadowOf(page.webView);
        // At 40 the bar shows with that value; at 100 it hides.
        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // Returning true while loading the URL in the same view keeps the link inside the page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://a.example/b"));
        assertEquals("https://a.example/b", web.getLastLoadedUrl());
        // The download URL must leave the app as an ACTION_VIEW intent with that URL as its data.
        web.getDownloadListener().onDownloadStart("https://a.example/f.apk", "", "", "", 1);
        app.settle(0);
        assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
        assertEquals("https://a.example/f.apk", app.outside.getDataString());
        app.step("back");
        app.step("tap:返回");
        // After the back key and the title bar's 返回, the boot screen is on top again.
        assertTrue(app.top() instanceof BootActivity);
        // Built with no extras, the page shows an empty title and loads no URL.
        page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("", page.titleBar.getCenterTextView().getText().toString());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
    }
}
