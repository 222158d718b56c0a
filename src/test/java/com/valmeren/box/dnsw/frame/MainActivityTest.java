package com.valmeren.box.dnsw.frame;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The first back toasts 再按一次退出程序, one more than 2 s later toasts again, and a second one at once ends the app. */
    @Test
    public void doubleBackExits() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        app.back();
        assertTrue(app.screen().contains("[toast] 再按一次退出程序"));
        // 2100 ms passes the 2 s window, so the next back counts as a first one again.
        app.step("wait:2100");
        app.back();
        assertTrue(app.screen().contains("[toast] 再按一次退出程序"));
        assertFalse(app.exited);
        // Within 2 s of the previous back, this one ends the app.
        app.back();
        assertTrue(app.exited);
    }
}
