/*
 * Launches MainActivity after calling TestBackend.server() and compares the update check and the
 * Home and Study tabs with the store's seed JSON. Expected counts are computed from that seed
 * rather than fixed: banners, jobs flagged boutique or hot, and hot videos and documents. Tests
 * that need other data edit the seed objects in place inside try blocks, and their finally blocks
 * put the values back. Asynchronous loading is handled by waiting on a view condition with
 * TestBackend.await before asserting.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.HomeRoutes;
import backend.Store;

import net.velvarex.hr.api.home.JobRecommendationResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launch update check and what the Home and Study tabs show from the server's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndStudyTabsTest {
    private Store store;

    @Before
    public void startBackend() {
        // The seed objects reached through store are edited by some tests, which restore them in
        // finally blocks.
        store = TestBackend.server().store;
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private JsonObject appVersion() {
        // Returns the seed object itself, so addProperty on it changes what later launches see, as
        // the forced-update test relies on.
        return store.seed.getAsJsonObject("appVersion");
    }

    @Test
    public void newerVersionAtLaunchIsDownloadedAndHandedToTheInstaller() {
        launch();
        // Waits for the launch update dialog and confirms it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_commit).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so only activities started after the confirmation count.
        shadowOf(app).clearNextStartedActivities();
        List<Intent> started = new ArrayList<>();
        // Takes started intents one by one until a VIEW intent appears. List.add returns true, so
        // the condition also records it, and non-VIEW starts are skipped.
        TestBackend.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) && started.add(next);
        });
        Intent install = started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package file must exist and hold bytes, showing the download finished before the
        // installer intent was sent.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void forcedUpdateCancelledClosesTheAppAndNoNewerVersionShowsNoDialog() throws Exception {
        // The original values are kept so the finally block restores them whatever the outcome.
        String forced = appVersion().get("compulsoryRenewal").getAsString();
        String number = appVersion().get("versionNumber").getAsString();
        try {
            // With the update marked Y, cancelling the dialog is expected to finish the activity.
            appVersion().addProperty("compulsoryRenewal", "Y");
            MainActivity activity = launch();
            TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
            TestBackend.await(activity::isFinishing);

            ShadowDialog.reset();
            // With version 1 the expected outcome is that no dialog appears, which cannot be
            // waited for. The test waits instead until the private versionCode field holds the
            // answered 1, then checks no dialog exists.
            appVersion().addProperty("versionNumber", "1");
            MainActivity current = launch();
            java.lang.reflect.Field answered = MainActivity.class.getDeclaredField("versionCode");
            answered.setAccessible(true);
            TestBackend.await(() -> {
                try {
                    return answered.getInt(current) == 1;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(!current.isFinishing());
        } finally {
            appVersion().addProperty("compulsoryRenewal", forced);
            appVersion().addProperty("versionNumber", number);
        }
    }

    @Test
    public void homeBannerWithALinkOpensItInAWebView() {
        MainActivity activity = launch();
        // The banner widget's first child is its ViewPager.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        int banners = store.seed.getAsJsonArray("homeBanners").size();
        TestBackend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == banners);
        pages.setCurrentItem(1, false);
        // Pages are clicked only once the pager holds one child per banner.
        TestBackend.await(() -> pages.getChildCount() == banners);

        shadowOf(activity).clearNextStartedActivities();
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                opened.add(next);
            }
        }
        // the banner without a link opens nothing
        assertEquals(2, opened.size());
        // The first linked banner must point under /files/banner-home-, and BannerActivity loads
        // exactly that URL in its WebView.
        Intent banner = opened.get(0);
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        String link = banner.getStringExtra("banners");
        assertTrue(link.contains("/files/banner-home-"));

        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, banner).setup().get();
        WebView web = page.findViewById(R.id.bannerWebView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeShowsRecommendedJobsAndOpensOne() {
        MainActivity activity = launch();
        RecyclerView quality = activity.findViewById(R.id.recyclerView);
        RecyclerView hot = activity.findViewById(R.id.recyclerView1);
        TestBackend.await(() -> quality.getAdapter() != null && hot.getAdapter() != null);
        // The quality list is capped at HomeRoutes.QUALITY_WINDOW and the hot list at 10, and
        // shows every flagged job when fewer exist. For example, 4 boutique jobs with a window of
        // 3 give 3 rows.
        assertEquals(Math.min(flagged("boutique"), HomeRoutes.QUALITY_WINDOW), quality.getAdapter().getItemCount());
        assertEquals(Math.min(flagged("hot"), 10), hot.getAdapter().getItemCount());

        shadowOf(activity).clearNextStartedActivities();
        View row = hot.getLayoutManager().findViewByPosition(0);
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The jobId extra must name a job the store knows.
        assertNotNull(store.job(details.getStringExtra("jobId")));
    }

    /**
     * Counts store jobs whose flag is true; a job without that property would throw a
     * NullPointerException.
     */
    private int flagged(String flag) {
        int n = 0;
        for (JsonObject job : store.jobs()) {
            if (job.get(flag).getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void changeShowsTheNextQualityJobsUntilTheyComeRound() {
        MainActivity activity = launch();
        RecyclerView quality = activity.findViewById(R.id.recyclerView);
        TestBackend.await(() -> quality.getAdapter() != null);
        List<List<String>> shown = new ArrayList<>();
        shown.add(jobIds(quality));
        // a window moving through n quality jobs is back at its start after n taps
        int taps = flagged("boutique");
        for (int i = 0; i < taps; i++) {
            // Each tap replaces the adapter, so the wait compares by identity with the adapter
            // held before the tap.
            RecyclerView.Adapter<?> before = quality.getAdapter();
            activity.findViewById(R.id.relative_huan).performClick();
            TestBackend.await(() -> quality.getAdapter() != before);
            shown.add(jobIds(quality));
        }
        // Consecutive windows must differ, and after n taps the window is back at the start. For
        // example, 5 boutique jobs give 6 snapshots, with snapshot 5 equal to snapshot 0.
        assertNotEquals(shown.get(0), shown.get(1));
        assertNotEquals(shown.get(1), shown.get(2));
        assertEquals(shown.get(0), shown.get(taps));
    }

    private static List<String> jobIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Assumes the quality list's adapter is a HomeHotAdapterss.
        for (JobRecommendationResp.JobEntity job : ((HomeHotAdapterss) list.getAdapter()).getData()) {
            ids.add(job.id);
        }
        return ids;
    }

    @Test
    public void studyTabShowsItsBannerHotVideosAndArticles() {
        MainActivity activity = launch();
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        View study = ((MainTabAdapter) tabs.getAdapter()).getItem(1).getView();
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) study.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView articles = study.findViewById(R.id.rvLists);
        TextView firstVideo = study.findViewById(R.id.study_text1);
        // The three parts load separately; a non-empty first video name marks the video block as
        // filled.
        TestBackend.await(() -> banner.getAdapter() != null && articles.getAdapter() != null
                && firstVideo.getText().length() > 0);

        assertEquals(store.seed.getAsJsonArray("learnBanners").size(), banner.getAdapter().getCount());
        List<String> hotVideos = new ArrayList<>();
        int hotDocuments = 0;
        for (JsonObject v : Store.list(store.seed.getAsJsonArray("videos"))) {
            if (v.get("hot").getAsBoolean()) {
                hotVideos.add(v.get("videoName").getAsString());
            }
        }
        for (JsonObject d : Store.list(store.seed.getAsJsonArray("documents"))) {
            if (d.get("hot").getAsBoolean()) {
                hotDocuments++;
            }
        }
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.study_text1, R.id.study_text2, R.id.study_text3, R.id.study_text4}) {
            shown.add(((TextView) study.findViewById(id)).getText().toString());
        }
        // containsAll checks that each slot shows some hot video, not the order in which they
        // appear.
        assertTrue(hotVideos.containsAll(shown));
        // Each hot document is expected to become one article row.
        assertEquals(hotDocuments, articles.getAdapter().getItemCount());
    }

    @Test
    public void studyTabShowsTheHotVideosThereAreWhenFewerThanFour() {
        // Two hot videos: the first two slots show them, the other two stay empty, the articles still come.
        List<String> names = new ArrayList<>();
        List<JsonObject> unmarked = new ArrayList<>();
        for (JsonObject v : Store.list(store.seed.getAsJsonArray("videos"))) {
            // Keeps the names of the first two hot videos, unmarks every later hot one, and
            // remembers those for the restore.
            if (v.get("hot").getAsBoolean() && names.size() == 2) {
                v.addProperty("hot", false);
                unmarked.add(v);
            } else if (v.get("hot").getAsBoolean()) {
                names.add(v.get("videoName").getAsString());
            }
        }
        try {
            View study = ((MainTabAdapter) ((ViewPager) launch().findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView();
            RecyclerView articles = study.findViewById(R.id.rvLists);
            TestBackend.await(() -> articles.getAdapter() != null);
            assertTrue(articles.getAdapter().getItemCount() > 0);
            // The two unfilled slots are expected to read as empty strings after the two names.
            names.addAll(java.util.Arrays.asList("", ""));
            List<String> shown = new ArrayList<>();
            for (int id : new int[]{R.id.study_text1, R.id.study_text2, R.id.study_text3, R.id.study_text4}) {
                shown.add(((TextView) study.findViewById(id)).getText().toString());
            }
            assertEquals(names, shown);
        } finally {
            // Re-marks only the videos this test unmarked, leaving the seed as it was.
            for (JsonObject v : unmarked) {
                v.addProperty("hot", true);
            }
        }
    }
}
