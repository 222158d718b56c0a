package app.main;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import app.ui.dialog.PermissionDialog;

import com.valmeren.box.dnsw.frame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {
    /** Accept stores the agreement under "", allow opens MainActivity and ends the boot screen. */
    @Test
    public void acceptThenAllowOpensMain() throws Exception {
        // An empty launch has no stored agreement, so the agreement shows first.
        AppDriver app = AppDriver.launch("");
        app.step("tap:同意并继续");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).getBoolean("", false));
        app.step("allow");
        assertTrue(app.top() instanceof MainActivity);
        // The boot activity has finished, leaving only MainActivity.
        assertEquals(1, app.stack.size());
    }

    /** Each agreement link opens WebViewActivity with its title and url. */
    @Test
    public void linksOpenTheirPages() throws Exception {
        // Each pair is the link text and the page name at the end of the url.
        for (String[] link : new String[][]{{"用户协议", "xxAgreement"}, {"隐私政策", "xxPolicy"}}) {
            AppDriver app = AppDriver.launch("");
            app.step("tap:《" + link[0] + "》");
            // The block is matched whole with its line breaks, so the title bar order is checked
            // too.
            assertTrue(app.screen(), app.screen().contains("[WebViewActivity]\n  返回\n  " + link[0]
                    + "\n  [web] https://appadmin.example/h5/" + link[1] + ".html\n"));
        }
    }

    /** Close finishes; a denial that may ask again shows 提示, whose 前往授予 asks again and 忽略 closes. */
    @Test
    public void closeAndDenied() throws Exception {
        AppDriver app = AppDriver.launch("");
        app.step("tap:close_iv");
        assertNull(app.top());
        app = AppDriver.launch("=true");
        // A plain denial can still be asked again in the app, so 提示 shows.
        app.step("deny");
        assertTrue(app.dialog() instanceof PermissionDialog);
        assertTrue(app.screen(), app.screen().contains("  提示\n  我们需要您提供一些权限，以便于对您提供更好的服务\n  忽略\n  前往授予\n"));
        app.step("tap:前往授予");
        app.step("deny");
        // The second denial shows 提示 again, and 忽略 ends the app.
        app.step("tap:忽略");
        assertNull(app.top());
    }

    /** A stored agreement asks at once; denied for good, 前往授予 opens settings, granted there goes on, else closes. */
    @Test
    public void deniedForGoodGoesToSettings() throws Exception {
        for (String answer : new String[]{"back", "allow"}) {
            AppDriver app = AppDriver.launch("=true");
            // A stored agreement skips the agreement dialog. The permission prompt is up at once.
            assertNull(app.dialog());
            assertTrue(app.screen().contains("[permission prompt] android.permission.READ_PHONE_STATE"));
            app.step("deny-forever");
            app.step("tap:前往授予");
            // A denial for good cannot be asked again in the app, so 前往授予 opens this package's
            // details in settings.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.outside.getAction());
            assertEquals("package:com.valmeren.box.xxsw", app.outside.getDataString());
            app.step(answer);
            assertEquals(answer.equals("allow"), app.top() instanceof MainActivity);
            // Backing out of settings without the grant leaves no activity at all.
            assertEquals(answer.equals("allow"), app.top() != null);
        }
    }
}
