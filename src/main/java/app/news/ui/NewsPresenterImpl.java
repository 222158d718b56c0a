package app.news.ui;

import android.view.View;

import c.h.b.f_2;

import app.net.ApiClient;
import app.net.HttpCallback;
import app.util.BodyBuilder;

import com.valmeren.box.dnsw.bean.NewsContent;
import com.valmeren.box.dnsw.bean.NewsPageBean;

import lib.http.rx.SchedulerTransformer;

public class NewsPresenterImpl<T> implements NewsPresenter {
    public NewsView view;
    public e.a.a0.b_2 disposable;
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
                if(fragment.isInitialLoad){
                    fragment.loadView.showRetry();
                }else{
                    fragment.refreshView.s();
                }
            }
            @Override
            public void onSuccess(NewsPageBean data) {
                NewsFragment fragment=((NewsFragment)view);
                if(fragment.isInitialLoad){
                    fragment.loadView.setVisibility(View.GONE);
                }else{
                    fragment.refreshView.s();
                    if(fragment.pageIndex==1){
                        f_2.o0(fragment.activity, "刷新成功");
                    }
                }
                if(fragment.pageIndex==1){
                    fragment.newsList.clear();
                }
                fragment.newsList.addAll(data.getList());
                if(data.getList().size()<fragment.pageSize){
                    d.f.a.b.d.a_2 refreshLayout = fragment.refreshView;
                    refreshLayout.W = true;
                    refreshLayout.D = false;
                }
                fragment.adapter.notifyDataSetChanged();

            }
        };
        NewsContent content = new NewsContent(pageIndex);
        disposable = api.getService().getNewsPage(BodyBuilder.build(content))
                .compose(new SchedulerTransformer())
                .subscribeWith(callback);
    }

}
