/*
 * Opens each resume picker activity on its own, waits for its lists to fill from TestBackend, taps
 * rows, and checks the result code and extras it finishes with. The two-pane pickers answer 200
 * and the one-list pickers 20. assertResult checks the code together with pairs of extra key and
 * expected value. Rows are reached by laying the RecyclerView out by hand in row() and clicking
 * the view holder's item. The last test drives the Room resume DAO on a single-thread executor,
 * because a query on the main thread is refused.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.velvarex.hr.db.AppDatabase;
import net.velvarex.hr.db.Resume;
import net.velvarex.hr.db.ResumeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each resume picker returns what was tapped; and the local resume store (Room). */
@RunWith(RobolectricTestRunner.class)
public class ResumePickersTest {

    @Before
    public void startBackend() {
        // Touches the shared test server before each test so the pickers can load their lists from
        // it.
        TestBackend.server();
    }

    // A province on the left shows its cities and districts on the right; a district is the answer.
    @Test
    public void picksProvinceAndDistrict() {
        // ResumeTest.open builds the activity with an explicit intent for its class.
        ProvincialregionActivity a = ResumeTest.open(ProvincialregionActivity.class);
        RecyclerView left = pane(a, R.id.provincial_left);
        RecyclerView right = pane(a, R.id.provincial_right);
        // Eight provinces on the left; the right pane starts with one row before any province is
        // tapped.
        TestBackend.await(() -> left.getAdapter().getItemCount() == 8 && right.getAdapter().getItemCount() == 1);
        // The province at position 5 gives two city rows. The second city's nested list of
        // districts is then tapped at position 2.
        tap(left, 5);
        TestBackend.await(() -> right.getAdapter().getItemCount() == 2);
        tap(row(right, 1).findViewById(R.id.recyclerViews), 2);
        assertResult(a, 200, "provinKey", "440306", "provinValue", "宝安区");
    }

    // Majors in two levels: a category, then a major under one of its sub-categories.
    @Test
    public void picksMajor() {
        MajorActivity a = ResumeTest.open(MajorActivity.class);
        RecyclerView left = pane(a, R.id.multi_select_left);
        RecyclerView right = pane(a, R.id.multi_select_right);
        TestBackend.await(() -> left.getAdapter().getItemCount() == 4);
        tap(left, 1);
        TestBackend.await(() -> right.getAdapter().getItemCount() == 2);
        // Row 0 of the right pane is a sub-category whose nested list holds the majors; item 1 of
        // that list is the answer.
        tap(row(right, 0).findViewById(R.id.recyclerView), 1);
        assertResult(a, 200, "multiKey", "120203", "multiValue", "会计学");
    }

