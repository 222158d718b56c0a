/*
 * Shows a paged list of news items with pull-to-refresh and load-more, and opens a tapped item in
 * a WebViewFragment. Each resume rebuilds the listeners, the adapter and a new NewsPresenterImpl,
 * then loads page 1; the presenter writes results straight back into this fragment's public
 * fields. isInitialLoad decides whether a result drives the full-screen LoadRetryView or the
 * refresh header and footer. pageIndex is shared with the presenter, which rolls it back when a
 * later page fails.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.adapter.NewsAdapter;
import app.base.BaseFragment;
import app.main.WebViewFragment;
import app.ui.listener.OnItemClickListener;
import app.widget.decoration.SpaceItemDecoration;

import com.valmeren.box.dnsw.bean.NewsPageBean;
import com.valmeren.box.dnsw.views.LoadRetryView;
import com.valmeren.box.dnsw.views.SmartRefreshView;
import com.valmeren.box.xxsw.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import lib.rx.Disposables;
import lib.util.AppUtils;
import lib.util.ClickUtils;
import lib.util.StatusBarUtils;

/**
     * 新闻资讯
     */
    public class NewsFragment extends BaseFragment implements View.OnClickListener,NewsView {
        public CommonTitleBar titleBar;
        public LoadRetryView loadView;
        public SmartRefreshView refreshView;
        public RecyclerView recyclerView;
        public NewsPresenter presenter;
        public NewsAdapter adapter;
        /**
         * True while the full-screen loading view owns the request; the presenter then shows retry
         * on failure or hides the view on success, instead of closing the refresh header or
         * footer.
         */
        public boolean isInitialLoad = true;
        /**
         * 1-based number of the most recently requested page; load-more increments it before the
         * request and the presenter decrements it again on failure.
         */
        public int pageIndex = 1;
        /**
         * A page with fewer items than this is treated as the last one and turns load-more off.
         */
        public int pageSize = 10;
        /**
         * Backing list shared by reference with the adapter; the presenter clears it for page 1
         * and appends later pages to it.
         */
        public List<NewsPageBean.ListBean> newsList = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.main_news_frg;
        }

        @Override
        public void initView(View rootView) {
            titleBar = rootView.findViewById(R.id.title_bar);
            loadView = rootView.findViewById(R.id.load_view);
            refreshView = rootView.findViewById(R.id.refresh_view);
            recyclerView = rootView.findViewById(R.id.data_rv);
            SpaceItemDecoration decoration = new SpaceItemDecoration(
                    0,
                    AppUtils.dp2px(activity, 10.0F));
            recyclerView.addItemDecoration(decoration);
        }

        @Override
        public void onViewCreated() {
                if(getActivity()!=null && getActivity().getWindow()!=null) {
                    StatusBarUtils.setLightStatusBar(getActivity().getWindow());
                }
        }

        @Override
        public void onResumed() {
            titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    // Only action 2 pops the back stack; other title bar actions are ignored.
                    if (action == 2) {
                        popBackStack();
                    }
                }
            });
            refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载更多
                    // Load-more keeps the list and asks for the next page; if that fails the
                    // presenter steps pageIndex back, so the next attempt asks for the same page.
                    isInitialLoad = false;
                    ++pageIndex;
                    ((NewsPresenterImpl) presenter).loadPage(pageIndex);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                    isInitialLoad = false;
                    // Refresh restarts from page 1, which makes the presenter clear the list and
                    // re-enable load-more on success.
                    pageIndex = 1;
                    ((NewsPresenterImpl) presenter).loadPage(pageIndex);
                }
            });
            loadView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads the current pageIndex through the full-screen loading view
                    // rather than the refresh controls.
                    isInitialLoad = true;
                    loadView.showLoading();
                    ((NewsPresenterImpl) presenter).loadPage(pageIndex);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NewsAdapter(activity);
            // The adapter holds this same list object, so notifyDataSetChanged after the presenter
            // edits newsList shows the change.
            adapter.news = newsList;
            //设置适配器
            recyclerView.setAdapter(adapter);
            adapter.listener = new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // 获取点击的item的静态页数据
                    String webviewurl = newsList.get(position).getWebviewurl();
                    WebViewFragment fragment = new WebViewFragment();
                    // 创建Bundle对象
                    Bundle bundle = new Bundle();
                    bundle.putString("title", newsList.get(position).getTitle());
                    bundle.putString("url", webviewurl);
                    // 设置Fragment的参数
                    fragment.setArguments(bundle);
                    AppUtils.addFragment(getFragmentManager(),fragment,R.id.content_frg);
                }
            };

            isInitialLoad = true;
            loadView.showLoading();
            pageIndex = 1;
            // The old presenter's request is disposed before a new presenter replaces it, so a
            // late result from the old request cannot change the list.
            if (presenter != null) {
                Disposables.dispose(((NewsPresenterImpl) presenter).disposable);
            }
            presenter = new NewsPresenterImpl(this);
            ((NewsPresenterImpl) presenter).loadPage(pageIndex);
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onDestroy() {
            // Disposing stops a pending response from calling back into views after the fragment
            // is destroyed.
            if(presenter!=null){
                Disposables.dispose(((NewsPresenterImpl)presenter).disposable);
            }
            super.onDestroy();
        }

        @Override
        public void onClick(View v) {
            // Returns early when ClickUtils rejects the click; no other handling follows.
            if (!ClickUtils.isValidClick(v)) return;
        }



}
