/*
 * Requests one page of news through the plain ApiClient and applies the result directly to the
 * NewsFragment behind the view reference, so view must be a NewsFragment. Each loadPage call
 * disposes the previous request first, so one presenter keeps only one page request in flight. The
 * callback reads the fragment's isInitialLoad and pageIndex when the response arrives, to pick the
 * loading view or the refresh controls and to replace or extend the list.
 */
package app.news.ui;

import android.view.View;

import lib.util.AppUtils;

import app.net.ApiClient;
import app.net.HttpCallback;
import app.json.JsonBody;

import com.valmeren.box.dnsw.bean.NewsContent;
import com.valmeren.box.dnsw.bean.NewsPageBean;

import io.reactivex.disposables.Disposable;

import lib.http.rx.SchedulerTransformer;
import lib.rx.Disposables;

public class NewsPresenterImpl implements NewsPresenter {
    public NewsView view;
    public Disposable disposable;
    public NewsPresenterImpl(NewsView view) {
        this.view = view;
    }
    public void loadPage(int pageIndex){
        ApiClient api = ApiClient.getInstance();
        // 执行网络请求
        HttpCallback<NewsPageBean> callback = new HttpCallback<NewsPageBean>() {
            @Override
            public void onError(int errCode, String errMsg, boolean isRedirect) {
                // 处理失败情况
                NewsFragment fragment=((NewsFragment)view);
                // Initial loads fall back to the retry view; refresh and load-more failures close
                // the header or footer and undo load-more's increment, so a failed page 3 sets
                // pageIndex back to 2.
                if(fragment.isInitialLoad){
                    fragment.loadView.showRetry();
                }else{
                    if(fragment.pageIndex>1){
                        fragment.pageIndex--;
                    }
                    fragment.refreshView.closeHeaderOrFooter();
                }
            }
            @Override
            public void onSuccess(NewsPageBean data) {
                NewsFragment fragment=((NewsFragment)view);
                if(fragment.isInitialLoad){
                    fragment.loadView.setVisibility(View.GONE);
                }else{
                    fragment.refreshView.closeHeaderOrFooter();
                    if(fragment.pageIndex==1){
                        AppUtils.showToast(fragment.activity, "刷新成功");
                    }
                }
                // Page 1 replaces the list and re-enables load-more; a short page, for example 7
                // items with pageSize 10, turns load-more off.
                if(fragment.pageIndex==1){
                    fragment.newsList.clear();
                    fragment.refreshView.setEnableLoadMore(true);
                }
                fragment.newsList.addAll(data.getList());
                if(data.getList().size()<fragment.pageSize){
                    fragment.refreshView.setEnableLoadMore(false);
                }
                fragment.adapter.notifyDataSetChanged();

            }
        };
        NewsContent content = new NewsContent(pageIndex);
        Disposables.dispose(disposable);
        disposable = api.getService().getNewsPage(JsonBody.toRequestBody(content))
                .compose(new SchedulerTransformer())
                .subscribeWith(callback);
    }

}
