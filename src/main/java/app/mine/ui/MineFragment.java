/*
 * Shows the profile screen: avatar and name from AppInfo.user, cache size, version name, and rows
 * that open the user-info screen or a web page, confirm clearing the cache, or show a version
 * toast. Each resume redraws the user, subscribes to the "userinfo" RxBus tag so edits made on the
 * user-info screen redraw it, and makes this fragment the listener of the five rows. onClick
 * either acts at once or fills frg, title and url for a shared tail that adds the web page;
 * onDestroy removes the bus subscription.
 */
package app.mine.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.AppInfo;
import app.base.BaseFragment;
import app.main.WebViewFragment;
import app.ui.dialog.DialogClickListener;
import app.ui.dialog.PermissionDialog;

import com.blankj.rxbus.RxBus;
import com.valmeren.box.dnsw.bean.UserBean;
import com.valmeren.box.xxsw.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.util.AppUtils;
import lib.util.ClickUtils;
import lib.util.StatusBarUtils;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Clickable rows; onResumed makes this fragment their listener, and onClick tells them apart
     * by view id.
     */
    public View userInfoLayout;
    public View protocolLayout;
    public View privacyLayout;
    public View cleanLayout;
    public View versionLayout;

    public ImageView avatarView;
    public TextView nameView;
    public TextView cacheText;
    public TextView versionText;

    @Override
    public void initView(View view) {
        avatarView = view.findViewById(R.id.head_iv);
        nameView = view.findViewById(R.id.name_tv);
        userInfoLayout = view.findViewById(R.id.userinfo_layout);
        protocolLayout = view.findViewById(R.id.protocol_layout);
        privacyLayout = view.findViewById(R.id.privacy_layout);
        cleanLayout = view.findViewById(R.id.clean_layout);
        cacheText = view.findViewById(R.id.cache_tv);
        versionLayout = view.findViewById(R.id.version_layout);
        versionText = view.findViewById(R.id.version_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_mine_frg;
    }

    @Override
    public void onViewCreated() {
        // The transparent status bar set here is undone in onStopped.
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            StatusBarUtils.setTransparentStatusBar(this.getActivity().getWindow());
        }
    }

    @Override
    public void onResumed() {

        // Shows the stored user at once; the subscription below redraws it whenever a "userinfo"
        // event is posted, which UserInfoFragment does after an edit.
        loadUserInfo();

        RxBus.getDefault().subscribe(this, "userinfo", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                loadUserInfo();
            }
        });

        userInfoLayout.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);

        // Cache size is read again on each resume and again after clearing.
        cacheText.setText(AppUtils.getCacheSize(activity));
        versionText.setText("V" + AppUtils.getVersionName(activity));
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {
        StatusBarUtils.clearTransparentStatusBar(this.getActivity().getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the RxBus subscriptions registered with this fragment as subscriber, including
        // the "userinfo" one.
        RxBus.getDefault().unregister(this);
    }

    public final void loadUserInfo() {
        UserBean user = AppInfo.user;
        // The image load runs only when there is an avatar URL; otherwise the view keeps what it
        // already shows. Glide needs an attached activity and fails on a null one.
        if (!TextUtils.isEmpty(user.getUserImg())) {

            // Memory and disk caches are skipped, so each call fetches the image again; the
            // default head drawable shows while loading and on error.
            Glide.with(activity).load(user.getUserImg()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_head_def).error(R.drawable.icon_head_def).into(avatarView);

        }
        nameView.setText(user.getUserName());
    }


    @Override
    public void onClick(View v) {

        if (!ClickUtils.isValidClick(v)) return;

        // frg stays null unless the protocol or privacy row is tapped; those cases only set the
        // title and url, and the block at the end adds the page.
        Fragment frg = null;
        String url = "";
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.userinfo_layout:
                // The user-info screen is added right away into the same content_frg container.
                AppUtils.addFragment(getFragmentManager(), new UserInfoFragment(), R.id.content_frg);
                break;
            case R.id.protocol_layout:
                frg = new WebViewFragment();
                b.putString("title", "用户协议");
                url = "https://appadmin.site.example/h5/xxAgreement.html";
                break;
            case R.id.privacy_layout:
                frg = new WebViewFragment();
                b.putString("title", "隐私政策");
                url = "https://appadmin.site.example/h5/xxPolicy.html";
                break;
            case R.id.version_layout:
                AppUtils.showToast(activity, "已是最新版本");
                break;
            case R.id.clean_layout:
                PermissionDialog dialog = new PermissionDialog(activity);
                dialog.title = "清除缓存";
                // The title reaches titleView only when that view already exists.
                if (dialog.titleView != null) {
                    dialog.titleView.setText(dialog.title);
                }
                dialog.setMessage("确定清除缓存？");
                dialog.callback = new DialogClickListener() {
                    @Override
                    public void onButtonClick(int which) {
                        // Only button code 1 clears: the internal cache always, the external cache
                        // only when external storage is mounted, and then the size text is
                        // recomputed.
                        if (which == 1) {
                            //清除缓存
                            AppUtils.clearFolder(activity.getCacheDir());
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                AppUtils.clearFolder(activity.getExternalCacheDir());
                            }
                            AppUtils.showToast(activity, "清除成功");
                            cacheText.setText(AppUtils.getCacheSize(activity));
                        }
                    }
                };
                dialog.show();
                break;
        }
        if (frg != null) {
            b.putString("url", url);
            frg.setArguments(b);
            AppUtils.addFragment(getFragmentManager(), frg, R.id.content_frg);
        }
    }
}
