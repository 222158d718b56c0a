/*
 * Sends a binding code with the stored user id to the encrypted initConfig endpoint and applies
 * the decrypted reply. The view must be an InitFragment. A failure shows its retry view. On
 * success the returned user and app config go into AppInfo, the new user id is saved to the
 * "boxdnsw" preferences, and the fragment's frozen-account dialog is shown.
 */
package app.user.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppInfo;
import app.main.InitFragment;
import app.net.ContentCallback;
import app.net.EncryptedApiClient;
import app.net.RequestParams;

import com.valmeren.box.dnsw.bean.InitBean;
import com.valmeren.box.dnsw.bean.ReqBody;

import io.reactivex.disposables.Disposable;

import lib.http.rx.SchedulerTransformer;
import lib.util.AppUtils;

public class BindPresenterImpl implements BindPresenter {
    public BindView view;
    public Disposable disposable;

    public BindPresenterImpl(BindView view) {
        this.view = view;
    }

    public void bind(String bindingCode){
        // 构建加密请求体
        RequestParams params = new RequestParams();
        // A missing stored id is sent as an empty string.
        String userId =  ((InitFragment) view).activity.getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).getString("user_id","");
        params.addParam("userId", userId);
        params.addParam("bindingCode", bindingCode);

        // 执行网络请求
        EncryptedApiClient api = EncryptedApiClient.getInstance();
        ContentCallback callback = new ContentCallback() {
            @Override
            public void onError(int code, String errorMsg, boolean isRedirect) {
                ((InitFragment) view).retryView.showRetry();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // A parse failure, or a reply without a user, throws into the catch, which
                    // shows the retry view; in the second case AppInfo has already been updated
                    // but the preferences have not.
                    InitBean info = AppUtils.fromJson(data,InitBean.class);
                    AppInfo.user = info.getUser();
                    AppInfo.initConfig = info.getAppInfo();
                    Context context = ((InitFragment) view).activity;
                    String newUserId = info.getUser().getUserId();
                    SharedPreferences.Editor editor = context.getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).edit();
                    editor.putString("user_id", newUserId);
                    // commit writes synchronously, so the new id is stored before the dialog is
                    // shown.
                    editor.commit();
                    ((InitFragment) view).showFrozenAccountDialog();
                } catch (Exception e) {
                    ((InitFragment) view).retryView.showRetry();
                }
            }
        };
        ReqBody body = api.buildEncryptedBody(params);
        disposable = api.getService().initConfig(body)
                .compose(new SchedulerTransformer())
                .subscribeWith(callback);
    }
}
