/*
 * Tests the 资讯 news list on the first pager page: page-by-page loading, pull to refresh, error
 * paths, opening a row in WebViewFragment, and disposal of loads in flight. Expected lists come
 * from titles, so page 1 is the first 10 titles, pages 1–2 the first 20, and a short third page
 * makes 25. The app field lets start reuse an app launched elsewhere.
 */
package app.news.ui;

import static app.main.MainFragmentTest.frag;
import static app.main.MainFragmentTest.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.main.MainFragment;
import app.main.WebViewFragment;
import app.net.ApiClient;
import app.net.EncryptedApiClient;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valmeren.box.dnsw.bean.NewsPageBean;
import com.valmeren.box.xxsw.R;

import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.launcher.AppDriver;

import lib.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private AppDriver app;

    /**
     * When launch is false the caller must already have set app. Grants the permission and returns
     * the main fragment's first held fragment, cast to NewsFragment.
     */
    private NewsFragment start(boolean launch) throws Exception {
        if (launch) {
            app = AppDriver.launch("=true");
        }
        app.step("allow");
        return (NewsFragment) frag(app, MainFragment.class).fragments.get(0);
    }

    /**
     * Gives titles in the order of the fragment's own list, which can hold more rows than the
     * screen shows.
     */
    private static List<String> shown(NewsFragment news) {
        return news.newsList.stream().map(NewsPageBean.ListBean::getTitle).collect(Collectors.toList());
    }

    private static void host(String host) throws Exception {
        if (host == null) {
            try (ServerSocket dead = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                host = "http://127.0.0.1:" + dead.getLocalPort();
            }
        }
        System.setProperty("box.api.host", host);
        ApiClient.instance = null;
    }

    /** The news tab lists page 1 of the stand-in's news. */
    @Test
    public void newsTabListsPageOne() throws Exception {
        NewsFragment news = start(true);
        assertEquals(titles("news", 10), shown(news));
        assertTrue(app.screen().contains(news.newsList.get(0).getTitle()));
    }

    /** Load more appends pages 2 and 3, short page 3 stops it; refresh reloads page 1, toasts, and load more brings page 2 again; a return to the tab shows page 1 alone, with one decoration. */
    @Test
    public void loadMoreUntilTheShortPageThenRefresh() throws Exception {
        NewsFragment news = start(true);
        app.step("swipe:up");
        assertEquals(titles("news", 20), shown(news));
        app.step("swipe:up");
        // Reaching 25 titles means page 3 held only 5, and the check expects auto load more to be
        // off after that short page.
        assertEquals(titles("news", 25), shown(news));
        assertFalse(news.refreshView.autoLoadMore());
        app.step("swipe:down");
        assertEquals(titles("news", 10), shown(news));
        assertTrue(app.screen().contains("[toast] 刷新成功"));
        app.step("swipe:up");
        assertEquals(titles("news", 20), shown(news));
        app.step("tap:我的");
        app.step("tap:资讯");
        // Coming back to the tab reloads page 1 alone. The decoration count of 1 shows the divider
        // was not added a second time.
        assertEquals(titles("news", 10), shown(news));
        assertEquals(1, news.recyclerView.getItemDecorationCount());
    }

    /** First-load error: retry, which loads page 1; load-more error: only the footer closes, and the next pull asks for page 2 again. */
    @Test
    public void errorsShowRetryOrOnlyCloseTheFooter() throws Exception {
        app = AppDriver.launch("=true");
        EncryptedApiClient.getInstance().getService();
        // The live host is saved so the finally block can put it back after the failing first
        // load.
        String live = System.getProperty("box.api.host");
        NewsFragment news;
        try {
            // Only the first page load runs against the dead port. The retry tapped after finally
            // goes to the restored host.
            host(null);
            news = start(false);
            assertTrue(app.screen().contains("加载失败，点击重试"));
        } finally {
            host(live);
        }
        app.step("tap:加载失败，点击重试");
        assertEquals(View.GONE, news.loadView.getVisibility());
        assertEquals(titles("news", 10), shown(news));
        app.step("offline");
        app.step("swipe:up");
        // A failed load more only returns the refresh layout to None. It does not show the
        // full-page retry view, and the 10 rows stay.
        assertEquals(RefreshState.None, news.refreshView.getState());
        assertEquals(View.GONE, news.loadView.getVisibility());
        assertEquals(titles("news", 10), shown(news));
        app.step("online");
        // Back online, the next pull asks for page 2 again, giving 20 titles rather than 25.
        app.step("swipe:up");
        assertEquals(titles("news", 20), shown(news));
    }

    /** A row opens WebViewFragment with its title and webviewurl; back and its 返回 return to the list; no arguments: no title, nothing loaded. */
    @Test
    public void tapOpensTheWebPageAndBackReturns() throws Exception {
        var item = start(true).newsList.get(1);
        // Both ways out, the back key and the title bar's 返回, must return to the list with the row
        // still shown.
        for (String close : new String[] {"back", "tap:返回"}) {
            app.step("tap:" + item.getTitle());
            assertEquals(item.getTitle(), frag(app, WebViewFragment.class).titleBar.getCenterTextView().getText().toString());
            assertTrue(app.screen().contains("[web] " + item.getWebviewurl()));
            app.step(close);
            assertFalse(app.screen().contains("[web]"));
            assertTrue(app.screen().contains(item.getTitle()));
        }
        // A WebViewFragment given an empty Bundle and added straight to the content frame covers
        // the case with no title and no url.
        WebViewFragment page = new WebViewFragment();
        page.setArguments(new Bundle());
        AppUtils.addFragment(((FragmentActivity) app.top()).getSupportFragmentManager(), page, R.id.content_frg);
        app.settle(0);
        assertEquals("", page.titleBar.getCenterTextView().getText().toString());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
    }

    /** A newer load disposes the one under way, and a return to the tab disposes the old presenter's load. */
    @Test
    public void aNewerLoadDisposesTheOneUnderWay() throws Exception {
        NewsFragment news = start(true);
        NewsPresenterImpl old = (NewsPresenterImpl) news.presenter;
        // Starts a page-2 load and keeps its Disposable; the page-1 load that follows must dispose
        // it.
        old.loadPage(2);
        Disposable loadMore = old.disposable;
        old.loadPage(1);
        assertTrue(loadMore.isDisposed());
        app.step("tap:我的");
        app.step("tap:资讯");
        // When the tab comes back, the old presenter's latest load is disposed, and the list still
        // ends at page 1 only.
        assertTrue(old.disposable.isDisposed());
        assertEquals(titles("news", 10), shown(news));
    }
}
