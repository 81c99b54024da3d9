/*
 * Exercises the wallet screens under Robolectric against the shared backend. It covers the PIN
 * gate (WalletActivity) in its plain, Check and modify modes, setting the PIN, the balance and
 * record list with its popup filters and paging, a trade's detail, and withdrawal to a bank card.
 * Each test signs in a fresh mobile through TestBackend and seeds state by writing the store's
 * User fields or the wallet's trades map directly. It then reads the results back from views,
 * toasts, recorded intents and the same store objects. trade() and addTrades() build the records,
 * and pick() drives the filter popups.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.User;
import backend.WalletRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The pay-password gate, setting and changing the PIN, balance and records, a trade, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void startBackend() {
        TestBackend.server();
    }

    // A wrong PIN is refused and cleared, the right one opens the wallet.
    @Test
    public void opensWalletWithPayPassword() {
        // The PIN is written on the server-side user before the gate is built, so the gate's first
        // request already sees it.
        TestBackend.signIn("13800008901").payPassword = "123456";
        WalletActivity gate = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The PIN view is only found once the server's answer has reached the screen, so the test
        // waits for it rather than reading it right after setup.
        TestBackend.await(() -> gate.findViewById(R.id.passwordInput) != null);
        PswInputView pin = gate.findViewById(R.id.passwordInput);

        // A full six-digit entry triggers the check by itself; no button is pressed.
        pin.setText("111111");
        TestBackend.await(() -> ShadowToast.showedToast("支付密码错误"));
        // After a wrong PIN the field is emptied for a new attempt, and the gate stays open.
        assertEquals("", pin.getText().toString());
        assertFalse(gate.isFinishing());

        pin.setText("123456");
        TestBackend.await(gate::isFinishing);
        // The correct PIN closes the gate and opens the wallet screen.
        assertEquals(WalletMineActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    // The gate's branches: no PIN → set it first and the result arrives; Check → RESULT_OK only.
    // Signed out, the refusal shows and the gate closes.
    @Test
    public void gateSendsToSetFirstAndAnswersCheck() {
        // Built before any sign-in in this test, the gate shows the sign-in toast and closes.
        WalletActivity out = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestBackend.await(out::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        User u = TestBackend.signIn("13800008902");
        WalletActivity gate = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gate);
        // A user without a PIN gets a toast and SetPayPasswordActivity, while the gate stays open
        // waiting for its result.
        TestBackend.await(() -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
        Intent set = shadow.getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertFalse(gate.isFinishing());
        // Feeding RESULT_OK for the recorded intent closes the gate.
        shadow.receiveResult(set, Activity.RESULT_OK, null);
        assertTrue(gate.isFinishing());

        u.payPassword = "123456";
        // With the Check extra, a correct PIN only returns RESULT_OK; no wallet screen is started.
        WalletActivity check = Robolectric.buildActivity(WalletActivity.class,
                new Intent().putExtra("Check", true)).setup().get();
        TestBackend.await(() -> check.findViewById(R.id.passwordInput) != null);
        ((PswInputView) check.findViewById(R.id.passwordInput)).setText("123456");
        TestBackend.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    // Typed twice (a mismatch starts over), then set; nothing is sent before the second entry.
    @Test
    public void setsPayPassword() {
        User u = TestBackend.signIn("13800009001");
        SetPayPasswordActivity a = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
        PswInputView pin = a.findViewById(R.id.passwordInput);

        // Before two entries, the set button only asks for confirmation and sends nothing.
        a.findViewById(R.id.set).performClick();
        assertEquals("请确认支付密码", ShadowToast.getTextOfLatestToast());
        pin.setText("123456");
        pin.setText("654321");
        // Two different entries, 123456 then 654321, are refused and the typing starts over.
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        pin.setText("135790");
        ShadowToast.reset();
        a.findViewById(R.id.set).performClick();
        assertEquals("请确认支付密码", ShadowToast.getTextOfLatestToast());
        pin.setText("135790");
        // The second 135790 matches the first, so only this click sends the PIN. The store's user
        // then holds it and the screen returns RESULT_OK.
        a.findViewById(R.id.set).performClick();
        TestBackend.await(a::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("135790", u.payPassword);
    }

    // From account security, old PIN then new; a wrong old PIN is refused and the flow restarts.
    @Test
    public void changesPayPasswordFromAccountSecurity() {
        User u = TestBackend.signIn("13800009101");
        u.payPassword = "123456";
        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView label = sec.findViewById(R.id.payPasswordLabel);
        // The label switches to the modify text only after the screen has learned that the user
        // already has a PIN.
        TestBackend.await(() -> "修改支付密码".equals(label.getText().toString()));
        sec.findViewById(R.id.payPasswordRow).performClick();
        Intent next = shadowOf(sec).getNextStartedActivity();
        // The row forwards to the gate in modify mode through this extra.
        assertTrue(next.getBooleanExtra("isModifyPassword", false));

        WalletActivity change = Robolectric.buildActivity(WalletActivity.class, next).setup().get();
        TestBackend.await(() -> change.findViewById(R.id.passwordInput) != null);
        PswInputView pin = change.findViewById(R.id.passwordInput);
        // Old PIN first, then new. With a wrong old PIN the store still holds 123456.
        pin.setText("000000");
        pin.setText("222222");
        TestBackend.await(() -> ShadowToast.showedToast("原支付密码错误"));
        assertEquals("123456", u.payPassword);

        pin.setText("123456");
        pin.setText("222222");
        // A correct old PIN followed by 222222 replaces the stored PIN and closes the screen.
        TestBackend.await(change::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("222222", u.payPassword);
    }

    // A new user has nothing; the trades the store holds show with their type and month filters.
    @Test
    public void showsBalanceAndRecordsWithFilters() {
        User u = TestBackend.signIn("13800009201");
        // The screen asks in onResume; its first answers (totals, the empty record page) land before the trades are added.
        ActivityController<WalletMineActivity> c = Robolectric.buildActivity(WalletMineActivity.class).create();
        List<?> unanswered = c.get().mAdapter.getData();
        WalletMineActivity a = c.start().postCreate(null).resume().visible().get();
        TextView total = a.findViewById(R.id.totalMoney);
        // Both before and after the first answer the list is empty, so its size cannot show the
        // answer. Waiting for a different list object does.
        TestBackend.await(() -> "0.00".equals(total.getText().toString()) && a.mAdapter.getData() != unanswered);
        assertEquals(0, rows(a));

        addTrades(u);
        pick(a, R.id.relative_lei, R.id.pop_text1);
        // Two rows are the two trades dated this month. 120.00 equals 100 − 30 + 50, with the
        // failed 20 withdrawal not deducted.
        TestBackend.await(() -> rows(a) == 2 && "120.00".equals(total.getText().toString()));
        assertEquals("120.00", total.getText().toString());
        // This month's figure is the 100 income alone; the 30 expense is not subtracted.
        assertEquals("￥100.00", ((TextView) a.findViewById(R.id.moneyOfMonth)).getText().toString());
        assertEquals("￥120.00", ((TextView) a.findViewById(R.id.withdraw)).getText().toString());

        pick(a, R.id.relative_lei, R.id.pop_text2);
        // The second type option keeps only the 100 income.
        TestBackend.await(() -> rows(a) == 1);
        assertEquals("收入", ((TextView) a.mRecyclerView.findViewById(R.id.name)).getText().toString());
        pick(a, R.id.relative_month, R.id.pop_texts2);
        // With these trades, month option 2 holds only the recharge, so combined with the income
        // type nothing remains.
        TestBackend.await(() -> rows(a) == 0);
        pick(a, R.id.relative_lei, R.id.pop_text1);
        // Going back to all types under month option 2 leaves the recharge alone.
        TestBackend.await(() -> rows(a) == 1);
        pick(a, R.id.relative_month, R.id.pop_texts3);
        // Month option 3 selects the failed withdrawal's month, three months back.
        TestBackend.await(() -> rows(a) == 1
                && "提现".equals(((TextView) a.mRecyclerView.findViewById(R.id.name)).getText().toString()));
    }

    // The records' paging: each page of ten asks for the next, up to the third.
    @Test
    public void recordsPageToTheEnd() {
        User u = TestBackend.signIn("13800009202");
        List<WalletRoutes.Trade> list = new ArrayList<>();
        // All 21 are dated this month, so the default month keeps them. That makes two full pages
        // of ten plus one record.
        for (int i = 0; i < 21; i++) {
            list.add(trade("01", "1.00", "余额", "3", "团队收益", LocalDateTime.now()));
        }
        TestBackend.server().wallet.trades.put(u.id, list);
        WalletMineActivity a = Robolectric.buildActivity(WalletMineActivity.class).setup().get();
        TeamTest.scrollUntil(a.mRecyclerView, () -> rows(a) == 21);
    }

    // A record opens its detail, which shows the channel and the status.
    @Test
    public void showsTradeDetail() {
        addTrades(TestBackend.signIn("13800009301"));
        WalletMineActivity list = Robolectric.buildActivity(WalletMineActivity.class).setup().get();
        TestBackend.await(() -> rows(list) == 2);
        // Last month holds only the recharge, so it is the single record row.
        pick(list, R.id.relative_month, R.id.pop_texts2);
        TestBackend.await(() -> rows(list) == 1);
        // Layout position 1 is the first record because one view precedes the rows, as on the team
        // screen.
        list.mRecyclerView.getLayoutManager().findViewByPosition(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();

        WalletDetailActivity d = Robolectric.buildActivity(WalletDetailActivity.class, next).setup().get();
        TextView channel = d.findViewById(R.id.channels);
        // The detail fills its fields only after the server answers, so the channel text shows
        // when it has loaded.
        TestBackend.await(() -> channel.getText().length() > 0);
        assertEquals("支付宝", channel.getText().toString());
        assertEquals("充值", ((TextView) d.findViewById(R.id.typeDesc)).getText().toString());
        // Status "4" of the recharge is rendered as this success text.
        assertEquals("充值成功", ((TextView) d.findViewById(R.id.status)).getText().toString());
        assertEquals("50.00", ((TextView) d.findViewById(R.id.money)).getText().toString());
    }

    // The maximum is the balance; the bank-card withdrawal is refused as billing and changes nothing.
    @Test
    public void withdrawalToBankCardIsRefused() {
        User u = TestBackend.signIn("13800009401");
        addTrades(u);
        WalletWithDrawActivity w = Robolectric.buildActivity(WalletWithDrawActivity.class).setup().get();
        EditText amount = w.findViewById(R.id.amountEdit);
        // The amount is prefilled with the balance, 120.00 from addTrades.
        TestBackend.await(() -> "120.00".equals(amount.getText().toString()));
        assertEquals("当前最高提现120.00", ((TextView) w.findViewById(R.id.prompt)).getText().toString());
        amount.setText("500");
        w.findViewById(R.id.unionPay).performClick();
        // 500 exceeds 120.00 and is refused on the device, before any screen is started.
        assertEquals("最高提现120.00", ShadowToast.getTextOfLatestToast());
        amount.setText("");
        w.findViewById(R.id.unionPay).performClick();
        assertEquals("体现金额不能为空", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        w.findViewById(R.id.unionPay).performClick();
        Intent next = shadowOf(w).getNextStartedActivity();
        // The typed amount travels as a string extra, "50" and not a number.
        assertEquals("50", next.getStringExtra("amount"));

        UnionPayActivity bank = Robolectric.buildActivity(UnionPayActivity.class, next).setup().get();
        bank.findViewById(R.id.sure).performClick();
        // Name is checked before bank and account, so an empty form reports it first.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.name)).setText("张三");
        ((EditText) bank.findViewById(R.id.bank)).setText("工商银行");
        ((EditText) bank.findViewById(R.id.accountNumber)).setText("6222020000000000");
        bank.findViewById(R.id.sure).performClick();
        TestBackend.await(() -> ShadowToast.showedToast("提现通道暂未开通，暂不能提现"));
        assertFalse(bank.isFinishing());
        // The store still holds the four seeded trades, so the refused request added no withdrawal
        // record.
        assertEquals(4, TestBackend.server().wallet.trades.get(u.id).size());
    }

    /** Marked in the store by the test: income 100 and expense 30 this month, recharge 50 last month, a failed withdrawal earlier. */
    private static void addTrades(User u) {
        // One "now" for all four, so "this month" and the month offsets agree across trades.
        LocalDateTime now = LocalDateTime.now();
        List<WalletRoutes.Trade> list = new ArrayList<>();
        list.add(trade("01", "100.00", "余额", "3", "团队收益", now));
        list.add(trade("02", "30.00", "余额", "3", "购买课程", now));
        list.add(trade("03", "50.00", "支付宝", "4", "账户充值", now.minusMonths(1)));
        list.add(trade("04", "20.00", "银行卡", "6", "提现到银行卡", now.minusMonths(3)));
        TestBackend.server().wallet.trades.put(u.id, list);
    }

    private static WalletRoutes.Trade trade(String type, String amount, String channel, String status, String desc,
                                            LocalDateTime time) {
        WalletRoutes.Trade t = new WalletRoutes.Trade();
        // Ids come from the store's counter with a prefix, so every trade and order gets its own
        // id.
        t.tradeId = TestBackend.server().store.newId("TR");
        t.orderId = TestBackend.server().store.newId("OR");
        t.type = type;
        t.amount = amount;
        t.channel = channel;
        t.status = status;
        t.tradeDesc = desc;
        // Each trade keeps the current time of day but moves to the 1st of its month, so it always
        // falls inside its calendar month.
        t.tradeTime = time.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return t;
    }

    /** Opens a filter popup of the wallet header and picks one option. */
    private static void pick(WalletMineActivity a, int opener, int option) {
        // Each click on an opener shows a popup. getLatestPopupWindow returns the one just shown,
        // so the option is looked up in the right filter.
        a.findViewById(opener).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
    }

    private static int rows(WalletMineActivity a) {
        // Counts adapter data, not laid-out views, so header views are excluded.
        return a.mAdapter.getData().size();
    }
}
