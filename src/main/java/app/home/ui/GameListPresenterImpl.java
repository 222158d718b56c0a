package app.home.ui;

import android.view.View;

import app.net.ApiClient;
import app.net.HttpCallback;
import app.json.JsonBody;

import com.valmeren.box.dnsw.bean.NewsContent;
import com.valmeren.box.dnsw.bean.SaleGameBean;

import io.reactivex.disposables.Disposable;

import lib.http.rx.SchedulerTransformer;
import lib.rx.Disposables;
import lib.util.AppUtils;

public class GameListPresenterImpl implements GameListPresenter {
    public GameListView view;

    public Disposable disposable;

    /**
     * Requests one page and merges it into the fragment's list; the caller must set page and
     * initialLoad first.
     */
    public void loadPage(final int page) {
        ApiClient client = ApiClient.getInstance();
        HttpCallback<SaleGameBean> callback = new HttpCallback<SaleGameBean>() {
            @Override
            public void onError(int code, String msg, boolean isReLogin) {
                GameListFragment frg = (GameListFragment) view;
                // Errors from the first load show the retry view; errors from refresh or load-more
                // only finish the refresh animation, and a failed load-more goes back to the last
                // page shown.
                if (frg.initialLoad) {
                    frg.loadRetryView.showRetry();
                } else {
                    if (frg.page > 1) {
                        frg.page--;
                    }
                    frg.refreshView.closeHeaderOrFooter();
                }
            }

            @Override
            public void onSuccess(SaleGameBean json) {
                GameListFragment frg = (GameListFragment) view;
                if (frg.initialLoad) {
                    frg.loadRetryView.setVisibility(View.GONE);
                } else {
                    frg.refreshView.closeHeaderOrFooter();
                    // The toast appears only for a pull-to-refresh, not for the first load or
                    // load-more.
                    if (frg.page == 1) {
                        AppUtils.showToast(frg.activity, "刷新成功");
                    }
                }
                // Page 1 replaces the list and switches loading more on again; any other page
                // appends. The check reads frg.page, not the page argument.
                if (frg.page == 1) {
                    frg.games.clear();
                    frg.refreshView.setEnableLoadMore(true);
                }
                frg.games.addAll(json.getList());
                // A short page, such as 7 results against a page size of 10, is taken to mean no
                // more data, so loading more is switched off.
                if (json.getList().size() < frg.pageSize) {
                    //没有更多数据
                    frg.refreshView.setEnableLoadMore(false);
                }
                frg.adapter.notifyDataSetChanged();
            }
        };

        // Keeps only the latest subscription; an earlier one that is still running is disposed.
        Disposables.dispose(disposable);
        disposable = client.getService().getGameList(JsonBody.toRequestBody(new NewsContent(page)))
                .compose(new SchedulerTransformer())
                .subscribeWith(callback);
    }

    public GameListPresenterImpl(GameListView view) {
        this.view = view;
    }
}
