/*
 * Shows a paged, pull-to-refresh list of games and opens a tapped game's link in a web-view
 * fragment. Each resume rewires the listeners, rebuilds the adapter and presenter, and loads page
 * 1 behind the full-screen loader. GameListPresenterImpl writes results straight into this
 * fragment's public fields: it reads initialLoad and page, fills games, and drives loadRetryView
 * and refreshView, so those fields are state shared by the two classes. Every request goes through
 * loadPage, and initialLoad is set first to mark the kind of load.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.adapter.GameAdapter;
import app.base.BaseFragment;
import app.main.WebViewFragment;
import app.ui.listener.OnItemClickListener;
import app.widget.decoration.SpaceItemDecoration;

import com.valmeren.box.dnsw.bean.SaleGameBean;
import com.valmeren.box.dnsw.views.LoadRetryView;
import com.valmeren.box.dnsw.views.SmartRefreshView;
import com.valmeren.box.xxsw.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import lib.rx.Disposables;
import lib.util.AppUtils;
import lib.util.ClickUtils;
import lib.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseFragment implements View.OnClickListener, GameListView {


    public CommonTitleBar titleBar;
    public LoadRetryView loadRetryView;
    public SmartRefreshView refreshView;
    public RecyclerView recyclerView;

    /**
     * True while a load uses the full-screen loadRetryView; the presenter's callbacks read it to
     * choose between showing the retry view and only closing the refresh header or footer.
     */
    public boolean initialLoad = true;
    /**
     * One-based number of the page last requested; onSuccess checks this field for page 1 to
     * decide between replacing the list and appending to it.
     */
    public int page = 1;
    /**
     * A response with fewer items than this turns load-more off, e.g. 7 items on a page when
     * pageSize is 10.
     */
    public int pageSize = 10;
    /**
     * Same list instance the adapter reads, so the presenter's clear and addAll on it, followed by
     * notifyDataSetChanged, update the screen.
     */
    public List<SaleGameBean.ListBean> games = new ArrayList<>();
    public GameAdapter adapter;
    public GameListPresenter presenter;

    @Override
    public void initView(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        loadRetryView = view.findViewById(R.id.load_view);
        refreshView = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.data_rv);
        SpaceItemDecoration spaceH = new SpaceItemDecoration(0, AppUtils.dp2px(activity, 10.0F));
        recyclerView.addItemDecoration(spaceH);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_game_frg;
    }

    @Override
    public void onViewCreated() {
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            StatusBarUtils.setLightStatusBar(this.getActivity().getWindow());
        }
    }

    @Override
    public void onResumed() {
        // Listeners, layout manager and adapter are set again on every resume; title-bar action
        // code 2 pops this fragment.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String text) {
                if (action == 2) {
                    popBackStack();
                }
            }
        });

        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more step: page is increased before the request; a failed load sets it
                // back.
                initialLoad = false;
                ((GameListPresenterImpl) presenter).loadPage(++page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears initialLoad, so a failure only closes the
                // header instead of showing the retry view.
                initialLoad = false;
                page = 1;
                ((GameListPresenterImpl) presenter).loadPage(page);
            }
        });

        loadRetryView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the current page with the full-screen loader; after a failed first
                // load, page is still 1 because failures during initialLoad never decrement it.
                initialLoad = true;
                loadRetryView.showLoading();
                ((GameListPresenterImpl) presenter).loadPage(page);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GameAdapter(activity);
        adapter.games = games;
        recyclerView.setAdapter(adapter);
        adapter.listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a row opens its arcurl in a WebViewFragment titled with the game's
                // title, added into the content_frg container.
                String url = games.get(position).getArcurl();
                Fragment frg = new WebViewFragment();
                Bundle b = new Bundle();
                b.putString("title", games.get(position).getTitle());
                b.putString("url", url);
                frg.setArguments(b);
                AppUtils.addFragment(getFragmentManager(), frg, R.id.content_frg);
            }
        };

        // The first load of each resume uses the full-screen loader and starts again from page 1;
        // presenter is created before loadPage is called.
        initialLoad = true;
        loadRetryView.showLoading();
        page = 1;
        // A new presenter is built on every resume; the previous one's request is disposed first,
        // so onDestroy only has the latest one to dispose.
        if (presenter != null) {
            Disposables.dispose(((GameListPresenterImpl) presenter).disposable);
        }
        presenter = new GameListPresenterImpl(this);
        ((GameListPresenterImpl) presenter).loadPage(page);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDestroy() {
        // Disposing the latest request stops its callback from touching this fragment's views
        // after it is destroyed.
        if (presenter != null) {
            Disposables.dispose(((GameListPresenterImpl) presenter).disposable);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isValidClick(v)) return;

    }
}
