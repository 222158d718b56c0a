/*
 * Drives the startup bind step. onCreated reads an invite code from the arguments, and onResumed
 * shows the loading view and asks a BindPresenterImpl to bind with that code. The retry view's
 * button repeats the same call. showFrozenAccountDialog then branches on the user's status: 1
 * shows a frozen-account dialog in place of the loader, and any other value swaps this fragment
 * for MainFragment. onDestroy disposes the presenter's subscription.
 */
package app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valmeren.box.dnsw.views.LoadRetryView;
import com.valmeren.box.xxsw.R;

import app.base.AppInfo;
import app.base.BaseFragment;

import app.user.presenter.BindPresenter;
import app.user.presenter.BindPresenterImpl;
import app.user.presenter.BindView;

import app.ui.dialog.DialogClickListener;
import app.ui.dialog.MessageDialog;

import lib.rx.Disposables;

import lib.util.AppUtils;

/**
 * 初始化加载界面
 */
public class InitFragment extends BaseFragment implements BindView {

    /**
     * Declared as the interface but always built as BindPresenterImpl, so every use casts it.
     */
    public BindPresenter presenter;
    public LoadRetryView retryView;
    /**
     * Stays "" when there are no arguments or no "invite_code" key, and that empty code is what
     * gets bound.
     */
    public String inviteCode = "";

    @Override
    public void initView(View view) {
        this.retryView = view.findViewById(R.id.load_view);
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onResumed() {

        // The listener reads the presenter field when clicked, so a retry goes to whichever
        // presenter the latest resume created.
        this.retryView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitFragment.this.retryView.showLoading();
                ((BindPresenterImpl) InitFragment.this.presenter).bind(InitFragment.this.inviteCode);
            }
        });

        // Each resume builds a new presenter and starts bind again; it is created after the
        // listener but before any click can use it.
        this.presenter = new BindPresenterImpl(this);
        this.retryView.showLoading();
        ((BindPresenterImpl) this.presenter).bind(this.inviteCode);
    }

    @Override
    public void onCreated() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        this.inviteCode = arguments.getString("invite_code", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.init_frg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the fragment is destroyed before its first resume, so it is
        // checked before disposing.
        BindPresenter bindPresenter = this.presenter;
        if (bindPresenter != null) {
            Disposables.dispose(((BindPresenterImpl) bindPresenter).disposable);
        }
    }

    public void showFrozenAccountDialog() {
        // The retry view is hidden so only the dialog shows.
        if (AppInfo.user.getStatus() == 1) {
            this.retryView.setVisibility(View.GONE);
            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.title = "温馨提示";
            // The dialog's views may not exist yet before show(), so each value goes into its
            // field and reaches the view only when the view is already there.
            if (dialog.titleView != null) {
                dialog.titleView.setText(dialog.title);
            }
            String message = dialog.message = "尊敬的用户：\n您的账号已被冻结，如有问题请联系我们客服QQ：" + AppInfo.initConfig.getCustomerQQ() + "\n\n用户ID：" + AppInfo.user.getUserId();
            if (dialog.messageView != null) {
                if (TextUtils.isEmpty(message)) {
                    dialog.messageView.setVisibility(View.GONE);
                } else {
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.messageView.setText(dialog.message);
                }
            }
            dialog.showCloseButton = true;
            ImageView closeView = dialog.closeView;
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
            dialog.confirmText = "复制QQ";
            if (dialog.confirmView != null) {
                dialog.confirmView.setText("复制QQ");
            }
            dialog.callback = new DialogClickListener() {
                @Override
                public void onButtonClick(int i) {
                    // Index 0 pops this fragment; index 1 copies the customer QQ from initConfig
                    // to the clipboard and confirms with a toast, leaving the dialog up.
                    if (i == 0) {
                        InitFragment.this.popBackStack();
                    } else if (i == 1) {
                        ClipboardManager clipboardManager = (ClipboardManager) InitFragment.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("qq", AppInfo.initConfig.getCustomerQQ()));
                        AppUtils.showToast(InitFragment.this.activity, "复制成功");
                    }
                }
            };
            dialog.show();
            return;
        }
        // This fragment is popped first, then MainFragment is added into content_frg, so back does
        // not lead to the init screen.
        getFragmentManager().popBackStack();
        MainFragment mainFragment = new MainFragment();
        AppUtils.addFragment(getFragmentManager(), mainFragment, R.id.content_frg);
    }
}
