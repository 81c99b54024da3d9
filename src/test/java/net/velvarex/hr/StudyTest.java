/*
 * Drives the study screens end to end under Robolectric against a local BackendServer. Each test
 * builds an activity or a MainActivity tab, then waits with TestBackend.await until the backend's
 * answer has reached an adapter or a view. It then checks ids, texts, started intents, toasts or
 * the backend's stored state. Navigation is checked by taking the next started intent from the
 * shadow activity and, where the test goes on, building the target screen from that same intent.
 * Tests that need a user sign in first and then look up their user id in server.store.collections
 * or server.study.orders. Rows can only be found after the helpers lay a RecyclerView out at a
 * fixed size.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import backend.User;

import net.velvarex.hr.api.study.DocVideoItem;
import net.velvarex.hr.api.study.MarketListResp;
import net.velvarex.hr.video.PLVideoTextureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The study area: category and hot lists, the player, documents, the lecture market, collecting, course orders. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * Video id shared by the player, watch-count and refusal tests; it must exist in the seeded
     * videos or watchCount throws.
     */
    private static final String PLAN_VIDEO = "079aeb428af84adb8f77cc3198837b39";

    /**
     * Assigned before every test; tests read and change its store and study data directly, both to
     * seed input and to check what the app sent.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        server = TestBackend.server();
    }

    @Test
    public void categoryShowsItsVideosThenItsDocuments() {
        // Index 1 of the main pager is the study tab; its businessGuide click starts the list
        // screen, which next() picks up and open() checks before building it.
        View study = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        study.findViewById(R.id.businessGuide).performClick();
        StudyDocVideoListActivity list = open(StudyDocVideoListActivity.class, next(study));
        // The list opens on videos; the order asserted below is the adapter's order, so the
        // backend's ordering is pinned too.
        TestBackend.await(() -> list.mAdapter.getData().size() == 2);
        assertEquals("创业指南", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("V1006", PLAN_VIDEO), ids(list.mAdapter.getData(), true));

        list.findViewById(R.id.text_filters).performClick();
        // Just after the filter tap the adapter may still hold the videos, so a count alone cannot
        // show the switch happened; type 0 on the first row marks that document rows have arrived.
        TestBackend.await(() -> !list.mAdapter.getData().isEmpty() && list.mAdapter.getData().get(0).type == 0);
        assertEquals(Arrays.asList("D2005", "D2001"), ids(list.mAdapter.getData(), false));
        // Position 1 is D2001 in the list asserted just above, so the started intent must carry
        // that id.
        click(list.mRecyclerView, 1);
        Intent doc = shadowOf(list).getNextStartedActivity();
        assertEquals(StudyDocDetailActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("D2001", doc.getStringExtra("documentID"));
    }

    @Test
    public void recommendedVideosOpenTheirPlayer() {
        // Opened by the study tab's relative_hot_study with no extras.
        StudyHotVideoListActivity hot = Robolectric.buildActivity(StudyHotVideoListActivity.class).setup().get();
        // Waiting on the exact size keeps the assertions from running against an adapter that is
        // still empty.
        TestBackend.await(() -> hot.mAdapter.getData().size() == 2);
        assertEquals(Arrays.asList("V1005", "790d38765f844820869c2247405785dd"), ids(hot.mAdapter.getData(), true));
        click(hot.mRecyclerView, 0);
        // Row 0 is V1005 in the list above, so its tap must pass that id as videoID.
        assertEquals("V1005", shadowOf(hot).getNextStartedActivity().getStringExtra("videoID"));
    }

    @Test
    public void hotArticlesOpenTheDocument() {
        // Opened by the study tab's relative_boutique with no extras.
        StudyHotDocListActivity hot = Robolectric.buildActivity(StudyHotDocListActivity.class).setup().get();
        TestBackend.await(() -> hot.mAdapter.getData().size() == 4);
        assertEquals(Arrays.asList("D2001", "D2002", "D2003", "D2004"), ids(hot.mAdapter.getData(), false));
        // Row 2 of the four is D2003, so that is the id the started intent must carry.
        click(hot.mRecyclerView, 2);
        assertEquals("D2003", shadowOf(hot).getNextStartedActivity().getStringExtra("documentID"));
    }

    @Test
    public void videoPlaysInlineAndFullScreen() {
        // Read from the seed before the screen opens, because the screen must show one more than
        // the stored count: a seed count of 40 must show 41.
        int watched = watchCount(PLAN_VIDEO);
        StudyVideoDetailActivity detail = video(PLAN_VIDEO);
        assertEquals("周明哲", ((TextView) detail.findViewById(R.id.lecturer)).getText().toString());
        assertEquals(String.valueOf(watched + 1), ((TextView) detail.findViewById(R.id.watchCount)).getText().toString());
        // The file is served by the local backend, so the expected address is built from the
        // server's own port.
        String address = "http://127.0.0.1:" + server.port() + "/files/video-079aeb42.mp4";
        assertEquals(address, shadowOf((VideoView) detail.findViewById(R.id.VideoView)).getVideoPath());

        // Full screen hands the same address on through its intent, so the inline VideoView and
        // the full-screen one must end up with the same path.
        detail.findViewById(R.id.fullScreen).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(PLVideoTextureActivity.class.getName(), full.getComponent().getClassName());
        PLVideoTextureActivity player = Robolectric.buildActivity(PLVideoTextureActivity.class, full).setup().get();
        assertEquals(address, shadowOf((VideoView) player.findViewById(R.id.fullVideoView)).getVideoPath());
    }

    @Test
    public void collectAVideo() {
        // u.id is the key under which the backend files this user's collections.
        User u = TestBackend.signIn("13900000661");
        StudyVideoDetailActivity detail = video("V1004");
        detail.findViewById(R.id.collect).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collections are kept per user id and then per kind; videos go under "video".
        assertTrue(server.store.collections.get(u.id).get("video").contains("V1004"));
        // A successful collect leaves the button disabled, unlike the refusal case further down
        // where it is enabled again.
        assertFalse(detail.findViewById(R.id.collect).isEnabled());
    }

    @Test
    public void readADocument() throws Exception {
        // Each document loads its own page from the article server: its name and its text.
        for (String id : new String[]{"D2002", "D2005"}) {
            // Expected name and text come from the seeded row, so the check follows the seed
            // rather than fixed strings.
            JsonObject d = server.store.seedRow("documents", "documentID", id);
            String page = page(document(id), 200);
            assertTrue(page.contains(d.get("documentName").getAsString()));
            assertTrue(page.contains(d.get("text").getAsString()));
        }
        // An unknown id still leads the WebView to an address; fetching it must give 404 with a
        // body that mentions the status.
        assertTrue(page(document("D9999"), 404).contains("404"));
    }

    @Test
    public void collectADocument() {
        User u = TestBackend.signIn("13900000691");
        StudyDocDetailActivity doc = document("D2004");
        // Documents are filed under "article" once this control is tapped.
        doc.findViewById(R.id.bottom).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.collections.get(u.id).get("article").contains("D2004"));
    }

    @Test
    public void lectureMarketListsTheCategoryAndOpensALecture() {
        // Opened by the study tab's marketingGuide with no extras.
        MarketingActivity market = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        // Every lecture of the category (four in the seed) fits the first page.
        TestBackend.await(() -> market.mAdapter.getData().size() == 4);
        List<String> ids = new ArrayList<>();
        for (MarketListResp.MarketList lecture : market.mAdapter.getData()) {
            ids.add(lecture.trainingID);
        }
        assertEquals(Arrays.asList("T3001", "T3002", "T3003", "T3004"), ids);
        MarketListResp.MarketList first = market.mAdapter.getData().get(0);
        assertEquals("门店销售技巧公开讲座", first.trainingName);
        // click lays the list out first, which is why row 0's view holder can be read right after
        // it.
        click(market.mRecyclerView, 0);
        RecyclerView.ViewHolder row = market.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("讲座", ((TextView) row.itemView.findViewById(R.id.text_type)).getText().toString());
        assertEquals("T3001", shadowOf(market).getNextStartedActivity().getStringExtra("trainingID"));
    }

    @Test
    public void lectureDetailsAndSignUpPopup() {
        MarketDetailsActivity details = lecture("T3002");
        // The price is checked as the exact text the screen renders, two decimal places included.
        assertEquals("1980.00", ((TextView) details.findViewById(R.id.text_money)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.trainingDesc)).getText().toString().startsWith("四周线下训练营"));
        details.findViewById(R.id.select_join_count).performClick();
        // The application shadow tracks the latest PopupWindow shown anywhere in the app, so this
        // is the one the tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
    }

    @Test
    public void collectALecture() {
        User u = TestBackend.signIn("13900000721");
        MarketDetailsActivity details = lecture("T3003");
        details.findViewById(R.id.collect_image).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lectures are filed under "skillTraining".
        assertTrue(server.store.collections.get(u.id).get("skillTraining").contains("T3003"));
    }

    @Test
    public void myCoursesListTheStoredOrdersOfTheirStatus() {
        User u = TestBackend.signIn("13900000741");
        // Index 3 is the mine tab; its courses entry must start the consumption screen with type
        // 1.
        View mine = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        mine.findViewById(R.id.kecheng).performClick();
        Intent intent = next(mine);
        assertEquals(1, intent.getIntExtra("type", 0));
        ConsumptionActivity courses = open(ConsumptionActivity.class, intent);
        // The list lives in a fragment inside the activity's container, so its adapter and refresh
        // layout are reached through the fragment manager.
        ConsumptionFragment list = (ConsumptionFragment) courses.getSupportFragmentManager()
                .findFragmentById(R.id.consumptionContainer);
        // The spinner stopping means the first load has come back, even though it brought nothing.
        TestBackend.await(() -> !list.mRefreshLayout.isRefreshing());
        // A new user has no orders.
        assertTrue(list.mAdapter.getData().isEmpty());
        // The empty-state text sits in the list's views, so the list must be laid out before
        // texts() can see it.
        layout(list.mRecyclerView);
        assertTrue(texts(list.mRecyclerView).contains("暂无数据"));

        // Stored orders: the courses entry (status "1") shows only its own; a pull refreshes.
        List<JsonObject> orders = new ArrayList<>();
        orders.add(order("WO1", "1"));
        orders.add(order("WO2", "2"));
        JsonObject lecture = order("WO3", "1");
        lecture.addProperty("productName", "门店销售技巧公开讲座");
        lecture.addProperty("statusDesc", "待上课");
        lecture.addProperty("amount", "0.00");
        orders.add(lecture);
        server.study.orders.put(u.id, orders);
        // Reload through the fragment's refresh handler; two rows are expected because WO1 and WO3
        // have status "1" and WO2 does not.
        list.onRefresh();
        TestBackend.await(() -> list.mAdapter.getData().size() == 2);
        assertEquals("WO1", list.mAdapter.getData().get(0).orderId);
        // Each row shows its order's name, status and amount.
        layout(list.mRecyclerView);
        // texts walks the row depth-first, so these three strings must be the row's only texts and
        // appear in this order.
        assertEquals(Arrays.asList("电商运营实战训练营", "已支付", "1580.00"),
                texts(list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(Arrays.asList("门店销售技巧公开讲座", "待上课", "0.00"),
                texts(list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void myCoursesPageToTheEnd() {
        User u = TestBackend.signIn("13900000742");
        List<JsonObject> orders = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            orders.add(order("WP" + i, "1"));
        }
        server.study.orders.put(u.id, orders);
        // Built directly with the same type extra the mine tab sends.
        ConsumptionActivity courses = Robolectric.buildActivity(ConsumptionActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ConsumptionFragment list = (ConsumptionFragment) courses.getSupportFragmentManager()
                .findFragmentById(R.id.consumptionContainer);
        // The condition needs all 21 orders in the adapter, so a page that fails to load leaves it
        // false.
        TeamTest.scrollUntil(list.mRecyclerView, () -> list.mAdapter.getData().size() == 21);
    }

    @Test
    public void callTheHotline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launch request must be answered first, or it would be the next started intent that
        // the hotline checks read.
        answerPermissions(main, false); // the storage request at launch
        View study = tab(main, 1);
        // Without the permission the tap asks for it: denied, no call and 授权失败！
        callHotline(study);
        answerPermissions(main, false);
        // A denial must start nothing, so once the permission screen has been taken off the queue
        // the next started activity is null.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

        // Asked again and allowed: the call goes out.
        callHotline(study);
        // Allowing also grants the permissions on the application, which is why the third tap
        // below calls without asking.
        answerPermissions(main, true);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // Granted already: the tap calls at once and the popup closes.
        callHotline(study);
        // No permission screen comes first this time, so the next started intent is the call
        // itself.
        assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Phone icon → 确定 on the study tab. */
    private static void callHotline(View study) {
        // The latest popup is the one this tap opened, and modify_Determine is the confirm button
        // inside its content view.
        study.findViewById(R.id.imageView3).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.modify_Determine).performClick();
    }

    /** Answers the system's permission screen that the activity started last, as the user does. */
    private static void answerPermissions(Activity a, boolean allow) {
        // The pending request has to be the next started intent; any other intent left in the
        // queue fails the action check.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The answer echoes back the names the app asked for, with one result per name.
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting on the application shadow makes later permission checks pass; a denial
            // grants nothing, so the app asks again next time.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // receiveResult feeds the answer back as the activity's result for that request, the way
        // the system delivers a permission answer.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void listsPageOnToTheirEndAndVideoRowsShowSizeAndViews() {
        // 20 older videos and documents in module 02 (团队打造, also the hot list's) make three pages of ten.
        List<JsonObject> added = new ArrayList<>();
        // i from 10 to 29 gives 20 copies of each; with the two seeded module rows the assertions
        // imply, 22 rows fill pages of 10, 10 and 2.
        for (int i = 10; i < 30; i++) {
            added.add(copy("videos", "videoID", "V1005", "VP" + i, "2023-01-" + i));
            added.add(copy("documents", "documentID", "D2006", "DP" + i, "2023-01-" + i));
        }
        // The finally block takes the copies back out of the seed even when an assertion fails.
        try {
            Intent team = new Intent().putExtra("type", "02").putExtra("sortTypes", "1");
            StudyDocVideoListActivity videos = Robolectric.buildActivity(StudyDocVideoListActivity.class, team).setup().get();
            TestBackend.await(() -> videos.mAdapter.getData().size() == 10);
            // V1005 (75M, 760 views) comes first: its size, then how many watched it.
            assertEquals(Arrays.asList("75M", "760人看"), sizeAndViews(videos.mRecyclerView));
            // 22 is the 20 copies plus the two seeded rows; the last, index 21, is VP10, the copy
            // with the earliest publish date, so the list runs newest first.
            TeamTest.scrollUntil(videos.mRecyclerView, () -> videos.mAdapter.getData().size() == 22);
            assertEquals("VP10", videos.mAdapter.getData().get(21).videoID);

            StudyDocVideoListActivity docs = Robolectric.buildActivity(StudyDocVideoListActivity.class, team).setup().get();
            TestBackend.await(() -> docs.mAdapter.getData().size() == 10);
            // Switch to documents before paging; the document copies make the same count of 22.
            docs.findViewById(R.id.text_filters).performClick();
            TeamTest.scrollUntil(docs.mRecyclerView, () -> docs.mAdapter.getData().size() == 22);
            assertEquals("DP10", docs.mAdapter.getData().get(21).documentID);

            // The hot video list draws from the same module, so the copies show there too and it
            // pages to 22 as well.
            StudyHotVideoListActivity hot = Robolectric.buildActivity(StudyHotVideoListActivity.class).setup().get();
            TestBackend.await(() -> hot.mAdapter.getData().size() == 10);
            assertEquals(Arrays.asList("75M", "760人看"), sizeAndViews(hot.mRecyclerView));
            TeamTest.scrollUntil(hot.mRecyclerView, () -> hot.mAdapter.getData().size() == 22);
        } finally {
            for (JsonObject row : added) {
                // Video copies have videoID and document copies do not, which picks the array;
                // JsonArray.remove(JsonElement) drops the first element equal to the row.
                server.store.seed.getAsJsonArray(row.has("videoID") ? "videos" : "documents").remove(row);
            }
        }
    }

    /** A copy of a seeded row under a new id and publish date, added to the seed. */
    private JsonObject copy(String list, String idField, String from, String id, String date) {
        // deepCopy keeps the seeded original untouched when the id and date are overwritten below.
        JsonObject row = server.store.seedRow(list, idField, from).deepCopy();
        row.addProperty(idField, id);
        row.addProperty("publishDate", date);
        // Appended to the live seed array, so the backend lists it from then on; the caller must
        // remove it afterwards.
        server.store.seed.getAsJsonArray(list).add(row);
        return row;
    }

    /** The last two texts of the first video row. */
    private static List<String> sizeAndViews(RecyclerView rv) {
        layout(rv);
        // In depth-first order the first row's third and fourth texts are its size and view count;
        // a row with fewer than four texts throws here.
        return texts(rv.findViewHolderForAdapterPosition(0).itemView).subList(2, 4);
    }

    @Test
    public void businessIntroVideoPlays() {
        // Index 2 is the business tab; its image_round3 tap opens a video detail screen.
        View business = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        business.findViewById(R.id.image_round3).performClick();
        StudyVideoDetailActivity detail = open(StudyVideoDetailActivity.class, next(business));
        // The lecturer text fills in once the detail answer is bound, so it signals that the
        // screen has loaded.
        TestBackend.await(() -> ((TextView) detail.findViewById(R.id.doc_lecturer)).length() > 0);
        assertEquals("023523e23bf848fa9855faf7bb17c011", detail.getIntent().getStringExtra("videoID"));
        assertTrue(shadowOf((VideoView) detail.findViewById(R.id.VideoView)).getVideoPath().endsWith("/files/video-023523e2.mp4"));
    }

    @Test
    public void refusalsReachTheScreen() {
        // Collecting needs a signed-in user; the button comes back for another try.
        StudyVideoDetailActivity detail = video(PLAN_VIDEO);
        // This test signs no one in, so the backend refuses the collect.
        detail.findViewById(R.id.collect).performClick();
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the button is enabled again for another try, unlike the success case.
        assertTrue(detail.findViewById(R.id.collect).isEnabled());
        // Unknown video, lecture.
        Robolectric.buildActivity(StudyVideoDetailActivity.class,
                new Intent().putExtra("videoID", "V9999")).setup();
        // Unknown ids must reach the user as a toast carrying the refusal.
        TestBackend.await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(MarketDetailsActivity.class,
                new Intent().putExtra("trainingID", "T9999")).setup();
        TestBackend.await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private static View tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        // The condition is already true, so this await returns at its first check; it runs
        // whatever pending work that call lets run before the fragment is read.
        TestBackend.await(() -> true);
        // The fragment is taken from the tab adapter by index and its root view returned, so
        // callers can find the tab's widgets.
        Fragment f = ((MainTabAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    /** The screen a tab's click started. */
    private static Intent next(View tabView) {
        // A tab view's context is its hosting MainActivity here, and that activity's shadow
        // records the started intent.
        return shadowOf((Activity) tabView.getContext()).getNextStartedActivity();
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // Checking the target class first turns a wrong navigation into a clear assertion instead
        // of a wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private StudyVideoDetailActivity video(String id) {
        StudyVideoDetailActivity a = Robolectric.buildActivity(StudyVideoDetailActivity.class,
                new Intent().putExtra("videoID", id)).setup().get();
        // Returns only once the lecturer text is filled, so callers always get a loaded screen.
        TestBackend.await(() -> ((TextView) a.findViewById(R.id.doc_lecturer)).length() > 0);
        return a;
    }

    private static StudyDocDetailActivity document(String id) {
        // No wait here; page() reads the WebView's last loaded address right after setup.
        return Robolectric.buildActivity(StudyDocDetailActivity.class,
                new Intent().putExtra("documentID", id)).setup().get();
    }

    /** The address the document screen loaded, fetched with the expected status; the page's text. */
    private static String page(StudyDocDetailActivity doc, int status) throws Exception {
        String url = shadowOf((android.webkit.WebView) doc.findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(status, c.getResponseCode());
        // HttpURLConnection throws from getInputStream for error statuses, so any status other
        // than 200 is read from the error stream.
        try (Scanner in = new Scanner(status == 200 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token; an empty body makes next() throw.
            return in.useDelimiter("\\A").next();
        }
    }

    private static MarketDetailsActivity lecture(String id) {
        MarketDetailsActivity a = Robolectric.buildActivity(MarketDetailsActivity.class,
                new Intent().putExtra("trainingID", id)).setup().get();
        TestBackend.await(() -> ((TextView) a.findViewById(R.id.trainingName)).length() > 0);
        return a;
    }

    private int watchCount(String videoId) {
        // Reads the seed rather than the screen, so it gives the count before the visit.
        for (JsonObject v : backend.Store.list(server.store.seed.getAsJsonArray("videos"))) {
            if (v.get("videoID").getAsString().equals(videoId)) {
                return v.get("watchCount").getAsInt();
            }
        }
        // A missing id fails the test with the id as its message.
        throw new AssertionError(videoId);
    }

    /**
     * Every order gets the same name, status text, amount and product; only id and status vary,
     * and tests override fields where a row must differ.
     */
    private static JsonObject order(String id, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("productName", "电商运营实战训练营");
        o.addProperty("status", status);
        o.addProperty("statusDesc", "已支付");
        o.addProperty("amount", "1580.00");
        o.addProperty("productId", "T3002");
        return o;
    }

    private static List<String> ids(List<DocVideoItem> items, boolean videos) {
        List<String> out = new ArrayList<>();
        for (DocVideoItem i : items) {
            // The flag picks videoID or documentID; the other field is ignored.
            out.add(videos ? i.videoID : i.documentID);
        }
        return out;
    }

    /** Lays the list out and taps a row, as a finger would. */
    private static void click(RecyclerView rv, int position) {
        layout(rv);
        // Only positions inside the 1920-pixel-tall layout get a holder, so a row below it would
        // give null here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView rv) {
        // Exact specs give the list a fixed phone-sized viewport so it binds the rows that fit;
        // before a measure and layout no view holders exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // TextView is checked first, so buttons and other TextView subclasses count as texts;
        // containers are walked child by child, giving the depth-first order the row checks rely
        // on.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
