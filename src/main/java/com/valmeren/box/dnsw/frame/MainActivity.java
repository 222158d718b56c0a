/*
 * Hosts the main screen by inflating main_act, passing the launching Intent's extras to a new
 * InitFragment and adding that fragment to content_frg. Back presses are handled by hand: with
 * more than one back-stack entry the top entry is popped. Otherwise a first press shows a toast,
 * and a second press within two seconds ends the app.
 */
package com.valmeren.box.dnsw.frame;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;
import app.main.InitFragment;

import lib.util.AppUtils;

import com.valmeren.box.xxsw.R;

public class MainActivity extends BaseActivity {
    public long lastBackPressTime = 0; //标记第一次按返回键的时间

    /**
     * 重写onBackPressed
     * 主页面中,如果最后一个Fragment按了返回按钮,则程序允许按两次退出
     * 当最后返回键的时间距离本次按键时间如果大于2秒,则不会退出程序
     */
    @Override
    public void onBackPressed() {
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        // A count of zero or one is treated as the last screen, so it goes to the exit logic
        // instead of popping.
        if (entryCount <= 1) {
            boolean withinTwoSeconds = false;
            // lastBackPressTime starts at 0, so the first press falls outside the window; presses
            // at 10000 and 11500 ms are 1500 apart and exit, while presses at 10000 and 12500 only
            // show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                withinTwoSeconds = true;
            }
            if (!withinTwoSeconds) {   //超过2秒则只提示,再按一次才退出
                lastBackPressTime = System.currentTimeMillis();
                AppUtils.showToast(instance, "再按一次退出程序");
            } else {       //true的话,按返回键会导致finish()
                finish();
                // Follows finish() to end the whole process, not just this activity.
                System.exit(0);
            }
        } else {
            //爆栈会调用这个,当Fragment大于1个的时候;
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        // getExtras() can be null, and that value is passed on unchanged as the fragment's
        // arguments.
        Bundle bundle = this.getIntent().getExtras();
        InitFragment fragment = new InitFragment();
        fragment.setArguments(bundle);
        AppUtils.addFragment(getSupportFragmentManager(), fragment, R.id.content_frg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
