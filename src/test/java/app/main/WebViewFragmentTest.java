package app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.valmeren.box.dnsw.frame.MainActivity;
import com.valmeren.box.xxsw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    /** A news row: title and url, its own progress bar, 返回 pops; no arguments: default title, nothing loaded. */
    @Test
    public void pageFromNewsRow() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        app.step("tap:青锋录");
        assertTrue(app.screen(), app.screen().contains("[MainActivity]\n  返回\n  国产武侠动作游戏《青锋录》开启第二轮封闭测试\n  [web] https://news.example/article/20260074.html\n"));
        MainActivity main = (MainActivity) app.top();
        WebViewFragment page = (WebViewFragment) main.currentFragment;
        ShadowWebView web = shadowOf(page.webView);
        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        app.step("tap:返回");
        assertTrue(app.screen().contains("编辑小鹿"));
        page = new WebViewFragment();
        page.setArguments(new Bundle());
        c.h.b.f_2.c0(main.getSupportFragmentManager(), page, R.id.content_frg);
        app.settle(0);
        assertEquals("", page.titleBar.getCenterTextView().getText().toString());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
    }
}
