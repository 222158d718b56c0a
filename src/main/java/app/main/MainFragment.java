/*
 * Home screen with three tabs (news, game list, mine) shown in a ViewPager. onCreated builds the
 * index constants, the view arrays and the page fragments. initView fills the arrays by tab index,
 * and onResumed wires the adapter once. The tab bar and pager stay in step through currentTab: a
 * tab click only moves the pager, and the page-change listener moves the selected state from the
 * old index to the new one. Lifecycle calls onViewCreated and onPaused go only to the page at
 * currentTab.
 */
package app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmeren.box.xxsw.R;

import app.attrs.adapter.TabPagerAdapter;
import app.base.BaseFragment;
import app.home.ui.GameListFragment;
import app.mine.ui.MineFragment;
import app.news.ui.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index of the selected tab; it is changed only in onPageSelected and indexes all three arrays
     * and fragments.
     */
    public int currentTab = 0;
    /**
     * Game and mine positions; they must match the order pages are added to fragments (news 0,
     * game 1, mine 2).
     */
    public int gameTabIndex;
    public int mineTabIndex;
    /**
     * Each array holds one view per tab at the same index as its page.
     */
    public LinearLayout[] tabLayouts;
    public ImageView[] tabIcons;
    public TextView[] tabTitles;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.main_frg;
    }

    /**
     * Sets up index constants, three-slot arrays and the tab pages that initView, onViewCreated and
     * onResumed rely on; this must run before them or they are null.
     */
    @Override
    public void onCreated() {
        gameTabIndex = 1;
        mineTabIndex = 2;
        tabLayouts = new LinearLayout[3];
        tabTitles = new TextView[3];
        tabIcons = new ImageView[3];

        fragments = new ArrayList<>();
        fragments.add(new NewsFragment());
        fragments.add(new GameListFragment());
        fragments.add(new MineFragment());
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayouts[0] = view.findViewById(R.id.news_layout);
        tabLayouts[gameTabIndex] = view.findViewById(R.id.game_layout);
        tabLayouts[mineTabIndex] = view.findViewById(R.id.mine_layout);

        tabIcons[0] = view.findViewById(R.id.home_iv);
        tabIcons[gameTabIndex] = view.findViewById(R.id.welfare_iv);
        tabIcons[mineTabIndex] = view.findViewById(R.id.mine_iv);

        tabTitles[0] = view.findViewById(R.id.home_tv);
        tabTitles[gameTabIndex] = view.findViewById(R.id.welfare_tv);
        tabTitles[mineTabIndex] = view.findViewById(R.id.mine_tv);
    }

    @Override
    public void onViewCreated() {
        // Passes view creation to the current tab; it needs the fragments list that onCreated
        // builds.
        fragments.get(currentTab).onViewCreated();
    }

    @Override
    public void onResumed() {
        // The selected state is set from currentTab, so a later resume restores whatever tab was
        // last shown.
        tabIcons[currentTab].setSelected(true);
        tabTitles[currentTab].setSelected(true);

        // Listeners are set on every resume, before the adapter guard, so all three tab layouts
        // route to onClick.
        for (int i = 0; i < tabLayouts.length; i++) {
            LinearLayout layout = tabLayouts[i];
            layout.setOnClickListener(this);
        }

        // The pages are set up once: on a later resume (back from another screen) a new adapter
        // would commit to the fragment manager while it is still resuming, which throws.
        if (viewPager.getAdapter() != null) {
            return;
        }

        // 创建适配器对象
        TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager(), fragments);
        //设置预加载的页面数
        viewPager.setOffscreenPageLimit(fragments.size());
        //适配器的绑定
        viewPager.setAdapter(adapter);
        //设置当前的页面
        viewPager.setCurrentItem(currentTab);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: on page 0 a swipe to page 2 clears icon and title 0, sets currentTab to
                // 2 and selects icon and title 2; reselecting the same page changes nothing.
                if (currentTab != position) {
                    tabIcons[currentTab].setSelected(false);
                    tabTitles[currentTab].setSelected(false);
                    currentTab = position;
                    tabIcons[currentTab].setSelected(true);
                    tabTitles[currentTab].setSelected(true);
                }
            }
        });
    }

    @Override
    public void onPaused() {
        // Only the visible page is told it paused; the other pages get no call.
        BaseFragment fragment = fragments.get(currentTab);
        fragment.onPaused();
    }

    @Override
    public void onClick(View v) {

        // A click only moves the pager; the tab highlight follows through onPageSelected, so both
        // paths share one update.
        switch (v.getId()) {
            case R.id.news_layout:
                viewPager.setCurrentItem(0);
                break;

            case R.id.game_layout:
                viewPager.setCurrentItem(gameTabIndex);
                break;

            case R.id.mine_layout:
                viewPager.setCurrentItem(mineTabIndex);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
