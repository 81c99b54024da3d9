/*
 * Exercises the group-buy card flows against the TeamRoutes held by the TestBackend server: the
 * partner dashboard, purchase applications, order lists, splitting cards to another user,
 * activation codes and paging. Tests seed state by writing straight into team's maps and lists
 * through the split, code and order helpers. They then drive activities built by Robolectric and
 * compare what is shown, or what the routes hold afterwards. Multi-screen flows are chained by
 * taking each started intent from the shadow activity, building the next activity from it, and
 * feeding results back with receiveResult.
 */
package net.velvarex.hr;

import static net.velvarex.hr.TeamTest.partner;
import static net.velvarex.hr.TeamTest.row;
import static net.velvarex.hr.TeamTest.scrollUntil;
import static net.velvarex.hr.TeamTest.text;
import static net.velvarex.hr.TeamTest.texts;
import static net.velvarex.hr.TeamTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.TeamRoutes;
import backend.User;

import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card dashboard, buying cards, orders, splitting cards, activation codes. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    /**
     * Application context, used for building intents and for the user level that UserUtil stores.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private TeamRoutes team;

    @Before
    public void startBackend() {
        // Taken before each test; its cards, splits, codes, activationCodes and orders are what
        // the tests seed and later inspect.
        team = TestBackend.server().team;
    }

    @Test
    public void dashboardOpensFromMineForPartnersOnly() {
        User p = TestBackend.signIn("13590791011");
        // The stored level is blanked right after sign-in, so the wait below can only pass once
        // the Mine tab has written the level it fetched.
        UserUtil.saveUserLevel(ctx, "");
        // The dashboard counts asserted at the end follow from this seed: 7 cards held, one split
        // carrying 3 cards, two codes issued, and one of them redeemed (CODEA002, left out of
        // activationCodes).
        team.cards.put(p.id, 7);
        User r = user("13590791012", "钱七", null);
        split(p, r, "2024-03-01 09:00:00");
        code(p, r, "CODEA001", false);
        code(p, r, "CODEA002", true);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.tabLayout)).getTabAt(3).select();
        View mine = ((MainTabAdapter) ((ViewPager) m.findViewById(R.id.viewPager)).getAdapter()).getItem(3).getView();
        TestBackend.await(() -> "1".equals(UserUtil.getUserLevel(ctx)));
        // At level 1 the click must toast and start nothing. The started-activity queue is cleared
        // first, so only a start caused by that click could show up.
        shadowOf(m).clearNextStartedActivities();
        mine.findViewById(R.id.team_manager).performClick();
        assertEquals("请先升级再团购", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());

        // Raising p's level and posting LoginSuccessEvent leads the Mine tab to re-read it. Only
        // after the stored level reads 2 does the same button open the dashboard.
        p.level = "2";
        EventBus.getDefault().post(new LoginSuccessEvent(p.id));
        TestBackend.await(() -> "2".equals(UserUtil.getUserLevel(ctx)));
        mine.findViewById(R.id.team_manager).performClick();
        TeamManagerActivity t = Robolectric.buildActivity(TeamManagerActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        // The counts arrive asynchronously, so the other three are read only after the total shows
        // 7.
        TestBackend.await(() -> text(t, R.id.totalCardCount).equals("7"));
        assertEquals("已拆分3张", text(t, R.id.totalSplitCount));
        assertEquals("已零售2张", text(t, R.id.totalSellCount));
        assertEquals("已激活1张", text(t, R.id.totalActivateCount));
    }

    @Test
    public void applyToBuyCardsStaysUnpaid() {
        User p = partner("13590791021");
        team.cards.put(p.id, 2);
        TeamShopWantActivity a = Robolectric.buildActivity(TeamShopWantActivity.class).setup().get();
        // Opens the level popup and picks text_second, which the screen shows as level four and
        // which reaches the server as groupBuyLevel 4.
        a.findViewById(R.id.select_shop_count).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_second).performClick();
        assertEquals("四级", text(a, R.id.text_shop_select_count));
        ((EditText) a.findViewById(R.id.name)).setText("赵六");
        ((EditText) a.findViewById(R.id.contactMobile)).setText("13590791029");
        a.findViewById(R.id.submit_shop).performClick();
        // The activity finishes only after the server has answered the submission.
        TestBackend.await(a::isFinishing);

        assertEquals("申购成功", ShadowToast.getTextOfLatestToast());
        TeamRoutes.Order o = team.orders.get(team.orders.size() - 1);
        assertEquals(p.id, o.userId);
        assertEquals("4", o.groupBuyLevel);
        assertEquals("已申请", o.orderStatus);
        // Applying leaves the card balance at 2. The order keeps its applied status, and the
        // details screen shows the amount due in the apply layout rather than the success layout.
        assertEquals(2, (int) team.cards.get(p.id));
        ShopDetailsActivity d = Robolectric.buildActivity(ShopDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("总监拼团（30张）", text(d, R.id.groupBuyLevel));
        assertEquals("需支付:9980.00元", text(d, R.id.amountText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.applyLayout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.successLayout).getVisibility());
    }

    @Test
    public void myOrdersAndAnOrdersDetail() {
        User p = partner("13590791031");
        // Two orders for the same partner; the test expects the second one inserted, GBTEST0002,
        // at adapter position 1.
        order(p, "GBTEST0001", "已申请");
        order(p, "GBTEST0002", "已完成");
        // The card total on this screen comes from the totalCardCountStr extra.
        Intent i = new Intent(ctx, TeamShopActivity.class).putExtra("totalCardCountStr", "10");
        TeamShopActivity a = Robolectric.buildActivity(TeamShopActivity.class, i).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 2);

        assertEquals("团购卡：10张", text(a, R.id.text_team_code_count));
        assertEquals("共2条记录", text(a, R.id.text_record));
        View newest = row(a.mRecyclerView, 1);
        assertTrue(texts(newest).contains("订单号:GBTEST0002"));
        newest.performClick();
        ShopDetailsActivity d = Robolectric.buildActivity(ShopDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("GBTEST0002", text(d, R.id.orderId));
        // A completed order opens its details in the success layout, the reverse of the applied
        // order in the previous test.
        assertEquals(View.VISIBLE, d.findViewById(R.id.successLayout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.applyLayout).getVisibility());
    }

    @Test
    public void splitCardsToAUserAfterThePayPassword() {
        User p = partner("13590791041");
        // The wallet check compares the PIN typed later against this value.
        p.payPassword = "123456";
        team.cards.put(p.id, 5);
        User r = user("13590791042", "孙八", null);
        Intent i = new Intent(ctx, SplitWantActivity.class).putExtra("totalCardCountStr", "5");
        SplitWantActivity a = Robolectric.buildActivity(SplitWantActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.splitToUser)).setText(r.mobile);
        a.findViewById(R.id.button_split_next).performClick();
        // The level screen is started for result with request code 100; the wallet check later
        // uses 101.
        IntentForResult step1 = nextForResult(a);
        assertEquals(100, step1.requestCode);

        SplitWantActivity1 b = Robolectric.buildActivity(SplitWantActivity1.class, step1.intent).setup().get();
        // Picking text_second splits 3 cards, so the 5 held become 2 for the partner and 3 for the
        // recipient.
        b.findViewById(R.id.split_relative).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_second).performClick();
        b.findViewById(R.id.button_split_determine).performClick();
        TestBackend.await(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(2, (int) team.cards.get(p.id));
        assertEquals(3, (int) team.cards.get(r.id));

        // Returning the level screen's OK under code 100 makes the first activity start the wallet
        // check (101). The check's OK then starts the success screen.
        shadowOf(a).receiveResult(step1.intent, Activity.RESULT_OK, null);
        IntentForResult check = nextForResult(a);
        assertEquals(101, check.requestCode);
        // password returns once the wallet either finishes or toasts; isFinishing confirms the
        // correct PIN was accepted.
        assertTrue(password(check.intent, "123456").isFinishing());
        shadowOf(a).receiveResult(check.intent, Activity.RESULT_OK, null);
        IntentForResult done = nextForResult(a);
        assertEquals(SplitSuccessActivity.class.getName(), done.intent.getComponent().getClassName());
        SplitSuccessActivity s = Robolectric.buildActivity(SplitSuccessActivity.class, done.intent).setup().get();
        assertEquals("拆分对象：" + r.mobile, text(s, R.id.splitSuccessUser));
        s.findViewById(R.id.button_split_success).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The success screen's own request code: its OK result does not start the wallet check again.
        shadowOf(a).receiveResult(done.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void splitRecords() {
        User p = partner("13590791051");
        // One split seeded with the helper's fixed level, card count and amount. The row's four
        // visible texts are expected in exactly this order.
        split(p, user("13590791052", "周九", null), "2024-03-01 09:00:00");
        SplitActivity a = Robolectric.buildActivity(SplitActivity.class).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 1);

        assertEquals("共1记录", text(a, R.id.text_record));
        assertEquals("[2024-03-01 09:00:00, 拆分对象：周九 13590791052, 拆分级别：四级（3张）, 1194.00(元)]",
                texts(row(a.mRecyclerView, 1)).toString());
    }

    @Test
    public void generateAnActivationCodeForAUser() {
        User p = partner("13590791061");
        p.payPassword = "123456";
        // 3 cards held; issuing one code uses one, leaving the 2 asserted later.
        team.cards.put(p.id, 3);
        User r = user("13590791062", "吴十", null);
        Intent i = new Intent(ctx, GenerateCodeActivity.class).putExtra("totalCardCountStr", "3");
        GenerateCodeActivity a = Robolectric.buildActivity(GenerateCodeActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.splitToUser)).setText(" " + r.mobile + " ");
        a.findViewById(R.id.button_split_next).performClick();
        // Unlike splitting, the wallet check (101) comes first here, and only its OK result starts
        // the next screen.
        IntentForResult check = nextForResult(a);
        assertEquals(101, check.requestCode);
        password(check.intent, "123456");
        shadowOf(a).receiveResult(check.intent, Activity.RESULT_OK, null);

        GenerateCodeActivity1 b = Robolectric.buildActivity(GenerateCodeActivity1.class,
                nextForResult(a).intent).setup().get();
        assertEquals(r.mobile, text(b, R.id.text_generate));
        b.findViewById(R.id.button_generate1_next).performClick();
        GenerateSuccessActivity s = Robolectric.buildActivity(GenerateSuccessActivity.class,
                nextForResult(b).intent).setup().get();
        // The code is read off the success screen and must be registered in activationCodes under
        // the recipient's id.
        String code = text(s, R.id.activiteCode);
        assertEquals("吴十\u3000" + r.mobile, text(s, R.id.activiteToUserName));
        assertEquals(r.id, team.activationCodes.get(code));
        assertEquals(2, (int) team.cards.get(p.id));

        // the code upgrades its user through the Business tab
        r.password = "abc123";
        // The recipient gets a password so it can log in and be the current user of the
        // MainActivity built next.
        TestBackend.logIn(r);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View tab = ((MainTabAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(2).getView();
        // Redeeming the code on the Business tab is expected to raise r to level 2 and remove the
        // code from activationCodes, so a code works only once.
        tab.findViewById(R.id.radio_image1).performClick();
        ((EditText) tab.findViewById(R.id.activiteCode)).setText(code);
        tab.findViewById(R.id.btn).performClick();
        TestBackend.await(() -> "2".equals(r.level));
        assertFalse(team.activationCodes.containsKey(code));
    }

    @Test
    public void myActivationCodes() {
        User p = partner("13590791071");
        User r = user("13590791072", "郑一", null);
        // Seeded redeemed first, then unredeemed. Row 0 is expected to be the later CODEB002 with
        // its full texts, and row 1 the redeemed one.
        code(p, r, "CODEB001", true);
        code(p, r, "CODEB002", false);
        // The dashboard is built directly, without going through the Mine tab, because only its
        // my_code button is needed.
        TeamManagerActivity t = Robolectric.buildActivity(TeamManagerActivity.class).setup().get();
        t.findViewById(R.id.my_code).performClick();
        ActivationCodeActivity a = Robolectric.buildActivity(ActivationCodeActivity.class,
                shadowOf(t).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 2);

        assertEquals("[生成时间:2024-03-01 09:00:00, 未激活, 适用对象:郑一, CODEB002]",
                texts(row(a.mRecyclerView, 0)).toString());
        assertTrue(texts(row(a.mRecyclerView, 1)).contains("已激活"));
    }

    @Test
    public void refusalsOfTheSplitAndCodeFlows() {
        User p = partner("13590791081");
        p.payPassword = "123456";
        team.cards.put(p.id, 2);
        User r = user("13590791082", "王二", null);
        Intent i = new Intent(ctx, SplitWantActivity.class).putExtra("totalCardCountStr", "2");
        SplitWantActivity a = Robolectric.buildActivity(SplitWantActivity.class, i).setup().get();
        // An empty recipient is refused before any request. An unknown number is refused after the
        // lookup, shown as a toast on the split screen and as a dialog on the code screen.
        a.findViewById(R.id.button_split_next).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.splitToUser)).setText("13590791089");
        a.findViewById(R.id.button_split_next).performClick();
        TestBackend.await(() -> "该用户未注册".equals(ShadowToast.getTextOfLatestToast()));

        GenerateCodeActivity g = Robolectric.buildActivity(GenerateCodeActivity.class).setup().get();
        ((EditText) g.findViewById(R.id.splitToUser)).setText("13590791089");
        g.findViewById(R.id.button_split_next).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("该用户未注册", ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());

        // Too few cards: level 5 splits 10 cards and only 2 are held.
        Intent s = new Intent(ctx, SplitWantActivity1.class).putExtra("splitToUser", r.mobile);
        SplitWantActivity1 b = Robolectric.buildActivity(SplitWantActivity1.class, s).setup().get();
        b.findViewById(R.id.split_relative).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_third).performClick();
        b.findViewById(R.id.button_split_determine).performClick();
        TestBackend.await(() -> "团购卡不足：需要10张，剩余2张".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal neither balance moves: the partner keeps 2 cards and the recipient gets no
        // entry at all.
        assertFalse(b.isFinishing());
        assertEquals(2, (int) team.cards.get(p.id));
        assertNull(team.cards.get(r.id));

        // A wrong PIN keeps the wallet open and clears the input for another try.
        WalletActivity w = password(new Intent(ctx, WalletActivity.class).putExtra("Check", true), "654321");
        TestBackend.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
        assertEquals("", text(w, R.id.passwordInput));

        // Below the partner levels the group-buy routes refuse.
        p.level = "1";
        GenerateCodeActivity1 c = Robolectric.buildActivity(GenerateCodeActivity1.class,
                new Intent(ctx, GenerateCodeActivity1.class).putExtra("splitToUser", r.mobile)).setup().get();
        c.findViewById(R.id.button_generate1_next).performClick();
        TestBackend.await(() -> "请先升级再团购".equals(ShadowToast.getTextOfLatestToast()));
        // containsValue shows that no code at all was issued to r.
        assertFalse(team.activationCodes.containsValue(r.id));
    }

    // A member's team, my orders and my splits ask for pages of ten up to the third.
    @Test
    public void listsPageToTheEnd() {
        User p = partner("13590791091");
        User m = user("13590791092", "冯二", p.mobile);
        // i runs from 10 to 30, giving 21 members under m, 21 splits and 21 orders: two full pages
        // of ten plus a third page holding one.
        for (int i = 10; i < 31; i++) {
            user("135907911" + i, "成员", m.mobile);
            split(p, m, "2024-03-01 09:00:00");
            order(p, "GBPAGE" + i, "已申请");
        }
        MyTeamSecondActivity s = Robolectric.buildActivity(MyTeamSecondActivity.class,
                new Intent().putExtra("mobile", m.mobile)).setup().get();
        // scrollUntil keeps scrolling until all 21 rows are loaded, which takes the third page
        // request.
        scrollUntil(s.mRecyclerView, () -> s.mAdapter.getData().size() == 21);
        TeamShopActivity t = Robolectric.buildActivity(TeamShopActivity.class).setup().get();
        scrollUntil(t.mRecyclerView, () -> t.mAdapter.getData().size() == 21);
        SplitActivity x = Robolectric.buildActivity(SplitActivity.class).setup().get();
        scrollUntil(x.mRecyclerView, () -> x.mAdapter.getData().size() == 21);
    }

    /** Opens the wallet check with this intent and types the pay password; waits for its answer. */
    private static WalletActivity password(Intent intent, String pin) {
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        // The PIN view is waited for before being cast and typed into.
        TestBackend.await(() -> w.findViewById(R.id.passwordInput) != null);
        // Clearing earlier toasts lets the wait below react only to a toast caused by this PIN.
        ShadowToast.reset();
        ((PswInputView) w.findViewById(R.id.passwordInput)).setText(pin);
        // Either outcome ends the wait: finishing for a right PIN, a toast for a wrong one.
        TestBackend.await(() -> w.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return w;
    }

    /**
     * Peeking waits without taking the intent off the queue, and the get then removes it. An
     * earlier start that was not consumed would be returned instead.
     */
    private static IntentForResult nextForResult(Activity a) {
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Appends a split straight to team.splits. Every split carries the same level text, 3 cards
     * and amount, so the counts and row texts in the tests follow from these fixed values.
     */
    private void split(User from, User to, String time) {
        TeamRoutes.Split x = new TeamRoutes.Split();
        x.fromUserId = from.id;
        x.toUserId = to.id;
        x.splitLevelDesc = "四级（3张）";
        x.cardCount = 3;
        x.amount = "1194.00";
        x.submitTime = time;
        team.splits.add(x);
    }

    /**
     * Records the code in team.codes. An unredeemed code is also put in activationCodes under its
     * own text, which is how the tests tell redeemed codes from unredeemed ones.
     */
    private void code(User from, User to, String code, boolean redeemed) {
        TeamRoutes.Code c = new TeamRoutes.Code();
        c.activiteCode = code;
        c.fromUserId = from.id;
        c.toUserId = to.id;
        c.amount = "398.00";
        c.createTime = "2024-03-01 09:00:00";
        team.codes.add(c);
        if (!redeemed) {
            team.activationCodes.put(code, to.id);
        }
    }

    /**
     * Appends an order for p with a fixed level text, contact and amount; only the id and status
     * vary between calls.
     */
    private void order(User p, String id, String status) {
        TeamRoutes.Order o = new TeamRoutes.Order();
        o.orderId = id;
        o.userId = p.id;
        o.groupBuyLevelDesc = "经理拼团（10张）";
        o.contactMobile = "13590791039";
        o.amount = "3980.00";
        o.orderStatus = status;
        o.applyTime = "2024-03-01 09:00:00";
        team.orders.add(o);
    }
}
