/*
 * Sends a user-info change for the current AppInfo user to the encrypted updateUserInfo endpoint
 * and reports the decrypted reply to the view, which must be a UserInfoFragment. Its inline
 * callback works like UserInfoCallback. On success it parses the JSON into a map for
 * onUpdateUserInfo; on failure it dismisses any loading dialog and shows a failure toast.
 */
package app.user.presenter;

import android.app.Dialog;
import android.text.TextUtils;

import app.base.AppInfo;
import app.base.BaseFragment;
import app.mine.ui.UserInfoFragment;
import app.net.ContentCallback;
import app.net.EncryptedApiClient;
import app.net.RequestParams;

import com.valmeren.box.dnsw.bean.ReqBody;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import lib.http.rx.SchedulerTransformer;
import lib.util.AppUtils;

public class UserInfoPresenterImpl implements UserInfoPresenter {
    public UserInfoView view;
    public Disposable disposable;

    public UserInfoPresenterImpl(UserInfoView view) {
        this.view = view;
    }

    public void updateUserInfo(String userName,String sex){
        // 构建加密请求体
        RequestParams params = new RequestParams();
        // AppInfo.user must already be set, for example by BindPresenterImpl; otherwise this line
        // throws a NullPointerException.
        params.addParam("userId", AppInfo.user.getUserId());
        //构建请求体
        if(!TextUtils.isEmpty(userName))
            params.addParam("userName",userName);
        if(!TextUtils.isEmpty(sex))
            params.addParam("sex",sex);

        EncryptedApiClient api = EncryptedApiClient.getInstance();
        ContentCallback callback = new ContentCallback() {
            @Override
            public void onError(int code, String errorMsg, boolean isRedirect) {
                BaseFragment fragment = (UserInfoFragment) view;
                // The dialog is dismissed inside a try, so a failure there does not stop the
                // toast.
                try {
                    Dialog dialog = fragment.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                AppUtils.showToast(fragment.activity, "修改失败");
            }

            @Override
            public void onSuccess(String data) {
                Map<String,String> resultData = (Map<String,String>) AppUtils.fromJson(data,LinkedHashMap.class);
                ((UserInfoFragment) view).onUpdateUserInfo(resultData);
            }
        };
        ReqBody body = api.buildEncryptedBody(params);
        disposable = api.getService().updateUserInfo(body)
                .compose(new SchedulerTransformer())
                .subscribeWith(callback);
    }
}
