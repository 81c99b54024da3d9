/*
 * Supplies MainActivity's ViewPager with a fixed list of fragments and builds the icon-and-label
 * view for each tab, swapping icon and text colour as tabs are selected or unselected. Positions 0
 * to 3 mean home, study, business and mine both in the fragment list order and in the if-chains
 * here, so the list and these chains must change together.
 */
package net.velvarex.hr;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> mTabList;


    /**
     * The list is stored as given; getCount and getItem read it directly, so its order decides
     * page order.
     */
    MainTabAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        mContext = context;
        mTabList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabList.get(position);
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    /**
     * Inflated with no parent so the TabLayout supplies the layout params; for a position above 3
     * the image and text stay as the layout defines them.
     */
    View tabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_main_tab, null);
        ImageView image = v.findViewById(R.id.mainTabImg);
        TextView text = v.findViewById(R.id.mainTabText);
        if (position == 0) {
            image.setImageResource(R.mipmap.main_tab);
            text.setText(R.string.home);
        } else if (position == 1) {
            image.setImageResource(R.mipmap.main_tab_study);
            text.setText(R.string.study);
        } else if (position == 2) {
            image.setImageResource(R.mipmap.main_tab_busi);
            text.setText(R.string.business);
        } else if (position == 3) {
            image.setImageResource(R.mipmap.main_tab_mine);
            text.setText(R.string.mine);
        }

        return v;
    }

    /**
     * Needs a tab whose custom view came from tabView, since it reads mainTabImg and mainTabText
     * from getCustomView; only position 0 resets its text, the others keep the label set in
     * tabView, and every position gets the highlight colour.
     */
    void selectTabView(TabLayout.Tab tab) {
        int position = tab.getPosition();
        View v = tab.getCustomView();
        ImageView image = v.findViewById(R.id.mainTabImg);
        TextView text = v.findViewById(R.id.mainTabText);
        if (position == 0) {
            image.setImageResource(R.mipmap.main_tab_pressed);
            text.setText(R.string.home);
        } else if (position == 1) {
            image.setImageResource(R.mipmap.main_tab_study_pressed);
        } else if (position == 2) {
            image.setImageResource(R.mipmap.main_tab_busi_pressed);
        } else if (position == 3) {
            image.setImageResource(R.mipmap.main_tab_mine_pressed);
        }
        text.setTextColor(ContextCompat.getColor(mContext, R.color.col00a4eb));
    }

    /**
     * Mirror of selectTabView: restores the plain icon and the grey text colour so exactly one tab
     * looks selected.
     */
    void unSelectTabView(TabLayout.Tab tab) {
        int position = tab.getPosition();
        View v = tab.getCustomView();
        ImageView image = v.findViewById(R.id.mainTabImg);
        TextView text = v.findViewById(R.id.mainTabText);
        if (position == 0) {
            image.setImageResource(R.mipmap.main_tab);
            text.setText(R.string.home);
        } else if (position == 1) {
            image.setImageResource(R.mipmap.main_tab_study);
        } else if (position == 2) {
            image.setImageResource(R.mipmap.main_tab_busi);
        } else if (position == 3) {
            image.setImageResource(R.mipmap.main_tab_mine);
        }

        text.setTextColor(ContextCompat.getColor(mContext, R.color.col646464));
    }
}
