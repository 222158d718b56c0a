package app.main;

import android.os.Handler;
import android.os.Looper;

import d.g.a.e_2;

import io.reactivex.functions.Consumer;

/**
 * 权限状态回调
 */
public final class PermissionResultConsumer implements Consumer {
    /**
     * Reached by the result consumer and the launcher, so both can start the main screen or show
     * the permission dialog from this fragment.
     */
    public final SplashFragment splashFragment;

    @Override
    public final void accept(Object obj) {
        SplashFragment fragment = this.splashFragment;
        e_2 permissionResult = (e_2) obj;
        // A granted result opens the main screen after one second; otherwise the dialog gets type
        // 1 when c is set, else type 2.
        if (permissionResult.b) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityLauncher(fragment), 1000);
            return;
        }
        fragment.showPermissionDialog(permissionResult.c ? 1 : 2);
    }

    public PermissionResultConsumer(SplashFragment splashFragment) {
        this.splashFragment = splashFragment;
    }
}
