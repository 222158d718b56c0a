/*
 * Runnable that opens MainActivity from the splash screen, clears the splash container, and
 * finishes the splash activity, so the splash screen is not left behind it.
 */
package app.main;

import android.content.Intent;

import com.valmeren.box.dnsw.frame.MainActivity;

public class MainActivityLauncher implements Runnable {

    public final SplashFragment splashFragment;

    @Override
    public void run() {

        Intent intent = new Intent(splashFragment.activity, MainActivity.class);
        splashFragment.startActivity(intent);
        splashFragment.splashContainer.removeAllViews();
        splashFragment.activity.finish();
    }

    public MainActivityLauncher(SplashFragment splashFragment) {

        this.splashFragment = splashFragment;
    }
}
