/*
 * Launch activity: on creation it inflates main_act and places a new SplashFragment into
 * content_frg. setContentView must run first so that the container exists when the fragment is
 * added.
 */
package com.valmeren.box.dnsw.frame;

import android.os.Bundle;

import app.main.SplashFragment;
import app.base.BaseActivity;

import lib.util.AppUtils;

import com.valmeren.box.xxsw.R;

public class BootActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        SplashFragment fragment = new SplashFragment();
        AppUtils.addFragment(getSupportFragmentManager(), fragment, R.id.content_frg);
    }
}
