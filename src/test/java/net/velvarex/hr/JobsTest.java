/*
 * Robolectric tests that drive the job screens against the shared test backend. Each test builds
 * an activity from an Intent and waits for the list or detail data to load through
 * TestBackend.await. It then taps views and checks the adapter's job ids, text views, toasts and
 * the Intents the screen starts. Screens that start a child for a result, such as the city picker
 * and the keyword screen, are played out by building the child from the recorded Intent and
 * handing its result back through deliver. The last test posts JSON straight to the backend routes
 * to check paging, filters and refusals without any screen.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import backend.JobRoutes;
import backend.User;

import net.velvarex.hr.api.job.JobDetailsResp;
import net.velvarex.hr.api.job.JobListResp;
import net.velvarex.hr.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Zone and hot lists, their filters, search, the city picker and a job's details. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void startBackend() {
        // Runs before every test, so the backend is in place before any activity is built and
        // sends its first request.
        TestBackend.server();
    }

    @Test
    public void zoneListOpensAJob() {
        // The Intent comes from a real tap on Home, so the list is built with whatever extras Home
        // put on it.
        Intent open = fromHome(R.id.linear_white, JobListActivity.class);
        JobListActivity a = Robolectric.buildActivity(JobListActivity.class, open).setup().get();
        // The expected order begins with J0204 rather than in id order, so the list must keep the
        // order the server returns.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0204", "J0201", "J0202", "J0203")));
        assertEquals("白领专区", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Row 0 is J0204 by the order checked above, which is why the details Intent must carry
        // that id.
        click(a, a.mRecyclerView, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("J0204", next.getStringExtra("jobId"));
    }

    @Test
    public void hotJobsOpenAJob() {
        Intent open = fromHome(R.id.relative_boutiques, JobHotActivity.class);
        JobHotActivity a = Robolectric.buildActivity(JobHotActivity.class, open).setup().get();
        // The hot list mixes jobs from several zones; the ids are compared as an ordered list, so
        // the order is part of the check.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList(
                "J0401", "J0301", "J0403", "J0204", "J0201", "J0101", "J0202", "J0102")));
        // Position 1 is the second id above, J0301.
        click(a, a.mRecyclerView, 1);
        assertEquals("J0301", shadowOf(a).getNextStartedActivity().getStringExtra("jobId"));
    }

    @Test
    public void zoneFilteredByPickedProvince() {
        // Builds the zone list directly through the zone helper, without going through Home.
        JobListActivity a = zone("01");
        TestBackend.await(() -> a.mAdapter.getData().size() == 4);
        JobAddressActivity picker = openPicker(a);
        TestBackend.await(() -> picker.mAdapter.getData().size() == 8);
        // The province is checked at data index 5 first, so the adapter position clicked next is
        // anchored to a known row.
        assertEquals("广东省", picker.mAdapter.getData().get(5).name);
        click(picker, picker.mRecyclerView, 1 + 5); // row 0 is the shortcut header
        // The list reloads with the picked province, leaving only the two J01 jobs in that
        // province.
        deliver(a, picker);
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0101", "J0102")));
        assertEquals("广东省", ((TextView) a.findViewById(R.id.text_addres)).getText().toString());
    }

    @Test
    public void zoneFilteredByKeyword() {
        JobListActivity a = zone("02");
        TestBackend.await(() -> a.mAdapter.getData().size() == 4);
        // The keyword screen's result goes back to the list, which reloads with the keyword as a
        // filter.
        search(a, "会计");
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0203")));
    }

    @Test
    public void zoneFilteredBySalaryYearsNatureAndDegree() {
        JobListActivity a = zone("03");
        TestBackend.await(() -> a.mAdapter.getData().size() == 4);
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        // Child 0 of the menu holds the tab headers and child 1 the panels; the same index picks a
        // tab and its panel.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup panels = (ViewGroup) menu.getChildAt(1);
        ListView salaries = (ListView) panels.getChildAt(1);
        RecyclerView degrees = panels.getChildAt(2).findViewById(R.id.job3);
        // Both option lists have to be filled before they are clicked, so the test waits for six
        // entries in each.
        TestBackend.await(() -> salaries.getCount() == 6 && degrees.getAdapter().getItemCount() == 6);

        tabs.getChildAt(1).performClick();
        salaries.performItemClick(null, 5, 5); // 2W+
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0301", "J0302", "J0304")));
        // Picking a salary also replaces the tab's title with the chosen label.
        assertEquals("2W+", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(2).performClick();
        View filter = panels.getChildAt(2);
        // Grid rows only exist as child views after a layout pass, so getChildAt(0) on the years
        // grid would return null without it.
        layout(a);
        // Child 0 of the years grid is the "any" choice, which is why position 3 in the pick below
        // is the fourth label.
        View anyYear = ((RecyclerView) filter.findViewById(R.id.job1)).getChildAt(0);
        assertEquals("不限", ((TextView) anyYear.findViewById(R.id.text)).getText().toString());
        pick(a, filter.findViewById(R.id.job1), 3); // 5年
        pick(a, filter.findViewById(R.id.job2), 0); // 全职
        pick(a, degrees, 3); // 本科
        // The year, nature and degree choices only reach the list when OK is tapped; one request
        // then narrows the list to J0301.
        filter.findViewById(R.id.ok).performClick();
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0301")));

        // A group left without a choice filters nothing: only the degree (硕士) after a reset.
        tabs.getChildAt(2).performClick();
        // Reset clears the choices of this panel; only the degree picked after it is sent with OK.
        filter.findViewById(R.id.reset).performClick();
        pick(a, degrees, 4);
        filter.findViewById(R.id.ok).performClick();
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0304")));
    }

    @Test
    public void hotJobsFilteredByCityAndKeyword() {
        // Builds the hot list directly with type "01", the same extra Home's hot jobs entry is
        // expected to carry.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JobHotActivity.class).putExtra("type", "01");
        JobHotActivity a = Robolectric.buildActivity(JobHotActivity.class, open).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 8);
        JobAddressActivity picker = openPicker(a);
        // The shortcut cities sit in the header row of the picker's list, which only enters the
        // view tree once the list is laid out.
        layout(picker);
        picker.findViewById(R.id.text_city_bei).performClick();
        deliver(a, picker);
        // The city alone narrows the eight hot jobs to two.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0301", "J0403")));
        search(a, "促销");
        // The keyword is applied on top of the city picked before, so only one of the two Beijing
        // jobs is left.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0403")));
    }

    @Test
    public void searchByKeywordAndCity() {
        Intent open = fromHome(R.id.souha_image, SouActivity.class);
        SouActivity a = Robolectric.buildActivity(SouActivity.class, open).setup().get();
        // Before any keyword the search screen lists three jobs.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0301", "J0403", "J0103")));
        ((EditText) a.findViewById(R.id.edit_sous)).setText("Java");
        a.findViewById(R.id.image_button_sou).performClick();
        // Filtered by "Java", only J0301 is left.
        TestBackend.await(() -> ids(a.mAdapter.getData()).equals(Arrays.asList("J0301")));

        JobAddressActivity picker = openPicker(a);
        layout(picker);
        picker.findViewById(R.id.text_city_hai).performClick();
        deliver(a, picker);
        // The city is combined with the "Java" keyword already set, and no job matches both.
        TestBackend.await(() -> a.mAdapter.getData().isEmpty());
        // The address box shows the picked city even when the list comes back empty.
        assertEquals("上海", ((TextView) a.findViewById(R.id.text_addres)).getText().toString());
    }

    @Test
    public void searchAndHotListsLoadEveryPage() {
        // twenty more hot jobs in Beijing: 23 found there and 28 hot ones, three pages of ten each
        JsonArray zone = TestBackend.server().store.seed.getAsJsonArray("zones").get(2).getAsJsonObject()
                .getAsJsonArray("jobs");
        // The seed belongs to the backend shared by all tests, so its size is kept here and the
        // copies are stripped in finally; left in place they would change the counts other tests
        // expect.
        int seeded = zone.size();
        try {
            // i runs from 10 to 29, which gives ids J0310 to J0329, twenty in all, none equal to
            // an id the other tests use.
            for (int i = 10; i < 30; i++) {
                // deepCopy keeps the new id off the seeded J0301 itself; writing it into the
                // original would rename that job.
                JsonObject copy = TestBackend.server().store.job("J0301").deepCopy();
                copy.addProperty("id", "J03" + i);
                zone.add(copy);
            }
            SouActivity s = Robolectric.buildActivity(SouActivity.class).setup().get();
            // Counting distinct ids means a page delivered twice cannot reach 23 by repeats;
            // scrollUntil keeps scrolling so the later pages load.
            TeamTest.scrollUntil(s.mRecyclerView, () -> new HashSet<>(ids(s.mAdapter.getData())).size() == 23);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), JobHotActivity.class).putExtra("type", "01");
            JobHotActivity h = Robolectric.buildActivity(JobHotActivity.class, open).setup().get();
            // 28 distinct hot ids takes at least three pages of ten, so this checks that paging
            // goes past the second page.
            TeamTest.scrollUntil(h.mRecyclerView, () -> new HashSet<>(ids(h.mAdapter.getData())).size() == 28);
        } finally {
            while (zone.size() > seeded) {
                // Removing at index seeded while the array is longer than seeded strips the
                // appended copies one by one from the end of the original jobs.
                zone.remove(seeded);
            }
        }
    }

    @Test
    public void pickACityByShortcut() {
        // Built without a caller, so the result set below can be read straight off the finished
        // picker.
        JobAddressActivity picker = Robolectric.buildActivity(JobAddressActivity.class).setup().get();
        TestBackend.await(() -> picker.mAdapter.getData().size() == 8);
        layout(picker);
        picker.findViewById(R.id.text_city_shen).performClick();
        assertTrue(picker.isFinishing());
        // These extras are the result that deliver hands back to the list and search screens in
        // the other tests.
        assertEquals(20, shadowOf(picker).getResultCode());
        assertEquals("440300", shadowOf(picker).getResultIntent().getStringExtra("geoId"));
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void jobDetailsShowCompanyWelfarePhotosAndRecommendedJobs() {
        // details already waited for the job name, so every field below is read once.
        JobDetailsActivity a = details("J0101");
        assertEquals("5000-7000元/月", text(a, R.id.salary));
        assertEquals("30人", text(a, R.id.textPeo));
        assertEquals("深圳·宝安区", text(a, R.id.city));
        assertEquals("青禾物流", text(a, R.id.simpleName));
        assertEquals("深圳市宝安区福永街道凤凰第一工业区8栋", text(a, R.id.textaddres));
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.lay_item_job_new)).getChildCount());
        // The photo list gets two images for this job.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.workimg_recycle)).getAdapter().getItemCount());
        List<String> recommended = new ArrayList<>();
        for (JobDetailsResp.JobBeans j : a.mAdapter.getData()) {
            recommended.add(j.id);
        }
        // The recommended jobs keep the server's order, J0103 before J0102.
        assertEquals(Arrays.asList("J0103", "J0102", "J0104"), recommended);
    }

    @Test
    public void collectAJobOnceWhenSignedIn() {
        JobDetailsActivity a = details("J0102");
        a.findViewById(R.id.collect).performClick();
        // Signed out, the tap gives a toast and opens the login screen.
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A fresh details screen is built after sign-in, and its tap goes to the server.
        User u = TestBackend.signIn("13900000015");
        JobDetailsActivity b = details("J0102");
        b.findViewById(R.id.collect).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection is stored under the user's id and the "position" kind.
        assertTrue(TestBackend.server().store.collections.get(u.id).get("position").contains("J0102"));

        JobDetailsActivity c = details("J0102");
        c.findViewById(R.id.collect).performClick();
        TestBackend.await(() -> "您已收藏过该职位".equals(ShadowToast.getTextOfLatestToast()));
        // A repeat collect is refused with a toast but leaves the button enabled.
        assertTrue(c.findViewById(R.id.collect).isEnabled());
    }

    @Test
    public void applyWithMyResume() {
        User u = TestBackend.signIn("13900000016");
        UserUtil.saveResumeId(RuntimeEnvironment.getApplication(), "");
        JobDetailsActivity a = details("J0101");
        a.findViewById(R.id.apply).performClick();
        // Checked without waiting: with no saved resume id the tap is refused on the device.
        assertEquals("您还没有简历，请先前往个人中心创建一份哦", ShadowToast.getTextOfLatestToast());

        // With a resume id saved on the device the request is sent, but the server's user still
        // has none, so the server refuses it.
        UserUtil.saveResumeId(RuntimeEnvironment.getApplication(), "1");
        JobDetailsActivity b = details("J0101");
        b.findViewById(R.id.apply).performClick();
        TestBackend.await(() -> "您还没有简历，请先创建简历".equals(ShadowToast.getTextOfLatestToast()));

        // The resume is set on the server's user record and the same screen tries again.
        u.resumeId = "RS0016";
        b.findViewById(R.id.apply).performClick();
        TestBackend.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JobRoutes.Application sent = TestBackend.server().job.applications.get(u.id).get(0);
        // The stored application holds the server-side resume id, RS0016, not the "1" saved on the
        // device, with state "1".
        assertEquals(Arrays.asList("J0101", "RS0016", "1"), Arrays.asList(sent.jobId, sent.resumeId, sent.state));

        JobDetailsActivity c = details("J0101");
        c.findViewById(R.id.apply).performClick();
        // A second application for the same job is refused.
        TestBackend.await(() -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareAJobLink() {
        JobDetailsActivity a = details("J0201");
        a.findViewById(R.id.search).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image_wechar).performClick();
        Intent started;
        // Several activities can be started before the share chooser, so Intents are taken from
        // the queue until the chooser turns up.
        do {
            started = shadowOf(a).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(started.getAction()));
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing shared as the message puts the actual text in the failure report.
        assertTrue(shared, shared.startsWith("行政专员") && shared.endsWith("http://www.recruit.example/jobdetail/J0201"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The popup closes once the share has been started.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void openTheJobsMap() {
        JobDetailsActivity a = details("J0101");
        a.findViewById(R.id.map_img).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        // The coordinates travel as serializable Double extras and are compared within 1e-9.
        assertEquals(22.677, (Double) map.getSerializableExtra("lat"), 1e-9);
        assertEquals(113.816, (Double) map.getSerializableExtra("lon"), 1e-9);
        MapLocationActivity m = Robolectric.buildActivity(MapLocationActivity.class, map).setup().get();
        // The map screen shows the address it gets from the Intent it was built with.
        assertEquals("深圳市宝安区福永街道凤凰第一工业区8栋", text(m, R.id.mapAddress));
    }

    @Test
    public void listRulesPagingFiltersAndRefusals() throws Exception {
        JsonObject zone = new JsonObject();
        zone.addProperty("positionModule", "01");
        zone.addProperty("pageSize", 3);
        // Four zone jobs with pageSize 3: the first page, with no currentPage set, holds 3.
        assertEquals(3, post("job/jobcollararea.dox", zone).getAsJsonObject("data").getAsJsonArray("jobs").size());
        zone.addProperty("currentPage", 2);
        // Page 2 holds the one job that is left, 4 − 3 = 1.
        assertEquals(1, post("job/jobcollararea.dox", zone).getAsJsonObject("data").getAsJsonArray("jobs").size());
        zone.addProperty("currentPage", 3);
        // Page 3 is past the end and comes back empty, not refused.
        assertEquals(0, post("job/jobcollararea.dox", zone).getAsJsonObject("data").getAsJsonArray("jobs").size());

        JsonObject all = new JsonObject();
        all.addProperty("pageSize", 20);
        all.addProperty("workNature", "1");
        assertEquals(4, post("job/queryJobs.dox", all).getAsJsonObject("data").getAsJsonArray("jobs").size());
        all.addProperty("workNature", "");
        // An empty workNature filters nothing and gives all 12 jobs, which fit within pageSize 20.
        assertEquals(12, post("job/queryJobs.dox", all).getAsJsonObject("data").getAsJsonArray("jobs").size());
        all.remove("workNature");
        all.addProperty("jobAddress", "330100");
        all.addProperty("workYear", "3");
        // Address and work years combine, leaving two jobs.
        assertEquals(2, post("job/queryJobs.dox", all).getAsJsonObject("data").getAsJsonArray("jobs").size());

        JsonObject missing = new JsonObject();
        missing.addProperty("id", "J9999");
        assertEquals("职位不存在", post("job/jobdatail.dox", missing).get("msg").getAsString());
        missing.addProperty("jobId", "J0101");
        // post sends no sign-in state, so collecting and the application progress route are both
        // refused.
        assertEquals("请先登录", post("job/collectionjob.dox", missing).get("msg").getAsString());
        assertEquals("请先登录", post("job/jobsearchprogress.dox", missing).get("msg").getAsString());
    }

    /** Taps a view of the Home tab and returns the screen it starts. */
    private static Intent fromHome(int id, Class<?> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        // Home may start other screens too, so ResumeTest.next gets a predicate on the class name
        // and returns the matching Intent.
        return ResumeTest.next(home, screen.getName()::equals);
    }

    private static JobListActivity zone(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JobListActivity.class)
                .putExtra("collar", "专区").putExtra("type", type);
        return Robolectric.buildActivity(JobListActivity.class, i).setup().get();
    }

    static JobDetailsActivity details(String jobId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class).putExtra("jobId", jobId);
        JobDetailsActivity a = Robolectric.buildActivity(JobDetailsActivity.class, i).setup().get();
        // A non-empty job name marks the details as loaded; callers read the other fields right
        // after this returns.
        TestBackend.await(() -> text(a, R.id.name).length() > 0);
        return a;
    }

    /** Taps the screen's address box and builds the city picker it asked for. */
    private static JobAddressActivity openPicker(Activity a) {
        a.findViewById(R.id.relative_address).performClick();
        // peek leaves the request in the queue, so deliver can take that same request later.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(JobAddressActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(JobAddressActivity.class, pick).setup().get();
    }

    /** Types a keyword on the keyword screen the list opens and hands its result back. */
    private static void search(Activity a, String keyword) {
        a.findViewById(R.id.relative_sou).performClick();
        // Also peeks, for the same reason as openPicker.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        SouShuoActivity s = Robolectric.buildActivity(SouShuoActivity.class, pick).setup().get();
        ((EditText) s.findViewById(R.id.edit_sou)).setText(keyword);
        s.findViewById(R.id.image_button_sou).performClick();
        // The keyword screen's result goes back to the list as a picked keyword.
        deliver(a, s);
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void deliver(Activity caller, Activity finished) {
        // Takes the oldest for-result request the caller recorded; each call uses one up, so one
        // deliver is needed for each request.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // receiveResult delivers the finished screen's result code and data to the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 720 by 4000 pass binds every row within that height;
        // findViewHolderForAdapterPosition returns null for rows outside it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    static void click(Activity a, RecyclerView list, int position) {
        layout(a);
        // Layout comes first, because a row must be bound before its view holder can be found.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the text of one choice of a filter grid. */
    private static void pick(Activity a, RecyclerView grid, int position) {
        layout(a);
        // Taps the choice's text view, not the row itself.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> ids(List<JobListResp.JobsBean> jobs) {
        List<String> out = new ArrayList<>();
        for (JobListResp.JobsBean j : jobs) {
            // Keeps order and repeats, so the tests compare exact lists.
            out.add(j.id);
        }
        return out;
    }

    private static JsonObject post(String route, JsonObject body) throws Exception {
        // Routes are served under /m/ on the port the test backend reports.
        URL url = new URL("http://127.0.0.1:" + TestBackend.server().port() + "/m/" + route);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so the refusals checked above must come
        // back as normal responses with a msg field.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token.
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
