/*
 * Binds one row in turn to nine news items whose pubdate_at lies a set number of seconds before
 * now, and checks each row's date text against its expected wording.
 */
package app.attrs.adapter;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import app.json.DateFormats;

import com.google.gson.Gson;
import com.valmeren.box.dnsw.bean.NewsPageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {
    /** Relative dates at the edges of 刚刚, N分钟前, N小时前, N天前; the date beyond 2 days and in the future. */
    @Test
    public void relativeDatesAtTheirEdges() {
        // Each pair straddles a limit by a second or two, leaving slack for the clock during the
        // test: 58/61 around a minute, 3598/3601 around an hour, 86398/86401 around a day, and
        // 172798/172801 around two days. -60 is a minute in the future.
        long[] ago = {58, 61, 3598, 3601, 86398, 86401, 172798, 172801, -60};
        // Null marks the rows expected to show the absolute yyyy-MM-dd HH:mm date, formatted in
        // the zone of DateFormats.dateFormat.
        String[] want = {"刚刚", "1分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "1天前", null, null};
        var date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date.setTimeZone(DateFormats.dateFormat.getTimeZone());
        var adapter = new NewsAdapter(RuntimeEnvironment.getApplication());
        adapter.news = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (long a : ago) {
            // user:{} gives each item a non-null user whose nickname is null.
            adapter.news.add(new Gson().fromJson("{pubdate_at:" + (now - a) + ",user:{}}", NewsPageBean.ListBean.class));
        }
        var row = (NewsAdapter.NewsViewHolder) adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
        for (int i = 0; i < ago.length; i++) {
            adapter.onBindViewHolder(row, i);
            assertEquals(want[i] != null ? want[i] : date.format(new Date((now - ago[i]) * 1000)), row.dateView.getText().toString());
        }
    }
}
