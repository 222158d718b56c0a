package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import app.base.AppInfo;
import app.net.ContentCallback;
import app.ui.dialog.MessageDialog;
import app.user.presenter.BindPresenterImpl;
import com.google.gson.Gson;
import com.valmeren.box.dnsw.bean.ResultContent;
import com.valmeren.box.dnsw.frame.MainActivity;
import com.valmeren.box.xxsw.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class InitFragmentTest {
    private static Object content(AppDriver app) {
        // The fragment in content_frg is InitFragment while the init runs or has failed, and
        // MainFragment once it succeeds.
        return ((MainActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.content_frg);
    }

    /** A first run gets a new user from the init, keeps and stores it, shows the tabs; a second start gets the same user. */
    @Test
    public void initReachesTheTabsWithTheUserKept() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        assertTrue(content(app) instanceof MainFragment);
        String id = AppInfo.user.getUserId();
        assertEquals(id, app.top().getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).getString("user_id", null));
        // Clearing the user in memory makes the second start get it through the stored user_id.
        AppInfo.user = null;
        app = AppDriver.launch("");
        assertTrue(content(app) instanceof MainFragment);
        assertEquals(id, AppInfo.user.getUserId());
    }

    /** A frozen user gets the dialog with the QQ and the id; 复制QQ copies the QQ and toasts; close leaves. */
    @Test
    public void frozenUserGetsTheDialog() throws Exception {
        AppDriver app = AppDriver.launch("=true,user_id=10002");
        app.step("allow");
        assertTrue(app.dialog() instanceof MessageDialog);
        String screen = app.screen();
        // 10002 is the id the init answers as frozen. The dialog must show it along with the QQ
        // number.
        assertTrue(screen, screen.contains("800012345") && screen.contains("10002"));
        app.step("tap:复制QQ");
        ClipboardManager clip = (ClipboardManager) app.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        app.step("tap:close_iv");
        // Closing the dialog finishes the activity, so no activity is left on top.
        assertNull(app.top());
    }

    /** A non-200 init and a reply that does not decrypt show retry; retry with a known id goes on to the tabs. */
    @Test
    public void failuresShowRetryAndRetryRecovers() throws Exception {
        // Id 99999 gets a non-200 init, so retry shows after allow.
        AppDriver app = AppDriver.launch("=true,user_id=99999");
        app.step("allow");
        InitFragment init = (InitFragment) content(app);
        assertEquals(View.VISIBLE, init.retryView.retryView.getVisibility());
        // Switches to loading first, so the next check proves the undecryptable reply itself
        // brought retry back.
        init.retryView.showLoading();
        ((ContentCallback) ((BindPresenterImpl) init.presenter).disposable).onNext(new Gson().fromJson(
                "{code:200,key:'0123456789abcdef',data:'bm90IGVuY3J5cHRlZA=='}", ResultContent.class));
        assertEquals(View.VISIBLE, init.retryView.retryView.getVisibility());
        // Retry reads this stored id. commit writes it before the tap, and the next init succeeds
        // as 10001.
        app.top().getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).edit().putString("user_id", "10001").commit();
        app.tap("加载失败，点击重试");
        // Loading shows at once on the tap. The reply only lands during settle.
        assertEquals(View.VISIBLE, init.retryView.loadingLayout.getVisibility());
        app.settle(1000);
        assertTrue(content(app) instanceof MainFragment);
        assertEquals("10001", AppInfo.user.getUserId());
    }
}
