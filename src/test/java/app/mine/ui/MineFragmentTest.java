/*
 * Checks the 我的 tab after the usual launch and permission grant: the shown user name and version,
 * the cache clear behind a confirm dialog, and the version check's toast with its tap debounce.
 */
package app.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.base.AppInfo;

import com.valmeren.box.xxsw.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.launcher.AppDriver;

import lib.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /** The mine page shows the user and version; clearing the cache empties it after the confirm only. */
    @Test
    public void showsTheUserAndClearsTheCache() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        app.step("tap:我的");
        Activity activity = app.top();
        assertEquals(AppInfo.user.getUserName(), text(activity, R.id.name_tv));
        assertEquals("V1.0.0", text(activity, R.id.version_tv));
        File cached = new File(activity.getCacheDir(), "page.bin");
        // Writes 4096 bytes so the cache size label starts with 4 before the clear. The later
        // check only asserts that it no longer does.
        Files.write(cached.toPath(), new byte[4096]);

        app.step("tap:clean_layout");
        assertTrue(app.screen().contains("确定清除缓存？"));
        // Cancelling the confirm must leave the cached file in place.
        app.step("tap:取消");
        assertTrue(cached.exists());

        app.step("tap:clean_layout");
        app.step("tap:确定");
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The label must equal a fresh AppUtils.getCacheSize reading taken after the clear.
        assertEquals(AppUtils.getCacheSize(activity), text(activity, R.id.cache_tv));
        assertFalse(text(activity, R.id.cache_tv).startsWith("4"));

        app.step("tap:version_layout");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Two direct clicks in a row: the first toasts, the second falls inside the click window
        // and adds nothing. So the count rises by exactly one.
        activity.findViewById(R.id.version_layout).performClick();
        activity.findViewById(R.id.version_layout).performClick();
        assertEquals("a second tap within the click window is dropped", toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Reads a TextView's text by id in the given activity. The cast fails if the view is of
     * another type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
