/*
 * Sets up a ViewPager of EmployItemFragment pages with tab titles, one per entry of STATES. The
 * pager asks getItem for each position, which builds the fragment for STATES[position], and TITLES
 * gives the matching tab label.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * My applications by progress: one EmployItemFragment tab per state. The state is sent as
 * SearchProgressReq.state; "" asks for every state.
 */
public class EmployActivity extends BaseActivity {
    /**
     * STATES and TITLES are read by the same index and must stay the same length, because getCount
     * counts STATES only.
     */
    private static final String[] STATES = {"", "1", "2", "3", "4"};
    private static final String[] TITLES = {"全部", "已投递", "被查看", "邀面试", "不合适"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ);
        setToolBarBackTitle("职位进度");
        ViewPager viewPager = findViewById(R.id.employViewPager);
        TabLayout tabLayout = findViewById(R.id.employTabLayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For example, position 2 builds the fragment for state "2", shown under 被查看.
                return EmployItemFragment.newInstance(STATES[position]);
            }

            @Override
            public int getCount() {
                return STATES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
