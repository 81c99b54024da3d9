/*
 * Builds a vertical layout with a tab bar above one shared panel container, both created in init.
 * setDropDownMenu fills them in parallel, so tab i and the container's child i share an index, and
 * mCurrentTab links the two. switchMenu opens a tab by first closing the open one, then
 * highlighting the tab and showing its panel and the container; closeMenu undoes exactly those
 * steps. setTabText and closeMenu do nothing while mCurrentTab is -1.
 */
package net.velvarex.hr;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单: a row of tabs; tapping a tab opens its panel below the row, tapping it again (or
 * closeMenu) closes it. setTabText relabels the tab whose panel is open.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout mTabBar;
    private FrameLayout mPopupContainer;
    /**
     * Index of the tab whose panel is open, -1 when closed.
     */
    private int mCurrentTab = -1;

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        // The tab bar is added first, so the panels appear beneath the tabs.
        addView(mTabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupContainer = new FrameLayout(context);
        mPopupContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The container stays hidden until a tab is opened.
        mPopupContainer.setVisibility(GONE);
        addView(mPopupContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One tab per text; popupViews.get(i) is the panel of tab i.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Clearing both rows and the open index lets a second call replace the old tabs without a
        // stale mCurrentTab.
        mTabBar.removeAllViews();
        mPopupContainer.removeAllViews();
        mCurrentTab = -1;
        mPopupContainer.setVisibility(GONE);
        // The 12dp padding is converted to pixels, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.col333333));
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(v -> switchMenu(index));
            // Width 0 with weight 1 splits the row equally, so three tabs each get a third.
            mTabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Panels are matched to tabs by position only, so there must be at least as many panels as
        // tabs, in the same order.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            mPopupContainer.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTabText(String text) {
        // This only acts while a panel is open, and it relabels that tab.
        if (mCurrentTab != -1) {
            ((TextView) mTabBar.getChildAt(mCurrentTab)).setText(text);
        }
    }

    public void closeMenu() {
        if (mCurrentTab == -1) {
            return;
        }
        ((TextView) mTabBar.getChildAt(mCurrentTab)).setTextColor(ContextCompat.getColor(getContext(), R.color.col333333));
        // Hiding the child as well as the container means a later open shows only the new panel.
        mPopupContainer.getChildAt(mCurrentTab).setVisibility(GONE);
        mPopupContainer.setVisibility(GONE);
        mCurrentTab = -1;
    }

    private void switchMenu(int index) {
        // Tapping the open tab again only closes it.
        if (mCurrentTab == index) {
            closeMenu();
            return;
        }
        // For example, with tab 0 open, tapping tab 2 turns tab 0 back to col333333 and hides its
        // panel, then highlights tab 2 with col00a4eb.
        closeMenu();
        ((TextView) mTabBar.getChildAt(index)).setTextColor(ContextCompat.getColor(getContext(), R.color.col00a4eb));
        mPopupContainer.getChildAt(index).setVisibility(VISIBLE);
        mPopupContainer.setVisibility(VISIBLE);
        mCurrentTab = index;
    }
}
