/*
 * Hosts a four-tab favorites screen in which every page is a FavoriesFragment, and the selected
 * tab tells the fragments which category to load. initView builds the pages, binds them to the
 * TabLayout, and on each tab selection posts a LoginStrs event carrying the category code. Every
 * FavoriesFragment registered at that moment receives the event and reloads with that code.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.models.EmployPagerItem;

import org.greenrobot.eventbus.EventBus;

public class FavoritesActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private  ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setToolBarBackTitle(R.string.my_favorites);
        initView();
    }

    private void initView() {
        mTabLayout =findViewById(R.id.favorites_tabLayout);
        mViewPager =findViewById(R.id.favorites_viewPager);
        // Page order fixes tab order: positions 0 to 3 hold positions, videos, courses and
        // documents. This must match the codes posted in onTabSelected.
        List<EmployPagerItem> items=new ArrayList<>();
        {
            EmployPagerItem item=new EmployPagerItem();
            item.mFragment=FavoriesFragment.newInstance();
            item.mTitle="职位";
            items.add(item);

        }
        {
            EmployPagerItem item=new EmployPagerItem();
            item.mFragment=FavoriesFragment.newInstance();
            item.mTitle="视频资料";
            items.add(item);
        }
        {
            EmployPagerItem item=new EmployPagerItem();
            item.mFragment=FavoriesFragment.newInstance();
            item.mTitle="课程";
            items.add(item);
        }
        { EmployPagerItem item=new EmployPagerItem();
            item.mFragment=FavoriesFragment.newInstance();
            item.mTitle="文档资料";
            items.add(item);
        }


        FavoritesPagerAdapter adapter=new FavoritesPagerAdapter(getSupportFragmentManager(),items);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (4), so all pages stay alive across tab switches instead
        // of being destroyed and recreated.
        mViewPager.setOffscreenPageLimit(items.size());
        mTabLayout.setupWithViewPager(mViewPager);
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(listener);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps to a category code: 0 to "3", 1 to "1", 2 to "4" and 3 to "2".
                // Any other position posts nothing.
                int i = tab.getPosition();
                FavoriesFragment fragment = new FavoriesFragment();
                mViewPager.setCurrentItem(i);
                if(i==0){
                   EventBus.getDefault().post(new LoginStrs("3"));
                }else if(i==1){
                    EventBus.getDefault().post(new LoginStrs("1"));
                }else if(i==2){
                    EventBus.getDefault().post(new LoginStrs("4"));
                }else if(i==3){
                    EventBus.getDefault().post(new LoginStrs("2"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens on the first page; its fragment already defaults to TYPE_ID "3", so positions load
        // through onActivityCreated without an event.
        mViewPager.setCurrentItem(0);
    }
}
