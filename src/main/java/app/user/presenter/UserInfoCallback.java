/*
 * Standalone ContentCallback for user-info updates. It parses the decrypted JSON into a
 * LinkedHashMap and passes that map to UserInfoFragment.onUpdateUserInfo. On any error it
 * dismisses the fragment's loading dialog, if one exists, and shows a failure toast.
 */
package app.user.presenter;

import android.app.Dialog;

import app.base.BaseFragment;
import app.mine.ui.UserInfoFragment;
import app.net.ContentCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.util.AppUtils;

public class UserInfoCallback extends ContentCallback {
    public final UserInfoPresenterImpl presenter;
    public UserInfoCallback(UserInfoPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(String data) {
        Map<String,String> resultData = (Map<String,String>) AppUtils.fromJson(data,LinkedHashMap.class);
        ((UserInfoFragment) presenter.view).onUpdateUserInfo(resultData);
    }

    @Override
    public void onError(int code, String errorMsg, boolean isRedirect) {
        BaseFragment fragment = (UserInfoFragment) presenter.view;
        try {
            // Dismissing is wrapped in a try so that a failure there still lets the toast show.
            Dialog dialog = fragment.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        AppUtils.showToast(fragment.activity, "修改失败");
    }

}