    // The one-list pickers (degree, company type and size, salary, work status) answer 20.
    @Test
    public void picksFromOneLevelLists() {
        // Each row holds the picker class, the row to tap, the key extra with its expected code,
        // and the name extra with its expected label.
        Object[][] cases = {
                {DiscipActivity.class, 3, "discipId", "04", "name", "本科"},
                {CompanyActivity.class, 1, "typeId", "02", "name", "民营企业"},
                {CompanySizeActivity.class, 2, "size", "03", "name", "100-499人"},
                {SalaryActivity.class, 2, "typeIds", "02", "names", "5K-8K"},
                {WorksActivity.class, 0, "statusIds", "01", "statusNames", "离职-随时到岗"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            AbsListActivity<?> a = ResumeTest.open((Class<? extends AbsListActivity<?>>) c[0]);
            TestBackend.await(() -> a.mAdapter.getData().size() > 0);
            tap(a.mRecyclerView, (Integer) c[1]);
            assertResult(a, 20, (String) c[2], (String) c[3], (String) c[4], (String) c[5]);
        }
    }

    // Full-time or part-time, with no request.
    @Test
    public void picksWorkNature() {
        NatureActivity a = ResumeTest.open(NatureActivity.class);
        // The work-nature screen answers with no request. A part-time tap gives "01" with result
        // 20 and finishes the activity, so no await is needed.
        ResumeTest.click(a, R.id.partText);
        assertTrue(a.isFinishing());
        assertEquals(20, shadowOf(a).getResultCode());
        assertEquals("01", shadowOf(a).getResultIntent().getStringExtra("natureId"));
    }

    // Occupations (expected job and job category) and industries in two panes.
    @Test
    public void picksOccupationAndIndustry() {
        Object[][] cases = {
                {JobActivity.class, "provinKeys", "0202", "provinValues", "仓库管理员"},
                {JobTypeActivity.class, "provinKeys", "0202", "provinValues", "仓库管理员"},
                {IndustryActivity.class, "industryKeys", "0202", "industryValues", "汽车/零配件"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity a = ResumeTest.open((Class<? extends Activity>) c[0]);
            RecyclerView left = a.findViewById(R.id.recyclerView);
            // The left list must have more than one row because row 1 is tapped. The right pane is
            // then tapped straight away, with no await between.
            TestBackend.await(() -> left.getAdapter() != null && left.getAdapter().getItemCount() > 1);
            tap(left, 1);
            tap(a.findViewById(R.id.recyclerViews), 1);
            assertResult(a, 200, (String) c[1], (String) c[2], (String) c[3], (String) c[4]);
        }
    }

    // The local resume store: insert, replace by user (one row a user), update and find, off the
    // main thread as the database requires.
    @Test
    public void localResumeStoreKeepsOneResumePerUser() throws Exception {
        ResumeDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).resumeDao();
        // Room refuses the query on the main thread with IllegalStateException, so every later
        // call goes through run on the io thread.
        assertThrows(IllegalStateException.class, () -> dao.findByUserId("U1"));
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            Resume first = new Resume();
            first.userId = "U1";
            first.name = "李雷";
            first.email = "lilei@example.com";
            // insertResume gives nothing back to check, so the Callable returns null.
            run(io, () -> {
                dao.insertResume(first);
                return null;
            });
            Resume found = run(io, () -> dao.findByUserId("U1"));
            assertEquals("李雷", found.name);
            assertEquals("lilei@example.com", found.email);

            // A second resume for the same userId, this time with no email.
            Resume second = new Resume();
            second.userId = "U1";
            second.name = "李磊";
            run(io, () -> {
                dao.insertResume(second);
                return null;
            });
            Resume replaced = run(io, () -> dao.findByUserId("U1"));
            assertEquals("李磊", replaced.name);
            // The row is replaced whole, not merged: the first email is gone and the row id is
            // new.
            assertNull(replaced.email);
            assertTrue(replaced.id != found.id);

            replaced.school = "华南大学";
            // updateResume changes the existing row, and reading back by user shows the new
            // school.
            run(io, () -> {
                dao.updateResume(replaced);
                return null;
            });
            assertEquals("华南大学", run(io, () -> dao.findByUserId("U1")).school);
            // An unknown user gives null rather than an exception.
            assertNull(run(io, () -> dao.findByUserId("U2")));
        } finally {
            // Shut down in finally so the worker thread ends even when an assertion fails.
            io.shutdown();
        }
    }

    private static <T> T run(ExecutorService io, Callable<T> work) throws Exception {
        // Blocks until the work finishes; an exception thrown inside comes back wrapped in an
        // ExecutionException.
        return io.submit(work).get();
    }

    private static RecyclerView pane(AppCompatActivity a, int fragmentId) {
        // The fragment's root view must itself be the RecyclerView, or the cast fails.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    /** Lays the list out (Robolectric draws no frames by itself) and returns the row's view. */
    private static View row(RecyclerView rv, int position) {
        // An exact 1080 by 4000 pixel size gives room for the rows these tests reach. A position
        // that is not laid out has no view holder, and the lookup then returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
    }

    private static void assertResult(Activity a, int code, String... extras) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // Extras come as pairs of key and expected value, so an odd count would index past the
        // array.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], data.getStringExtra(extras[i]));
        }
    }
}
