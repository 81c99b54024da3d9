/*
 * Feeds a ViewPager from a list of EmployPagerItem: the page count is the list size, and each
 * position returns that item's ready-made fragment and title.
 */
package net.velvarex.hr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.velvarex.hr.models.EmployPagerItem;

/**
 * One page per favourites tab: each item's fragment, titled with its mTitle.
 */
public class FavoritesPagerAdapter extends FragmentPagerAdapter {

    private List<EmployPagerItem> mItems;

    public FavoritesPagerAdapter(FragmentManager fm, List<EmployPagerItem> items) {
        super(fm);
        // The list is kept by reference, so the caller builds every fragment and owns the list.
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position).mFragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).mTitle;
    }
}
