package app.main;

import android.os.Handler;
import android.os.Looper;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * 权限状态回调
 */
public final class PermissionResultConsumer implements Consumer<Permission> {
    /**
     * Reached by the result consumer and the launcher, so both can start the main screen or show
     * the permission dialog from this fragment.
     */
    public final SplashFragment splashFragment;

    @Override
    public final void accept(Permission permissionResult) {
        // A granted result opens the main screen after one second; otherwise the dialog gets type
        // 1 when the system would still ask, else type 2.
        if (permissionResult.granted) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityLauncher(splashFragment), 1000);
            return;
        }
        splashFragment.showPermissionDialog(permissionResult.shouldShowRequestPermissionRationale ? 1 : 2);
    }

    public PermissionResultConsumer(SplashFragment splashFragment) {
        this.splashFragment = splashFragment;
    }
}
