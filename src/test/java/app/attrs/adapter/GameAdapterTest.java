/*
 * A Robolectric test that parses one SaleGameBean item with Gson, binds the same row to it twice,
 * and checks the three-line description and the label views.
 */
package app.attrs.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmeren.box.dnsw.bean.SaleGameBean;
import com.valmeren.box.xxsw.R;

import java.util.Collections;
import java.util.TimeZone;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAdapterTest {
    /** Type, release day (Asia/Shanghai, seconds) and platform; one outlined label per name, also rebound. */
    @Test
    public void rowShowsItsTextAndOneOutlinedLabelPerName() {
        TimeZone zone = TimeZone.getDefault();
        // UTC is forced as the default zone because the stamp is exactly midnight in UTC+8 and
        // 16:00 of the previous day in UTC. The asserted day appears only if the adapter formats
        // in Asia/Shanghai rather than the device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            var adapter = new GameAdapter(RuntimeEnvironment.getApplication());
            adapter.games = Collections.singletonList(new Gson().fromJson(
                    "{type:'动作',system:'PC/PS5',pubdate_at:1800547200,labels:[{name:'武侠'},{name:'国产'}]}", SaleGameBean.ListBean.class));
            var row = (GameAdapter.GameViewHolder) adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
            adapter.onBindViewHolder(row, 0);
            // The second bind shows that old labels are removed before new ones are added; without
            // that the count below would be 4.
            adapter.onBindViewHolder(row, 0);
            assertEquals("类型：动作\n发售：2027-01-22\n平台：PC/PS5", row.descView.getText().toString());
            assertEquals(2, row.labelLayout.getChildCount());
            for (int i = 0; i < 2; i++) {
                var label = (TextView) row.labelLayout.getChildAt(i);
                assertEquals(i == 0 ? "武侠" : "国产", label.getText().toString());
                // getCreatedFromResId confirms each label's background was inflated from the
                // outlined drawable resource.
                assertEquals(R.drawable.shape_blue_storke, shadowOf(label.getBackground()).getCreatedFromResId());
            }
        } finally {
            // Restored in finally, so later tests in the same JVM get the original zone even after
            // a failed assertion.
            TimeZone.setDefault(zone);
        }
    }
}
