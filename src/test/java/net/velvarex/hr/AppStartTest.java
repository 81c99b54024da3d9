/*
 * Starts MainActivity under Robolectric once TestBackend.server() has been called, then checks the
 * tab strip and the pager. Each test builds a fresh activity with setup(), and waits through
 * TestBackend.await before reading anything that loads asynchronously. The recursive texts helper
 * flattens a view tree into its visible, non-empty TextView strings. It serves both as the
 * readiness condition and as the printout of the home screen.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: MainActivity against the backend stand-in; prints the tabs and the first screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startBackend() {
        // Called before each test so the activity's requests have a server to reach; the returned
        // handle is not needed here.
        TestBackend.server();
    }

    @Test
    public void opensOnHomeWithFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The home page fills in asynchronously. Waiting until its first pager child shows some
        // text keeps the printed home texts from being empty.
        TestBackend.await(() -> !texts(pager.getChildAt(0)).isEmpty());

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each title is read from the mainTabText view inside the tab's custom view, so a tab
            // without that custom view would fail here with a NullPointerException.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.mainTabText)).getText().toString());
        }
        System.out.println("Tabs: " + titles);
        System.out.println("Home: " + texts(((MainTabAdapter) pager.getAdapter()).getItem(0).getView()));
        assertEquals(4, tabs.getTabCount());
        assertEquals("[首页, 学习, 事业, 我的]", titles.toString());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void tabSwitchShowsEachFragment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        MainTabAdapter adapter = (MainTabAdapter) pager.getAdapter();
        Class<?>[] expected = {HomeFragment.class, StudyFragment.class, BusinessFragment.class, MineFragment.class};
        // Walking from the last tab down to the first makes every selection a real page change,
        // since the pager starts on item 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            // The condition holds at once; the call only gives await's own processing a turn after
            // the tab switch, before the pager state is read.
            TestBackend.await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(expected[i].isInstance(adapter.getItem(i)));
            // isShown needs the view and all its ancestors to be visible, so this proves the
            // selected fragment's page is actually on screen.
            assertTrue(adapter.getItem(i).getView().isShown());
        }
    }

    /**
     * Depth-first, in child order. A TextView adds its text only when shown and non-empty, and any
     * other non-group view adds nothing. A null view fails both instanceof checks and gives an
     * empty list.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (view.isShown() && text.length() > 0) {
                out.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
