/*
 * Checks the headers the app sends, read back from the backend that AppDriver runs. The test sets
 * a device id on the telephony shadow and clears AppInfo.imei so the IMEI comes from that shadow.
 * The finally block restores oaid and clears imei again, so later tests start from the same state.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import app.base.AppInfo;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {
    /** The news request carries the channel, the OAID as device and the device headers; without an OAID device is the IMEI. */
    @Test
    public void listRequestsCarryTheHeaders() throws Exception {
        String oaid = AppInfo.oaid;
        // This fixed IMEI must appear in the imei header and, once there is no OAID, in the device
        // header.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("861234567890123");
        AppInfo.imei = null;
        try {
            AppDriver app = AppDriver.launch("=true");
            app.step("allow");
            Map<String, String> h = AppDriver.backend().lastHeaders();
            assertEquals("common", h.get("channelFlag"));
            assertFalse(AppInfo.oaid.isEmpty());
            assertEquals(AppInfo.oaid, h.get("oaid"));
            assertEquals(AppInfo.oaid, h.get("device"));
            assertEquals("861234567890123", h.get("imei"));
            assertEquals(AppInfo.androidId, h.get("androidId"));
            assertEquals(Build.VERSION.RELEASE, h.get("osVersion"));
            // The literal 35 appears both alone and inside systemInfo, between the release and the
            // model.
            assertEquals("35", h.get("sdkVersion"));
            assertEquals("android", h.get("deviceType"));
            assertEquals(Build.VERSION.RELEASE + "_35_" + Build.MODEL, h.get("systemInfo"));
            assertEquals("1.0.0", h.get("appVersion"));
            assertTrue(Long.parseLong(h.get("timestamp")) > 0);
            // With the OAID emptied, the next request, made by opening the 游戏 tab, must send an
            // empty oaid and fall back to the IMEI for device.
            AppInfo.oaid = "";
            app.step("tap:游戏");
            h = AppDriver.backend().lastHeaders();
            assertEquals("", h.get("oaid"));
            assertEquals("861234567890123", h.get("device"));
        } finally {
            AppInfo.oaid = oaid;
            AppInfo.imei = null;
        }
    }
}
