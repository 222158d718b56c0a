/*
 * Drives the app through AppDriver under Robolectric to check the three-tab main screen. It also
 * offers two static helpers that the news tests import: frag finds a fragment of a given class in
 * the top activity, and titles reads expected titles from the JSON files under stubs/data.
 */
package app.main;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Scans every fragment the top activity's support manager holds. When several match, the last
     * one in the list wins, and null comes back when none does. The top activity must be a
     * FragmentActivity or the cast fails.
     */
    public static <T> T frag(AppDriver app, Class<T> type) {
        T found = null;
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    public static List<String> titles(String file, int count) throws Exception {
        List<String> titles = new ArrayList<>();
        JsonArray all = JsonParser.parseReader(new FileReader("stubs/data/" + file + ".json")).getAsJsonArray();
        for (int i = 0; i < count; i++) titles.add(all.get(i).getAsJsonObject().get("title").getAsString());
        return titles;
    }

    /** A tab tap switches the pager; only that tab's icon and title show selected, in their own colour. */
    @Test
    public void tabsSwitchThePagerAndSelectOneTab() throws Exception {
        AppDriver app = AppDriver.launch("=true");
        app.step("allow");
        var main = frag(app, MainFragment.class);
        String[] tabs = {"游戏", "我的", "资讯"};
        for (int t = 0; t < 3; t++) {
            app.step("tap:" + tabs[t]);
            // The tabs are tapped as 游戏, 我的, 资讯, which the pager holds at pages 1, 2, 0. So t=0
            // expects item 1 and t=2 wraps to item 0.
            int cur = (t + 1) % 3;
            assertEquals(cur, main.viewPager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == cur, main.tabIcons[i].isSelected());
                assertEquals(i == cur, main.tabTitles[i].isSelected());
                // Every unselected title must differ in colour from the selected one.
                if (i != cur) assertNotEquals(main.tabTitles[cur].getCurrentTextColor(), main.tabTitles[i].getCurrentTextColor());
            }
        }
    }
}
