package com.valmeren.box.dnsw.frame;

import static org.junit.Assert.assertTrue;

import app.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {
    @Test
    public void firstRunShowsTheAgreementDialog() throws Exception {
        AppDriver app = AppDriver.launch("");
        assertTrue(app.top() instanceof BootActivity);
        assertTrue(app.dialog() instanceof AgreementDialog);
        assertTrue(app.screen().contains("同意并继续"));
    }
}
