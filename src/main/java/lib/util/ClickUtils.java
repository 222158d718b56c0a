/*
 * Keeps one shared record of the last accepted click, so a click on a different view is always
 * accepted and restarts the window.
 */
package lib.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a second click on the same view within 500 ms.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    /**
     * Views without an id all share View.NO_ID, so they count as the same view.
     */
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    public static boolean isValidClick(View v) {
        long now = SystemClock.uptimeMillis();
        int id = v.getId();
        // A rejected click doesn't update the time, so taps every 300 ms are accepted at 0, 600
        // and 1200.
        if (id == lastViewId && now - lastClickTime < INTERVAL) {
            return false;
        }
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}
