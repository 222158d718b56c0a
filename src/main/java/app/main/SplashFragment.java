/*
 * Startup screen that gates entry to the main activity. On resume it shows an agreement dialog
 * until a stored flag says it was accepted, then requests READ_PHONE_STATE through RxPermissions,
 * with PermissionResultConsumer handling the result. A grant starts MainActivityLauncher after one
 * second. A denial opens a dialog that either asks again (type 1) or sends the user to the app's
 * system settings (type 2). In the second case returningFromSettings makes the next resume
 * re-check the permission instead of repeating the flow.
 */
package app.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valmeren.box.xxsw.R;

import app.base.BaseFragment;

import app.ui.dialog.AgreementDialog;
import app.ui.dialog.DialogClickListener;
import app.ui.dialog.PermissionDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 启动Fragment
 */
public class SplashFragment extends BaseFragment {

    public FrameLayout splashContainer;
    /**
     * Set true only when the settings page is opened, and cleared after the check in onViewCreated
     * so the check runs once per visit.
     */
    public boolean returningFromSettings;
    /**
     * Created lazily and reused, so repeated requests go through the same RxPermissions instance.
     */
    public RxPermissions permissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.boot_frg;
    }

    @Override
    public void initView(View view) {
        splashContainer = view.findViewById(R.id.splash_container);
    }

    @Override
    public void onViewCreated() {

        // 从设置界面回来时在这里处理授权逻辑
        if (returningFromSettings) {
            // This checks without asking: a grant goes on to the main activity, and a refusal
            // closes the app rather than showing the dialog again.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityLauncher(this), 1000);
            } else {
                activity.finish();
            }
            returningFromSettings = false;
        }
    }

    @Override
    public void onResumed() {
        // Coming back from the settings page: onViewCreated's check goes on or closes, and asks
        // nothing again (onViewCreated itself fires only once, at creation).
        if (returningFromSettings) {
            onViewCreated();
            return;
        }
        // The agreement flag lives in the private "boxdnsw" preferences, and once it is true the
        // dialog is skipped on every later launch.
        SharedPreferences sp = activity.getSharedPreferences("boxdnsw", Context.MODE_PRIVATE);
        boolean hasAgree = sp.getBoolean("", false);
        if (hasAgree) {
            requestPhonePermission();
        } else {
            AgreementDialog dialog = new AgreementDialog(activity);
            dialog.show();
            dialog.callback = new DialogClickListener() {
                @Override
                public void onButtonClick(int which) {
                    // Button 1 accepts. Any other button closes the activity, so the permission is
                    // never requested without agreement.
                    if (which == 1) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = activity.getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("", true);
                        // commit writes synchronously, so the flag is stored before the permission
                        // request starts.
                        editor.commit();
                        requestPhonePermission();

                    } else {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
            };
        }
    }

    public final void requestPhonePermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        // Each call subscribes a new PermissionResultConsumer, which either schedules the launch
        // or calls showPermissionDialog again.
        permissionHelper.requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new PermissionResultConsumer(this));
    }

    /**
     * type comes from PermissionResultConsumer: 1 when the system would still show its prompt, 2
     * when it would not.
     */
    public final void showPermissionDialog(final int type) {
        final PermissionDialog dialog = new PermissionDialog(activity);
        dialog.title = "提示";
        if (dialog.titleView != null) {
            dialog.titleView.setText(dialog.title);
        }
        dialog.confirmText = "前往授予";
        if (dialog.confirmView != null) {
            dialog.confirmView.setText("前往授予");
        }
        dialog.setMessage("我们需要您提供一些权限，以便于对您提供更好的服务");
        dialog.cancelText = "忽略";
        if (dialog.cancelView != null) {
            dialog.cancelView.setText("忽略");
        }
        dialog.callback = new DialogClickListener() {
            @Override
            public void onButtonClick(int which) {
                dialog.dismiss();
                if (which == 1) {
                    // 两种不同的方式，第一种使用三方库动态授权，第二种点击后去系统级别的设置里面授权
                    if (type == 1) {
                        requestPhonePermission();

                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: URI opens this app's own details page.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        // Set after the page starts, so the next onResumed runs the settings check
                        // instead of asking again.
                        returningFromSettings = true;
                    }
                } else {
                    // Declining the permission closes the activity.
                    activity.finish();
                }
            }
        };
        // The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
        // must decide.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
