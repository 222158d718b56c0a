/*
 * Covers the user info page reached from 我的 through userinfo_layout: nickname editing in
 * EditDialog, sex choice in SingleChoiceDialog, and avatar upload after the permission prompt, the
 * picker and the crop. Each test starts a fresh app through openUserInfo and checks both
 * AppInfo.user and the labels on screen.
 */
package app.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.base.AppInfo;
import app.ui.dialog.EditDialog;
import app.ui.dialog.SingleChoiceDialog;

import com.valmeren.box.xxsw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    /**
     * Launches with the agreement stored, grants the permission, and opens the info page from the
     * 我的 tab.
     */
    private AppDriver openUserInfo() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        app.step("tap:我的");
        app.step("tap:userinfo_layout");
        return app;
    }

    /** A new nickname reaches the stand-in and comes back; an empty or unchanged one sends nothing. */
    @Test
    public void changesTheNickname() throws Exception {
        AppDriver app = openUserInfo();
        String name = AppInfo.user.getUserName();
        app.step("tap:name_layout");
        EditText field = ((EditDialog) app.dialog()).contentEdit;
        assertEquals(name, field.getText().toString());
        // The dialog opens with the current name and the cursor at its end.
        assertEquals(name.length(), field.getSelectionStart());

        field.setText("");
        app.step("tap:确定");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(app.dialog() instanceof EditDialog);

        // Submitting the unchanged name closes the dialog without a new toast, so the latest toast
        // is still the empty-name one.
        field.setText(name);
        app.step("tap:确定");
        assertNull(app.dialog());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        app.step("tap:name_layout");
        // The expected name is the old name followed by the typed text without the !, cut to its
        // first 10 characters. For example, a 4-character name keeps 6 characters of the addition,
        // 新名字很长很.
        app.step("type:新!名字很长很长很长很长");
        app.step("tap:确定");
        String changed = (name + "新名字很长很长很长很长").substring(0, 10);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(changed, AppInfo.user.getUserName());
        assertEquals(changed, text(app.top(), R.id.name_tv));

        // After leaving the info page, the 我的 page must show the new name as well.
        app.step("tap:返回");
        assertEquals(changed, text(app.top(), R.id.name_tv));
    }

    /** Choosing a sex closes the dialog and sends it. */
    @Test
    public void choosesTheSex() throws Exception {
        AppDriver app = openUserInfo();
        app.step("tap:sex_layout");
        assertTrue(app.dialog() instanceof SingleChoiceDialog);
        app.step("tap:女");
        assertNull(app.dialog());
        // Choosing 女 is stored as the code "2".
        assertEquals("2", AppInfo.user.getSex());
        assertEquals("女", text(app.top(), R.id.sex_tv));
    }

    /** The picked and cropped image is uploaded and becomes the avatar; without the permissions nothing opens. */
    @Test
    public void uploadsTheAvatar() throws Exception {
        AppDriver app = openUserInfo();
        app.step("tap:head_layout");
        // Denying the permissions toasts and starts nothing outside the app.
        app.step("deny");
        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast());
        assertNull(app.outside);

        app.step("tap:head_layout");
        app.step("allow");
        app.step("pick:stubs/data/avatar.png");
        app.step("crop:stubs/data/avatar.png");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The avatar URL must point under the backend's /files/ path, which shows the upload's
        // reply replaced the user image.
        assertTrue(AppInfo.user.getUserImg().startsWith(AppDriver.backend().baseUrl() + "/files/"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
