/*
 * Receives the combined storage-permission result requested in UserInfoFragment.onClick. When the
 * permissions are granted, it launches a document picker for images with request code 2, which
 * UserInfoFragment.onActivityResult handles by starting a crop; otherwise it shows a toast.
 */
package app.mine.ui;

import android.content.Intent;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import lib.util.AppUtils;

public final class PickImageConsumer implements Consumer<Permission> {

    public final UserInfoFragment fragment;

    public PickImageConsumer(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Permission result) {
        if (result.granted) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            fragment.startActivityForResult(intent, 2);
        } else {
            AppUtils.showToast(fragment.activity, "缺少必要权限");
        }
    }

}
