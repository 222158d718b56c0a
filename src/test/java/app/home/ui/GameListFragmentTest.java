package app.home.ui;

import static app.main.MainFragmentTest.frag;
import static app.main.MainFragmentTest.titles;
import static org.junit.Assert.*;

import app.main.MainFragment;
import app.main.WebViewFragment;

import com.valmeren.box.dnsw.bean.SaleGameBean;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {
    private AppDriver app;

    private GameListFragment start() throws Exception {
        // With "=true" no agreement dialog shows, as SplashFragmentTest shows, so the first step
        // answers the permission prompt.
        app = AppDriver.launch("=true");
        app.step("allow");
        app.step("tap:游戏");
        // Index 1 is the games page: the pager goes to item 1 after 游戏, as MainFragmentTest
        // checks.
        return (GameListFragment) frag(app, MainFragment.class).fragments.get(1);
    }

    private static List<String> shown(GameListFragment games) {
        return games.games.stream().map(SaleGameBean.ListBean::getTitle).collect(Collectors.toList());
    }

    /** The games tab lists page 1 of the stand-in, each row with its labels. */
    @Test
    public void gamesTabListsPageOneWithLabels() throws Exception {
        GameListFragment games = start();
        // A page holds 10 rows, the first 10 titles of games.json.
        assertEquals(titles("games", 10), shown(games));
        String screen = app.screen();
        assertTrue(screen.contains(games.games.get(0).getTitle()));
        for (var label : games.games.get(0).getLabels()) {
            // The screen dump puts each label on its own line, indented by two spaces.
            assertTrue(screen.contains("  " + label.getName() + "\n"));
        }
    }

    /** Tapping a game row opens WebViewFragment with the game's title and arcurl. */
    @Test
    public void tapOpensTheGamePage() throws Exception {
        var game = start().games.get(1);
        app.step("tap:" + game.getTitle());
        assertEquals(game.getTitle(), frag(app, WebViewFragment.class).titleBar.getCenterTextView().getText().toString());
        assertTrue(app.screen().contains("[web] " + game.getArcurl()));
    }

    /** After a failed load-more, the next pull asks for the page that failed: page 2, not 3; a return to the tab shows page 1 alone, with one decoration. */
    @Test
    public void failedLoadMoreIsAskedAgain() throws Exception {
        GameListFragment games = start();
        app.step("offline");
        app.step("swipe:up");
        app.step("online");
        // The load-more request failed offline, so this one must ask for page 2 again. The list
        // then holds titles 1 to 20, with no gap at 11 to 20.
        app.step("swipe:up");
        assertEquals(titles("games", 20), shown(games));
        app.step("tap:我的");
        app.step("tap:游戏");
        // Coming back to the tab resets the list to page 1.
        assertEquals(titles("games", 10), shown(games));
        // Coming back must not add a second decoration.
        assertEquals(1, games.recyclerView.getItemDecorationCount());
    }

    /** A newer load disposes the one under way, and a return to the tab disposes the old presenter's load. */
    @Test
    public void aNewerLoadDisposesTheOneUnderWay() throws Exception {
        GameListFragment games = start();
        GameListPresenterImpl old = (GameListPresenterImpl) games.presenter;
        // Keeps the disposable of the page-2 load, which the page-1 load must dispose.
        old.loadPage(2);
        Disposable loadMore = old.disposable;
        old.loadPage(1);
        assertTrue(loadMore.isDisposed());
        app.step("tap:我的");
        app.step("tap:游戏");
        // old is the presenter from before the tab was left. Its last load must be disposed on the
        // return.
        assertTrue(old.disposable.isDisposed());
        assertEquals(titles("games", 10), shown(games));
    }
}
