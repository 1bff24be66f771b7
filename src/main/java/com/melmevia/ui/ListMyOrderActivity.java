/*
 * Hosts four order fragments in a ViewPager with a row of tab labels: tapping a label moves the
 * pager, and moving the pager recolors the labels through onPageSelected. The fragments are
 * created once in onCreate, and the adapter hands them out by index. Other screens set the static
 * refreshOrders flag, and onResume consumes it by asking each fragment that has a view to reload.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.frames.FragmentMyorderAll;
import com.melmevia.frames.FragmentMyorderWaitClass;
import com.melmevia.frames.FragmentMyorderWaitConfirm;
import com.melmevia.frames.FragmentMyorderWaitEvaluation;
import com.melmevia.util.AppManager;
import com.melmevia.view.KstPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: four tabs (all, to confirm, to teach, to evaluate) as ViewPager pages. Each order
 * fragment loads when its page is shown.
 */
public class ListMyOrderActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Set by MyOrderDetailActivity after an order is accepted or refused (and by
     * WriteCommentActivity after a comment): onResume then reloads the order pages.
     */
    public static boolean refreshOrders = false;

    private Button left_btn;
    private TextView tv_title;
    private TextView[] tabs;
    private ViewPager viewpager_myorder;
    /**
     * The order of adding fixes the page indices: 0 all, 1 to confirm, 2 to teach, 3 to evaluate,
     * which must match the tabs array and the cases in onClick.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_my_order);
        AppManager.getAppManager().addActivity(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabs = new TextView[]{(TextView) findViewById(R.id.textview_tab_all),
                (TextView) findViewById(R.id.textview_tab_waitconfirm),
                (TextView) findViewById(R.id.textview_tab_waitclass),
                (TextView) findViewById(R.id.textview_tab_waitevaluation)};
        viewpager_myorder = (ViewPager) findViewById(R.id.viewpager_myorder);

        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("我的订单");
        left_btn.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        fragments.add(new FragmentMyorderAll());
        fragments.add(new FragmentMyorderWaitConfirm());
        fragments.add(new FragmentMyorderWaitClass());
        fragments.add(new FragmentMyorderWaitEvaluation());
        // getItem returns the instances already built here; FragmentPagerAdapter asks for an item
        // only when the fragment manager has no fragment for that position yet.
        viewpager_myorder.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager_myorder.setOnPageChangeListener(this);
        // The pager starts on page 0 without calling onPageSelected, so the first label is
        // highlighted by hand.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOrders) {
            // The flag is cleared before reloading, so one change causes one reload however many
            // pages refresh.
            refreshOrders = false;
            // Only pages whose views exist can reload; the others load when next shown.
            for (Fragment fragment : fragments) {
                // Each fragment is cast to OnHeaderRefreshListener and refreshed as if its header
                // were pulled, with a null view, so any fragment added to the list must implement
                // that interface.
                if (fragment.getView() != null) {
                    ((KstPullToRefreshView.OnHeaderRefreshListener) fragment).onHeaderRefresh(null);
                }
            }
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one label, the one at index, gets the highlight color and the rest turn
            // black; an index outside 0..3 leaves all four black.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.x2$__22c1e3 : R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.textview_tab_all:
                // setCurrentItem fires onPageSelected when the page changes, and that recolors the
                // labels, so the click does not call selectTab itself.
                viewpager_myorder.setCurrentItem(0);
                break;
            case R.id.textview_tab_waitconfirm:
                viewpager_myorder.setCurrentItem(1);
                break;
            case R.id.textview_tab_waitclass:
                viewpager_myorder.setCurrentItem(2);
                break;
            case R.id.textview_tab_waitevaluation:
                viewpager_myorder.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Both swipes and tab taps end here, so this is the single place the labels follow the
        // page.
        selectTab(position);
    }

    /**
     * Only the final selected page matters for the labels, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
