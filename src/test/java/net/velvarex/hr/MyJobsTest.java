/*
 * Drives the favourites, employer-feedback and my-applications screens under Robolectric against
 * the in-process TestBackend, whose stores the tests fill directly before each screen is built.
 * Each test signs in its own mobile number and seeds favourites through collect or applications
 * through applied. It then builds the activity and polls with TestBackend.await until the adapters
 * hold the expected rows. Fragments are found by scanning the support fragment manager. The
 * application lists are told apart by the state string in each fragment's "id" argument, where ""
 * is the unfiltered list.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.JobRoutes;
import backend.User;

import net.velvarex.hr.api.user.SkillTrainingList;
import net.velvarex.hr.models.EmployItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourites and opening one, employer feedback and my applications by progress. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * Id of the single favourite video; openAFavourite expects a tap on it to pass this same value
     * on as the videoID extra.
     */
    private static final String VIDEO = "079aeb428af84adb8f77cc3198837b39";

    @Before
    public void startBackend() {
        // Touches the shared TestBackend server before each test; the tests then read and write
        // its stores directly.
        TestBackend.server();
    }

    @Test
    public void myFavouritesByType() {
        User u = TestBackend.signIn("13900000019");
        collect(u);
        // The position set of this user's favourites in the server store; the loop below adds to
        // it.
        Set<String> jobs = TestBackend.server().store.collections.get(u.id).get("position");
        // Builds sixteen ids from J0101 to J0404: i/4+1 gives the first pair of digits and i%4+1
        // the second, so i=5 gives J0202. J0201 is already there from collect and the set keeps
        // one copy, which leaves exactly 16 position favourites, the count awaited below.
        for (int i = 0; i < 16; i++) {
            jobs.add(String.format("J%02d%02d", i / 4 + 1, i % 4 + 1));
        }
        FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        List<FavoriesFragment> tabs = fragments(a, FavoriesFragment.class);
        // Polls until every fragment found above holds all 16 rows.
        TestBackend.await(() -> tabs.stream().allMatch(t -> t.mAdapter.getData().size() == 16));
        // All favourites came in one answer: reaching the end of the list asks for nothing more
        // (a new request would no longer hold the one removed now).
        jobs.remove("J0404");
        // After a layout and an idle main looper, the first tab must still hold 16 rows; a second
        // fetch would have come back with 15.
        JobsTest.layout(a);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, tabs.get(0).mAdapter.getData().size());
        // The first row's job fields come through as the position name, salary and company name of
        // SkillTrainingList.
        SkillTrainingList job = tabs.get(0).mAdapter.getData().get(0);
        assertEquals(Arrays.asList("行政专员", "6000-8000元/月", "栖云科技"),
                Arrays.asList(job.positionName, job.positionSalary, job.companyInfoName));

        // Indexed by tab. Slot 0 is never read because the loop starts at tab 1. Tabs 1 to 3 hold
        // the video, the skill training and the article, in the order collect stored their kinds,
        // and title picks the matching name field.
        String[] expected = {null, "从零写出一份创业计划书", "门店销售技巧公开讲座", "大学生创业补贴申请指南"};
        for (int i = 1; i < 4; i++) {
            // A final copy of i for the lambda passed to await.
            final int tab = i;
            ((TabLayout) a.findViewById(R.id.favorites_tabLayout)).getTabAt(tab).select();
            TestBackend.await(() -> title(tabs.get(tab)).equals(expected[tab]));
        }
    }

    @Test
    public void openAFavourite() {
        collect(TestBackend.signIn("13900000020"));
        FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        List<FavoriesFragment> tabs = fragments(a, FavoriesFragment.class);
        TestBackend.await(() -> !tabs.get(0).mAdapter.getData().isEmpty());
        // J0201 is the only position favourite this user has, so row 0 must open its details.
        JobsTest.click(a, tabs.get(0).mRecyclerView, 0);
        Intent job = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("J0201", job.getStringExtra("jobId"));

        ((TabLayout) a.findViewById(R.id.favorites_tabLayout)).getTabAt(1).select();
        TestBackend.await(() -> title(tabs.get(1)).equals("从零写出一份创业计划书"));
        // On the video tab the same tap starts the video screen with the VIDEO id instead.
        JobsTest.click(a, tabs.get(1).mRecyclerView, 0);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VIDEO, video.getStringExtra("videoID"));
    }

    @Test
    public void employerFeedbackOnMyApplications() {
        User u = TestBackend.signIn("13900000021");
        // One application in state "3" and one in state "1". Row 0 shows the J0101 application:
        // its job title and company joined by a dot, the label for state 3, and its update time.
        // Row 1 shows the label for state 1.
        applied(u, "J0101", "3", "2024-06-02 10:00");
        applied(u, "J0201", "1", "2024-06-01 09:00");
        EmployFeedbackActivity a = Robolectric.buildActivity(EmployFeedbackActivity.class).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 2);
        EmployItem first = a.mAdapter.getData().get(0);
        assertEquals(Arrays.asList("仓储物流分拣员 · 青禾物流", "邀面试", "2024-06-02 10:00"),
                Arrays.asList(first.title, first.status, first.time));
        assertEquals("已投递", a.mAdapter.getData().get(1).status);
    }

    @Test
    public void myApplicationsByProgress() {
        User u = TestBackend.signIn("13900000022");
        applied(u, "J0101", "3", "2024-06-02 10:00");
        applied(u, "J0301", "4", "2024-06-01 09:00");
        EmployActivity a = Robolectric.buildActivity(EmployActivity.class).setup().get();
        // The unfiltered list (fragment id "") holds both applications. Tab 3 holds the state "3"
        // fragment and tab 4 the state "4" one, and each shows only its own application.
        TestBackend.await(() -> names(a, "").equals(Arrays.asList("仓储物流分拣员", "Java高级开发工程师")));
        ((TabLayout) a.findViewById(R.id.employTabLayout)).getTabAt(3).select();
        TestBackend.await(() -> names(a, "3").equals(Arrays.asList("仓储物流分拣员")));
        ((TabLayout) a.findViewById(R.id.employTabLayout)).getTabAt(4).select();
        TestBackend.await(() -> names(a, "4").equals(Arrays.asList("Java高级开发工程师")));

        // a refreshed row now shows a job with two tags, where one with four was shown before
        applied(u, "J0403", "3", "2024-06-03 10:00");
        // A refresh of the state "3" list fetches again and picks up J0403, which comes first in
        // the new list.
        fragment(a, "3").onRefresh();
        TestBackend.await(() -> names(a, "3").equals(Arrays.asList("超市促销员", "仓储物流分拣员")));
        // Row 0 needs a view holder, hence the layout first. The welfare2 tag view read from it
        // must be blank for the two-tag job.
        JobsTest.layout(a);
        TextView third = fragment(a, "3").mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.welfare2);
        assertEquals("", third.getText().toString());
    }

    @Test
    public void feedbackAndApplicationsLoadEveryPage() {
        User u = TestBackend.signIn("13900000023");
        // 25 applications whose times differ only in their minutes, 10 through 34, so every row's
        // time is unique.
        for (int i = 10; i < 35; i++) {
            applied(u, "J0101", "1", "2024-06-01 10:" + i);
        }
        EmployFeedbackActivity f = Robolectric.buildActivity(EmployFeedbackActivity.class).setup().get();
        // Distinct times are counted, not rows, so reaching 25 means every application arrived at
        // least once, however the pages split them.
        TeamTest.scrollUntil(f.mRecyclerView, () -> new LinkedHashSet<>(times(f.mAdapter.getData())).size() == 25);
        EmployActivity a = Robolectric.buildActivity(EmployActivity.class).setup().get();
        // The unfiltered fragment may not be attached yet when the activity is built, so it is
        // awaited before its list is scrolled.
        TestBackend.await(() -> fragment(a, "") != null);
        TeamTest.scrollUntil(fragment(a, "").mRecyclerView,
                () -> new LinkedHashSet<>(times(fragment(a, "").mAdapter.getData())).size() == 25);
    }

    /** One favourite of each kind, as the collect routes store them. */
    private static void collect(User u) {
        // LinkedHashMap and LinkedHashSet keep insertion order. The kinds go in as position,
        // video, skillTraining, article, which matches the tab order myFavouritesByType checks.
        Map<String, Set<String>> kinds = new LinkedHashMap<>();
        kinds.put("position", new LinkedHashSet<>(Arrays.asList("J0201")));
        kinds.put("video", new LinkedHashSet<>(Arrays.asList(VIDEO)));
        kinds.put("skillTraining", new LinkedHashSet<>(Arrays.asList("T3001")));
        kinds.put("article", new LinkedHashSet<>(Arrays.asList("D2001")));
        // Replaces any favourites this user had. The sets are mutable, so a test can add to them
        // afterwards.
        TestBackend.server().store.collections.put(u.id, kinds);
    }

    /**
     * Appends an application straight into the server's store. The resume id is built as "RS" plus
     * the user's mobile, and the applied and updated dates get the same value.
     */
    private static void applied(User u, String jobId, String state, String updated) {
        JobRoutes.Application a = new JobRoutes.Application();
        a.jobId = jobId;
        a.resumeId = "RS" + u.mobile;
        a.state = state;
        a.appliedDate = updated;
        a.dateUpdated = updated;
        // computeIfAbsent starts the user's list on the first application, so later calls append
        // in call order.
        TestBackend.server().job.applications.computeIfAbsent(u.id, k -> new ArrayList<>()).add(a);
    }

    /**
     * Collects each item's time in adapter order; callers put them into a set to count the
     * distinct ones.
     */
    private static List<String> times(List<EmployItem> items) {
        List<String> out = new ArrayList<>();
        for (EmployItem i : items) {
            out.add(i.time);
        }
        return out;
    }

    private static String title(FavoriesFragment f) {
        // Returns "" while the tab has no rows, so await keeps polling instead of failing on
        // get(0).
        if (f.mAdapter.getData().isEmpty()) {
            return "";
        }
        SkillTrainingList s = f.mAdapter.getData().get(0);
        // types 1 is a video, 4 a skill training and 2 a document. Any other type gives "", which
        // never equals an expected title.
        return s.types == 1 ? s.videoName : s.types == 4 ? s.trainingName : s.types == 2 ? s.documentName : "";
    }

    /**
     * Returns the application-list fragment whose "id" argument equals the state, or null while no
     * such fragment is attached.
     */
    private static EmployItemFragment fragment(EmployActivity a, String state) {
        for (EmployItemFragment f : fragments(a, EmployItemFragment.class)) {
            if (f.getArguments().getString("id").equals(state)) {
                return f;
            }
        }
        return null;
    }

    private static List<String> names(EmployActivity a, String state) {
        List<String> out = new ArrayList<>();
        EmployItemFragment f = fragment(a, state);
        // A missing fragment reads as no names, so await can poll before the tab exists.
        for (EmployItem i : f == null ? new ArrayList<EmployItem>() : f.mAdapter.getData()) {
            out.add(i.positionInfo.name);
        }
        return out;
    }

    /**
     * Filters the attached support fragments by class; isInstance also accepts subclasses.
     */
    private static <F> List<F> fragments(android.support.v4.app.FragmentActivity a, Class<F> type) {
        List<F> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out;
    }
}
